/*
 * Adapts a libGDX SpriteBatch to a J2ME-style drawing API whose origin is the top-left corner,
 * with y growing downward. Most drawing calls first add the translation (transx, transy) and then
 * flip y against the screen height given to setScreen, usually as scrHeight - y - height. They
 * then hand off to SpriteBatch for textures, or to a field renderer for lines, rectangles, arcs
 * and polygons. Shape calls end the sprite batch, draw, and begin it again. Bitmap fonts are
 * static and shared by all instances, and begin() rebuilds translation and clip from the offset
 * and screen size, so setScreen and setOffset must come before it.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.gdx.graphics.g2d.BitmapFont;
import com.brivavan.util.Settings;

import java.util.Vector;

/**
 * The combined anchor constants are bitwise ORs of the single flags below, so drawing code tests
 * individual bits with &.
 */
public class Graphics extends SpriteBatch {
	/**
	 * LEFT (4) | TOP (16).
	 */
	public static final int LEFT_TOP = 20;
	public static final int TOP_HCENTER = 17;
	public static final int RIGHT_TOP = 24;
	public static final int LEFT_VCENTER = 6;
	/**
	 * HCENTER (1) | VCENTER (2).
	 */
	public static final int CENTER = 3;
	public static final int RIGHT_VCENTER = 10;
	public static final int LEFT_BOTTOM = 36;
	/**
	 * BOTTOM (32) | HCENTER (1).
	 */
	public static final int BOTTOM_HCENTER = 33;
	public static final int RIGHT_BOTTOM = 40;
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	/**
	 * y坐标为绘制文字的顶端。
	 */
	public static final int TOP = 16;
	/**
	 * y坐标为绘制文字的底端。
	 */
	public static final int BOTTOM = 32;
	/**
	 * y坐标为绘制文字的baseline。
	 */
	public static final int BASELINE = 64;

	/**
	 * Shared by every Graphics instance and loaded once by the first constructor that finds
	 * bitmapFont_normal null; italic and bold point at the same object as normal unless Global
	 * asks for them.
	 */
	public static BitmapFont bitmapFont_normal;
	public static BitmapFont bitmapFont_italic;
	public static BitmapFont bitmapFont_bold;

	public static BitmapFont bitmapFontExtra1;
	/**
	 * Read only in the constructor, so it must be set before the first Graphics is built; when
	 * false, bitmapFontExtra1 points at the normal font.
	 */
	public static boolean needFontExtra1 = false;

	/**
	 * Base names that the constructor resolves as Sys.fontRoot + name + ".fnt" and ".png".
	 */
	private static String normalFnt = "font";
	private static String boldFnt = "font_bold";
	private static String italicFnt = "font_italic";
	private static String extraFnt1 = "font1";

	/**
	 * Scales all shared fonts at once: 1.5 for large, 1 for medium, 0.5 for small, and a
	 * cap-height ratio for free size; any other size leaves the scales as they were. Needs the
	 * fonts loaded by a constructor first, and because aliased fonts are one object, the same
	 * object may be scaled more than once.
	 */
	public static void initFont(Font f) {
		if (f.getSize() == Font.SIZE_LARGE) {
			bitmapFont_normal.setScale(1.5f);
			bitmapFont_italic.setScale(1.5f);
			bitmapFont_bold.setScale(1.5f);
			bitmapFontExtra1.setScale(1.5f);
		} else if (f.getSize() == Font.SIZE_MEDIUM) {
			bitmapFont_normal.setScale(1f);
			bitmapFont_italic.setScale(1f);
			bitmapFont_bold.setScale(1f);
			bitmapFontExtra1.setScale(1f);
		} else if (f.getSize() == Font.SIZE_SMALL) {
			bitmapFont_normal.setScale(0.5f);
			bitmapFont_italic.setScale(0.5f);
			bitmapFont_bold.setScale(0.5f);
			bitmapFontExtra1.setScale(0.5f);
		} else if (f.getSize() == Font.SIZE_FREE) {
			// TrueType size: scale each font so its cap height matches the requested size
			float s = f.getTrueTypeSize() / bitmapFont_normal.getInitCapHeight();
			// For example, a true-type size of 24 over an initial cap height of 16 gives a scale
			// of 1.5.
			bitmapFont_normal.setScale(s);

			s = f.getTrueTypeSize() / bitmapFont_italic.getInitCapHeight();
			bitmapFont_italic.setScale(s);

			s = f.getTrueTypeSize() / bitmapFont_bold.getInitCapHeight();
			bitmapFont_bold.setScale(s);

			s = f.getTrueTypeSize() / bitmapFontExtra1.getInitCapHeight();
			bitmapFontExtra1.setScale(s);
		}
	}

	/**
	 * Only fonts loaded afterwards see these names; the constructor loads them only while
	 * bitmapFont_normal is null, so this must run before the first Graphics is created.
	 */
	public static void setFontName(String normal, String bold, String italic, String extraFnt1) {
		normalFnt = normal;
		boldFnt = bold;
		italicFnt = italic;
		Graphics.extraFnt1 = extraFnt1;
	}

