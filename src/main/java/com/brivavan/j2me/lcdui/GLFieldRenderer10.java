package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;

/**
 * Draws Graphics' shapes with GL1 immediate mode. Coordinates are GL ones (y up) that Graphics has
 * already translated and flipped; they are projected with the camera given to setCamera, which
 * must be set before the first shape. Arcs and rounded corners follow circleVerts in 5-degree
 * steps, and the arc and round-rect radii are half the width and height.
 */
public class GLFieldRenderer10 {
	protected Graphics graphics;
	protected OrthographicCamera cam;
	/**
	 * Unit circle points every 5 degrees, x then y: point k (at 5k degrees) sits at 2k and 2k+1.
	 * The last pair repeats point 0, so the 146 floats close the circle.
	 */
	protected float[] circleVerts = new float[146];

	private ImmediateModeRenderer10 renderer;
	private float red, green, blue, alpha;

	/**
	 * For subclasses that draw with a renderer of their own.
	 */
	protected GLFieldRenderer10() {
	}

	public GLFieldRenderer10(Graphics g) {
		this.graphics = g;
		renderer = new ImmediateModeRenderer10();
		for (int i = 0; i < 72; i++) {
			circleVerts[i * 2] = (float) Math.cos(Math.toRadians(i * 5));
			circleVerts[i * 2 + 1] = (float) Math.sin(Math.toRadians(i * 5));
		}
		circleVerts[144] = circleVerts[0];
		circleVerts[145] = circleVerts[1];
	}

	public void setCamera(OrthographicCamera camera) {
		cam = camera;
	}

	public void setColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	private void begin(int primitiveType) {
		Gdx.gl.glEnable(GL10.GL_BLEND);
		renderer.begin(cam.combined, primitiveType);
	}

	private void vertex(float x, float y) {
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x, y, 0);
	}

	/**
	 * Adds the ellipse points from the one at startAngle to the one at endAngle, both rounded down
	 * to 5 degrees. Angles may run past 360 up to 720.
	 */
	private void arcVertices(float centerX, float centerY, float radiusX, float radiusY, int startAngle, int endAngle) {
		for (int k = startAngle / 5; k <= endAngle / 5; k++) {
			int idx = (k % 72) * 2;
			vertex(centerX + circleVerts[idx] * radiusX, centerY + circleVerts[idx + 1] * radiusY);
		}
	}

	/**
	 * Adds the four rounded corners counter-clockwise from the top right one; the straight edges
	 * join them.
	 */
	private void roundRectVertices(float x, float y, float width, float height, float radiusX, float radiusY) {
		arcVertices(x + width - radiusX, y + height - radiusY, radiusX, radiusY, 0, 90);
		arcVertices(x + radiusX, y + height - radiusY, radiusX, radiusY, 90, 180);
		arcVertices(x + radiusX, y + radiusY, radiusX, radiusY, 180, 270);
		arcVertices(x + width - radiusX, y + radiusY, radiusX, radiusY, 270, 360);
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		begin(GL10.GL_LINES);
		vertex(x1, y1);
		vertex(x2, y2);
		renderer.end();
	}

	public void drawRect(float x, float y, float width, float height) {
		rect(GL10.GL_LINE_LOOP, x, y, width, height);
	}

	public void fillRect(float x, float y, float width, float height) {
		rect(GL10.GL_TRIANGLE_FAN, x, y, width, height);
	}

	private void rect(int primitiveType, float x, float y, float width, float height) {
		begin(primitiveType);
		vertex(x, y);
		vertex(x + width, y);
		vertex(x + width, y + height);
		vertex(x, y + height);
		renderer.end();
	}

	/**
	 * The fan pivots on the first point, so only convex polygons fill correctly.
	 */
	public void fillPolygon(float[] xPoints, float[] yPoints) {
		begin(GL10.GL_TRIANGLE_FAN);
		for (int i = 0; i < yPoints.length; i++) {
			vertex(xPoints[i], yPoints[i]);
		}
		renderer.end();
	}

	public void drawRoundRect(float x, float y, float width, float height, float radiusX, float radiusY) {
		begin(GL10.GL_LINE_LOOP);
		roundRectVertices(x, y, width, height, radiusX, radiusY);
		renderer.end();
	}

	public void fillRoundRect(float x, float y, float width, float height, float radiusX, float radiusY) {
		begin(GL10.GL_TRIANGLE_FAN);
		roundRectVertices(x, y, width, height, radiusX, radiusY);
		renderer.end();
	}

	/**
	 * The outline runs through the centre, so both radii are drawn with the arc. Graphics passes
	 * startAngle in 0..360 and endAngle from startAngle to startAngle + 360.
	 */
	public void drawArc(float x, float y, float width, float height, int startAngle, int endAngle) {
		begin(GL10.GL_LINE_LOOP);
		vertex(x + width / 2, y + height / 2);
		arcVertices(x + width / 2, y + height / 2, width / 2, height / 2, startAngle, endAngle);
		renderer.end();
	}

	public void fillArc(float x, float y, float width, float height, int startAngle, int endAngle) {
		begin(GL10.GL_TRIANGLE_FAN);
		vertex(x + width / 2, y + height / 2);
		arcVertices(x + width / 2, y + height / 2, width / 2, height / 2, startAngle, endAngle);
		renderer.end();
	}

	/**
	 * A circle about (x, y) in the given 0-255 colour, opaque. The current colour is kept.
	 */
	public void drawCircle(float x, float y, float radius, int r, int g, int b) {
		circle(GL10.GL_LINE_LOOP, x, y, radius, r, g, b);
	}

	public void fillCircle(float x, float y, float radius, int r, int g, int b) {
		circle(GL10.GL_TRIANGLE_FAN, x, y, radius, r, g, b);
	}

	private void circle(int primitiveType, float x, float y, float radius, int r, int g, int b) {
		float red = this.red, green = this.green, blue = this.blue, alpha = this.alpha;
		setColor(r / 255f, g / 255f, b / 255f, 1);
		begin(primitiveType);
		arcVertices(x, y, radius, radius, 0, 355);
		renderer.end();
		setColor(red, green, blue, alpha);
	}
}
