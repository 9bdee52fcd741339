/*
 * Sets up the game's shared state and its text and loading-screen drawing. Loading the definition
 * tables in the static block happens when the class is first initialised, before any instance
 * exists. The constructor publishes the instance and builds three sprite fonts. The static string
 * helpers set colour or font on the passed Graphics and then reset the colour to opaque white.
 * drawLoading runs each frame while showLoading is set, advancing progress and calling the map
 * manager's resource loading. onLoadFinish creates the cover and map manager and makes the cover
 * the current subsystem.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.graphics.GL10;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AniFont;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.def.Level;
import com.ralrelio.epicdefense.def.LevelData;
import com.ralrelio.epicdefense.def.TurretDef;
import com.ralrelio.epicdefense.lan.Lan;

/**
 * Holds the single instance in a static field so other code can reach it without a reference.
 */
public class EpicDefenseGame extends SimpleGame {
	public static SimpleGame instance;

	public EpicDefenseCover cover;
	public EpicDefenseMapManager mm;

	public static int SPLIT_NONE = 0;
	public static int SPLIT_CHAR = 1;
	public static int SPLIT_WORD = 2;

	static {
		TurretDef.load();
		Enemys.load();
		Level.load();
		LevelData.load();
		Global.loadBin();
	}
	
	public static AniFont aniFont4;
	public static AniFont aniFont5;
	public static AniFont aniFont6;

