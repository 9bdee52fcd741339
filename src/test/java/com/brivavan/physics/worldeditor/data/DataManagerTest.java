/*
 * Tests DataManager's world format by building worlds in memory and writing them out, then reading
 * them back. emptyWorld() makes the starting point and bytesOf() serialises a world. The tests
 * check that a saved file re-serialises byte for byte and that shape and joint references are
 * rebuilt. They also check that shape references survive a deletion, that a failed save returns
 * false, that files are closed after save and read, and that a joint naming a missing shape is
 * dropped.
 */
package com.brivavan.physics.worldeditor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.editor.particleeditor.data.ParticleSystemDefTest;
import com.brivavan.physics.worldeditor.data.joint.DJointDef;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWeldJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The smallest stream is the MIME header followed by two zero counts, which gives a world with
	 * nothing in it.
	 */
	private static DataManager emptyWorld() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(DataManager.MIME);
		out.writeInt(0);
		out.writeInt(0);
		return DataManager.createWorldData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	private static byte[] bytesOf(DataManager dm) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		dm.write(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	/**
	 * Joint body ids are positions in the body's own shape list, as the bodyA and bodyB checks
	 * confirm. Every joint gets the anchor (16,-8).
	 */
	private static void joint(BodyData body, DJointDef jd, int a, int b) {
		jd.bodyAId = a;
		jd.bodyBId = b;
		jd.joint1.set(16, -8);
		body.joints.add(jd);
	}

	@Test
	public void savedWorldReadsBackEqual() throws Exception {
		DataManager dm = emptyWorld();
		ShapeData box = dm.getShapes().addShapeData();
		box.textureName = "box.png";
		box.textureWidth = 64;
		box.density = 1.5f;
		box.shapePoints.add(new Vector2(-32, -32));
		box.shapePoints.add(new Vector2(32, -32));
		box.shapePoints.add(new Vector2(0, 32));
		ShapeData ball = dm.getShapes().addShapeData();
		ball.id = 1;
		ball.shapeType = ShapeData.ROUND;
		ball.textureType = ShapeData.TEXTURE_ANIM;
		ball.textureName = "ball.spr";
		dm.getBodys().addBodyData();
		BodyData body = dm.getBody(0);
		body.shapes.add(new ShapeInBody(box, 100, 200));
		ShapeInBody wheel = new ShapeInBody(ball, 120, 260, 2, 30);
		wheel.physicsType = ShapeInBody.FORWARD;
		wheel.toX = 300;
		wheel.time = 2;
		body.shapes.add(wheel);
		DRevoluteJointDef rev = new DRevoluteJointDef();
		rev.enableLimit = true;
		rev.upperAngle = 0.5f;
		rev.maxMotorTorque = 10;
		joint(body, rev, 0, 1);
		joint(body, new DWeldJointDef(), 1, 0);
		DWheelJointDef wj = new DWheelJointDef();
		wj.frequencyHz = 4;
		wj.enableMotor = true;
		wj.motorSpeed = -3;
		joint(body, wj, 0, 1);
		DataRect rect = new DataRect();
		rect.type = 2;
		rect.x = 5;
		rect.y = 6;
		rect.width = 70;
		rect.height = 80;
		body.rects.add(rect);

		File file = tmp.newFile("world.bin");
		dm.save(file);
		DataManager back = DataManager.createWorldData(new DataInputStream(new FileInputStream(file)));

		// every field read back is written again unchanged
		assertArrayEquals(Files.readAllBytes(file.toPath()), bytesOf(back));
		BodyData b = back.getBody(0);
		// References are rebuilt, not copied: the body's second shape points at the very ShapeData
		// that sits at position 1 in the shape list.
		assertSame(back.getShapes().getShapeData(1), b.getBodyShape(1).shapeData);
		assertEquals(3, b.joints.size());
		assertTrue(b.joints.get(0) instanceof DRevoluteJointDef);
		assertTrue(b.joints.get(1) instanceof DWeldJointDef);
		DWheelJointDef wb = (DWheelJointDef) b.joints.get(2);
		assertEquals(-3f, wb.motorSpeed, 0);
		assertSame(b.getBodyShape(0), wb.bodyA);
		assertSame(b.getBodyShape(1), wb.bodyB);
		assertEquals(new Vector2(16, -8), wb.joint1);
		assertEquals(1, b.rects.size());
		assertEquals(80, b.rects.get(0).height);
	}

	@Test
	public void shapesStayFoundByPositionAfterEdits() throws Exception {
		DataManager dm = emptyWorld();
		dm.getShapes().addShapeData().name = "gone";
		dm.getShapes().addShapeData().name = "kept";
		ShapeData last = dm.getShapes().addShapeData();
		last.name = "placed";
		dm.getBodys().addBodyData();
		dm.getBody(0).shapes.add(new ShapeInBody(last, 0, 0));
		// Deleting shape 0 moves "placed" down one position, so the body's reference must follow
		// the object rather than an old index.
		dm.getShapes().deleteShapeData(0);

		// shapes added without a texture are saved too
		DataManager back = DataManager.createWorldData(new DataInputStream(new ByteArrayInputStream(bytesOf(dm))));

		assertEquals("placed", back.getBody(0).getBodyShape(0).shapeData.name);
		// Shape 0 is now "kept", which never got a texture name and reads back with an empty one.
		assertEquals("", back.getShapes().getShapeData(0).textureName);
	}

	@Test
	public void fileSaveReportsFailureAndClosesTheFile() throws Exception {
		DataManager dm = emptyWorld();
		dm.getBodys().addBodyData();
		// Saving onto a directory fails and returns false instead of throwing.
		assertFalse(dm.save(tmp.newFolder("world.bin")));
		File file = tmp.newFile("saved.bin");
		assertTrue(dm.save(file));
		assertFalse(ParticleSystemDefTest.isOpen(file));
		DataManager back = emptyWorld();
		// read loads the file into an existing world, and the single body comes back.
		back.read(file);
		assertFalse(ParticleSystemDefTest.isOpen(file));
		assertEquals(1, back.getBodys().getBodyCounts());
	}

	@Test
	public void jointToMissingShapeIsDropped() throws Exception {
		DataManager dm = emptyWorld();
		ShapeData box = dm.getShapes().addShapeData();
		box.textureName = "box.png";
		dm.getBodys().addBodyData();
		BodyData body = dm.getBody(0);
		body.shapes.add(new ShapeInBody(box, 0, 0));
		// Id 3 points past the body's one shape. On reading, the shape is kept and the joint is
		// dropped.
		joint(body, new DWeldJointDef(), 0, 3);

		DataManager back = DataManager.createWorldData(new DataInputStream(new ByteArrayInputStream(bytesOf(dm))));

		assertEquals(1, back.getBody(0).shapes.size());
		assertEquals(0, back.getBody(0).joints.size());
	}
}
