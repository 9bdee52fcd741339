/*
 * Defines a turret that launches a ParabolaBullet from the centre of its first collision area
 * toward the point returned by the target's getLocationNextStep(30). The launch angle in degrees
 * is computed before each shot and passed to the bullet. The shot sound plays after the bullet has
 * been added.
 */
package com.ralrelio.epicdefense.tower;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.ParabolaBullet;

public class NWWD_Snow_Tower extends BaseTurret {

	public NWWD_Snow_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		needRoate = false;
		initUpgrade();
		setStones(new int[] { 3, 2, 2 });
	}

	private void fireMissile() {
		float x2 = x
				+ anim.getFrame(0).getCollisionArea(0).centerX();
		float y2 = y
				+ anim.getFrame(0).getCollisionArea(0).centerY();
		// The returned array is read as x in index 0 and y in index 1; both the angle and the
		// bullet's end point use it.
		float[] tp = target.getLocationNextStep(30);
		// radiansToDegrees is 180/π, giving degrees. The y difference is taken top minus bottom because
		// screen y grows downward: a point straight right gives 0 and straight above gives 90.
		angle = (int) (Math.atan2(y2 - tp[1], tp[0] - x2) * MathUtils.radiansToDegrees);

		ParabolaBullet bullet = ParabolaBullet.newObject(level, map, x2,
				y2, tp[0], tp[1], bean.hurtRange, getAtt(level), angle, getCritPro());
		EpicDefenseMapManager.anims.addElement(bullet);
	}

	/**
	 * Last launch angle in whole degrees; the (int) cast truncates toward zero, so 45.9 becomes
	 * 45.
	 */
	int angle;

	@Override
	protected boolean extraMove(PMap map) {
		if (canAtt()) {
			if (inSight()) {
				if (rotate()) {
					att();
					fireMissile();
					if(Global.enableSound)SoundPlayer.play(Sys.soundRoot + "T05.ogg",false);
				}
			}
		}
		return super.extraMove(map);
	}

	public void initUpgrade() {
		int attLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.WWDSNOW_ATT];
		if(attLevel>0){
			powerAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.WWDSNOW_ATT][attLevel - 1];
		}
		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.WWDSNOW_RANGE];
		if(rangeLevel>0){
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.WWDSNOW_RANGE][rangeLevel - 1];
		}
	}
}