	public EpicDefenseGame() {
		// Assigned before the fonts are built, so the static reference is already set if
		// construction goes on to fail.
		instance = this;
		aniFont4 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char4"),
				Lan.chr4, Lan.chr4Width, Lan.chr4Height);
		aniFont5 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char5"),
				Lan.chr5, Lan.chr5Width, Lan.chr5Height);
		aniFont6 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char6"),
				Lan.chr6, Lan.chr4Width, Lan.chr4Height);
	}

	public static final void drawString(Graphics g, String str, float x, float y,
			int anchor, int color, int color2) {
		Painter.drawString(g, str, x, y, anchor, color, color2);
	}

	public static final void drawString(Graphics g, String str, float x, float y,
			int anchor, int color, int color2, Font font) {
		g.setFont(font);
		Painter.drawString(g, str, x, y, anchor, color, color2);
	}
	
	public static final void drawStringRound(Graphics g, String str, float x, float y,
			int anchor, int color,int color2,float a,Font font) {
		// Draws an outline by stamping the text at all eight one-pixel neighbours in color, then
		// the fill in color2 on top, both at alpha a.
		g.setFont(font);
		
		g.setColor2D(color);
		// setColor2D fills g.r, g.g and g.b, which are re-applied here with the caller's alpha.
		g.setColor(g.r, g.g, g.b, a);
		g.drawString(str, x-1, y-1, anchor);
		g.drawString(str, x, y-1, anchor);
		g.drawString(str, x+1, y-1, anchor);
		g.drawString(str, x-1, y, anchor);
		g.drawString(str, x+1, y, anchor);
		g.drawString(str, x-1, y+1, anchor);
		g.drawString(str, x, y+1, anchor);
		g.drawString(str, x+1, y+1, anchor);		
		
		g.setColor2D(color2);
		g.setColor(g.r, g.g, g.b, a);
		g.drawString(str, x, y, anchor);
		// Resets the tint to opaque white so later drawing is not tinted.
		g.setColor(1, 1, 1, 1);
	}
	
	public static final void drawStringShadow(Graphics g, String str, float x, float y,
			int anchor,int shadowColor,int color2,Font font) {
		g.setFont(font);
		g.setColor2D(shadowColor);
		// The shadow sits one pixel right and one pixel down, drawn first so the main text covers
		// it.
		g.drawString(str, x+1, y+1, anchor);
		g.setColor2D(color2);
		g.drawString(str, x, y, anchor);
		g.setColor(1, 1, 1, 1);
	}

	public static final void drawStringWithSplit(Graphics g, String str, float x,
			float y, int anchor, int maxW, int SPLIT_TYPE) {
		String[] strs = null;
		// Any SPLIT_TYPE other than the three constants leaves strs null, and the loop below then
		// throws.
		if (SPLIT_TYPE == SPLIT_NONE) {
			strs = new String[] { str };
		} else if (SPLIT_TYPE == SPLIT_CHAR) {
			strs = Tool.cutString(g.getFont(), str, maxW);
		} else if (SPLIT_TYPE == SPLIT_WORD) {
			strs = Tool.cutToken(g.getFont(), str, maxW, " ");
		}

		for (int i = 0; i < strs.length; i++) {
			// Line i is placed i font heights below y; for example, with a 20-pixel font the third
			// line (i = 2) lands at y + 40.
			g.drawString(strs[i], x, y + i * g.getFont().getHeight(), anchor);
		}
	}
	
	public static final void drawStringWithSplit(Graphics g, String str, float x, float y, int anchor, int maxW, int SPLIT_TYPE,int color,int range,float a) {
		String[] strs = null;
		if (SPLIT_TYPE == SPLIT_NONE) {
			strs = new String[] { str };
		} else if (SPLIT_TYPE == SPLIT_CHAR) {
			strs = Tool.cutString(g.getFont(), str, maxW);
		} else if (SPLIT_TYPE == SPLIT_WORD) {
			strs = Tool.cutToken(g.getFont(), str, maxW, " ");
		}

		// Colour and alpha are set once for all lines and reset to opaque white afterwards.
		g.setColor2D(color);
		g.setColor(g.r, g.g, g.b, a);
		for (int i = 0; i < strs.length; i++) {
			g.drawString(strs[i], x, y+i*g.getFont().getHeight(), anchor);
		}
		g.setColor(1, 1, 1, 1);
	}

	public void drawLoading(Graphics g) {
		if (showLoading) {
			// Progress rises by one per call but stops at loadingStop; mm.loadResource runs on
			// every call where progress is a multiple of 5, including while it is held there.
			if (loadingProgress < loadingStop)
				loadingProgress++;
			
			if(loadingProgress % 5 == 0)
				mm.loadResource();

			cover.load.getFrame(0).paintFrame(g);
			// Clips the bar image to a fraction of loadrect's width, treating progress as a
			// percentage: at 50 only the left half of the bar shows.
			g.setClip((int) cover.loadrect.x, (int) cover.loadrect.y,
					(int) cover.loadrect.width * loadingProgress / 100,
					(int) cover.loadrect.height);
			cover.load.playAction();
			cover.load.paint(g);

				g.setClip(0, 0, Global.scrWidth, Global.scrHeight);

				// Reaching loadingMax ends the loading screen and clears loadingStop.
				if (loadingProgress == loadingMax) {
					loadingStop = 0;
					showLoading = false;
				}
				// Advances the ring angle by one degree per frame, wrapping from 360 back to 1.
				LoadRotate=LoadRotate>=360?1:LoadRotate+1;

				// pulse the alpha of the spinning rings
				if(alphaRising){
					// Alpha moves 0.02 per frame, rising to 1.0 and falling to 0.4, then
					// reversing.
					if(loadAlpha<1.0f)
						loadAlpha+=0.02;
					else
						alphaRising=false;
				}else{
					if(loadAlpha>0.4)
						loadAlpha-=0.02;
					else
						alphaRising=true;
				}
				
				g.setColor(1, 1, 1, loadAlpha);
				// additive blending for the rings
				g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				
				cover.load.getFrame(2).paintFrame(g,
						Global.halfScrW,
						Global.halfScrH,
						LoadRotate,true, 1f,1f);			
				
				// The second ring uses the reversed angle, so the two rings spin in opposite
				// directions.
				cover.load.getFrame(3).paintFrame(g,
						Global.halfScrW,
						Global.halfScrH,
						360-LoadRotate,true, 1f,1f);
				// Restores normal alpha blending so later drawing is not additive.
				g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				g.setColor(1, 1, 1, 1);
				cover.load.getFrame(5).paintFrame(g,
						(Global.scrWidth >> 1),
						100f);
		}
	}
	
	private float LoadRotate=0;
	private float loadAlpha=0.4f;
	private boolean alphaRising=false;

	public void onLoadFinish() {
		super.onLoadFinish();
		cover = new EpicDefenseCover(this);
		mm = new EpicDefenseMapManager(this);
		// Requires super.onLoadFinish first; the cover is entered without an exit step for any
		// previous subsystem.
		setCurrSys(cover, -1, true, true, false);
	}

	/**
	 * Always passes -1 as the resource id, ignoring CurrResId.
	 */
	public void setCurrSys(SubSys subsys, int CurrResId, boolean performExit,
			boolean performEntry, boolean isDialog) {
		super.setCurrSys(subsys, -1, performExit, performEntry, isDialog);
	}
	
}
