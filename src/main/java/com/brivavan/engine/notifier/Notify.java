/*
 * Holds the base state of an on-screen notification: the wrapped text lines, per-character colour
 * changes, a display duration and a blocking flag. splitMsg substitutes parameters, splits the
 * text into width-limited lines in info, and records where each colour marker switches the colour.
 * paint uses that data to draw the text character by character centred on screen. sendNotify makes
 * this the current notification and restarts the clock that isTimeout measures against.
 */
package com.brivavan.engine.notifier;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class Notify {

	public String[] info;

	protected int colorArray[];// 需要更换的颜色组，与colorLoc一一对应

	protected int colorLoc[];// 颜色需要更换的位置，则下一字需要采用colorArray[i]的颜色绘制。当i==0时，表示初始字的颜色，以后循环

	private int time = 2000;

	public long notifyStartTime = 0;

	public boolean blocking = true;

	public Notify() {
		notifyStartTime = System.currentTimeMillis();
	}

	/**
	 * Strips colour markers and wraps the remaining text; colorLoc holds positions in the stripped
	 * text. For example, in "DabEc" with D and E as markers, D gets 0 and E gets 3-1=2, so 'c' is
	 * drawn in E's colour.
	 */
	private String[] getMsgColor(String str, int width) {
		// 逐字遍历，过滤掉标记颜色用的DEFH等标记
		int counter = 0;
		for (int i = 0; i < str.length(); i++) {
			if (Msg.getColorId(str.charAt(i)) != -1) {
				counter++;
			}
		}

		colorArray = new int[counter];
		colorLoc = new int[counter];
		int index = 0;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int clr = Msg.getColorId(c);
			if (clr != -1) {
				colorArray[index] = Msg.COLORS[clr];
				colorLoc[index] = i - index;
				index++;
			} else {
				buf.append(c);
			}
		}
		// 将文字按照宽度切分。
		return Tool.cutString(Sys.font, buf.toString(), width);
	}

	public boolean isTimeout() {
		// Elapsed time must strictly exceed the duration; the clock restarts in sendNotify.
		return System.currentTimeMillis() - notifyStartTime > time;
	}

	public void notifyClose() {
		SimpleGame.nextNotify();
	}

	/**
	 * Requires colorArray to have at least one entry. displycnt counts characters across all
	 * lines, so colour switches carry over line breaks.
	 */
	public void paint(Graphics g) {
		float msgTextWidth = Sys.font.stringWidth(info[0]);
		float drawX = 0;
		// A single line is centred by its width; several lines start one eighth of the screen in.
		if (info.length == 1) {
			drawX = (Global.scrWidth - Sys.font.stringWidth(info[0])) / 2.0F;
		} else {
			drawX = (Global.scrWidth >> 3);
		}
		float startX = drawX;
		float drawY = (Global.scrHeight - info.length * Sys.fontHeight) / 2.0F;
		float displycnt = 0;
		float tx = drawX - 5;
		float ty = drawY - 5;
		float tw = msgTextWidth + 10;
		float th = info.length * Sys.font.getHeight() + 10;

		g.setColor2D(colorArray[0]);
		for (int i = 0; i < info.length; i++) {
			for (int j = 0; j < info[i].length(); j++) {

				for (int k = 0; k < colorLoc.length; k++) {
					if (displycnt == colorLoc[k]) {
						g.setColor2D(colorArray[k]);
						break;
					}
				}

				char c = info[i].charAt(j);

				g.drawString("" + c, drawX, drawY, Graphics.LEFT_TOP);
				// Advances by the width of each character, because every character is drawn
				// separately so it can change colour.
				drawX += g.getFont().charWidth(c);

				displycnt++;
			}
			drawX = startX;
			drawY += Sys.fontHeight;
		}
	}

	public void sendNotify() {
		Global.currNotify = this;
		// Restarts the timer so the duration counts from display, not from construction.
		notifyStartTime = System.currentTimeMillis();
	}

	public void setTime(int time) {
		// With -1 the duration becomes Integer.MAX_VALUE ms, about 24.8 days, so the notification
		// effectively never times out.
		if (time == -1) {
			this.time = Integer.MAX_VALUE;
		} else {
			this.time = time;
		}
	}

	protected void splitMsg(String str, int width) {
		// With a null script, only constants can be substituted for [name] parameters. The str
		// must be non-empty afterwards, because charAt(0) is read below.
		str = ScFuncLib.parseParamInMsg(null, str);

		// Lines are wrapped from the text before the 'D' prefix is added; the prefix cannot change
		// widths, because it is stripped as a marker anyway.
		info = getMsgColor(str, width);

		// 首字符不是标记（LABELS）时，在前面补一个'D'标记。
		boolean addPrefix = true;
		for (int j = 0; j < Msg.LABELS.length; j++) {
			if (str.charAt(0) == Msg.LABELS[j]) {
				addPrefix = false;
				break;
			}
		}
		if (addPrefix) {
			str = 'D' + str;
		}

		Gdx.app.debug("cat-engine", str);

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {

			boolean notLabel = true;
			for (int j = 0; j < Msg.LABELS.length; j++) {
				if (str.charAt(i) == Msg.LABELS[j]) {
					notLabel = false;
					break;
				}
			}
			if (notLabel) {
				buf.append(str.charAt(i));
			}
		}

		int counter = 0;
		for (int i = 0; i < str.length(); i++) {
			if (Msg.getColorId(str.charAt(i)) != -1) {
				counter++;
			}
		}

		// Recomputes the colour arrays from the prefixed text, replacing those set by getMsgColor.
		// This guarantees a colour at position 0 when the text had no leading label.
		colorArray = new int[counter];
		colorLoc = new int[counter];
		int index = 0;
		buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int clr = Msg.getColorId(c);
			if (clr != -1) {
				colorArray[index] = Msg.COLORS[clr];
				colorLoc[index] = i - index;
				index++;
			} else {
				buf.append(c);
			}
		}
	}
}
