/*
 * Defines a beam turret that damages and slows enemies directly instead of firing bullets. On a
 * successful attack it hurts and slows every enemy in mons. It then refills mons with up to three
 * entries of the inherited inSight list, and drawBody reads mons to paint additive beams from a
 * point 80 above the tower. Because mons is rebuilt after the damage step, each attack uses the
 * list chosen on the previous update.
 */
package com.ralrelio.epicdefense.tower;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

import java.util.Vector;

public class NWWT_Frost_Tower extends BaseTurret {

	/**
	 * Enemies shown and hit by the beams, at most three, shared by extraMove and drawBody.
	 */
	private Vector<BaseEnemy> mons = new Vector<>();
	private Playerr ani ;
	private Playerr sendani ;
	private Playerr revani;
	public NWWT_Frost_Tower(int id,Entity entity, PMap map) {
		super(id, entity, map);
		setNeedRotate(false);
		ani = new Playerr(Sys.spriteRoot + "Tower_BulletFrost",true,true);
		ani.setAction(0, -1);
		sendani = new Playerr(Sys.spriteRoot + "Tower_BulletFrost",true,true);
		sendani.setAction(1, -1);
		revani = new Playerr(Sys.spriteRoot + "Tower_BulletFrost",true,true);
		revani.setAction(2, -1);
		initUpgrade();
		setStones(new int[] { 2, 2, 1 });
	}

	private float slowEffAdd;

	@Override
	public void drawBody(Graphics g, float viewX, float viewY) {
		super.drawBody(g, viewX, viewY);
		if(mons.size()>0){
			g.setColor(1F, 1F, 1F, 0.5f);
			// Additive blending at half alpha lightens the beams. The standard blend and full
			// white are restored afterward so later drawing is unaffected.
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			
			for(int i=0;i<mons.size();i++){
				BaseEnemy enemy = mons.elementAt(i);
				// Length and angle run from (x, y - 80) to a point a quarter of the enemy's height
				// above its y. The sprite is scaled by length / 256, so a 128-unit beam draws at
				// x-scale 0.5.
				float beamLength = (float)Math.sqrt(((enemy.x-x)*(enemy.x-x)+(y-80-enemy.y+enemy.height/4)*(y-80-enemy.y+enemy.height/4)));
				float beamAngle = MathUtils.atan2(y-80-enemy.y+enemy.height/4, x- enemy.x)*MathUtils.radiansToDegrees;
				
				ani.setScale(beamLength/256f, 0.5f);
				ani.setRotate(180-beamAngle);
				ani.paint(g, x, y - 80);
				sendani.setScale(0.5f);
				sendani.paint(g, x, y - 80);
				revani.setScale(0.4f);
				revani.paint(g, enemy.x, enemy.y-enemy.height/4);
			}
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			g.setColor(1f,1f,1f,1f);
		}
	}

	@Override
	protected boolean extraMove(PMap map) {
		if (canAtt()) {
			if (inSight()) {
				att();
				for(int i=0;i<mons.size();i++){
					BaseEnemy enemy = mons.elementAt(i);
					enemy.hurt(getAttBase(level), false, BaseEnemy.HALO_ICE , 0f);
					// The speed factor is 1 minus the total slow: a slow of 0.3 plus a shop bonus
					// of 0.1 gives 0.6.
					enemy.addBuffSpeed(1 - (getSlowEff(level)+slowEffAdd), getSlowTime(level), BaseEnemy.HALO_ICE);
					enemy.setHurtColor(0x4400FF00, 2, true);
				}
			}
		}
		ani.playAction();
		sendani.playAction();
		revani.playAction();
		mons.clear();
		// keep at most three targets for the beams
		for(int i=0;i<inSight.size();i++){
			mons.add(inSight.get(i));
			if(i>=2)break;
		}
		return super.extraMove(map);
	}


	public void initUpgrade() {
		// The shop levels stay local and leave the tower's own level alone. A shop value of 10
		// becomes a slow of 0.10.
		int slowLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.WWTFROST_SLOW];
		if(slowLevel>0){
			slowEffAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.WWTFROST_SLOW][slowLevel - 1] / 100f;
		}

		int rangeLevel = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.WWTFROST_RANGE];
		if(rangeLevel>0){
			rangeAdd = EpicDefenseCover.instance.shopItemData[EpicDefenseCover.WWTFROST_RANGE][rangeLevel - 1];
		}

	}
}
