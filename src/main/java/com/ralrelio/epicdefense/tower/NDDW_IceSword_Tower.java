/*
 * Defines a turret that, on a successful attack, fires one IceSwordBullet at each of the first
 * attSum enemies in the inherited inSight list. Each bullet starts at the centre of collision area
 * 0 of animation frame 0, offset by the tower's position. The shop attack and range upgrades set
 * powerAdd and rangeAdd.
 */
package com.ralrelio.epicdefense.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.IceSwordBullet;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class NDDW_IceSword_Tower extends BaseTurret {

	public NDDW_IceSword_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		needRoate = false;
		initUpgrade();
		setStones(new int[] { 3, 2, 3 });
	}

	/**
	 * Upper bound on bullets per attack: with eight enemies in sight, only indices 0 to 4 are
	 * fired at.
	 */
	private int attSum = 5;

	private void fireMissile( BaseEnemy target) {
		float mx =  x
				+ anim.getFrame(0).getCollisionArea(0).centerX();
		float my = y
				+ anim.getFrame(0).getCollisionArea(0).centerY();
		 IceSwordBullet ibullet = IceSwordBullet.newObject(map, level, bean.hurtRange,
				mx, my, 24, getAtt(level), getSlowEff(level),
				getSlowPercent(level), getSlowTime(level), target, getCritPro());
		EpicDefenseMapManager.anims
				.addElement(ibullet);
		if(Global.enableSound)SoundPlayer.play(Sys.soundRoot + "T03.ogg",0.5f);
	}

	@Override
	protected boolean extraMove(PMap map) {
		if (canAtt()) {
			if (inSight()) {
				if (rotate()) {
					att();
					// att() runs once per volley, not once per bullet, so with three enemies in
					// sight a single att() call sends three bullets.
					for (int i = 0; i < inSight.size(); i++) {
						if (i < attSum)
							fireMissile( inSight.get(i));
						else
							break;
					}
				}
			}
		}
		return super.extraMove(map);
	}
	

	public void initUpgrade() {
		int attLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.DDWICESWORD_ATT];
		if(attLevel>0){
			powerAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.DDWICESWORD_ATT][attLevel-1];
		}
		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.DDWICESWORD_RANGE];
		if(rangeLevel>0){
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.DDWICESWORD_RANGE][rangeLevel - 1];
		}
	}
}
