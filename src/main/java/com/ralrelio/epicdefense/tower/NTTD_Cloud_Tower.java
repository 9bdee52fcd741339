/*
 * Defines a turret that, when canAtt(), inSight() and rotate() all return true, calls att() and
 * adds a CloudBullet to the shared animation list. Its shop attack and range levels feed powerAdd
 * and rangeAdd.
 */
package com.ralrelio.epicdefense.tower;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.CloudBullet;

public class NTTD_Cloud_Tower extends BaseTurret {

	public NTTD_Cloud_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		needRoate = false;
		initUpgrade();
		setStones(new int[] { 3, 1, 1 });
	}

	private void fireMissile() {
		if(Global.enableSound)SoundPlayer.play(Sys.soundRoot+"T07.ogg",false);
		// The bullet is created at the target's centerX() and y instead of at the tower. The sound
		// call uses the boolean overload rather than a volume.
		CloudBullet bullet = CloudBullet.newObject(map, level, bean.hurtRange,target.centerX(), target.y, 3,
				getAtt(level), getSlowEff(level), getSlowPercent(level), getSlowTime(level), target, getCritPro());
		EpicDefenseMapManager.anims.addElement(bullet);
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
		// Shop level 0 leaves the bonus unset, and level n reads shopItemData[...][n - 1].
		int attLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.TTDCLOUD_ATT];
		if(attLevel>0){
			powerAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.TTDCLOUD_ATT][attLevel-1];
		}
		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.TTDCLOUD_RANGE];
		if (rangeLevel > 0) {
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.TTDCLOUD_RANGE][rangeLevel - 1];
		}
	}
}