	/**
	 * GLFieldRenderer20 is stored in a GLFieldRenderer10 field, so it is a subclass of it and the
	 * shape methods call both the same way.
	 */
	public Graphics() {
		if (Gdx.app.getType() == ApplicationType.iOS) {
			fieldRenderer = new GLFieldRenderer20(this);
		} else {
			fieldRenderer = new GLFieldRenderer10(this);
		}
		// A 2x2 white texture and pixmap that the iOS branch of fillRect recolours and stretches
		// to fill rectangles.
		rect = new Texture(2, 2, Format.RGBA8888);
		pixmap = new Pixmap(2, 2, Format.RGBA8888);

		pixmap.setColor(1, 1, 1, 1);
		pixmap.fillRectangle(0, 0, 2, 2);
		rect.draw(pixmap, 0, 0);

		// Checked per instance, so each Graphics logs the warning once, and drawString returns
		// without drawing from then on.
		if (CatFileReader.exists(Sys.fontRoot + normalFnt + ".fnt") == false) {
			noFontFile = true;
			Gdx.app.error("cat-engine", "Warning! no font file! unable to drawString");
		}

		// Guards the shared fonts so that later instances reuse the textures already loaded.
		if (bitmapFont_normal == null) {
			if (CatFileReader.exists(Sys.fontRoot + normalFnt + ".fnt")) {
				FileHandle normalFntFile = CatFileReader.read(Sys.fontRoot + normalFnt + ".fnt");
				FileHandle normalPngFile = CatFileReader.read(Sys.fontRoot + normalFnt + ".png");

				Texture texture = new Texture(normalPngFile);
				// Linear filtering smooths glyphs when setFont or initFont scales them.
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion region = new TextureRegion(texture);

				bitmapFont_normal = new BitmapFont(normalFntFile, region, false);
				
				if (Global.needItalicFont) {
					FileHandle italicFntFile = CatFileReader.read(Sys.fontRoot + italicFnt + ".fnt");
					FileHandle italicPngFile = CatFileReader.read(Sys.fontRoot + italicFnt + ".png");

					texture = new Texture(italicPngFile);
					texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					region = new TextureRegion(texture);

					bitmapFont_italic = new BitmapFont(italicFntFile, region, false);
				} else {
					bitmapFont_italic = bitmapFont_normal;
				}

				if (Global.needBoldFont) {
					FileHandle boldFntFile = CatFileReader.read(Sys.fontRoot + boldFnt + ".fnt");
					FileHandle boldPngFile = CatFileReader.read(Sys.fontRoot + boldFnt + ".png");

					texture = new Texture(boldPngFile);
					texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					region = new TextureRegion(texture);

					bitmapFont_bold = new BitmapFont(boldFntFile, region, false);
				} else {
					bitmapFont_bold = bitmapFont_normal;
				}
			}
		}

		// The extra font is read without the existence check used for the normal font.
		if (needFontExtra1) {
			if (bitmapFontExtra1 == null) {
				// The file name is the extra font name, "font1" unless setFontName changes it.
				// For example, "font1" gives "font1.fnt" and "font1.png".
				FileHandle extraFntFile = CatFileReader.read(Sys.fontRoot + extraFnt1 + ".fnt");
				FileHandle extraPngFile = CatFileReader.read(Sys.fontRoot + extraFnt1 + ".png");

				Texture texture = new Texture(extraPngFile);
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion region = new TextureRegion(texture);

				bitmapFontExtra1 = new BitmapFont(extraFntFile, region, false);
			}
		} else {
			// If the normal font was never loaded, this leaves the extra font null as well.
			bitmapFontExtra1 = bitmapFont_normal;
		}
	}

	/**
	 * 设置绘图偏移量。
	 */
	public void setOffset(int offx, int offy) {
		// Takes effect at the next begin(), which copies the offset into the translation and clip
		// origin.
		this.offx = offx;
		this.offy = offy;
	}

	/**
	 * 绘图x平移量
	 */
	public int transx;
	/**
	 * 绘图y平移量
	 */
	public int transy;

	/**
	 * 绘图x偏移量
	 */
	public int offx;
	/**
	 * 绘图y偏移量
	 */
	public int offy;

	/**
	 * The last int given to one of the setColor2D methods; setColor(int) and the float setters
	 * leave it unchanged.
	 */
	public int color2D;

	/**
	 * Zero until setScreen is called; every y flip and the default clip size depend on these.
	 */
	private int scrWidth;
	private int scrHeight;

	/**
	 * Draws lines, rectangles, arcs and polygons outside the sprite batch; each use is
	 * null-checked.
	 */
	private GLFieldRenderer10 fieldRenderer;

	private Texture rect;
	private Pixmap pixmap;

	public void setPaintType() {

	}

