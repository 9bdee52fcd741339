/*
 * An enemy on the perspective map. It holds health and shield, a timed speed buff, an optional
 * halo drawn as spinning decals, a "hurrican" state that freezes it, and a fading death that drops
 * pickups. It can also save and load itself as binary. Ground enemies follow a tile path of packed
 * ints, with tile x in the low 16 bits and tile y in the high 16 bits. Sky enemies fly straight at
 * targetX/targetY inside extraMove. init() reads bean and map.mm, so enemyId and map must be set
 * before it runs, and load() calls it right after reading the id. save() and load() must keep the
 * same field order.
 */
package com.ralrelio.epicdefense.enemy;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.DecalStage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Updater;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.Statics;
import com.ralrelio.epicdefense.bullet.Animation;
import com.ralrelio.epicdefense.bullet.Pickable;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.def.LevelData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BaseEnemy extends Role {

	/**
	 * Halo ids 1 to 4 pick frame halo - 1 of the shared FW animation in setHalo. A hit carrying
	 * the enemy's own halo does half damage, and a speed buff with that halo is ignored.
	 */
	public static final int HALO_NONE = 0;

	public static final int HALO_WIND = 1;
	public static final int HALO_ICE = 2;
	public static final int HALO_THUNDER = 3;
	public static final int HALO_HOLY = 4;

	/**
	 * Values of bean.walkType. Sky enemies are moved in extraMove, while ground enemies use the
	 * path.
	 */
	public static final int WALK_GROUND = 0;
	public static final int WALK_SKY = 1;

	public int enemyId;
	/**
	 * Counts down once per extraMove. Reaching 0 resets speedBuffEffect to 1.
	 */
	public int buffRemain;
	public int targetX, targetY;
	public float hp;
	public float shield;
	public Playerr hpAni;
	/**
	 * Grows by the current speed each move tick. Sky enemies and enemies with bean.special == 1
	 * start at 500.
	 */
	public float moveDistance;
	private int moveStep;
	public float maxHp;
	public float maxShield;
	public int entrance;
	/**
	 * Multiplier applied in getSpeed. While a buff is active at 0.05 or below, the walk animation
	 * is not advanced.
	 */
	public float speedBuffEffect = 1;
	public int tempDistance;

	public Playerr anim2;

	public int wave;
	public int money;
	private int goldSum;

	public int halo;
	public DecalStage ds;
	private ArrayList<Decal> decals;

	private Playerr crit;

	/**
	 * Indexed by difficulty in getScore, so diff must be 0 to 2.
	 */
	private float[] scorePerc = new float[] { 1, 2, 3 };

	/**
	 * Each nonzero entry becomes the type of a pickable dropped on death. save and load write
	 * exactly stone.length shorts, so the length must match between them.
	 */
	private int[] stone = new int[5];

	private EpicDefenseMapManager epicMM;

	private Playerr hurrican;

	/**
	 * Number of extraMove ticks the death fade lasts before the enemy is removed.
	 */
	public int dieLimit = 100;

	public int dieStep;
	public boolean die;

	/**
	 * Set to 6 when pure damage hits a shielded enemy, then counted down per draw. The shield bar
	 * is hidden on odd values, so it blinks.
	 */
	private int flashHp;

	/**
	 * Hurricane ticks left. While above 0, damage is ignored and extraMove only counts down.
	 */
	private int hurricanLast;

	/**
	 * Packed ARGB tint painted over the body after a hit. A value of 0 means no tint.
	 */
	public int hurtColor;
	public boolean hurtFilterColor;
	public int hurtColorDelay;

	public Enemys.EnemysBean bean;

	/**
	 * Height from setRect, saved before init lowers height to 10 for some ids, so the HP bar keeps
	 * its place above the sprite.
	 */
	private int hpHeight;

	/**
	 * Builds the enemy without calling init. enemyId must be set and init or load called before it
	 * moves or draws, because bean and anim are created there.
	 */
	public BaseEnemy(Entity e, PMap map) {
		this.entity = e;
		this.map = map;
		this.depth = 10000;
		id = -1;
		crit = new Playerr(Sys.spriteRoot + "crit", true, true);
	}

	public void setHurtColor(int color, int delay, boolean filter) {
		this.hurtColor = color;
		this.hurtColorDelay = delay;
		this.hurtFilterColor = filter;
	}

	/**
	 * Gold is scaled by the level and difficulty percent, halved in mode 1, floored at 1, and
	 * spawned at (int)gold*2. Example: goldSum 3 at 0.25 gives 1, so the value is 2.
	 */
	private void addFund() {
		if (goldSum > 0) {
			double goldPerc = LevelData.goldPercent[((EpicDefenseMapManager) map.mm).level][((EpicDefenseMapManager) map.mm).diff];
			float gold = (float) (goldSum * goldPerc);

			if (((EpicDefenseMapManager) map.mm).mode == 1) {
				gold *= 0.5f;
			}
			if (gold < 1) {
				gold = 1;
			}

			Pickable p = Pickable.newObject(Sys.spriteRoot + "Pickable", 0,
					x + Tool.getRandomIn(-10, 10), y + Tool.getRandomIn(-10, 10), (int) gold * 2);
			EpicDefenseMapManager.pickable.add(p);

			Vector2 v2 = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			p.autoPick(v2.x, v2.y);
		}

		for (int i = 0; i < stone.length; i++) {
			if (stone[i] != 0) {
				Pickable p = Pickable.newObject(Sys.spriteRoot + "Pickable", stone[i], x + Tool.getRandomIn(-10, 10), y
						+ Tool.getRandomIn(-10, 10), 1);
				EpicDefenseMapManager.pickable.add(p);

				Vector2 v2 = StageApplicationAdapter.instance.convertPt2HUD(x, y);
				if (Statics.autoPick) p.autoPick(v2.x, v2.y);
			}
		}

		// add money
		Pickable p = Pickable.newObject(Sys.spriteRoot + "Pickable", 4, x, y, money);
		EpicDefenseMapManager.pickable.add(p);
		Vector2 v2 = StageApplicationAdapter.instance.convertPt2HUD(x, y);
		p.autoPick(v2.x, v2.y);
	}

	/**
	 * The stage is created once and reused. setDecalStage clears it each time.
	 */
	public void initDecalStage() {
		if (ds == null) {
			ds = new DecalStage(1500, 900, StageApplicationAdapter.instance.camera);
		}
	}

	/**
	 * Normalises by Manhattan length, so |vx| + |vy| equals speed. For example, dx 30, dy 40 and
	 * speed 7 give length 70 and a velocity of (3, 4).
	 */
	public float[] calcSpeed(float mx, float my, float x, float y, float speed) {
		float[] res = new float[2];
		float dx = x - mx;
		float dy = y - my;
		float length = Math.abs(dx) + Math.abs(dy);
		res[0] = dx / length * speed;
		res[1] = dy / length * speed;
		return res;
	}

	/**
	 * Example: bean.score 10 at diff 1 scales by 2 to 20, and mode 1 halves that to 10.
	 */
	public int getScore() {
		float scoreScale = scorePerc[((EpicDefenseMapManager) map.mm).diff];
		float score = bean.score * scoreScale;
		float modeScale = ((EpicDefenseMapManager) map.mm).mode == 0 ? 1 : 0.5f;
		return (int) (score * modeScale);
	}

	/**
	 * setBaseLoc receives x and y as they stand before init. init needs enemyId, so enemyId is
	 * assigned first.
	 */
	public BaseEnemy(int id, Entity e, PMap map) {
		this.entity = e;
		this.map = map;
		this.id = -1;
		setBaseLoc(x, y);
		enemyId = id;
		init();
		crit = new Playerr(Sys.spriteRoot + "crit", true, true);
	}

	@Override
	public void init() {
		epicMM = (EpicDefenseMapManager) map.mm;
		bean = Enemys.datas[enemyId];
		// Gives these enemies a 500 head start in moveDistance.
		if (bean.walkType == WALK_SKY || bean.special == 1) {
			moveDistance = 500;
		}

		if (bean.walkType == WALK_SKY) {
			this.depth = 10000;
		}

		setSpeed(bean.speed);
		name = bean.name;
		hpAni = new Playerr(Sys.spriteRoot + "HP");
		hurrican = new Playerr(Sys.spriteRoot + "Tower_Bullet", true, true);
		hurrican.playAction(5, -1);
		anim2 = new Playerr(Sys.spriteRoot + bean.anim);
		anim2.setAction(8, -1);
		anim = new Playerr(Sys.spriteRoot + bean.anim);
		maxShield = shield = bean.shield;
		// shieldAni is created only if the definition gives a shield.
		if (shield > 0) {
			shieldAni = new Playerr(Sys.spriteRoot + "SHIELD");
		}
		anim.setAction(0, -1);
		setRect();

		hpHeight = height;

		// Only hitbox height changes here; hpHeight already holds the drawn height.
		if (enemyId == 3 || enemyId == 4 || enemyId == 6) {
			this.height = 10;
		}
	}

	/**
	 * Only ids up to 8 that are not already in a hurricane and are not slowed below 0.1 are
	 * affected. The state lasts 120 move ticks.
	 */
	public void setHurricanState() {
		if (enemyId <= 8 && speedBuffEffect >= 0.1f && hurricanLast <= 0) {
			hurricanLast = 4 * 30;
		}
	}

	public float centerX() {
		return x;
	}

	/**
	 * y is the foot point, so the centre sits bean.height above it.
	 */
	public float centerY() {
		return y - bean.height;
	}

	@Override
	public void drawBody(Graphics g, float cameraX, float cameraY) {
		if (hurricanLast > 0) {
			hurrican.playAction();
			hurrican.paint(g, x + cameraX, y + cameraY);
			anim2.playAction();
			anim2.paint(g, x + 25 + Tool.getRandom(20) - 10 + cameraX, y - 90 + Tool.getRandom(20) - 10 + cameraY);
		} else {
			// Decals render through their own stage, so the sprite batch is flushed and restarted
			// around them. Decal y is flipped as 480 - y.
			if (ds != null && hp > 0) {
				g.flush();
				for (Decal d : decals) {
					d.setColor(1, 1, 1, 0.5f);
					d.setPosition(x + cameraX, 480 - y - cameraY, 0);
				}
				ds.update();
				ds.render();
				g.end();
				g.begin();
			}

			if (flashHp > 0) flashHp--;
			if (die) {
				// The fade goes from opaque to clear. For example, dieStep 25 of 100 gives alpha
				// 0.75.
				g.setColor(1f, 1f, 1f, (dieLimit - dieStep) / (float) dieLimit);
				anim.paint(g, x + cameraX, y + cameraY);
				g.setColor(1f, 1f, 1f, 1f);
			} else {
				anim.paint(g, x + cameraX, y + cameraY);
			}
			if (hurtColor != 0) {
				hurtColorDelay--;
				// Unpacks ARGB. For example, 0x80FF0000 gives r 1, g 0, b 0 and a about 0.5. The
				// tint repaints the body and clears once hurtColorDelay reaches 0.
				float r = ((hurtColor >>> 16) & 0xFF) / 255F;
				float green = ((hurtColor >>> 8) & 0xFF) / 255F;
				float b = (hurtColor & 0xFF) / 255F;
				float a = ((hurtColor >>> 24) & 0xFF) / 255F;
				g.setColor(r, green, b, a);
				// additive blending (GL_SRC_ALPHA, GL_ONE)
				if (hurtFilterColor) g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				anim.paint(g, x - cameraX, y - cameraY);
				// normal alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
				if (hurtFilterColor) g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				g.setColor(1f, 1f, 1f, 1f);
				if (hurtColorDelay <= 0) hurtColor = 0;
			}
			if (shield > 0) {
				shieldAni.playAction();
				if (shieldAni.isEnd()) {
					shieldAni.setAction(0, -1);
				}
				shieldAni.paint(g, x - cameraX, y - cameraY - height / 2);
			}
			// Frame 0 is the bar background. Frame 1 is clipped to 35 * hp / maxHp pixels from 18
			// left of x, so hp 50 of 200 shows 8.75 pixels. Frame 2 overlays the shield in the
			// same way.
			if (!die && hp < maxHp) {
				hpAni.getFrame(0).paintFrame(g, x - cameraX, y - cameraY - hpHeight);
				g.setClipF(x - cameraX - 18, 0, 35 * hp / maxHp, map.mapRealHeight);
				hpAni.getFrame(1).paintFrame(g, x - cameraX, y - cameraY - hpHeight);
				g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
				if (shield > 0 && flashHp % 2 == 0) {
					g.setClipF(x - cameraX - 18, 0, 35 * shield / maxShield, map.mapRealHeight);
					hpAni.getFrame(2).paintFrame(g, x - cameraX, y - cameraY - hpHeight);
					g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
				}
			}

			// crit plays once after a critical hit sets its action, then stops drawing when it
			// ends.
			if (!crit.isEnd()) {
				crit.setScale(0.7f);
				crit.paint(g, x, y - 30);
				crit.playAction();
			}
		}
	}

	@Override
	protected boolean extraMove(PMap map) {
		// When the hurricane ends, an effect animation spawns and a very small wind speed factor
		// is offered for 30 ticks. addBuffSpeed still refuses it for a wind-halo enemy or one
		// already slowed further.
		if (hurricanLast > 0) {
			hurricanLast--;

			if (hurricanLast == 0) {
				EpicDefenseMapManager.addAnimation(Animation.newObject(Sys.spriteRoot + "Tower_Bullet", this, 14, x, y,
						false));
				addBuffSpeed(1.001358e-05f, 30, HALO_WIND);
			}

			return true;
		}

		boolean skipMove = false;
		if (buffRemain > 0 && speedBuffEffect <= 0.05f) {
			skipMove = true;
		} else {
			anim.playAction();
		}
		if (buffRemain > 0) {
			buffRemain--;
			if (buffRemain == 0) {
				speedBuffEffect = 1;
			}
		}

		// A frozen, dying enemy returns before dieStep advances, so its fade pauses. The first
		// death tick drops loot, and after dieLimit ticks the enemy leaves roleList.
		if (die) {
			if (skipMove) {
				return true;
			}
			if (dieStep == 0) {
				addFund();
			}
			if (dieStep < dieLimit) {
				dieStep++;
			} else {
				setVisible(false);
				map.roleList.remove(this);
			}
			return true;
		}

		moveStep++;
		float speed = getSpeed();
		// Sky enemies move here with calcSpeed. Once within this.speed of the target on both axes,
		// moveX is set to 0, ending the flight flag set by setFlyTarget.
		if (bean.walkType == WALK_SKY) {
			float[] s = calcSpeed(x, y, targetX, targetY, speed);
			x += s[0];
			y += s[1];
			if (Math.abs(x - targetX) < this.speed && Math.abs(y - targetY) < this.speed) {
				moveX = 0;
			}
			moveDistance += speed;
			return true;
		} else {
			// Ground enemies only accumulate distance here and return false, unlike every other
			// branch.
			moveDistance += speed;
			return false;
		}
	}

	/**
	 * Shared result buffer reused by each call, so callers must copy it before calling again.
	 */
	public float[] locNextStep = new float[2];

	/**
	 * Simulates totalStep ticks of path walking at the current speed, with each axis moving up to
	 * speed per tick. A tick that fetches the next tile uses the tick without moving. pIndex,
	 * moveX, moveY, x and y are restored afterwards, so the enemy is unchanged.
	 */
	public float[] getLocationNextStep(int totalStep) {
		int oldPIndex = pIndex;
		float oldMoveX = moveX;
		float oldMoveY = moveY;
		float oldX = x;
		float oldY = y;
		float speed = getSpeed();
		while (totalStep > 0) {
			totalStep--;
			if (moveX != 0 || moveY != 0) {
				if (moveX > 0) {
					if (moveX > speed) {
						moveX -= speed;
						x += speed;
					} else {
						x += moveX;
						moveX = 0;
					}
				} else if (moveX < 0) {
					if (moveX < -speed) {
						moveX += speed;
						x -= speed;
					} else {
						x += moveX;
						moveX = 0;
					}
				}

				if (moveY > 0) {
					if (moveY > speed) {
						moveY -= speed;
						y += speed;
					} else {
						y += moveY;
						moveY = 0;
					}
				} else if (moveY < 0) {
					if (moveY < -speed) {
						moveY += speed;
						y -= speed;
					} else {
						y += moveY;
						moveY = 0;
					}
				}
			} else {
				if (pIndex >= path.length) {
					break;
				}
				// Decodes to the tile centre. With tileWH 32, entry 0x00030005 gives x 176 and y
				// 112.
				int tarX = (path[pIndex] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1);
				int tarY = (path[pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);
				moveX = tarX - x;
				moveY = tarY - y;
				pIndex++;
			}
		}
		locNextStep[0] = x;
		locNextStep[1] = y;
		pIndex = oldPIndex;
		moveX = oldMoveX;
		moveY = oldMoveY;
		x = oldX;
		y = oldY;
		return locNextStep;
	}

	public void addGold(int sum) {
		// Replaces any earlier value rather than adding to it.
		goldSum = sum;
	}

	public void addStones(int[] st) {
		// Keeps the caller's array itself.
		stone = st;
	}

	public void addBuffSpeed(float buffEffect, int time, int halo) {
		// Only a stronger slow, meaning a lower factor, is applied, and it also sets the timer, so
		// a weaker one never refreshes it. A factor of 0 becomes 0.01.
		if (this.halo != halo && speedBuffEffect > buffEffect) {
			speedBuffEffect = buffEffect;
			buffRemain = time;
			if (speedBuffEffect == 0) {
				speedBuffEffect = 0.01f;
			}
		}
	}

	public Playerr shieldAni;

	/**
	 * Steps run in order: ignore if frozen or dead, halve on a matching halo, then maybe crit.
	 * critChance 0.25 becomes 25 in 100 and doubles the damage. A shield takes half the damage,
	 * and any overflow hits hp doubled: shield 5 hit for 20 falls to -5, and hp loses 10.
	 */
	public void hurt(float hurt, boolean pureHurt, int halo, float critChance) {
		if (hurricanLast > 0) return;
		if (hp <= 0) return;
		if (halo == this.halo) {
			hurt *= 0.5f;
		}
		if (Tool.getProb((int) (100 * critChance), 100)) {
			hurt *= 2;
			crit.setAction(0, 1);
		}

		if (!pureHurt && shield > 0) {
			shield -= hurt / 2;

			if (shield < 0) {
				hp += shield * 2;
			} else {
				if (shieldAni != null) {
					shieldAni.setAction(1, 1);
				}
			}
		} else {
			hp -= hurt;
		}
		if (pureHurt && shield > 0) {
			flashHp = 6;
		}
	}

	/**
	 * Same damage steps as hurt. The hit that first brings hp to 0 or below also reports a kill
	 * for type 1, 2 or 3. Later hits return early, so one enemy is reported at most once.
	 */
	public void hurt2(float hurt, boolean pureHurt, int halo, float critChance, int type) {
		if (hurricanLast > 0 || hp <= 0) return;
		if (halo == this.halo) {
			hurt *= 0.5f;
		}
		if (Tool.getProb((int) (100 * critChance), 100)) {
			hurt *= 2;
			crit.setAction(0, 1);
		}

		if (!pureHurt && shield > 0) {
			shield -= hurt / 2;
			if (shield < 0) {
				hp += shield * 2;
			} else {
				if (shieldAni != null) {
					shieldAni.setAction(1, 1);
				}
			}
		} else {
			hp -= hurt;
		}
		if (pureHurt && shield > 0) {
			flashHp = 6;
		}
		if (hp <= 0) {
			if (type == 1) {
				EpicDefenseMapManager.instance.DDDKillAnEnemy();
			} else if (type == 2) {
				EpicDefenseMapManager.instance.WWWKillAnEnemy();
			} else if (type == 3) {
				EpicDefenseMapManager.instance.TTTKillAnEnemy();
			}
		}
	}

	@Override
	public float getSpeed() {
		return super.getSpeed() * speedBuffEffect;
	}

	/**
	 * moveX = 1 marks an active flight for extraMove. The action follows the larger axis: 1 up, 0
	 * down, 2 left, 3 right.
	 */
	public void setFlyTarget(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		moveX = 1;
		if (Math.abs(this.targetY - this.y) > Math.abs(this.targetX - this.x)) {
			if (this.targetY < this.y) {
				// 往上飞
				anim.setAction(1);
			} else {
				// 往下飞
				anim.setAction(0);
			}
		} else {
			if (this.targetX < this.x) {
				// 往左飞
				anim.setAction(2);
			} else {
				// 往右飞
				anim.setAction(3);
			}
		}
	}

	public void initHp(float hp) {
		maxHp = hp;
		this.hp = hp;
	}

	@Override
	protected void playAniState(PMap map) {
		if (hp <= 0) return;
		if (bean.walkType == WALK_GROUND && anim.currActionId != getDirect()) {
			anim.setAction(getDirect(), -1);
		}
	}

	@Override
	public boolean inPath() {
		return path != null && pIndex < path.length;
	}

	/**
	 * Treats x as the horizontal centre and y as the bottom. The box spans width around x and
	 * height above y.
	 */
	public boolean inScreen(int mx, int my, int w, int h) {
		if (x + width / 2 < mx) return false;
		if (x - width / 2 > mx + w) return false;
		if (y < my) return false;
		if (y - height > my + h) return false;
		return true;
	}

	/**
	 * Centre of the tile at pIndex, or the current position once the path is used up.
	 */
	public float getNextY() {
		if (path != null && pIndex < path.length) {
			return (path[pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);
		}
		return y;

	}

	public float getNextX() {
		if (path != null && pIndex < path.length) {
			return (path[pIndex] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1);
		}
		return x;
	}

	@Override
	public boolean walkTo(int tx, int ty) {
		int oldPIndex = pIndex;
		int[] oldPath = this.path;
		int paths[] = entity.request(this, tx, ty);
		if (paths != null) {
			path = paths;
			pIndex = 1;
		} else {
			path = oldPath;
			pIndex = oldPIndex;
		}
		return paths != null;
	}

	/**
	 * Death actions sit 4 above the walk actions. dieStep 0 makes the next extraMove drop loot.
	 */
	public void die() {
		die = true;
		dieStep = 0;
		anim.setAction(anim.currActionId + 4, -1);
		this.depth = -1000;
	}

	/**
	 * Ints are written as shorts, so values outside the short range do not round-trip. Path data
	 * is written only for ground enemies.
	 */
	public void save(DataBase db) {
		db.putShort(enemyId);
		db.putShort(entrance);
		db.putFloat(x);
		db.putFloat(y);
		db.putShort(targetX);
		db.putShort(targetY);
		db.putFloat(shield);
		db.putFloat(maxHp);
		db.putFloat(hp);
		db.putFloat(moveX);
		db.putFloat(moveY);
		db.putFloat(moveDistance);
		db.putShort(moveStep);
		db.putFloat(speedBuffEffect);
		db.putShort(buffRemain);
		db.putShort(wave);
		db.putShort(money);
		db.putShort(goldSum);
		for (int i = 0; i < stone.length; i++) {
			db.putShort(stone[i]);
		}
		db.putShort(halo);
		if (bean.walkType == WALK_GROUND) {
			db.putShort(pIndex);
			db.putShort(this.path.length);
			for (int i = 0; i < path.length; i++) {
				db.putInt(this.path[i]);
			}
		}
	}

	public void load(DataInputStream b) throws IOException {
		enemyId = b.readShort();
		entrance = b.readShort();

		// init rebuilds bean, animations and the shield from the definition, so it must run before
		// the saved values overwrite them.
		init();

		x = b.readFloat();
		y = b.readFloat();

		targetX = b.readShort();
		targetY = b.readShort();
		shield = b.readFloat();
		maxHp = b.readFloat();
		hp = b.readFloat();
		moveX = b.readFloat();
		moveY = b.readFloat();
		moveDistance = b.readFloat();
		moveStep = b.readShort();
		speedBuffEffect = b.readFloat();
		buffRemain = b.readShort();
		wave = b.readShort();
		money = b.readShort();
		goldSum = b.readShort();
		for (int i = 0; i < stone.length; i++) {
			stone[i] = b.readShort();
		}
		halo = b.readShort();
		// Rebuilds the halo decals. Ground enemies get A* AI and their saved path, while sky
		// enemies resume flying at the target.
		setHalo(halo);
		setBaseLoc(x, y);

		if (bean.walkType == WALK_GROUND) {
			ai = AIList.getAI(AIList.ASTAR, this);
			pIndex = b.readShort();
			path = new int[b.readShort()];
			for (int i = 0; i < path.length; i++) {
				path[i] = b.readInt();
			}
		} else {
			setFlyTarget(targetX, targetY);
		}
	}

	public boolean isBoss() {
		// True only for halo 1 to 4.
		return halo > HALO_NONE && halo < 5;
	}

	public boolean inHurrican() {
		return hurricanLast > 0;
	}

	/**
	 * Linear scan that decodes each packed entry.
	 */
	public boolean pathInTile(int tx, int ty) {
		for (int i = 0; i < path.length; i++) {
			int x = (path[i] & 0xFFFF);
			int y = (path[i] >>> 16);
			if (x == tx && y == ty) return true;
		}
		return false;
	}

	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}

	/**
	 * Clears the stage and adds the frame's decals tilted -60 on X and scaled 0.6. The updater
	 * spins each even-index decal 2 per update.
	 */
	public ArrayList<Decal> setDecalStage(Playerr anim, int action) {
		ds.clear();
		final ArrayList<Decal> decals = ds.addFrame(anim.ag.frames[action], true);
		for (Decal a : decals) {
			a.rotateX(-60);
			a.setScale(0.6f);
		}
		ds.addUpdater(new Updater() {
			@Override
			public void update() {
				for (int i = 0; i < decals.size(); i++) {
					if (i % 2 != 0) continue;
					decals.get(i).rotateZ(2);
				}
			}
		});

		return decals;
	}

	public void setHalo(int halo) {
		// Values above HALO_HOLY are treated as no halo. The FW animation is shared on the map
		// manager and created on first use.
		if (halo > HALO_HOLY) {
			halo = HALO_NONE;
		}
		this.halo = halo;
		if (halo != HALO_NONE) {
			initDecalStage();
			if (epicMM.fw == null) {
				epicMM.fw = new Playerr(Sys.spriteRoot + "FW", true, true);
			}
			decals = setDecalStage(epicMM.fw, halo - 1);
		}
	}

	@Override
	public void clear() {
		super.clear();
		if (hpAni != null) {
			hpAni.clear();
			hpAni = null;
		}
		if (hurrican != null) {
			hurrican.clear();
			hurrican = null;
		}
		if (anim2 != null) {
			anim2.clear();
			anim2 = null;
		}

		if (shieldAni != null) {
			shieldAni.clear();
			shieldAni = null;
		}
		if (ds != null) {
			ds.clear();
		}
	}
}
