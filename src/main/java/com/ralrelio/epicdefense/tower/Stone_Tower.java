/*
 * Implements a turret that holds up to three element stones (thunder 1, water 2, wind 3, empty 0).
 * The stones decide its bullet look, damage, slow effect and the number of targets hit per attack.
 * addStone fills slots in order; the third stone sells this tower and builds one of ten combined
 * towers on the same tile. drawBody shows the socketed stones and, while light is set, brightens
 * them and previews the tower that the stone in FinishStone would complete, through
 * getFinishTowerKind. save and load write and read the stones, position, timers, AniId and
 * animation in the same order.
 */
package com.ralrelio.epicdefense.tower;

import com.badlogic.gdx.graphics.GL10;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.bullet.Animation;
import com.ralrelio.epicdefense.bullet.StoneBullet;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

import java.io.DataInputStream;
import java.io.IOException;

public class Stone_Tower extends BaseTurret {
	
	/**
	 * Stone slots filled from index 0 onward; a value of WHITE marks an empty slot.
	 */
	private int[] stones = new int[3]; 
	/**
	 * Stays -1 until the first stone is set. ChangeTowerPro then sets it to 0 to 5, and it is used
	 * as bullet look AniId+3 and top gem frame AniId+2.
	 */
	private short AniId = -1;
    /**
     * Zero-based stone kind (kind minus one) to preview, or -1 for no preview.
     */
    public int FinishStone = -1;
	public static final int STONE_WATER=2,STONE_WIND=3,STONE_THUNDER=1;
	public static final int WHITE=0;
	/**
	 * Anchor points from frame 0: indices 0 to 2 are the stone sockets and 3 is where the top gem
	 * is drawn.
	 */
	private CollisionArea stoneArea[];
	private EpicDefenseMapManager mm;
	public boolean light;

    public static final int DDDTyphoon=1;
    public static final int DDTClear=2;
    public static final int DDWIceSword=3;
    public static final int TTDCloud=4;
    public static final int TTTThunder=5;
    public static final int TTWLight=6;
    public static final int WWDSnow=7;
    public static final int WWTFrost=8;
    public static final int WWWNove=9;
    public static final int HOLY=10;
	
	public Stone_Tower(int towerId, Entity entity, PMap map) {
		super(towerId, entity, map);
		needRoate=false;
		stoneArea = anim.getFrame(0).getCollisionAreas(0, 3);
		mm=(EpicDefenseMapManager)map.mm;
	}

