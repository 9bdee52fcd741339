/*
 * Support tower that neither aims nor fires: it only plays its animation and, when given a buff
 * id, adds that buff to each ordinary turret within its range at that moment. Stone and holy
 * towers never receive it.
 */
package com.ralrelio.epicdefense.tower;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;
import com.ralrelio.epicdefense.EpicDefenseCover;

public class FTW_Holy_Tower extends BaseTurret {

	/**
	 * One-based: TakeHolyBuff subtracts 1 to index HolyBuf, so ids 1..3 map to thunder, water and
	 * wind.
	 */
	public byte HolyBufId = 0;

	public FTW_Holy_Tower(int towerId, Entity entity, PMap map) {
		super(towerId, entity, map);
		needRoate = false;
		// Runs after the super constructor, so the shop-driven rangeAdd replaces the default.
		initUpgrade();
		setStones(new int[] { 3, 2, 1 });
	}

	private float HolyBufValue[] = { 1, 0.1f, 1 };

	private void TakeHolyBuff() {
		int bufId = HolyBufId - 1;
		int sight = getMaxSight(level);
		BaseTurret tower;
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseTurret) {
				if ((r instanceof Stone_Tower || r instanceof FTW_Holy_Tower) == false)
					if (r.getDistance(this) <= sight) {
						tower = (BaseTurret) r;
						tower.AddHolyBuf(bufId);
					}
			}
		}
	}

	@Override
	protected boolean extraMove(PMap map) {
		anim.playAction();
		return true;
	}

	@Override
	public void initUpgrade() {
		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.HOLY_RANGE];
		if (rangeLevel > 0) {
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.HOLY_RANGE][rangeLevel - 1];
		}
	}

	// Whether an ordinary tower (not stone, not holy) stands within range of the given point
	public boolean isLightUptower(int towX, int towY) {
		int sight = getMaxSight(level); // radius of the holy tower
		for (Role r = map.roleList.start; r != null; r = r.next) {

			if (r instanceof BaseTurret) {
				if ((r instanceof Stone_Tower || r instanceof FTW_Holy_Tower) == false) {
					if (Tool.getDistanceF(towX, towY, r.x, r.y) <= sight) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Also selects the animation action with the same id; each call adds the buff again to turrets
	 * in range.
	 */
	public void setHolyBufId(byte holyBufId) {
		HolyBufId = holyBufId;
		anim.setAction(HolyBufId, -1);
		TakeHolyBuff();
	}
}