	/**
	 * Each begin() discards earlier translate() calls and resets the clip to the full screen at
	 * -offset.
	 */
	public void begin() {
		super.begin();
		transx = offx;
		transy = offy;
		clipx = -offx;
		clipy = -offy;
		clipw = scrWidth;
		cliph = scrHeight;
	}

	/**
	 * Adds up until the next begin(), including the begin() that setClip runs internally.
	 */
	public void translate(int dx, int dy) {
		transx += dx;
		transy += dy;
	}

	/**
	 * The clip in caller coordinates, with one previous clip kept for clipBack.
	 */
	private int clipx, clipy, clipw, cliph;
	private int lastClipx, lastClipy, lastClipw, lastCliph;

	/**
	 * Saves only one previous clip; a call to clipBack overwrites the saved clip, so a second call
	 * swaps back to the clip it just undid.
	 */
	public void setClip(int x, int y, int w, int h) {
		lastClipx = clipx;
		lastClipy = clipy;
		lastClipw = clipw;
		lastCliph = cliph;

		// Ending the batch flushes sprites queued under the old clip before the scissor changes.
		end();
		Gdx.gl.glDisable(GL10.GL_SCISSOR_TEST);
		// begin() resets transx/transy to the offset, so a translation made before setClip is
		// dropped here and x1/y1 include only the offset.
		begin();

		int x1 = (x + transx);
		int y1 = (y + transy);
		// Flips to GL's bottom-up y. For example, scrHeight 480, y 100, h 50 and transy 0 give y1
		// 330. The clip is kept as given, so getClipY returns 100 and clipBack can pass it back.
		y1 = scrHeight - y1 - h;

		// The clip is kept as the caller gave it, not in GL coordinates.
		clipx = x;
		clipy = y;
		clipw = w;
		cliph = h;

		// With a zero offset, resetClip's (0, 0, scrWidth, scrHeight) gives x1 0 and y1 0 and
		// matches here, so the scissor stays off for a full-screen clip.
		if (x1 == -offx && y1 == -offy && w == scrWidth && h == scrHeight) {
			Gdx.gl.glDisable(GL10.GL_SCISSOR_TEST);
			return;
		}

		// In debug builds this outlines the clip in white, then puts color2D back through
		// setColor2D.
		if (Settings.DEBUG) {
			int c = color2D;
			setColor2D(0xffffff);
			drawRect((int) (x1 * Global.SCALE_WIDTH), (int) (y * Global.SCALE_HEIGHT), (int) (w * Global.SCALE_WIDTH),
					(int) (h * Global.SCALE_HEIGHT));
			setColor2D(c);
		}
		// Maps logical pixels to window pixels. For example, x1 10, SCALE_WIDTH 2, clipScaleX 1.5
		// and clipOffsetX 5 give a scissor x of 5 + 30 = 35.
		Gdx.gl.glScissor(clipOffsetX + (int) (x1 * Global.SCALE_WIDTH * clipScaleX),
				clipOffsetY + (int) (y1 * Global.SCALE_HEIGHT * clipScaleY),
				(int) (w * Global.SCALE_WIDTH * clipScaleX), (int) (h * Global.SCALE_HEIGHT * clipScaleY));
		Gdx.gl.glEnable(GL10.GL_SCISSOR_TEST);
	}

	public void setClipF(float x, float y, float width, float height) {
		// Casts toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
		setClip((int) x, (int) y, (int) width, (int) height);
	}

	public void clipBack() {
		setClip(lastClipx, lastClipy, lastClipw, lastCliph);
	}

	public void resetClip() {
		setClip(0, 0, scrWidth, scrHeight);
	}

	public int getClipX() {
		return clipx;
	}

	public int getClipY() {
		return clipy;
	}

	public int getClipWidth() {
		return clipw;
	}

	public int getClipHeight() {
		return cliph;
	}

