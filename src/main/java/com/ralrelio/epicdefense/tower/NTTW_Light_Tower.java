/*
 * Defines a turret that fires a LightBullet using getAttBase(level) rather than getAtt(level),
 * with its slow percentage raised by a shop upgrade. It fires only when canAtt(), inSight() and
 * rotate() all return true, and it plays no sound.
 */
package com.ralrelio.epicdefense.tower;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.LightBullet;

public class NTTW_Light_Tower extends BaseTurret {

	/**
	 * Shop bonus added to the slow percent of each shot: a shop value of 15 becomes 0.15, which is
	 * added to getSlowPercent(level).
	 */
	private float eff;
	public NTTW_Light_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		needRoate = false;

		initUpgrade();
		setStones(new int[] { 1, 2, 1 });
	}

	private void fireMissile() {
		float mx = x
				+ anim.getFrame(0).getCollisionArea(0).centerX();
		float my = y
				+ anim.getFrame(0).getCollisionArea(0).centerY();
		
		LightBullet bullet  =  LightBullet.newObject(map, level, bean.hurtRange, mx, my, 3,
				 getAttBase(level), getSlowEff(level), eff+getSlowPercent(level),
				getSlowTime(level), target, getCritPro());
		
		EpicDefenseMapManager.anims
				.addElement(bullet);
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

	@Override
	public void initUpgrade() {
		int swimLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.TTWLIGHT_SWIM];
		if(swimLevel>0){
			// Dividing by 100f keeps the fraction; integer division would turn 15 into 0.
			eff = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.TTWLIGHT_SWIM][swimLevel - 1]/100f;
		}

		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.TTWLIGHT_RANGE];
		if(rangeLevel>0){
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.TTWLIGHT_RANGE][rangeLevel - 1];
		}
	}
}
