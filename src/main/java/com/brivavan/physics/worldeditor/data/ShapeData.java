/*
 * Describes one reusable shape: its type (polygon or round), a texture name and a region within
 * it, density, elasticity, friction, radius and the polygon's outline points. read and write
 * handle the same fields in the same order, and the point count comes before the x,y float pairs.
 * getVertices turns the outline into scaled vertices in world units.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ShapeData extends DataHandler {
	// 图形的基本资料
	public int id;

	public String name;

	/**
	 * Holds POLYGON or ROUND, which are also the indexes into SHAPE_TYPE_NAME.
	 */
	public byte shapeType;

	public static final int POLYGON = 0;

	public static final int ROUND = 1;

	public static final String[] SHAPE_TYPE_NAME = { "多边形", "圆形" };

	public static final String[] PROPERTY_NAMES = { "图形类型", "贴图", "贴图类型",
			"密度", "材料弹性", "摩擦力" };

	// 贴图资料信息
	public Texture buffedTexture;

	public TextureRegion buffedTextureRegion;

	public String textureName;

	/**
	 * Holds TEXTURE_NORMAL or TEXTURE_ANIM, in the same order as TEXTURE_TYPE.
	 */
	public byte textureType;

	public static final String[] TEXTURE_TYPE = { "普通", "动画" };

	public int textureOffX, textureOffY, textureWidth, textureHeight;

	public static final byte TEXTURE_NORMAL = 0;

	public static final byte TEXTURE_ANIM = 1;

	// 物理特征

	public float friction;

	public float elasticity;

	public float density;

	// 圆形参数
	public float radius = 32f;

	public Vector<Vector2> shapePoints;

	/**
	 * Copies each point before scaling, so the stored outline is unchanged. For example, (64, 32)
	 * with zoomX 2 and zoomY 1 becomes (128, 32), then (4, 1) after the 1/32 factor.
	 */
	public Vector2[] getVertices(float zoomX, float zoomY) {
		Vector2[] vertices = new Vector2[shapePoints.size()];

		for (int i = 0; i < vertices.length; i++) {

			Vector2 vec = shapePoints.get(i).cpy();

			vec.x *= zoomX;

			vec.y *= zoomY;

			// scale pixels to world units (1/32)
			vertices[i] = vec.mul(0.03125f);
		}

		return vertices;
	}

	public ShapeData() {
		shapePoints = new Vector<Vector2>();

		name = "shape";

		// no texture yet; write() cannot store a null name
		textureName = "";
	}

	@Override
	public void read(DataInputStream in) throws IOException {

		name = in.readUTF();

		shapeType = in.readByte();

		textureType = in.readByte();

		textureName = in.readUTF();

		textureOffX = in.readInt();

		textureOffY = in.readInt();

		textureWidth = in.readInt();

		textureHeight = in.readInt();

		density = in.readFloat();

		elasticity = in.readFloat();

		friction = in.readFloat();

		radius = in.readFloat();

		int pointSize = in.readInt();

		// Points are appended, so reading into a shape that already has points keeps the old ones
		// in front.
		for (int j = 0; j < pointSize; j++) {
			shapePoints.add(new Vector2(in.readFloat(), in.readFloat()));
		}
	}

	/**
	 * Lists only the outline points, each followed by a space, so a shape with no points gives an
	 * empty string.
	 */
	@Override
	public String toString() {
		String s = "";

		for (int i = 0; i < shapePoints.size(); i++) {

			s += shapePoints.get(i).toString() + " ";
		}
		return s;
	}

	@Override
	public void write(DataOutputStream out) throws Exception {

		out.writeUTF(name);

		out.writeByte(shapeType);

		out.writeByte(textureType);

		out.writeUTF(textureName);

		out.writeInt(textureOffX);

		out.writeInt(textureOffY);

		out.writeInt(textureWidth);

		out.writeInt(textureHeight);

		out.writeFloat(density);

		out.writeFloat(elasticity);

		out.writeFloat(friction);

		out.writeFloat(radius);

		out.writeInt(shapePoints.size());

		for (int j = 0; j < shapePoints.size(); j++) {
			Vector2 vec = shapePoints.get(j);

			out.writeFloat(vec.x);

			out.writeFloat(vec.y);
		}

	}
}
