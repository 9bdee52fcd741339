/*
 * Defines a turret that hits its target directly instead of launching a bullet. Each attack places
 * a muzzle animation at the tower, calls hurt2 on the target at once, and then places an impact
 * animation at the target. The constructor disables rotation before the shop upgrades set powerAdd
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
import com.ralrelio.epicdefense.bullet.Animation;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class NTTT_Thunder_Tower extends BaseTurret {

	public NTTT_Thunder_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		needRoate = false;
		initUpgrade();
		setStones(new int[] { 1, 1, 1 });
	}

	private void fireMissile() {
		float mx =  x + anim.getFrame(0).getCollisionArea(0).centerX();
		float my =  y + anim.getFrame(0).getCollisionArea(0).centerY();
		// Action 10 of the Tower_Bullet sprite is placed at the centre of collision area 0 of
		// frame 0, offset by the tower's x, y.
		Animation animation = Animation.newObject(Sys.spriteRoot + "Tower_Bullet", 10, mx, my, false);
		EpicDefenseMapManager.anims.addElement(animation);
		// Damage lands in the same update as the attack, with no travel time. The variable is then
		// reused for action 11 at the target's x, y.
		target.hurt2(getAtt(level), false, BaseEnemy.HALO_THUNDER, getCritPro(),3);
		animation = Animation.newObject(Sys.spriteRoot + "Tower_Bullet", 11, target.x, target.y, false);
		EpicDefenseMapManager.anims.addElement(animation);
		if(Global.enableSound)SoundPlayer.play(Sys.soundRoot + "T06.ogg",0.5f);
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
		// As in the cloud tower, shop level n reads shopItemData[...][n - 1].
		int attLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.TTTTHUNDER_ATT];
		if(attLevel>0){
			powerAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.TTTTHUNDER_ATT][attLevel-1];
		}

		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.TTTTHUNDER_RANGE];
		if(rangeLevel>0){
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.TTTTHUNDER_RANGE][rangeLevel - 1];
		}
	}
}