	private void ChangeTowerPro(){
		int thunder=0;
		int water=0;
		int wind=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				thunder++;
			}else if(stones[i]==STONE_WATER){
				water++;
			}else if(stones[i]==STONE_WIND){
				wind++;
			}
		}
		int Sum=thunder+water+wind;
		// Lone stones use 0 to 2 and mixed pairs use 3 to 5; a doubled stone reuses its single
		// look, e.g. two thunder gives 2, the same as one thunder.
		if(Sum==1){
			if(thunder==1){
				AniId=2;
			}else if(water==1){
				AniId=1;
			}else{
				AniId=0;
			}
		}else if(Sum==2){
			if(thunder==1 && water==1){
				AniId=5;
			}else if(thunder==1 && wind==1){
				AniId=4;
			}else if(water==1 && wind==1){
				AniId=3;
			}else if(thunder==2){
				AniId=2;
			}else if(water==2){
				AniId=1;
			}else{
				AniId=0;
			}
		}else{
			// Reached with zero or three stones, so the look resets to the stoneless one.
			AniId=-1;
		}
		
	}
	
	private void fireBullet(BaseEnemy enemy) {
		// The bullet starts from the current frame's area 3, not from the tower origin.
		float x1 = x + anim.getCurrFrame().getCollisionArea(3).centerX();
		float y1 = y + anim.getCurrFrame().getCollisionArea(3).centerY();
		// getAtt is overridden below, so the stone combination rather than the level mostly sets
		// this damage.
		int att = powerAdd + getAtt(super.level);
		StoneBullet b = StoneBullet.newObject(map, super.level,
				super.bean.hurtRange, x1, y1, 3, att, getSlowEff(level),
				getSlowPercent(level), getSlowTime(level), enemy, AniId+3);
		EpicDefenseMapManager.anims.addElement(b);
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot+"T00.ogg", 0.5f);
		}
	}

	/**
	 * Returns how many targets one attack fires at, e.g. two thunder stones give 3 and any other
	 * single stone or pair gives 1 or 2.
	 */
	private int getAttSum(int level) {
		int thunder=0;
		int water=0;
		int wind=0;
		int Sum=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				thunder++;
				Sum++;
			}else if(stones[i]==STONE_WATER){
				water++;
				Sum++;
			}else if(stones[i]==STONE_WIND){
				wind++;
				Sum++;
			}
		}
		if(Sum==1){
			if(thunder==1){
				return 2;
			}else if(water==1){
				return 1;
			}else{
				return 1;
			}
		}else if(Sum==2){
			if(thunder==1 && water==1){
				return 2;
			}else if(thunder==1 && wind==1){
				return 2;
			}else if(water==1 && wind==1){
				return 1;
			}else if(thunder==2){
				return 3;
			}else if(water==2){
				return 1;
			}else{
				return 1;
			}
		}else{
			return 1;
		}
	}
	
	public void addStone(int stone){
		for(int i=0;i<stones.length;i++){
			// Only the first empty slot is filled, so stones stay packed from index 0.
			if(stones[i]==WHITE){
				stones[i]=stone;
				break;
			}
		}
		boolean isFull=true;	
		for (int i = 0; i < stones.length; i++) {
			if (stones[i] == WHITE) {
				isFull = false;
				break;
			}
		}
		if (isFull) {
			if (Global.enableSound) {
				SoundPlayer.play(Sys.soundRoot+"TSJ.ogg");
			}
			int wind=0;
			int water=0;
			int thunder=0;
			for(int i=0;i<stones.length;i++){
				if(stones[i]==STONE_THUNDER){
					thunder++;
				}else if(stones[i]==STONE_WATER){
					water++;
				}else if(stones[i]==STONE_WIND){
					wind++;
				}
			}
			EpicDefenseMapManager.addAnimation(
					Animation.newObject(Sys.spriteRoot + "Tower_Bullet", 20, x, y));
			((EpicDefenseMapManager) map.mm).sellTower(this, false);
			// three stones combine into the final tower
			BaseTurret tower=null;
			// wind and water count their stones and the rest are thunder, so wind and water alone
			// pick the tower.
			if(wind==3){
				tower=new NDDD_Typhoon_Tower(DDDTyphoon, entity, map);
				mm.build(0);
			}else if(wind==2){
				if(water==1){
					tower=new NDDW_IceSword_Tower(DDWIceSword, entity, map);
					mm.build(1);
				}else{
					tower=new NDDT_ClearBall_Tower(DDTClear, entity, map);
					mm.build(2);
				}
			}else if(wind==1){
				if(water==2){
					tower=new NWWD_Snow_Tower(WWDSnow, entity, map);
					mm.build(3);
				}else if(water==1){
					// One stone of each element gives the holy tower, whose buff depends on which
					// stone went in first, set below.
					tower=new FTW_Holy_Tower(HOLY, entity, map);
					mm.build(4);
				}else if(water==0){
					tower=new NTTD_Cloud_Tower(TTDCloud, entity, map);
					mm.build(5);
				}
			}else if(water==3){
				tower=new NWWW_Nova_Tower(WWWNove, entity, map);
				mm.build(6);
			}else if(water==2){
				tower=new NWWT_Frost_Tower(WWTFrost, entity, map);
				mm.build(7);
			}else if(water==1){
				tower=new NTTW_Light_Tower(TTWLight, entity, map);
				mm.build(8);
			}else{
				tower=new NTTT_Thunder_Tower(TTTThunder, entity, map);
				mm.build(9);
			}
			((EpicDefenseMapManager)map.mm).rangeAlpha=1;
			((EpicDefenseMapManager)map.mm).selectedTower=tower;
			((EpicDefenseMapManager) map.mm).addTower(tower, (int) x / PMap.tileWH, (int) y
					/ PMap.tileWH, false, false);
		    if(tower instanceof FTW_Holy_Tower){
		    if(stones[0]==STONE_THUNDER){
		    	((FTW_Holy_Tower) tower).setHolyBufId((byte) 1);
		    }else if(stones[0]==STONE_WATER){
		    	((FTW_Holy_Tower) tower).setHolyBufId((byte) 2);
		    }else if(stones[0]==STONE_WIND){
		    	((FTW_Holy_Tower) tower).setHolyBufId((byte) 3);
		    }
		    }	
		}else{
			// Only a partial set of stones updates the look; a completed set has already been
			// replaced.
			ChangeTowerPro();
		}
	}
	
	@Override
	public void drawBody(Graphics g, float x, float y) {
		super.drawBody(g, x, y);
		// The middle socket uses its own frames (11 to 13), while sockets 0 and 2 use frames 8 to
		// 10.
		if(stones[1]==STONE_THUNDER){
			anim.getFrame(12).paintFrame(g, this.x + x + stoneArea[1].centerX(),
					this.y + y + stoneArea[1].centerY());
		}else if(stones[1]==STONE_WATER){
			anim.getFrame(13).paintFrame(g, this.x + x + stoneArea[1].centerX(),
					this.y + y + stoneArea[1].centerY());
		}else if(stones[1]==STONE_WIND){
			anim.getFrame(11).paintFrame(g, this.x + x + stoneArea[1].centerX(),
					this.y + y + stoneArea[1].centerY());
		}
		for(int i=0;i<stones.length;i++){
			if(i!=1){
		if(stones[i]==STONE_THUNDER){
			anim.getFrame(9).paintFrame(g, this.x + x + stoneArea[i].centerX(),
					this.y + y + stoneArea[i].centerY());
		}else if(stones[i]==STONE_WATER){
			anim.getFrame(10).paintFrame(g, this.x + x + stoneArea[i].centerX(),
					this.y + y + stoneArea[i].centerY());
		}else if(stones[i]==STONE_WIND){
			anim.getFrame(8).paintFrame(g, this.x + x + stoneArea[i].centerX(),
					this.y + y + stoneArea[i].centerY());
		}
		}
		}
		// With no stones AniId is -1, so frame 1 is drawn as the top gem.
		anim.getFrame(AniId+2).paintFrame(g, this.x + x + stoneArea[3].centerX(),
				this.y + y + stoneArea[3].centerY());
		if(light){
			// additive blending (GL_SRC_ALPHA, GL_ONE)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			if(stones[1]==STONE_THUNDER){
				anim.getFrame(12).paintFrame(g, this.x + x + stoneArea[1].centerX(),
						this.y + y + stoneArea[1].centerY());
			}else if(stones[1]==STONE_WATER){
				anim.getFrame(13).paintFrame(g, this.x + x + stoneArea[1].centerX(),
						this.y + y + stoneArea[1].centerY());
			}else if(stones[1]==STONE_WIND){
				anim.getFrame(11).paintFrame(g, this.x + x + stoneArea[1].centerX(),
						this.y + y + stoneArea[1].centerY());
			}
			super.drawBody(g, x, y);
			for(int i=0;i<stones.length;i++){
				if(i!=1){
						if(stones[i]==STONE_THUNDER){
							anim.getFrame(9).paintFrame(g, this.x + x + stoneArea[i].centerX(),
									this.y + y + stoneArea[i].centerY());
						}else if(stones[i]==STONE_WATER){
							anim.getFrame(10).paintFrame(g, this.x + x + stoneArea[i].centerX(),
									this.y + y + stoneArea[i].centerY());
						}else if(stones[i]==STONE_WIND){
							anim.getFrame(8).paintFrame(g, this.x + x + stoneArea[i].centerX(),
									this.y + y + stoneArea[i].centerY());
						}
				}
				}
			// normal alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		    int kind=getFinishTowerKind(FinishStone);
		    if(kind!=-1){
			g.setColor(1f, 1f, 1f, 0.8f);
			// Kinds 0 to 8 index towerAnis directly, while the three holy variants share entry 9
			// and differ by action: HOLY uses 1, HOLY+1 uses 3, HOLY+2 uses 2.
			if(kind>=0&&kind<=8){
				EpicDefenseMapManager.instance.towerAnis[kind].setAction(0, -1);
				EpicDefenseMapManager.instance.towerAnis[kind].playAction(0);
				EpicDefenseMapManager.instance.towerAnis[kind].setScale(2.5f);
				// The preview is drawn at 2.5 times scale and 60 units above the tower, at 80%
				// alpha set just before.
				EpicDefenseMapManager.instance.towerAnis[kind].paint(g, this.x + x, this.y + y-60);
			}else if(kind==HOLY){
				EpicDefenseMapManager.instance.towerAnis[9].setAction(1, -1);
				EpicDefenseMapManager.instance.towerAnis[9].playAction(0);
				EpicDefenseMapManager.instance.towerAnis[9].setScale(2.5f);
				EpicDefenseMapManager.instance.towerAnis[9].paint(g, this.x + x, this.y + y-60);
			}else if(kind==HOLY+2){
				EpicDefenseMapManager.instance.towerAnis[9].setAction(2, -1);
				EpicDefenseMapManager.instance.towerAnis[9].playAction(0);
				EpicDefenseMapManager.instance.towerAnis[9].setScale(2.5f);
				EpicDefenseMapManager.instance.towerAnis[9].paint(g, this.x + x, this.y + y-60);
			}else if(kind==HOLY+1){
				EpicDefenseMapManager.instance.towerAnis[9].setAction(3, -1);
				EpicDefenseMapManager.instance.towerAnis[9].playAction(0);
				EpicDefenseMapManager.instance.towerAnis[9].setScale(2.5f);
				EpicDefenseMapManager.instance.towerAnis[9].paint(g, this.x + x, this.y + y-60);
			}
			g.setColor(1f, 1f, 1f, 1f);
		    }
		}
	}

	@Override
	protected boolean extraMove(PMap map) {
		if (canAtt() && inSight() && rotate()) {
			att();
			int attSium =getAttSum(super.level);
			// Fires at most getAttSum targets, taken in order from the front of inSight.
			for (int i = 0; i < inSight.size() && i < attSium; i++) {
				fireBullet(inSight.get(i));
			}
		}
		return super.extraMove(map);
	}

	@Override
	public int getAtt(int level) {
		int thunder=0;
		int water=0;
		int wind=0;
		int Sum=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				thunder++;
				Sum++;
			}else if(stones[i]==STONE_WATER){
				water++;
				Sum++;
			}else if(stones[i]==STONE_WIND){
				wind++;
				Sum++;
			}
		}
		// 26 is the result for one water stone and for thunder plus wind, which returns it early.
		int att=26;
		if(Sum==0){
			att=super.getAtt(level);
		}else if(Sum==1){
			if(thunder==1){
				att=18;
			}else if(wind==1){
				att=31;
			}
		}else if(Sum==2){
			// Pairs: two thunder 21, two wind 50, two water 30, thunder and water 17, water and
			// wind 28.
			if(thunder==2){
				att=21;
			}else if(wind==2){
				att=50;
			}else if(water==2){
				att=30;
			}else if(thunder==1 && wind==1){
				return att;
			}else if(thunder==1 && water==1){
				att=17;
			}else if(water==1 && wind==1){
				att=28;
			}else{
				att=super.getAtt(level);
			}
		}else{
			att=super.getAtt(level);
		}
		return att;
	}
	
	public int getFinishTowerKind(int stoneIndex) {
	    if(stoneIndex==-1)	return -1;
	    int thunder = 0;
	    int water = 0;
	    int wind = 0;
		int kind=-1;
		// A preview is only given when exactly the first two slots are filled, since only then
		// does one more stone finish the tower.
		if(stones[0]!=WHITE && stones[1]!=WHITE && stones[2]==WHITE){
			for(int i=0;i<=1;i++){
				if(stones[i]==STONE_THUNDER){
					thunder++;
				}else if(stones[i]==STONE_WATER){
					water++;
				}else if(stones[i]==STONE_WIND){
					wind++;
				}
			}
			// stoneIndex is zero-based, stone kinds start at 1
			int stone=stoneIndex+1;
			if(stone==STONE_THUNDER){
				thunder++;
			}else if(stone==STONE_WATER){
				water++;
			}else if(stone==STONE_WIND){
				wind++;
			}
			// result is an index into towerAnis, or HOLY..HOLY+2 for the holy tower variants
			if(wind==3){
				// These are towerAnis indices, not the mm.build indices; e.g. two wind plus water
				// gives 2 here, while addStone calls mm.build(1).
				return 0;
			}else if(wind==2){
                if(water==1){
                	return 2;
                }else{
                	return 1;
                }
			}else if(wind==1){
				if(water==2){
					return 4;
                }else if(water==1){
                	// stones[0] is always set in this branch, so the holy variant follows the
                	// first stone exactly as addStone's setHolyBufId does.
                	if(stones[0]==STONE_THUNDER){
                		kind=HOLY;
                	}else if(stones[0]==STONE_WATER){
                    	kind=HOLY+2;
                    }else if(stones[0]==STONE_WIND){
                    	kind=HOLY+1;
                    }
                	return kind;
                }else if(water==0){
					return 7;
                }
			}else if(wind==0){
				if(water==3){
					return 3;
                }else if(water==2){
                	return 5;
                }else if(water==1){
                	return 8;
                }else{
                	return 6;
                }
			}else{
				System.err.println("合成塔 错误  没有找到类型");
				return kind;
			}
		}
		return kind;
	}

	@Override
	public int getMaxSight(int level) {
		// rangeAdd is added on top of the base sight at every level.
		return super.getMaxSight(level) + rangeAdd;
	}

	@Override
	public float getSlowEff(int level) {
		int thunder=0;
		int water=0;
		int wind=0;
		int Sum=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				thunder++;
				Sum++;
			}else if(stones[i]==STONE_WATER){
				water++;
				Sum++;
			}else if(stones[i]==STONE_WIND){
				wind++;
				Sum++;
			}
		}
		float slow=0.15f;
		// Only water slows: one water 0.25, two water 0.40, water paired with thunder or wind
		// 0.15, and no water or three stones gives 0.
		if(Sum==1){
			if(water==1){
				slow=0.25f;
			}else{
				return 0;
			}
		}else if(Sum==2){
			if(water==2){
				slow=0.40f;
			}else if(thunder==1 && water==1){
				return slow;
			}else if(water==1 && wind==1){
				return slow;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
		return slow;
	}

	@Override
	public float getSlowPercent(int level) {
		// Always 1, so every bullet passes the full slow effect.
		return 1f;
	}

	/**
	 * Returns the tower's own array, so changes by the caller change the stones.
	 */
	public int[] getStone() {
		return stones;
	}

	public int getStoneSum() {
		int sum = 0;
		for (int i = 0; i < stones.length; i++) {
			if (stones[i] != WHITE) {
				sum++;
			}
		}
		return sum;
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
		for (int i = 0; i < stones.length; i++) {
			// Reading starts at the stones; the towerId that save writes first is not read here.
			stones[i] = dis.readShort();
		}
		this.x = dis.readFloat();
		this.y = dis.readFloat();
		this.level = dis.readShort();
		// Runs after the level is read so the level-dependent state is set from the saved value.
		setLevel(level);
		this.angle = dis.readShort();
		this.attDelayStep = dis.readShort();
		this.attSumStep = dis.readShort();
		this.singleDelayStep = dis.readShort();
		// AniId is restored directly rather than recomputed from the loaded stones.
		AniId=dis.readShort();
		// Location and collision are set only after x and y are read.
		setTrueLocation(x, y);
		setCollidable(true);
		this.anim.load(dis);
	}

	@Override
	public void save(DataBase db) {
		// Field order must match load: towerId, three stones, x, y, level, angle, the three step
		// counters, AniId and then the animation.
		db.putShort(towerId);
		for (int i = 0; i < stones.length; i++) {
			db.putShort(stones[i]);
		}
		db.putFloat(x);
		db.putFloat(y);
		db.putShort(level);
		db.putShort(angle);
		db.putShort(attDelayStep);
		db.putShort(attSumStep);
		db.putShort(singleDelayStep);
		db.putShort(AniId);
		this.anim.save(db);
	}
}
