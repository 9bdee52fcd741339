/*
 * Defines a turret that, on each update where canAtt(), inSight() and rotate() all return true,
 * calls att() and then adds one TyphoonBullet aimed at the current target to the shared animation
 * list. The constructor turns rotation off, reads the shop attack and range upgrades into powerAdd
 * and rangeAdd, and then sets its stones.
 */
package com.ralrelio.epicdefense.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.TyphoonBullet;

public class NDDD_Typhoon_Tower extends BaseTurret {

	public NDDD_Typhoon_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		needRoate = false;
		initUpgrade();
		setStones(new int[] { 3, 3, 3 });
	}

	private void fireMissile() {
		// The bullet starts at the tower's own x, y rather than at a collision-area centre, and
		// its last argument is 0 where the other towers pass getCritPro().
		TyphoonBullet tbullet = TyphoonBullet.newObject(map, level, bean.hurtRange,x,y,3, getAtt(level), getSlowEff(level),
				getSlowPercent(level), getSlowTime(level), target,0);
		EpicDefenseMapManager.anims.addElement(tbullet);
		if(Global.enableSound)SoundPlayer.play(Sys.soundRoot + "T08.ogg",0.5f);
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
	
	public void initUpgrade() {
		// The shop levels stay local, so the tower's own level is the one getAtt(level) and the
		// bullet receive.
		int attLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.DDDTYPHOON_ATT];
		if(attLevel>0){
			powerAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.DDDTYPHOON_ATT][attLevel - 1];
		}
		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.DDDTYPHOON_RANGE];
		if(rangeLevel>0){
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.DDDTYPHOON_RANGE][rangeLevel - 1];
		}
	}
}
