/*
 * Draws outline and filled shapes with an OpenGL ES 2.0 immediate-mode renderer, overriding the
 * drawing methods inherited from GLFieldRenderer10. The constructor fills the inherited
 * circleVerts table with unit-circle points at 5° steps. Arcs, circles and rounded rectangles then
 * scale and offset that table instead of computing sin and cos on each draw. Every primitive
 * enables blending and opens its own begin/end batch with the inherited camera's combined matrix,
 * so nothing is batched across calls. Most shapes use the colour stored by setColor, but the
 * circle methods take their own 0–255 RGB and use full alpha.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;

public class GLFieldRenderer20 extends GLFieldRenderer10
{
	private ImmediateModeRenderer20 renderer;
	private float red, green, blue, alpha;

	public GLFieldRenderer20(Graphics g)
	{
		Gdx.app.debug("cat-engine", "GLFieldRenderer20.GLFieldRenderer20()");
		this.graphics = g;
		// The vertex format has colours and no texture coordinates, so every vertex below is
		// preceded by a color call.
		renderer = new ImmediateModeRenderer20(true, true, 0);

		// unit circle points every 5 degrees, closed with a copy of the first point
		float angle = 0;
		// Point i sits at i*5 degrees in slots 2i and 2i+1, e.g. i = 18 gives (0, 1) at slots 36
		// and 37.
		for (int i = 0, j = 0; i < 72; i++, angle += 5)
		{
			float x = (float)Math.cos(Math.toRadians(angle));
			float y = (float)Math.sin(Math.toRadians(angle));
			circleVerts[j++] = x;
			circleVerts[j++] = y;
		}
		// Reads at idx+2 and idx+3 after the last sampled point (355°) therefore land on 0° again.
		circleVerts[circleVerts.length - 2] = circleVerts[0];
		circleVerts[circleVerts.length - 1] = circleVerts[1];
	}

	@Override
	public void drawArc(float x, float y, float width, float height, int startAngle, int endAngle)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(cam.combined, GL20.GL_LINE_LOOP);

		float centerX = x + width / 2;
		float centerY = y + height / 2;
		float radiusX = width / 2;
		float radiusY = height / 2;
		// Angles map to table slots by integer division, so angles round down to a 5° step:
		// startAngle 92 becomes point 18 (90°) at idx 36.
		int idx = (startAngle / 5) * 2;

		renderer.color(red, green, blue, alpha);
		// The centre goes first, so the line loop runs from the centre around the arc and back,
		// outlining a pie slice.
		renderer.vertex(centerX, centerY, 0);

		// Each step draws one 5° segment and emits both of its endpoints, so consecutive vertices
		// repeat: 0 to 90 gives 18 segments ending at 90°.
		for (int i = startAngle / 5; i < endAngle / 5; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusY), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusY), 0);
			// Wraps idx to 0 when it reaches the copied closing pair, so an arc from 300 to 400
			// continues past 0°.
			idx = (idx + 2) % (circleVerts.length - 2);
		}

		renderer.end();
	}

	@Override
	public void drawCircle(float x, float y, float radius, int r, int g, int b)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(cam.combined, GL20.GL_LINE_LOOP);

		// Converts 0–255 components to 0–1, e.g. 128 becomes about 0.502; alpha is fixed at 1,
		// whatever setColor stored.
		float rr = (float)r / 255;
		float rg = (float)g / 255;
		float rb = (float)b / 255;
		int idx = 0;
		// The 71 segments run from 0° to 355°. The pair after the loop adds the 355° to 0° segment
		// from slot 0 directly. Unlike drawArc, (x, y) is the centre, not a bounding-box corner.
		for (int i = 0; i < 71; i++)
		{
			renderer.color(rr, rg, rb, 1);
			renderer.vertex(x + (circleVerts[idx] * radius), y + (circleVerts[idx + 1] * radius), 0);
			renderer.color(rr, rg, rb, 1);
			renderer.vertex(x + (circleVerts[idx + 2] * radius), y + (circleVerts[idx + 3] * radius), 0);
			idx += 2;
		}
		renderer.color(rr, rg, rb, 1);
		renderer.vertex(x + (circleVerts[idx] * radius), y + (circleVerts[idx + 1] * radius), 0);
		renderer.color(rr, rg, rb, 1);
		renderer.vertex(x + (circleVerts[0] * radius), y + (circleVerts[1] * radius), 0);
		renderer.end();

	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(cam.combined, GL20.GL_LINES);

		// ImmediateModeRenderer20 takes colour per vertex, so it is set again before each one.
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x1, y1, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x2, y2, 0);
		renderer.end();
	}

	@Override
	public void drawRect(float x, float y, float width, float height)
	{
		// Each edge is its own drawLine call and its own begin/end batch.
		drawLine(x, y, x + width, y);
		drawLine(x + width, y, x + width, y + height);
		drawLine(x, y + height, x + width, y + height);
		drawLine(x, y, x, y + height);
	}

	@Override
	public void drawRoundRect(float x, float y, float width, float height, float radiusX, float radiusY)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(cam.combined, GL20.GL_LINE_LOOP);

		// idx keeps running across the four loops, so the corners sweep 0–85°, 85–175°, 175–265°
		// and 265–355° in turn.
		int idx = 0;
		// Centre of the upper-right corner arc, inset by the radii from the far edges.
		float centerX = x + width - radiusX;
		float centerY = y + height - radiusY;
		for (int i = 0; i < 17; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}

		centerX = x + radiusX;
		centerY = y + height - radiusY;
		for (int i = 17; i < 35; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}

		centerX = x + radiusX;
		centerY = y + radiusY;
		for (int i = 35; i < 53; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}

		centerX = x + width - radiusX;
		centerY = y + radiusY;
		for (int i = 53; i < 71; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}

		// The line loop joins each corner's last point to the next corner's first, which forms the
		// straight edges. It also closes from 355° back to the first point.
		renderer.end();

	}

	@Override
	public void fillArc(float x, float y, float width, float height, int startAngle, int endAngle)
	{

		Gdx.gl.glEnable(GL20.GL_BLEND);
		// The fan pivots on the centre vertex, so each arc segment becomes one triangle, and the
		// repeated vertices add only zero-area triangles.
		renderer.begin(cam.combined, GL20.GL_TRIANGLE_FAN);

		float centerX = x + width / 2;
		float centerY = y + height / 2;
		float radiusX = width / 2;
		float radiusY = height / 2;
		int idx = (startAngle / 5) * 2;

		renderer.color(red, green, blue, alpha);
		renderer.vertex(centerX, centerY, 0);

		for (int i = startAngle / 5; i < endAngle / 5; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusY), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusY), 0);
			idx = (idx + 2) % (circleVerts.length - 2);
		}

		renderer.end();
	}

	@Override
	public void fillCircle(float x, float y, float radius, int r, int g, int b)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// With no centre vertex, the fan pivots on the 0° point; a circle is convex, so these
		// triangles still cover it.
		renderer.begin(cam.combined, GL20.GL_TRIANGLE_FAN);

		float rr = (float)r / 255;
		float rg = (float)g / 255;
		float rb = (float)b / 255;
		int idx = 0;
		for (int i = 0; i < 71; i++)
		{
			renderer.color(rr, rg, rb, 1);
			renderer.vertex(x + (circleVerts[idx] * radius), y + (circleVerts[idx + 1] * radius), 0);
			renderer.color(rr, rg, rb, 1);
			renderer.vertex(x + (circleVerts[idx + 2] * radius), y + (circleVerts[idx + 3] * radius), 0);
			idx += 2;
		}
		renderer.color(rr, rg, rb, 1);
		renderer.vertex(x + (circleVerts[idx] * radius), y + (circleVerts[idx + 1] * radius), 0);
		renderer.color(rr, rg, rb, 1);
		renderer.vertex(x + (circleVerts[0] * radius), y + (circleVerts[1] * radius), 0);
		renderer.end();
	}

	@Override
	public void fillPolygon(float[] xPoints, float[] yPoints)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(cam.combined, GL20.GL_TRIANGLE_FAN);

		// The count comes from yPoints, so xPoints must have at least as many entries. The fan
		// pivots on the first point, which fills convex polygons correctly.
		for (int i = 0; i < yPoints.length; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(xPoints[i], yPoints[i], 0);
		}

		renderer.end();
	}

	@Override
	public void fillRect(float x, float y, float width, float height)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(cam.combined, GL20.GL_TRIANGLE_FAN);
		renderer.setShader(null);
		renderer.color(red, green, blue, alpha);
		// Corners are given in order around the rectangle, so the fan yields two triangles.
		renderer.vertex(x, y, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x + width, y, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x + width, y + height, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x, y + height, 0);
		renderer.end();
	}

	@Override
	public void fillRoundRect(float x, float y, float width, float height, float radiusX, float radiusY)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// The fan pivots on the first vertex, the 0° point of the upper-right corner; the rounded
		// rectangle is convex, so this fills it.
		renderer.begin(cam.combined, GL20.GL_TRIANGLE_FAN);

		int idx = 0;
		float centerX = x + width - radiusX;
		float centerY = y + height - radiusY;
		for (int i = 0; i < 17; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}

		centerX = x + radiusX;
		centerY = y + height - radiusY;
		for (int i = 17; i < 35; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}

		centerX = x + radiusX;
		centerY = y + radiusY;
		for (int i = 35; i < 53; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}

		centerX = x + width - radiusX;
		centerY = y + radiusY;
		for (int i = 53; i < 71; i++)
		{
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx] * radiusX), centerY + (circleVerts[idx + 1] * radiusX), 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerX + (circleVerts[idx + 2] * radiusX), centerY + (circleVerts[idx + 3] * radiusX), 0);
			idx += 2;
		}
		renderer.end();
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		// Only stored here: later draws read these values, and drawCircle and fillCircle ignore
		// them.
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

}
