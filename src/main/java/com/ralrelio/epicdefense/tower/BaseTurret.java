/*
 * Models a defence turret that picks the nearest matching enemy in range, turns toward it, and
 * fires on a tick-counted cooldown, drawing itself through a Playerr animation. inSight chooses
 * the target and calls getAngle to set degree; rotate then steps angle toward degree, canAtt
 * counts the delay and latches a shot, and att starts the attack action, which extraMove plays
 * until it ends. HolyBuf counters, raised and lowered from outside, switch on attack, crit and
 * delay bonuses scaled by the shop's holy power level. save and load write and read the same
 * fields in the same order.
 */
package com.ralrelio.epicdefense.tower;

import com.badlogic.gdx.graphics.GL10;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.def.TurretDef;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BaseTurret extends Role {

	public static final int MAX_LEVEL = 3;

	/**
	 * Indexed by whole degrees in getAngle: the index of the first entry that exceeds the slope
	 * becomes degree, before the half-plane correction.
	 */
	public static final double tanTable[] = { -57.28996163075955, -28.636253282915796, -19.081136687728208,
			-14.30066625671192, -11.430052302761336, -9.514364454222598, -8.144346427974602, -7.115369722384225,
			-6.313751514675037, -5.671281819617711, -5.144554015970311, -4.704630109478459, -4.331475874284159,
			-4.010780933535847, -3.7320508075688763, -3.48741444384091, -3.270852618484142, -3.077683537175254,
			-2.9042108776758253, -2.7474774194546225, -2.6050890646938014, -2.4750868534162955, -2.355852365823754,
			-2.246036773904217, -2.1445069205095595, -2.0503038415792956, -1.962610505505151, -1.8807264653463334,
			-1.804047755271424, -1.7320508075688783, -1.6642794823505178, -1.6003345290410511, -1.5398649638145827,
			-1.4825609685127408, -1.4281480067421155, -1.3763819204711738, -1.3270448216204096, -1.279941632193079,
			-1.234897156535052, -1.19175359259421, -1.15036840722101, -1.1106125148291937, -1.0723687100246828,
			-1.0355303137905694, -1.0000000000000002, -0.9656887748070746, -0.9325150861376618, -0.9004040442978396,
			-0.8692867378162267, -0.8390996311772804, -0.809784033195007, -0.7812856265067176, -0.7535540501027946,
			-0.726542528005361, -0.7002075382097095, -0.6745085168424267, -0.649407593197511, -0.6248693519093275,
			-0.6008606190275607, -0.5773502691896257, -0.5543090514527691, -0.5317094316614787, -0.5095254494944289,
			-0.48773258856586177, -0.46630765815499864, -0.44522868530853593, -0.42447481620960476,
			-0.40402622583515707, -0.3838640350354163, -0.36397023426620256, -0.34432761328966516, -0.32491969623290645,
			-0.30573068145866067, -0.286745385758808, -0.267949192431123, -0.2493280028431807, -0.23086819112556334,
			-0.2125565616700221, -0.19438030913771864, -0.17632698070846534, -0.1583844403245364, -0.14054083470239132,
			-0.12278456090290465, -0.10510423526567673, -0.08748866352592402, -0.06992681194351064,
			-0.05240777928304162, -0.034920769491747904, -0.01745506492821751, -1.2246467991473532e-16,
			0.017455064928217266, 0.034920769491747654, 0.05240777928304093, 0.06992681194350994, 0.08748866352592378,
			0.10510423526567649, 0.12278456090290486, 0.1405408347023915, 0.15838444032453616, 0.1763269807084651,
			0.1943803091377184, 0.21255656167002185, 0.2308681911255631, 0.24932800284318044, 0.26794919243112225,
			0.28674538575880726, 0.30573068145866045, 0.3249196962329067, 0.3443276132896654, 0.3639702342662023,
			0.383864035035416, 0.4040262258351568, 0.4244748162096045, 0.44522868530853565, 0.46630765815499836,
			0.48773258856586094, 0.5095254494944281, 0.5317094316614783, 0.5543090514527694, 0.577350269189626,
			0.6008606190275604, 0.6248693519093271, 0.6494075931975105, 0.6745085168424263, 0.7002075382097092,
			0.7265425280053607, 0.7535540501027936, 0.7812856265067165, 0.8097840331950067, 0.8390996311772799,
			0.869286737816227, 0.9004040442978399, 0.9325150861376613, 0.9656887748070742, 0.9999999999999997,
			1.0355303137905687, 1.0723687100246824, 1.110612514829192, 1.1503684072210083, 1.1917535925942093,
			1.2348971565350526, 1.2799416321930794, 1.32704482162041, 1.3763819204711731, 1.4281480067421135,
			1.4825609685127386, 1.5398649638145834, 1.6003345290410502, 1.664279482350517, 1.7320508075688754,
			1.8040477552714211, 1.8807264653463323, 1.9626105055051497, 2.0503038415792942, 2.1445069205095604,
			2.246036773904217, 2.3558523658237522, 2.4750868534162938, 2.605089064693798, 2.7474774194546168,
			2.904210877675823, 3.077683537175252, 3.2708526184841364, 3.4874144438409127, 3.732050807568879,
			4.010780933535844, 4.33147587428415, 4.704630109478443, 5.144554015970316, 5.67128181961771,
			6.313751514675036, 7.115369722384189, 8.144346427974556, 9.514364454222514, 11.430052302761332,
			14.300666256711871, 19.08113668772836, 28.636253282915778, 57.28996163075947, 5.443746451065123E15,
			-57.28996163076068, -28.63625328291608, -19.081136687728495, -14.300666256711946, -11.43005230276138,
			-9.514364454222548, -8.14434642797458, -7.115369722384209, -6.313751514675051, -5.671281819617723,
			-5.144554015970326, -4.704630109478452, -4.331475874284157, -4.01078093353585, -3.7320508075688847,
			-3.4874144438409176, -3.270852618484141, -3.0776835371752553, -2.9042108776758266, -2.74747741945462,
			-2.605089064693801, -2.4750868534162964, -2.355852365823755, -2.246036773904219, -2.1445069205095626,
			-2.050303841579296, -1.9626105055051515, -1.8807264653463338, -1.8040477552714227, -1.732050807568877,
			-1.6642794823505183, -1.6003345290410513, -1.5398649638145845, -1.4825609685127397, -1.4281480067421146,
			-1.3763819204711742, -1.3270448216204112, -1.2799416321930803, -1.2348971565350535, -1.1917535925942102,
			-1.1503684072210103, -1.110612514829192, -1.0723687100246821, -1.0355303137905696, -1.0000000000000004,
			-0.9656887748070748, -0.9325150861376629, -0.9004040442978414, -0.8692867378162269, -0.8390996311772805,
			-0.8097840331950066, -0.7812856265067172, -0.7535540501027942, -0.7265425280053612, -0.7002075382097104,
			-0.6745085168424275, -0.6494075931975105, -0.6248693519093277, -0.6008606190275608, -0.5773502691896264,
			-0.5543090514527699, -0.5317094316614788, -0.5095254494944291, -0.48773258856586194, -0.46630765815499825,
			-0.4452286853085361, -0.4244748162096049, -0.4040262258351572, -0.3838640350354164, -0.3639702342662032,
			-0.34432761328966527, -0.32491969623290656, -0.30573068145866084, -0.28674538575880765,
			-0.26794919243112264, -0.24932800284318082, -0.23086819112556348, -0.21255656167002268, -0.1943803091377183,
			-0.176326980708465, -0.15838444032453655, -0.1405408347023919, -0.12278456090290524, -0.1051042352656773,
			-0.08748866352592415, -0.06992681194351076, -0.052407779283040856, -0.03492076949174758,
			-0.017455064928217634, 0.0, 0.017455064928217585, 0.03492076949174773, 0.052407779283041196,
			0.06992681194351041, 0.08748866352592401, 0.10510423526567646, 0.1227845609029046, 0.14054083470239145,
			0.15838444032453627, 0.17632698070846498, 0.19438030913771848, 0.2125565616700221, 0.2308681911255631,
			0.24932800284318068, 0.2679491924311227, 0.2867453857588079, 0.30573068145866034, 0.3249196962329063,
			0.34432761328966527, 0.36397023426620234, 0.3838640350354158, 0.4040262258351568, 0.4244748162096047,
			0.4452286853085361, 0.4663076581549986, 0.4877325885658614, 0.5095254494944288, 0.5317094316614788,
			0.554309051452769, 0.5773502691896257, 0.6008606190275604, 0.6248693519093275, 0.6494075931975104,
			0.6745085168424265, 0.7002075382097097, 0.7265425280053609, 0.7535540501027942, 0.7812856265067174,
			0.8097840331950072, 0.8390996311772799, 0.8692867378162267, 0.9004040442978399, 0.9325150861376618,
			0.9656887748070739, 0.9999999999999999, 1.0355303137905694, 1.0723687100246826, 1.1106125148291928,
			1.1503684072210092, 1.19175359259421, 1.234897156535051, 1.2799416321930785, 1.3270448216204098,
			1.3763819204711734, 1.4281480067421144, 1.4825609685127403, 1.5398649638145825, 1.6003345290410504,
			1.6642794823505174, 1.7320508075688767, 1.8040477552714236, 1.8807264653463318, 1.9626105055051504,
			2.050303841579296, 2.1445069205095586, 2.246036773904215, 2.355852365823753, 2.4750868534162946,
			2.6050890646938023, 2.7474774194546216, 2.904210877675822, 3.0776835371752527, 3.2708526184841404,
			3.4874144438409087, 3.7320508075688776, 4.0107809335358455, 4.331475874284153, 4.704630109478456,
			5.144554015970307, 5.671281819617707, 6.313751514675041, 7.115369722384207, 8.144346427974593,
			9.514364454222587, 11.43005230276132, 14.300666256711942, 19.08113668772816, 28.636253282915515,
			57.289961630759144, 1.633123935319537E16 };

	/**
	 * Matched in inSight against an enemy's walkType; BULLET_BOTH accepts every walk type.
	 */
	public static final int BULLET_GROUND = 0, BULLET_SKY = 1, BULLET_BOTH = 2;

	/**
	 * angleStep is the degree width of one facing action, aniSum the count of facings (360 / 15 =
	 * 24), and angleRotateStep how far rotate turns per call.
	 */
	public int angleRotateStep = 15;
	public int angleStep = 15;
	public int aniSum = 360 / angleStep;

	/**
	 * Shots per volley; attSumStep counts the shots already fired in the current volley.
	 */
	public int attSum;

	public int attSumStep;
	/**
	 * True while the attack action plays; extraMove clears it when the animation ends.
	 */
	public boolean attking;

	/**
	 * Latched true by canAtt() and held until att() consumes it, so counters stop advancing while
	 * a shot is pending.
	 */
	public boolean canAtt;

	public boolean needRoate;

	public int towerId;

	public TurretDef.TowerBean bean;
	public int level;
	/**
	 * attDelayStep counts ticks between volleys modulo getDelay(); singleDelayStep counts ticks
	 * between shots within a volley modulo singleDelay.
	 */
	public int attDelayStep;
	public int singleDelayStep;
	public int singleDelay;

	public int rangeAdd;
	public int powerAdd;
	public int multi;

	public BaseEnemy target;
	public ArrayList<BaseEnemy> inSight;
	/**
	 * angle is the facing drawn, kept in 0..359 by rotate; degree is the direction to the target
	 * set by getAngle.
	 */
	public int angle;
	/**
	 * When set, drawBody paints the body a second time with additive blending.
	 */
	public boolean light;
	protected int degree = 0;

	/**
	 * Per-effect counters, index 0 thunder (crit), 1 water (attack), 2 wind (delay); any count
	 * above zero turns the bonus on, so overlapping sources stack in the count but not in the
	 * effect.
	 */
	public int[] HolyBuf = new int[3];

	public void AddHolyBuf(int LightId) {
		// LightId must be 0..2.
		HolyBuf[LightId]++;
	}

	/**
	 * Frame ids within EpicDefenseMapManager's control[0] animation used by DrawHLight.
	 */
	private int ANIM_WATER = 13;
	private int ANIM_THUNDER = 14;
	private int ANIM_WIND = 15;

	public void DrawHLight(Graphics g, float x, float y) {
		if (HolyBuf[1] > 0) {
			EpicDefenseMapManager.instance.control[0].getFrame(ANIM_WATER).paintFrame(g, x, y);
		}
		if (HolyBuf[2] > 0) {
			EpicDefenseMapManager.instance.control[0].getFrame(ANIM_WIND).paintFrame(g, x, y);
		}
		if (HolyBuf[0] > 0) {
			EpicDefenseMapManager.instance.control[0].getFrame(ANIM_THUNDER).paintFrame(g, x, y);
		}
	}

	public void RemHolyAllBuf() {
		for (int i = 0; i < HolyBuf.length; i++)
			HolyBuf[i] = 0;
	}

	public void RemHolyBuf(int LightId) {
		// Clamped so an extra removal cannot leave a negative count.
		HolyBuf[LightId]--;
		if (HolyBuf[LightId] < 0)
			HolyBuf[LightId] = 0;
	}

	/**
	 * Calls init, so towerId must index TurretDef.datas.
	 */
	public BaseTurret(int towerId, Entity entity, PMap map) {
		multi = 1;
		attSum = 1;
		powerAdd = 0;
		angleRotateStep = 15;
		angleStep = 15;
		aniSum = 360 / angleStep;
		singleDelay = 5;
		needRoate = false;
		attking = false;
		canAtt = false;
		inSight = new ArrayList<BaseEnemy>();
		angle = 0;
		degree = 0;
		HolyBuf = new int[3];
		ANIM_WATER = 13;
		ANIM_THUNDER = 14;
		ANIM_WIND = 15;
		this.entity = entity;
		this.map = map;
		id = -1;
		this.towerId = towerId;
		setBaseLoc(x, y);
		setCollidable(true);
		init();
	}

	/**
	 * Leaves towerId, bean and anim unset; init must run before the turret is drawn, aims or
	 * fires.
	 */
	public BaseTurret(Entity entity, PMap map) {
		multi = 1;
		attSum = 1;
		powerAdd = 0;
		angleRotateStep = 15;
		angleStep = 15;
		aniSum = 360 / angleStep;
		singleDelay = 5;
		needRoate = false;
		attking = false;
		canAtt = false;
		inSight = new ArrayList<BaseEnemy>();
		angle = 0;
		degree = 0;
		HolyBuf = new int[3];
		ANIM_WATER = 13;
		ANIM_THUNDER = 14;
		ANIM_WIND = 15;
		this.entity = entity;
		this.map = map;
		id = -1;
	}

	/**
	 * Consumes the latched shot and switches to the attack action that matches the current facing.
	 */
	public void att() {
		canAtt = false;
		attking = true;
		// Attack actions follow the idle facings in blocks of aniSum per level; for angle 90,
		// level 0: 90 / 15 + 24 * 1 = 30. Without rotation, action 1 is the attack and 0 the idle.
		anim.setAction(needRoate ? angle / angleStep + aniSum * (level + 1) : 1, 1);
	}

	/**
	 * Splits speed so that |vx| + |vy| equals speed rather than the straight-line length; for dx
	 * 30, dy -10, speed 10: total 40, giving 7.5 and -2.5.
	 */
	public float[] calcSpeed(float x1, float y1, float x2, float y2, int speed) {
		float speeds[] = new float[2];
		float distanceX = x2 - x1;
		float distanceY = y2 - y1;
		float distanceTotal = Math.abs(distanceX) + Math.abs(distanceY);
		speeds[0] = distanceX / distanceTotal * speed;
		speeds[1] = distanceY / distanceTotal * speed;
		return speeds;
	}

	/**
	 * With attSum 1 and getDelay() 4, the first call fires and moves attDelayStep to 1, the next
	 * three calls move it to 2, 3 and 0, and the fifth fires again.
	 */
	public boolean canAtt() {
		if (!canAtt) {
			// Snapshot taken before any counter moves, so restoreState can undo this call.
			saveState();
			if (attDelayStep == 0) {
				if (attSumStep < attSum) {
					if (singleDelayStep == 0) {
						attSumStep++;
						canAtt = true;
					}
					// A singleDelay of 0 lets every tick fire until the volley is complete.
					singleDelayStep = singleDelay == 0 ? 0 : (singleDelayStep + 1) % singleDelay;
				}
				if (attSumStep >= attSum) {
					attSumStep = 0;
					singleDelayStep = 0;
					// Once the volley is complete, both shot counters reset and the volley delay
					// begins; the zero checks avoid a modulo by zero.
					attDelayStep = getDelay() == 0 ? 0 : (attDelayStep + 1) % getDelay();
				}
			} else {
				attDelayStep = getDelay() == 0 ? 0 : (attDelayStep + 1) % getDelay();
			}
		}
		return canAtt;
	}

	/**
	 * Filled circle of radius getMaxSight centred on the turret.
	 */
	public void drawArea(Graphics g, float drawX, float drawY) {
		int r = getMaxSight(level);
		g.setColor2D(0x8800FF00);
		g.fillArc(x + drawX - r, y + drawY - r, r * 2, r * 2, 0, 360);
	}

	/**
	 * Buff effects are painted first so the turret body is drawn over them.
	 */
	public void drawBody(Graphics g, float drawX, float drawY) {
		boolean hasBuf = false;
		for (int i = 0; i < HolyBuf.length; i++)
			if (HolyBuf[i] != 0)
				hasBuf = true;
		if (hasBuf)
			DrawHLight(g, x + drawX, y + drawY);
		anim.paint(g, x + drawX, y + drawY);

		if (light) {
			// additive blending for the highlight pass, then back to normal alpha blending
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			anim.paint(g, x + drawX, y + drawY);
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Draws 2 * thick horizontally offset copies; i = 0 draws the centre line twice, and a thick
	 * of 0 draws nothing.
	 */
	public void drawLine(Graphics g, int x1, int y1, int x2, int y2, int thick) {
		for (int i = 0; i < thick; i++) {
			g.drawLine(x1 - i, y1, x2 - i, y2);
			g.drawLine(x1 + i, y1, x2 + i, y2);
		}
	}

	protected boolean extraMove(PMap map) {
		int angleFrame = 0;
		anim.playAction();
		// Recomputed on every call so a change of angle or attking shows at once, using the same
		// numbering as att.
		anim.currActionId = needRoate ? (angle / angleStep + (attking ? aniSum * (level + 1) : 0)) : (attking ? 1 : 0);
		// The new action may have fewer frames than the old one, so an out-of-range frame index
		// restarts at 0.
		if (anim.currentFrameID > anim.getAction(anim.currActionId).frames.length - 1) {
			anim.currentFrameID = 0;
		}
		// When the attack action finishes, attking is cleared and the idle action for the current
		// facing is set to loop.
		if (anim.isEnd()) {

			attking = false;
			anim.setAction(needRoate ? angle / angleStep : angleFrame, -1);
			anim.playAction();
		}
		return true;
	}

	/**
	 * Only the ratio speed[1] / speed[0] is used, which equals dy / dx; for a target 10 right and
	 * 10 below, k is 1.
	 */
	protected void getAngle() {
		float speed[] = calcSpeed(x, y, target.x, target.y, 10);
		// speed[0] is 0 when the target shares the column, giving an infinite slope, or NaN on the
		// same spot. Straight below (+infinity) takes entry 0 and turns to 180 below; on the same
		// spot degree keeps its last value.
		float k = speed[1] / speed[0];
		for (int i = 0; i < tanTable.length; i++) {
			if (k < tanTable[i] || k == Float.POSITIVE_INFINITY) {
				degree = i;
				// The table lookup only separates slopes, so targets to the left, or straight
				// above, are moved to the opposite half by adding 180.
				if (target.x - x < 0 || (target.x == x && target.y > y))
					degree += 180;
				break;
			}
		}
	}

	/**
	 * The compound assignment truncates back to int; with bean.att 50, powerAdd 0, water active
	 * and no shop level, 50 + 50 * 0.2 = 60.
	 */
	public int getAtt(int level) {
		int att = bean.att + powerAdd;
		att += att * (HolyBuf[1] > 0 ? 0.2F + getHolyPower() : 0);
		return att;
	}

	/**
	 * Same as getAtt but without powerAdd.
	 */
	public int getAttBase(int level) {
		int att = bean.att;
		att += att * (HolyBuf[1] > 0 ? 0.2F + getHolyPower() : 0);
		return att;
	}

	public float getCritPro() {
		return HolyBuf[0] > 0 ? 0.2f + getHolyPower() : 0;
	}

	/**
	 * With bean.delay 10 and wind active at holy power 0, 10 - (int) (10 * 0.2) = 8 ticks.
	 */
	public int getDelay() {
		int time = bean.delay;
		time -= (int) (time * (HolyBuf[2] > 0 ? 0.2F + getHolyPower() : 0));
		return time;
	}

	/**
	 * Shop data is stored in percent; a value of 10 gives 0.1, making each buff 0.2 + 0.1 = 0.3.
	 */
	public float getHolyPower() {
		int levelPower = EpicDefenseCover.instance.shopItemLevel[EpicDefenseCover.HOLY_ATT_POWER];
		// Bonus from the bought holy power upgrade, as a fraction
		if (levelPower > 0) {
			return (EpicDefenseCover.instance.shopItemData[EpicDefenseCover.HOLY_ATT_POWER][levelPower - 1] / 100.0f);

		}
		return 0;
	}

	/**
	 * The level parameter does not affect the result; only bean.sight and rangeAdd do.
	 */
	public int getMaxSight(int level) {
		return bean.sight + rangeAdd;
	}

	/**
	 * Picks one of the values stored by setStones.
	 */
	public int getRandomStone() {
		return stones[Tool.getRandom(stones.length)];
	}

	/**
	 * A slowEff of exactly 1 is returned as just under 1; other values pass through.
	 */
	public float getSlowEff(int level) {
		return bean.slowEff == 1 ? 0.9999999f : bean.slowEff;
	}

	public float getSlowPercent(int level) {
		return bean.slowPercent;
	}

	public int getSlowTime(int level) {
		return bean.slowTime;
	}

	/**
	 * Rebuilds inSight from scratch each call and sets target to its first entry, the nearest
	 * enemy, or null.
	 */
	public boolean inSight() {
		inSight.clear();
		target = null;
		BaseEnemy enemyData[] = EpicDefenseMapManager.instance.enemyData;
		for (int j = 0; j < enemyData.length; j++) {
			BaseEnemy en = enemyData[j];
			// tempDistance is stored even for skipped enemies, and the sort below depends on it.
			en.tempDistance = en.getDistance(this);
			if (en.inHurrican()) {
				continue;
			}
			if (en.hp > 0 && en.tempDistance < getMaxSight(level)) {
				// Only enemies whose walkType matches the bullet type, or any enemy for
				// BULLET_BOTH, are kept.
				if (en.bean.walkType == bean.bulletType || bean.bulletType == BULLET_BOTH) {
					// keep the list sorted by distance, nearest first
					boolean added = false;
					for (int i = 0; i < inSight.size(); i++) {
						// Strictly greater, so an enemy at the same distance as one already listed
						// goes after it.
						if (inSight.get(i).tempDistance > en.tempDistance) {
							inSight.add(i, en);
							added = true;
							break;
						}
					}
					if (!added)
						inSight.add(en);
				}
			}
		}
		if (inSight.size() > 0) {
			target = inSight.get(0);
		}
		if (target != null) {
			getAngle();
			return true;
		}
		return false;
	}

	/**
	 * Loads the turret definition and its animation, starting on action 0 in a loop; towerId must
	 * already be set.
	 */
	public void init() {
		bean = TurretDef.datas[towerId];
		name = bean.name;
		int angleFrame = 0;

		anim = new Playerr(Sys.spriteRoot + bean.anim, true, true);
		anim.setAction(angleFrame, -1);
	}

	public void initUpgrade() {
	}

	/**
	 * Reads what save writes after towerId, in the same order; the stream must already be past
	 * towerId, since the caller needs it to build the turret.
	 */
	public void load(DataInputStream is) throws IOException {
		x = is.readFloat();
		y = is.readFloat();
		level = is.readShort();
		setLevel(level);
		angle = is.readShort();
		attDelayStep = is.readShort();
		attSumStep = is.readShort();
		singleDelayStep = is.readShort();
		// setTrueLocation is used because the saved x and y already include the half-tile offset
		// added by setLocation.
		setTrueLocation(x, y);
		setCollidable(true);
		anim.load(is);
	}

	protected void playAniState(PMap map) {
	}

	/**
	 * Undoes the counter changes made by the latest canAtt call, back to its saveState snapshot.
	 */
	public void restoreState() {
		canAtt = st_canAtt;
		attDelayStep = st_attDelayStep;
		attSumStep = st_attSumStep;
		singleDelayStep = st_singleDelayStep;
	}

	private boolean st_canAtt;
	private int st_attDelayStep;
	private int st_attSumStep;
	private int st_singleDelayStep;

	/**
	 * Steps angle by angleRotateStep toward degree and reports true once they are within
	 * angleStep, or at once when the turret does not rotate.
	 */
	public boolean rotate() {
		if (!needRoate || Math.abs(degree - angle) < angleStep) {
			return true;
		}
		// Turns the shorter way round; angle 350 toward degree 10 differs by 340, so it turns up:
		// 350 + 15 = 365, wrapped to 5.
		if (Math.abs(angle - degree) < 180) {
			angle += angle > degree ? -angleRotateStep : angleRotateStep;
		} else {
			angle -= angle > degree ? -angleRotateStep : angleRotateStep;
		}
		// Adding 360 before the modulo keeps a negative result, such as 0 - 15, in 0..359.
		angle += 360;
		angle %= 360;
		return false;
	}

	/**
	 * The field order here must match load, with towerId first for the caller that rebuilds the
	 * turret.
	 */
	public void save(DataBase db) {
		// save the unchangeable things
		db.putShort(towerId);
		db.putFloat(x);
		db.putFloat(y);

		// save the changeable things
		db.putShort(level);
		db.putShort(angle);
		db.putShort(attDelayStep);
		db.putShort(attSumStep);
		db.putShort(singleDelayStep);
		anim.save(db);
	}

	public void saveState() {
		st_canAtt = canAtt;
		st_attDelayStep = attDelayStep;
		st_attSumStep = attSumStep;
		st_singleDelayStep = singleDelayStep;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Places the turret at the centre of the tile whose corner is given.
	 */
	public void setLocation(float x, float y) {
		super.setLocation(PMap.tileWH / 2 + x, PMap.tileWH / 2 + y);
	}

	public void setNeedRotate(boolean needRoate) {
		this.needRoate = needRoate;
	}

	public int stones[] = new int[3];

	/**
	 * a may hold at most three values; stones keeps any unset entries.
	 */
	public void setStones(int a[]) {
		for (int i = 0; i < a.length; i++) {
			stones[i] = a[i];
		}
	}

	public void setTrueLocation(float x, float y) {
		super.setLocation(x, y);
	}
}
