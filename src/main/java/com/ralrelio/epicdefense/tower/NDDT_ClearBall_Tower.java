/*
 * Defines a turret that fires ClearBullets and prefers bosses. Its own inSight builds a
 * distance-ordered list of living, matching enemies within sight range and targets a boss if one
 * is present, else the nearest enemy. Against a boss the damage grows with the shop attack
 * upgrade; against any other enemy the bullet carries the plain bean.att value.
 */
package com.ralrelio.epicdefense.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.ClearBullet;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class NDDT_ClearBall_Tower extends BaseTurret {

	/**
	 * Shop attack bonus, used as a multiplier of the base attack on boss shots only; it stays 0
	 * while the upgrade level is 0.
	 */
	private int injureTimes;

	public NDDT_ClearBall_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		needRoate = false;
		initUpgrade();
		setStones(new int[] { 3, 3, 1 });
	}

	private void fireMissile() {
		float mx = x
				+ anim.getFrame(0).getCollisionArea(0).centerX();
		float my = y
				+ anim.getFrame(0).getCollisionArea(0).centerY();

		// Boss damage is base times (1 + injureTimes): with a base of 20 and injureTimes 2 the
		// bullet gets 20 + 20 * 2 = 60.
		if (target.isBoss()) {
			ClearBullet cbullet = ClearBullet.newObject(map, level, bean.hurtRange,
					mx, my, 3, getAttBase(level) + getAttBase(level)
							* injureTimes, getSlowEff(level), getSlowPercent(level),
					getSlowTime(level), target, getCritPro());
			EpicDefenseMapManager.anims
					.addElement(cbullet);
		} else {
			ClearBullet cbullet = ClearBullet.newObject(map, level, bean.hurtRange,
					mx, my, 3, bean.att , getSlowEff(level),
					getSlowPercent(level), getSlowTime(level), target, getCritPro());
			EpicDefenseMapManager.anims
					.addElement(cbullet);
		}
		if(Global.enableSound)SoundPlayer.play(Sys.soundRoot + "T02.ogg",0.5f);
	}

	@Override
	protected boolean extraMove(PMap map) {
		if (canAtt()) {
			if (inSight()) {
				if (rotate()) {
					att();
					fireMissile();
				}
			}
		}
		return super.extraMove(map);
	}

	public boolean inSight() {
		boolean has = false;
		inSight.clear();
		target = null;
		Role role = map.roleList.start;
		while (role != null) {
			if (role instanceof BaseEnemy) {
				BaseEnemy enemy = (BaseEnemy) role;
				// bosses count as nearest so they are always sorted first
				enemy.tempDistance = enemy.isBoss()?0:enemy.getDistance(this);
				// An enemy qualifies only when it is alive, within getMaxSight(level), and its
				// walkType equals bulletType unless bulletType is BULLET_BOTH. It is inserted
				// ahead of the first entry that is strictly farther, so entries at equal distance
				// keep their list order.
				if (enemy.hp > 0 && enemy.tempDistance < getMaxSight(level)
						&& (enemy.bean.walkType == bean.bulletType || bean.bulletType == BULLET_BOTH)) {
					boolean inserted = false;
					for (int i = 0; i < inSight.size(); i++) {
						if (inSight.get(i).tempDistance > enemy.tempDistance) {
							inSight.add(i, enemy);
							inserted = true;
							break;
						}
					}
					if (!inserted)
						inSight.add(enemy);
				}
			}
			role = role.next;
		}
		if (inSight.size() > 0) {
			target = inSight.get(0);
			// A non-boss at distance 0 can sit ahead of a boss, so this scan still moves the
			// target to the first boss in the list.
			for(int i=0;i<inSight.size();i++){
				if(inSight.get(i).isBoss()){
					target = inSight.get(i);
					break;
				}
			}
		}
		if (target != null) {
			getAngle();
			has = true;
		}

		return has;
	}

	public void initUpgrade() {
		int attLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.DDTCLEAR_ATT];
		if (attLevel > 0) {
			injureTimes = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.DDTCLEAR_ATT][attLevel-1];
		}
		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.DDTCLEAR_RANGE];
		if(rangeLevel>0){
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.DDTCLEAR_RANGE][rangeLevel - 1];
		}
	}
}