	/**
	 * Unpacks ARGB into r, g, b and a. An alpha byte of 0 counts as opaque so that plain 0xRRGGBB
	 * values work; for example, 0x80FF0000 gives r 1, g 0, b 0, a about 0.502. The sprite batch
	 * tint isn't changed, but drawString and the shapes use these fields.
	 */
	public void setColor2D(int color) {
		color2D = color;
		r = ((color >> 16) & 0xFF) / 255f;
		g = ((color >> 8) & 0xFF) / 255f;
		b = ((color >> 0) & 0xFF) / 255f;
		a = ((color >> 24) & 0xFF) / 255f;
		if (a == 0) {
			a = 1;
		}

		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, a);
	}

	/**
	 * Like setColor2D, but also tints the sprite batch through the overriding setColor.
	 */
	public void setColor2DWithRender(int color) {
		color2D = color;
		r = ((color >> 16) & 0xFF) / 255f;
		g = ((color >> 8) & 0xFF) / 255f;
		b = ((color >> 0) & 0xFF) / 255f;
		a = ((color >> 24) & 0xFF) / 255f;
		if (a == 0) {
			a = 1;
		}
		setColor(r, g, b, a);
		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, a);
	}

	/**
	 * Keeps the alpha byte as it is, so 0xRRGGBB values come out fully transparent.
	 */
	public void setColor2DAlpha(int color) {
		color2D = color;
		r = ((color >> 16) & 0xFF) / 255f;
		g = ((color >> 8) & 0xFF) / 255f;
		b = ((color >> 0) & 0xFF) / 255f;
		a = ((color >> 24) & 0xFF) / 255f;
		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, a);
	}

	public int getColor2D() {
		return color2D;
	}

	/**
	 * Current colour, read by drawString, the iOS fillRect and the setColor2D restore in setClip.
	 */
	public float r = 1f, g = 1f, b = 1f, a = 1f;

	/**
	 * Keeps r, g and b and changes only the alpha of the batch tint and the shape colour.
	 */
	public void setAlpha(float a) {
		this.a = a;
		super.setColor(r, g, b, this.a);
		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, this.a);
	}

	public void setColor(float r, float g, float b) {
		super.setColor(r, g, b, a);
		this.r = r;
		this.g = g;
		this.b = b;
		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, a);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, a);
	}

	/**
	 * 设置当前的颜色
	 * 
	 * @param argbColor
	 *            绘图颜色(ARGB格式)
	 */
	public void setColor(int argbColor) {
		r = ((argbColor >> 16) & 0xFF) / 255f;
		g = ((argbColor >> 8) & 0xFF) / 255f;
		b = ((argbColor >> 0) & 0xFF) / 255f;
		a = ((argbColor >> 24) & 0xFF) / 255f;
		super.setColor(r, g, b, a);
		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, a);
	}

	public void setColor(int rgb, float a) {
		r = ((rgb >> 16) & 0xFF) / 255f;
		g = ((rgb >> 8) & 0xFF) / 255f;
		b = ((rgb >> 0) & 0xFF) / 255f;
		this.a = a;
		super.setColor(r, g, b, this.a);
		if (fieldRenderer != null)
			fieldRenderer.setColor(r, g, b, this.a);
	}

	/**
	 * Multiply the drawn width and height in most draw overloads, but not the position; the
	 * source-rectangle overload, the clockwise overload and the vertex overload ignore them.
	 */
	public float scaleX = 1f, scaleY = 1f;

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Compounds with the current scale, and begin() doesn't reset it.
	 */
	public void scale(float sx, float sy) {
		scaleX *= sx;
		scaleY *= sy;
	}

	/**
	 * The flip uses the unscaled height, so the image's screen bottom edge stays put and scaling
	 * grows it upward. For example, scrHeight 480, y 100 and height 50 give a GL y of 330,
	 * covering screen rows 100 to 150 at scale 1.
	 */
	@Override
	public void draw(Texture texture, float x, float y) {
		x += transx;
		y += transy;
		super.draw(texture, x, scrHeight - y - texture.getHeight(), scaleX * texture.getWidth(),
				scaleY * texture.getHeight());
	}

	public void draw(TextureRegion region, float x, float y) {
		x += transx;
		y += transy;
		super.draw(region, x, scrHeight - y - region.getRegionHeight(), region.getRegionWidth() * scaleX,
				region.getRegionHeight() * scaleY);
	}

	/**
	 * An anchor of 0 means LEFT|TOP. BOTTOM takes precedence over VCENTER and RIGHT over HCENTER,
	 * and BASELINE is ignored. For example, a 64x32 region with CENTER at (100, 100) is drawn from
	 * (68, 84). Translation is added by the overload called below.
	 */
	public void draw(TextureRegion region, float x, float y, int anchor) {
		if (anchor == 0)
			anchor = LEFT | TOP;

		if ((anchor & BOTTOM) != 0) {
			y -= region.getRegionHeight();
		} else if ((anchor & VCENTER) != 0) {
			y -= region.getRegionHeight() >>> 1;
		}

		if ((anchor & RIGHT) != 0) {
			x -= region.getRegionWidth();
		} else if ((anchor & HCENTER) != 0) {
			x -= region.getRegionWidth() >>> 1;
		}

		draw(region, x, y, 0, 0, region.getRegionWidth(), region.getRegionHeight(), 1, 1, 0);
	}

	/**
	 * Draws at the source size, ignoring scaleX and scaleY.
	 */
	@Override
	public void draw(Texture texture, float x, float y, int srcx, int srcy, int srcWidth, int srcHeight) {
		x += transx;
		y += transy;
		super.draw(texture, x, scrHeight - y - srcHeight, srcx, srcy, srcWidth * 1, srcHeight * 1);
	}

	public void draw(TextureRegion region, float x, float y, float width, float height) {
		x += transx;
		y += transy;
		super.draw(region, x, scrHeight - y - height, width * scaleX, height * scaleY);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height) {
		x += transx;
		y += transy;
		super.draw(texture, x, scrHeight - y - height, width * scaleX, height * scaleY);
	}

	/**
	 * The origin and rotation apply around the GL-space bottom-left corner produced by the flip,
	 * and the caller's scale multiplies the instance scale.
	 */
	@Override
	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX,
			boolean flipY) {
		x += transx;
		y += transy;
		super.draw(texture, x, scrHeight - y - height, originX, originY, width, height, this.scaleX * scaleX,
				this.scaleY * scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
	}

	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
		x += transx;
		y += transy;
		super.draw(region, x, scrHeight - y - height, originX, originY, width, height, this.scaleX * scaleX,
				this.scaleY * scaleY, rotation);
	}

	/**
	 * Passes coordinates straight through, with no translation and no y flip, so they must already
	 * be in GL space.
	 */
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, boolean clockwise) {
		super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, clockwise);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height, int srcx, int srcy, int srcWidth,
			int srcHeight, boolean flipX, boolean flipY) {
		x += transx;
		y += transy;
		super.draw(texture, x, scrHeight - y - height, width * scaleX, height * scaleY, srcx, srcy, srcWidth, srcHeight,
				flipX, flipY);
	}

	/**
	 * The vertices go to SpriteBatch unchanged, so they must already be translated and flipped.
	 */
	@Override
	public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
		super.draw(texture, spriteVertices, offset, count);
	}

	/**
	 * Turning the scissor off here keeps a clip from reaching rendering done after the batch;
	 * begin() doesn't turn it back on, so a clip must be set again after each begin().
	 */
	public void end() {
		super.end();
		Gdx.gl.glDisable(GL10.GL_SCISSOR_TEST);
	}

	/**
	 * On iOS, this recolours the 2x2 texture and stretches it as a sprite; elsewhere, it flushes
	 * the batch and fills through the field renderer.
	 */
	public void fillRect(float x, float y, float width, float height) {
		if (Gdx.app.getType() == ApplicationType.iOS) {
			x += transx;
			y += transy;

			pixmap.setColor(r, g, b, a);
			pixmap.fillRectangle(0, 0, 2, 2);
			rect.draw(pixmap, 0, 0);

			super.setColor(r, g, b, a);
			draw(rect, x, y, width, height);

			// Leaves the batch tint white whatever it was before.
			super.setColor(1, 1, 1, 1);
		} else {
			// Calls super.end() instead of end(), so the scissor stays enabled and the shape is
			// still clipped, while queued sprites are flushed under it first.
			super.end();
			x += transx;
			y += transy;
			if (fieldRenderer != null)
				fieldRenderer.fillRect(x, scrHeight - y - height, width, height);
			super.begin();
		}
	}

	/**
	 * Copies the points into parallel arrays; an empty vector gives empty arrays.
	 */
	public void fillPolygon(Vector<Vector2> pts) {
		float[] px = new float[pts.size()];
		float[] py = new float[pts.size()];
		for (int i = 0; i < pts.size(); i++) {
			Vector2 p = pts.get(i);
			px[i] = p.x;
			py[i] = p.y;
		}
		fillPolygon(px, py);
	}

	/**
	 * Changes the caller's arrays in place. The loop length comes from polyY, so polyX must be at
	 * least as long. For example, with scrHeight 480 and no translation, a point (10, 100) becomes
	 * (10, 380).
	 */
	public void fillPolygon(float[] polyX, float[] polyY) {
		super.end();
		for (int i = 0; i < polyY.length; i++) {
			polyX[i] += transx;
			polyY[i] += transy;
			polyY[i] = scrHeight - polyY[i];
		}
		if (fieldRenderer != null)
			fieldRenderer.fillPolygon(polyX, polyY);
		super.begin();
	}

	public void fillRoundRect(float x, float y, float width, float height, float arcWidth, float arcHeight) {
		super.end();
		x += transx;
		y += transy;
		if (fieldRenderer != null)
			fieldRenderer.fillRoundRect(x, scrHeight - y - height, width, height, arcWidth, arcHeight);
		super.begin();
	}

	public void fillArc(float x, float y, float width, float height, int startAngle, int arcAngle) {
		super.end();
		// arcAngle is the extent and becomes the end angle the field renderer takes. Brings
		// startAngle into 0..360, then shifts the end by whole turns into
		// startAngle..startAngle+360. For example, start -90 and arc 180 become 270 and 450.
		arcAngle += startAngle;
		while (startAngle > 360) {
			startAngle -= 360;
		}
		while (startAngle < 0) {
			startAngle += 360;
		}
		while (arcAngle < startAngle) {
			arcAngle += 360;
		}
		// A span of more than one turn is cut to one. For example, start 0 and arc 720 give an end
		// of 720, which drops to 360. A start of exactly 360 stays 360.
		while (arcAngle > startAngle + 360) {
			arcAngle -= 360;
		}
		x += transx;
		y += transy;
		// Flips so that y is the bottom edge of the bounding box in GL space.
		y = scrHeight - y - height;
		if (fieldRenderer != null)
			fieldRenderer.fillArc(x, y, width, height, startAngle, arcAngle);
		super.begin();
	}

	/**
	 * Must come before begin(), which copies these into the default clip size.
	 */
	public void setScreen(int sw, int sh) {
		scrWidth = sw;
		scrHeight = sh;
	}

	/**
	 * Used only to turn clip rectangles into window pixels for glScissor.
	 */
	private int clipOffsetX;
	private int clipOffsetY;
	private float clipScaleX = 1;
	private float clipScaleY = 1;

	/**
	 * 把像素坐标乘以ScaleX后再加上offsetX
	 */
	public void setClipScale(int offsetX, int offsetY, float scaleX, float scaleY) {
		clipOffsetX = offsetX;
		clipOffsetY = offsetY;
		clipScaleX = scaleX;
		clipScaleY = scaleY;
	}

	/**
	 * Anchors the same way as the TextureRegion overload, using the image's width and height, and
	 * draws img.region at that size.
	 */
	public void drawImage(Image img, float x, float y, int anchor) {
		if (anchor == 0)
			anchor = LEFT | TOP;

		if ((anchor & BOTTOM) != 0) {
			y -= img.getHeight();
		} else if ((anchor & VCENTER) != 0) {
			y -= img.getHeight() >>> 1;
		}

		if ((anchor & RIGHT) != 0) {
			x -= img.getWidth();
		} else if ((anchor & HCENTER) != 0) {
			x -= img.getWidth() >>> 1;
		}

		draw(img.region, x, y, 0, 0, img.getWidth(), img.getHeight(), 1, 1, 0);
	}

	/**
	 * Halves in floating point, so odd sizes center exactly, unlike the >>> 1 of the int
	 * overloads.
	 */
	public void drawImage(Image img, float x, float y, float w, float h, int anchor) {
		if (anchor == 0)
			anchor = LEFT | TOP;

		if ((anchor & BOTTOM) != 0) {
			y -= h;
		} else if ((anchor & VCENTER) != 0) {
			y -= h * 0.5f;
		}

		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= w * 0.5f;
		}

		draw(img.region, x, y, 0, 0, w, h, 1, 1, 0);
	}

	public void drawImage(TextureRegion img, float x, float y, float w, float h, int anchor) {
		if (anchor == 0)
			anchor = LEFT | TOP;

		if ((anchor & BOTTOM) != 0) {
			y -= h;
		} else if ((anchor & VCENTER) != 0) {
			y -= h * 0.5f;
		}

		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= w * 0.5f;
		}

		draw(img, x, y, 0, 0, w, h, 1, 1, 0);
	}

	/**
	 * x_src and y_src are relative to the image's own region, and the sum is truncated to int. The
	 * anchor uses the unrotated width and height. Each transform case pairs a rotation in degrees
	 * with an x scale of -1 for mirroring, and moves the destination to make up for rotating about
	 * the region's corner. Values outside 0 to 7 draw nothing.
	 */
	public void drawRegion(Image img, float x_src, float y_src, int width, int height, int transform, float x_dest,
			float y_dest, int anchor) {

		tempRegion.setTexture(img.texture);
		tempRegion.setRegion((int) (img.region.getRegionX() + x_src), (int) (img.region.getRegionY() + y_src), width,
				height);

		if (anchor == 0)
			anchor = LEFT | TOP;

		if ((anchor & BOTTOM) != 0) {
			y_dest -= height;
		} else if ((anchor & VCENTER) != 0) {
			y_dest -= height >>> 1;
		}

		if ((anchor & RIGHT) != 0) {
			x_dest -= width;
		} else if ((anchor & HCENTER) != 0) {
			x_dest -= width >>> 1;
		}

		switch (transform) {
		case 0:
			draw(tempRegion, x_dest, y_dest, 0, 0, width, height, 1, 1, 0);
			break;
		case 1:
			draw(tempRegion, x_dest, y_dest - height, 0, 0, width, height, -1, 1, 180);
			break;
		case 2:
			draw(tempRegion, x_dest + width, y_dest, 0, 0, width, height, -1, 1, 0);
			break;
		case 3:
			draw(tempRegion, x_dest + width, y_dest - height, 0, 0, width, height, 1, 1, 180);
			break;
		case 4:
			draw(tempRegion, x_dest + height, y_dest - height, 0, 0, width, height, -1, 1, 90);
			break;
		case 5:
			draw(tempRegion, x_dest, y_dest - height, 0, 0, width, height, 1, 1, 270);
			break;
		case 6:
			draw(tempRegion, x_dest + height, width + y_dest - height, 0, 0, width, height, 1, 1, 90);
			break;
		case 7:
			draw(tempRegion, x_dest, width + y_dest - height, 0, 0, width, height, -1, 1, 270);
			break;
		}
	}

	/**
	 * Reused by every drawRegion call, so its contents are valid only during that call.
	 */
	private TextureRegion tempRegion = new TextureRegion();

	/**
	 * 按锚点绘制字符串。水平方向支持 LEFT、HCENTER、RIGHT，垂直方向支持 TOP、VCENTER。
	 */
	public void drawString(String str, float x, float y, int anchor) {
		// noFontFile is set by the constructor when the normal .fnt file is missing.
		if (noFontFile == true) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
			return;
		}
		Font f = getFont();
		x += transx;
		y += transy;

		// Each font's own offsets move the text after translation.
		x += f.getOffX();
		y += f.getOffY();

		// The fonts are shared, so the colour is set again on every call.
		f.bitmapFont.setColor(r, g, b, a);

		float w = f.stringWidth(str);
		float h = f.getHeight();

		// For example, scrHeight 480, y 100, h 20 and anchor TOP give yy 380, and the draw y is
		// 380 + 20 minus the cap height. Anchors without TOP or VCENTER, such as BOTTOM, keep yy
		// at 400.
		float yy = scrHeight - y + h;

		if ((anchor & TOP) != 0) {
			yy -= h;
		} else if ((anchor & VCENTER) != 0) {
			yy -= h * 0.5f;
		}

		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= w * 0.5f;
		}

		f.bitmapFont.draw(this, str, x, yy + h - f.bitmapFont.getCapHeight(), f.splitWidth);
	}

	private boolean noFontFile;

	/**
	 * Gives each character its own ARGB colour. The colour array must have at least str.length()
	 * entries, and alpha comes straight from the high byte, so 0xRRGGBB values are invisible.
	 */
	public void drawString(String str, float x, float y, int anchor, int[] color) {
		if (noFontFile == true) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
			return;
		}
		Font f = getFont();
		x += transx;
		y += transy;

		x += f.getOffX();
		y += f.getOffY();

		f.bitmapFont.setColor(r, g, b, a);

		float w = f.stringWidth(str);
		float h = f.getHeight();
		float yy = scrHeight - y + h;

		if ((anchor & TOP) != 0) {
			yy -= h;
		} else if ((anchor & VCENTER) != 0) {
			yy -= h * 0.5f;
		}

		if ((anchor & RIGHT) != 0) {
			x -= w;
		} else if ((anchor & HCENTER) != 0) {
			x -= w * 0.5f;
		}

		for (int i = 0; i < str.length(); i++) {
			int clr = color[i];
			f.bitmapFont.setColor(((clr >> 16) & 0xFF) / 255f, ((clr >> 8) & 0xFF) / 255f,
					((clr >> 0) & 0xFF) / 255f, ((clr >> 24) & 0xFF) / 255f);
			// The width is truncated to int before the pen advances, so long strings can drift
			// slightly from drawString's layout.
			int sw = (int) f.substringWidth(str, i, 1);
			// Each glyph is placed by its own bounds height instead of the font's cap height.
			int sh = (int) f.bitmapFont.getBounds(str, i, i + 1).height;
			f.bitmapFont.draw(this, str.subSequence(i, i + 1), x, yy + h - sh);
			x += sw;
		}
	}

	/**
	 * Falls back to the default font until setFont is called.
	 */
	public Font getFont() {
		if (font == null) {
			return Font.getDefaultFont();
		}
		return font;
	}

	/**
	 * 获取在当前画笔下绘图的参考点的偏移量。
	 * 
	 * @param label
	 *            绘制字符串
	 * @param x
	 *            原参考点X坐标
	 * @param y
	 *            原参考点Y坐标
	 * @param anchor
	 *            绘制锚点参数
	 * @return 偏移后的参考X,Y坐标
	 */
	public float[] changeToCenter(String label, float x, float y, int anchor, Font font) {
		float offsetX = x;
		float offsetY = y;
		float w = font.stringWidth(label);
		float capHeight = font.bitmapFont.getCapHeight();
		if ((anchor & BOTTOM) != 0) {
			offsetY -= capHeight * 0.5f;
		} else if ((anchor & TOP) != 0) {
			offsetY += capHeight * 0.5f;
		}
		if ((anchor & RIGHT) != 0) {
			offsetX -= w;
		} else if ((anchor & HCENTER) != 0) {
			offsetX -= w * 0.5f;
		}
		return new float[] { offsetX, offsetY };
	}

	private Font font;

	/**
	 * Does the same scaling as initFont on the shared static fonts, so it changes text size for
	 * every Graphics instance. f must not be null.
	 */
	public void setFont(Font f) {
		this.font = f;
		if (f.getSize() == Font.SIZE_LARGE) {
			bitmapFont_normal.setScale(1.5f);
			bitmapFont_italic.setScale(1.5f);
			bitmapFont_bold.setScale(1.5f);
			bitmapFontExtra1.setScale(1.5f);
		} else if (f.getSize() == Font.SIZE_MEDIUM) {
			bitmapFont_normal.setScale(1f);
			bitmapFont_italic.setScale(1f);
			bitmapFont_bold.setScale(1f);
			bitmapFontExtra1.setScale(1f);
		} else if (f.getSize() == Font.SIZE_SMALL) {
			bitmapFont_normal.setScale(0.5f);
			bitmapFont_italic.setScale(0.5f);
			bitmapFont_bold.setScale(0.5f);
			bitmapFontExtra1.setScale(0.5f);
		} else if (f.getSize() == Font.SIZE_FREE) {
			float s = f.getTrueTypeSize() / bitmapFont_normal.getInitCapHeight();
			bitmapFont_normal.setScale(s);

			s = f.getTrueTypeSize() / bitmapFont_italic.getInitCapHeight();
			bitmapFont_italic.setScale(s);

			s = f.getTrueTypeSize() / bitmapFont_bold.getInitCapHeight();
			bitmapFont_bold.setScale(s);

			s = f.getTrueTypeSize() / bitmapFontExtra1.getInitCapHeight();
			bitmapFontExtra1.setScale(s);
		}
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		// Goes through drawString, so it anchors and colours the same way.
		drawString("" + ch, x, y, anchor);
	}

	public void drawRoundRect(float x, float y, float width, float height, float arcWidth, float arcHeight) {
		super.end();
		x += transx;
		y += transy;
		if (fieldRenderer != null)
			fieldRenderer.drawRoundRect(x, scrHeight - y - height, width, height, arcWidth, arcHeight);
		super.begin();
	}

	public void drawRect(float x, float y, float width, float height) {
		super.end();
		x += transx;
		y += transy;
		if (fieldRenderer != null) {
			fieldRenderer.drawRect(x, scrHeight - y - height, width, height);
		}
		super.begin();
	}

	/**
	 * Draws the same rounded outline as drawRoundRect.
	 */
	public void drawRect(float x, float y, float width, float height, float arcWidth, float arcHeight) {
		super.end();
		x += transx;
		y += transy;
		if (fieldRenderer != null) {
			fieldRenderer.drawRoundRect(x, scrHeight - y - height, width, height, arcWidth, arcHeight);
		}
		super.begin();
	}

	public void drawArc(float x, float y, float width, float height, int startAngle, int arcAngle) {
		super.end();
		// arcAngle is the extent; the field renderer takes the end angle.
		arcAngle += startAngle;
		while (startAngle > 360) {
			startAngle -= 360;
		}
		while (startAngle < 0) {
			startAngle += 360;
		}
		while (arcAngle < startAngle) {
			arcAngle += 360;
		}
		while (arcAngle > startAngle + 360) {
			arcAngle -= 360;
		}
		x += transx;
		y += transy;
		y = scrHeight - y - height;
		if (fieldRenderer != null) {
			fieldRenderer.drawArc(x, y, width, height, startAngle, arcAngle);
		}
		super.begin();
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		super.end();
		x1 += transx;
		y1 += transy;
		x2 += transx;
		y2 += transy;
		if (fieldRenderer != null) {
			// Only the endpoints are flipped, with no height to subtract.
			fieldRenderer.drawLine(x1, scrHeight - y1, x2, scrHeight - y2);
		}
		super.begin();
	}

	public void drawLine(float x1, float y1, float x2, float y2, float strokeWidth) {
		super.end();
		x1 += transx;
		y1 += transy;
		x2 += transx;
		y2 += transy;
		// The width stays set for later line draws until it is changed again.
		Gdx.gl10.glLineWidth(strokeWidth);
		if (fieldRenderer != null) {
			fieldRenderer.drawLine(x1, scrHeight - y1, x2, scrHeight - y2);
		}
		super.begin();
	}

	/**
	 * 画矩形阴影
	 */
	public void drawOverlay(float x, float y, float width, float height, int thickness) {
		setColor2D(0);
		fillRect(x - thickness, y - thickness, thickness, height + thickness + thickness);
		fillRect(x + width, y - thickness, thickness, height + thickness + thickness);
		fillRect(x - thickness, y - thickness, thickness + width + thickness, thickness);
		fillRect(x - thickness, y + height, thickness + width + thickness, thickness);
	}

	/**
	 * Only the top and bottom bars of drawOverlay.
	 */
	public void drawOverlayHeight(float x, float y, float width, float height, int thickness) {
		setColor2D(0);
		fillRect(x - thickness, y - thickness, thickness + width + thickness, thickness);
		fillRect(x - thickness, y + height, thickness + width + thickness, thickness);
	}

	/**
	 * Only the left and right bars of drawOverlay.
	 */
	public void drawOverlayWidth(float x, float y, float width, float height, int thickness) {
		setColor2D(0);
		fillRect(x - thickness, y - thickness, thickness, height + thickness + thickness);
		fillRect(x + width, y - thickness, thickness, height + thickness + thickness);
	}

	public void setMultiply(boolean isMultiply) {
		if (isMultiply) {
			// Using GL_DST_COLOR as the source factor multiplies the sprite colour by what is
			// already drawn.
			setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void setFilter(boolean isFilter) {
		if (isFilter) {
			// GL_ONE as the destination factor adds the source to what is already drawn, which
			// brightens.
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Passes the camera only to the field renderer and doesn't change the sprite batch's own
	 * projection.
	 */
	public void setCamera(OrthographicCamera camera) {
		this.camera = camera;
		if (fieldRenderer != null)
			fieldRenderer.setCamera(camera);
	}

	private OrthographicCamera camera;
}
