/*
 * Draws a centred, framed box listing item names with their counts, followed by a confirm prompt.
 * The box height grows by one font line per name. When the list is empty, one placeholder line is
 * shown instead. The constructor copies both vectors into arrays. It relies on sumVec holding at
 * least as many entries as nameVec, because paint reads sums at every name index.
 */
package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class BoxNotify extends Notify {

	private String[] names;
	private Integer[] sums;

	public BoxNotify(Vector nameVec, Vector sumVec, int delay, boolean blocking) {
		setTime(delay);
		this.blocking = blocking;
		names = new String[nameVec.size()];
		nameVec.copyInto(names);

		sums = new Integer[sumVec.size()];
		sumVec.copyInto(sums);
	}

	public void hide() {

	}

	public void paint(Graphics g) {

		// An empty list still reserves one row, for the placeholder text. The extra 3 rows hold
		// the top padding, the prompt and the margins, so 4 names give a box 7 font lines tall.
		int line = names.length == 0 ? names.length + 1 : names.length;
		float ty = (Global.scrHeight - (line + 3) * Sys.fontHeight) / 2.0F;
		float tx = (Global.scrWidth >> 3);
		float th = (line + 3) * Sys.fontHeight;
		// Three quarters of the screen width, starting one eighth in, so the box is horizontally
		// centred; on a 480-wide screen that is x 60, width 360.
		float tw = (Global.scrWidth >> 2) * 3;
		// The prompt baseline sits half a font line above the box's bottom edge.
		float promptY = ty + th - Sys.fontHeight / 2.0F;
		g.setColor2D(0X7AC8FF);
		g.fillRoundRect(tx, ty, (Global.scrWidth >> 2) * 3, th, 5, 5);
		g.setColor2D(0X1184B6);
		g.fillRoundRect(tx + 2, ty + 2, (Global.scrWidth >> 2) * 3 - 4, th - 4, 5, 5);

		g.setColor2D(0XFFF9AF28);
		ty += Sys.fontHeight / 2.0F;
		if (names.length == 0) {
			g.drawString("空空如也", Global.scrWidth >> 1, ty, Graphics.TOP_HCENTER);
		} else {
			// Here line equals names.length, so sums[i] must exist for each name index.
			for (int i = 0; i < line; i++) {
				g.drawString(names[i], tx + 10, ty, Graphics.LEFT_TOP);
				g.drawString("x" + sums[i].intValue(), tx + tw - 10, ty, Graphics.RIGHT_TOP);
				ty += Sys.fontHeight;
			}
		}
		g.setColor2D(0XFFFF0000);
		// 65 = HCENTER | BASELINE
		Painter.drawString(g, "按5确认", Global.scrWidth >> 1, promptY, 65);
	}

}
