/*
 * Runs a pooled pickup item that lies on the map until the player taps near it or a time limit
 * runs out. A pick, made by touch through pick or directly through autoPick, plays a sound for
 * item types 1 to 4 and hands a PickableHUD the path, type, reward and a target point at the
 * matching towerArea centre. The HUD object then credits the reward. logic only animates the item
 * and checks its lifetime. Setting inUsing to false returns the slot to the static pool.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;

public class Pickable extends BaseBullet {
	/**
	 * Lifetime in milliseconds, indexed by the map manager's diff value, so diff 0 keeps the item
	 * for 600000 ms (10 minutes) and diff 2 keeps it for 6000 ms.
	 */
	public int[] pickTime = { 60 * 10000, 60 * 1000, 60 * 100 };

	public Playerr ani;
	public int aniNo;

	public int goldSum;

	/**
	 * Shared pool of instances. A slot is free for reuse when inUsing is false.
	 */
	private static Pickable[] nodes = new Pickable[32];
	private static int currIndex = 0;

	private boolean inUsing;// 是否在使用

	public float x, y;

	public long startTime;

	public boolean picked;

	public Pickable(String path, int aniNo, float x, float y, int goldSum) {
		ani = new Playerr(Sys.spriteRoot + "Pickable");
		set(aniNo, x, y, goldSum);
	}

	/**
	 * Takes the first empty slot and builds a new instance there, or reuses the first idle slot
	 * whose animation path equals the path after ".bin" is appended.
	 */
	public static Pickable newObject(String path, int aniNo, float x, float y, int goldSum) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Pickable(path, aniNo, x, y, goldSum);
				return nodes[i];
			} else if (!nodes[i].inUsing) {// 未使用情况
				if (nodes[i].ani.ag.path.equals(path)) {// 符合条件
					return nodes[i].set(aniNo, x, y, goldSum);
				}
			}
		}
		// Every slot was busy or unmatched, so the pool doubles (32 to 64) and the recursive call
		// lands in the first new empty slot, index 32.
		Pickable[] newNodes = new Pickable[nodes.length * 2];

		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;

		return newObject(path, aniNo, x, y, goldSum);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	/**
	 * Clears every pooled animation and empties the slots. Because release sets ani to null, the
	 * emptied slots must not be used again afterwards.
	 */
	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}

	/**
	 * The HUD flight starts at the given x, y, not at the item's own position. Type 0 leaves the
	 * flight target at (0, 0) and plays no sound.
	 */
	public void autoPick(float x, float y) {
		float pickX = 0, pickY = 0;
		if (aniNo == 0) {
			;
		} else if (aniNo == 1 || aniNo == 2 || aniNo == 3) {
			// Types 1 to 4 fly to the centre of towerArea[aniNo - 1], so type 1 uses towerArea[0]
			// and type 4 uses towerArea[3].
			pickX = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerX();
			pickY = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerY();
			if (Global.enableSound) {
				SoundPlayer.play(Sys.soundRoot + "pick.ogg");
			}
		} else if (aniNo == 4) {
			pickX = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerX();
			pickY = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerY();
			if (Global.enableSound) {
				SoundPlayer.play(Sys.soundRoot + "pick.ogg");
			}
		}

		// Marking the item picked stops any later pick, and freeing the slot lets newObject
		// recycle it at once. The reward itself is credited by the HUD object, not here.
		picked = true;

		inUsing = false;
		// 飘字
		EpicDefenseMapManager.pickableHUD.add(PickableHUD.newObject(ani.ag.path, aniNo, x, y, pickX, pickY, goldSum));

	}

	@Override
	public void paint(Graphics g, float x, float y) {
		ani.paint(g, this.x + x, this.y + y);
	}

	@Override
	public void logic() {
		ani.playAction();

		long elapsed = System.currentTimeMillis() - startTime;

		// An item that nobody picks before its difficulty limit expires is freed, and its reward
		// is never credited.
		if (elapsed > pickTime[EpicDefenseMapManager.instance.diff]) {

			picked = true;
			inUsing = false;
		}
	}

	/**
	 * The stone branch swaps types 1 and 3, so type 1 counts in stoneSum[2], type 3 in stoneSum[0]
	 * and type 2 in stoneSum[1]. The swap overwrites the aniNo field itself.
	 */
	@Override
	public void execute() {
		// 钱数处理

		if (aniNo == 0) {// 金币
		} else if (aniNo == 1 || aniNo == 2 || aniNo == 3) {
			if (aniNo == 3) {
				aniNo = 1;
			} else if (aniNo == 1) {
				aniNo = 3;
			}
			EpicDefenseMapManager.instance.stoneSum[aniNo - 1]++;
			int sumStone = 0;
			for (int i = 0; i < EpicDefenseMapManager.instance.stoneSum.length; i++) {
				sumStone += EpicDefenseMapManager.instance.stoneSum[i];
			}

		} else if (aniNo == 4) {
			EpicDefenseMapManager.instance.addMoney(goldSum);
		}

	}

	@Override
	public void clear() {
		inUsing = false;
	}

	/**
	 * Resets one pooled instance for reuse: it clears picked and dead, claims the slot, selects
	 * animation action aniNo and restarts the lifetime clock.
	 */
	public Pickable set(int aniNo, float x, float y, int goldSum) {
		this.aniNo = aniNo;
		this.x = x;
		this.y = y;
		this.goldSum = goldSum;
		picked = false;
		dead = false;
		inUsing = true;
		ani.setAction(aniNo, -1);

		startTime = System.currentTimeMillis();
		return this;
	}

	/**
	 * Runs when the player touches at px, py. An already picked item ignores the touch.
	 */
	public void pick(float px, float py, float x, float y) {
		if (picked) {
			return;
		}

		// The touch counts only when it is strictly less than 60 units from the item's stored
		// position.
		if (Tool.getDistance(px, py, this.x, this.y) < 60) {
			float pickX = 0, pickY = 0;
			if (aniNo == 0) {
				;
			} else if (aniNo == 1 || aniNo == 2 || aniNo == 3) {
				pickX = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerX();
				pickY = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerY();
				if (Global.enableSound) {
					SoundPlayer.play(Sys.soundRoot + "pick.ogg");
				}
			} else if (aniNo == 4) {
				pickX = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerX();
				pickY = EpicDefenseMapManager.instance.towerArea[aniNo - 1].centerY();
				if (Global.enableSound) {
					SoundPlayer.play(Sys.soundRoot + "pick.ogg");
				}
			}

			picked = true;

			inUsing = false;
			// 飘字
			EpicDefenseMapManager.pickableHUD.add(PickableHUD.newObject(ani.ag.path, aniNo, x, y, pickX, pickY, goldSum));
		}

	}
}
