package com.ralrelio.epicdefense.bullet;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.tower.BaseTurret;

/**
 * Base of every bullet, effect and pick-up in EpicDefenseMapManager.anims: logic once per tick,
 * paint with the camera offset, and dead once it is done so the manager drops it.
 */
public abstract class BaseBullet {
	public PMap map;
	public float x, y;
	/** The point aimed at. */
	public float tox, toy;
	public int power;
	/** Pixels moved per tick. */
	public float lineSpeed;
	public boolean dead;
	/**
	 * The enemy walk type an area hit reaches, as BaseTurret's bulletType: 0 ground, 1 sky, 2
	 * both. Nothing sets it per bullet, so every area hit reaches both.
	 */
	public int walkType = BaseTurret.BULLET_BOTH;
	/** Heading in degrees as getAngle gives it: 0 up, 90 right, 180 down, 270 left. */
	public int angle;

	public abstract void logic();

	public abstract void paint(Graphics g, float x, float y);

	/**
	 * Called when the bullet is dropped; pooled ones free their slot here or in execute.
	 */
	public void clear() {
	}

	/**
	 * The hit.
	 */
	public void execute() {
	}

	/**
	 * Twin of BaseTurret.calcSpeed and BaseEnemy.calcSpeed: the speed is split by Manhattan
	 * length, so |res[0]| + |res[1]| equals speed. dx 30, dy 40, speed 7 gives (3, 4).
	 */
	public float[] calcSpeed(float x1, float y1, float x2, float y2, float speed) {
		float speeds[] = new float[2];
		float distanceX = x2 - x1;
		float distanceY = y2 - y1;
		float distanceTotal = Math.abs(distanceX) + Math.abs(distanceY);
		speeds[0] = distanceX / distanceTotal * speed;
		speeds[1] = distanceY / distanceTotal * speed;
		return speeds;
	}

	/**
	 * Twin of BaseTurret.getAngle, toward (tox, toy): angle becomes the index of the first
	 * BaseTurret.tanTable entry above the slope, plus 180 for points to the left. Straight down
	 * takes entry 0 plus 180; on the same spot angle keeps its last value.
	 */
	protected void getAngle() {
		float speed[] = calcSpeed(x, y, tox, toy, 10);
		float k = speed[1] / speed[0];
		for (int i = 0; i < BaseTurret.tanTable.length; i++) {
			if (k < BaseTurret.tanTable[i] || k == Float.POSITIVE_INFINITY) {
				angle = i;
				if (tox - x < 0 || (tox == x && toy > y))
					angle += 180;
				break;
			}
		}
	}
}
