/*
 * Drives the flying reward icon made when an item is picked, moving it in a straight line at a
 * fixed speed toward a tower-area point. On arrival it credits the reward, which is gold, a stone
 * count or money depending on the type. Instances come from a static pool that grows by doubling
 * and is keyed by animation path. The dead flag makes sure the reward is credited at most once.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;

public class PickableHUD extends BaseBullet {
	public Playerr ani;
	public int aniNo;

	public int goldSum;

	private static PickableHUD[] nodes = new PickableHUD[32];
	private static int currIndex = 0;

	private boolean inUsing;// 是否在使用

	public float x, y;

	public PickableHUD(String path, int aniNo, float x, float y, float toX, float toY, int goldSum) {
		ani = new Playerr(Sys.spriteRoot + "Pickable");
		set(aniNo, x, y, toX, toY, goldSum);
	}

	/**
	 * Uses the same pooling rule as Pickable: take an empty slot, or reuse an idle slot whose path
	 * matches. When neither exists, the array doubles and the call repeats.
	 */
	public static PickableHUD newObject(String path, int aniNo, float x, float y, float toX, float toY, int goldSum) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new PickableHUD(path, aniNo, x, y, toX, toY, goldSum);
				return nodes[i];
			} else if (!nodes[i].inUsing) {// 未使用情况
				if (nodes[i].ani.ag.path.equals(path)) {// 符合条件
					return nodes[i].set(aniNo, x, y, toX, toY, goldSum);
				}
			}
		}
		PickableHUD[] newNodes = new PickableHUD[nodes.length * 2];

		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;

		return newObject(path, aniNo, x, y, toX, toY, goldSum);
	}

	private void release() {
		ani.clear();
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		ani.paint(g, this.x + x, this.y + y);
	}

	@Override
	public void logic() {
		ani.playAction();

		// The distance to the target is truncated to an int before Tool.sqrt takes the integer
		// root.
		int d = Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy)));
		// Once the icon is closer than one step (48 units), it snaps onto the target. Since x then
		// equals tox, every later tick calls execute again.
		if (d < lineSpeed) {
			x = tox;
			y = toy;
			execute();
		} else {
			float[] sp = calcSpeed(x, y, tox, toy, lineSpeed);
			x += sp[0];
			y += sp[1];
		}
	}

	/**
	 * The dead guard makes the repeated execute calls from logic harmless, because only the first
	 * arrival credits anything.
	 */
	@Override
	public void execute() {
		// 钱数处理
		if (!dead) {
			if (aniNo == 0) {// 金币
				EpicDefenseCover.instance.gold += goldSum;
				EpicDefenseCover.instance.saveShopRMS();
				// A coin animation still running (addCoinStep nonzero) has its pending amount
				// moved into coin first. After that, addCoin takes this pick's amount and the
				// counter restarts at 30.
				if (EpicDefenseMapManager.instance.addCoinStep != 0) {
					EpicDefenseMapManager.instance.coin += EpicDefenseMapManager.instance.addCoin;
					EpicDefenseMapManager.instance.addCoin = 0;
				}
				EpicDefenseMapManager.instance.addCoin = goldSum;
				EpicDefenseMapManager.instance.addCoinStep = 30;
			} else if (aniNo == 1 || aniNo == 2 || aniNo == 3) {
				// Uses the same 1 and 3 swap as Pickable.execute, so type 1 adds to stoneSum[2]
				// and type 3 adds to stoneSum[0].
				if (aniNo == 3) {
					aniNo = 1;
				} else if (aniNo == 1) {
					aniNo = 3;
				}
				EpicDefenseMapManager.instance.stoneSum[aniNo - 1]++;
			} else if (aniNo == 4) {
				EpicDefenseMapManager.instance.addMoney(goldSum);
			}
		}

		dead = true;
		inUsing = false;
	}

	@Override
	public void clear() {
		inUsing = false;
	}

	/**
	 * Sets the fixed flight speed to 48 units per tick, revives the instance and claims its pool
	 * slot.
	 */
	public PickableHUD set(int aniNo, float x, float y, float toX, float toY, int goldSum) {
		this.aniNo = aniNo;
		this.x = x;
		this.y = y;
		this.tox = toX;
		this.toy = toY;
		this.goldSum = goldSum;

		this.lineSpeed = 16 * 3;

		dead = false;
		inUsing = true;
		ani.setAction(aniNo, -1);

		return this;
	}
}
