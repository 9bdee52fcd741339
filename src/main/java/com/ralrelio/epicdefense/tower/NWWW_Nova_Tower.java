/*
 * Implements a tower that, when any living enemy is within its sight, starts a nova effect
 * animation. When that animation reaches frame 16, it damages every enemy in range and slows each
 * one. att picks the next of ten effect players in a ring, so overlapping novas can play at once.
 * extraMove advances the players, applies their damage and starts new attacks. drawBody paints the
 * running players and a fading glow that att restarts through the shared CurrentAlpha index.
 */
package com.ralrelio.epicdefense.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.Ice;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

//新星塔
public class NWWW_Nova_Tower extends BaseTurret {
	/**
	 * Index into Alpha; att resets it to 0 and drawBody advances it once per frame up to 10, so
	 * the glow rises and fades over eleven frames and rests at alpha 0.
	 */
	private int CurrentAlpha = 0;
	private float[] Alpha = { 0, 0.2f, 0.4f, 0.6f, 0.8f, 0.8f, 0.6f, 0.4f,
			0.2f, 0.1f, 0f };
	/**
	 * Ring of ten players so a new nova can start while earlier ones still play; playNo points at
	 * the next one to start.
	 */
	public Playerr[] effectAni = new Playerr[10];
	private int playNo;
	public int delay;

	public NWWW_Nova_Tower(int towerId, Entity entity, PMap map) {
		super(towerId, entity, map);
		for (int i = 0; i < effectAni.length; i++) {
			// Three water stones, matching the recipe that Stone_Tower uses to build this tower.
			effectAni[i] = new Playerr(Sys.spriteRoot + "T01", true, true);
		}
		initUpgrade();
		setStones(new int[] { 2, 2, 2 });
	}

	private void hurtEnemy() {
		boolean canFreeze = true;
		BaseEnemy[] enemyData = EpicDefenseMapManager.instance.enemyData;
		for (int i = 0; i < enemyData.length; i++) {
			if (enemyData[i].getDistance(this) < getMaxSight(super.level)) {
				enemyData[i].hurt2(getAtt(super.level), false, BaseEnemy.HALO_ICE,
						getCritPro(), 2);

				// at most one non-boss enemy per blast may be frozen completely
				if (Tool.getProb(20, 100) && !enemyData[i].isBoss() && canFreeze) {
					canFreeze = false;
					EpicDefenseMapManager.addAnimation(Ice
							.newObject(Sys.spriteRoot + "ice",
									Tool.getRandomBoolean() ? 0 : 2,
									enemyData[i].x, enemyData[i].y));
					enemyData[i].setHurtColor(0x440000ff,
							getSlowTime(super.level), false);
					// A speed factor of 0 stops the enemy for the slow time; the other branch
					// keeps 1 minus the slow effect, e.g. an effect of 0.3 leaves 70% speed.
					enemyData[i].addBuffSpeed(0f, getSlowTime(super.level),
							BaseEnemy.HALO_ICE);
				} else {
					enemyData[i].setHurtColor(0x440000ff,
							getSlowTime(super.level), false);
					enemyData[i].addBuffSpeed(1f - getSlowEff(super.level),
							getSlowTime(super.level), BaseEnemy.HALO_ICE);
				}
			}
		}
	}

	private boolean isEnemyInArea() {
		BaseEnemy[] enemyData = EpicDefenseMapManager.instance.enemyData;
		for (int i = 0; i < enemyData.length; i++) {
			if (enemyData[i].hp > 0
					&& enemyData[i].getDistance(this) < getMaxSight(super.level)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void att() {
		super.att();
		effectAni[playNo].setAction(1, 1);
		// Wraps to the first player after the last, e.g. playNo 9 gives (10+9+1)%10 = 0.
		playNo = (effectAni.length + playNo + 1) % effectAni.length;
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "T01.ogg", 0.5f);
		}
		CurrentAlpha = 0;
	}

	@Override
	public void clear() {
		super.clear();
		if (effectAni != null) {
			for (int i = 0; i < effectAni.length; i++) {
				effectAni[i].clear();
			}
			// Dropping the array after clearing makes a second clear call skip the loop.
			effectAni = null;
		}
	}

	@Override
	public void drawBody(Graphics g, float x, float y) {
		boolean hasBuf = false;
		for (int i = 0; i < HolyBuf.length; i++) {
			if (HolyBuf[i] != 0) {
				hasBuf = true;
			}
		}
		if (hasBuf) {
			DrawHLight(g, this.x + x, this.y + y);
		}
		this.anim.getFrame(0).paintFrame(g, this.x + x, this.y + y);
		g.setColor(1f, 1f, 1f, Alpha[CurrentAlpha]);
		this.anim.getFrame(0).paint(g, this.x + x, this.y + y, true);
		// Restores opaque white so later drawing is not tinted by the glow alpha.
		g.setColor(1f, 1f, 1f, 1f);
		if (CurrentAlpha < 10) {
			CurrentAlpha++;
		} else {
			CurrentAlpha = 10;
		}
		for (int i = 0; i < effectAni.length; i++) {
			if (!effectAni[i].isEnd) {
				effectAni[i].paint(g, this.x + x, this.y + y);
			}
		}
	}

	@Override
	protected boolean extraMove(PMap map) {
		for (int i = 0; i < effectAni.length; i++) {
			if (!effectAni[i].isEnd) {
				effectAni[i].playAction();
				// Damage is tied to frame 16 of the effect, so it lands partway through the
				// animation rather than when att runs.
				if (effectAni[i].currentFrameID == 16) {
					hurtEnemy();
				}
			}
		}
		if (canAtt() && isEnemyInArea()) {
			att();
		}
		return super.extraMove(map);
	}

	@Override
	public int getDelay() {
		float percent = 0f;
		if (super.HolyBuf[2] > 0) {
			percent += 0.2f + getHolyPower();
		}
		// The cast truncates; e.g. delay 100 with a holy power of 0.1 gives percent 0.3 and
		// returns 100 - 30 = 70.
		return delay - (int) (delay * percent);
	}

	@Override
	public void initUpgrade() {
		int shopLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.WWWNOVE_ATT];
		if (shopLevel > 0) {
			// Shop levels start at 1 and map to index level - 1 of the item data.
			super.powerAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.WWWNOVE_ATT][shopLevel - 1];
		}
		delay = super.bean.delay;
		shopLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.WWWNOVE_RANGE];
		if (shopLevel > 0) {
			// A purchased level of this item replaces the bean's delay outright.
			delay = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.WWWNOVE_RANGE][shopLevel - 1];
		}
	}
}
