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

/**
 * Base tower with three stone slots; placing the third stone replaces it with one of ten combined
 * towers.
 */
public class Stone_Tower extends BaseTurret {
	
	/**
	 * Slot values are WHITE (0) for empty, else STONE_THUNDER, STONE_WATER or STONE_WIND, filled
	 * left to right by addStone.
	 */
	private int[] stones = new int[3]; 
	/**
	 * Stays -1 with zero or three stones. It is drawn as frame AniId+2 and passed to bullets as
	 * AniId+3, so -1 gives frame 1 and bullet kind 2.
	 */
	private short AniId = -1;
    public int FinishStone = -1;
	public static final int STONE_WATER=2,STONE_WIND=3,STONE_THUNDER=1;
	public static final int WHITE=0;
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
		// drawBody reads stoneArea[0..3]: the three slots plus the core at index 3.
		stoneArea = anim.getFrame(0).getCollisionAreas(0, 3);
		mm=(EpicDefenseMapManager)map.mm;
	}

	private void ChangeTowerPro(){
		int a=0;
		int b=0;
		int c=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				a++;
			}else if(stones[i]==STONE_WATER){
				b++;
			}else if(stones[i]==STONE_WIND){
				c++;
			}
		}
		int Sum=a+b+c;
		if(Sum==1){
			if(a==1){
				AniId=2;
			}else if(b==1){
				AniId=1;
			}else{
				AniId=0;
			}
		}else if(Sum==2){
			if(a==1 && b==1){
				AniId=5;
			}else if(a==1 && c==1){
				AniId=4;
			}else if(b==1 && c==1){
				AniId=3;
			}else if(a==2){
				AniId=2;
			}else if(b==2){
				AniId=1;
			}else{
				AniId=0;
			}
		}else{
			AniId=-1;
		}
		
	}
	
	private void fireBullet(BaseEnemy enemy) {
		float x1 = x + anim.getCurrFrame().getCollisionArea(3).centerX();
		float y1 = y + anim.getCurrFrame().getCollisionArea(3).centerY();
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
	 * Number of bullets per attack; two thunder stones fire three, and most other mixes fire one
	 * or two.
	 */
	private int getAttSum(int level) {
		int a=0;
		int b=0;
		int c=0;
		int Sum=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				a++;
				Sum++;
			}else if(stones[i]==STONE_WATER){
				b++;
				Sum++;
			}else if(stones[i]==STONE_WIND){
				c++;
				Sum++;
			}
		}
		if(Sum==1){
			if(a==1){
				return 2;
			}else if(b==1){
				return 1;
			}else{
				return 1;
			}
		}else if(Sum==2){
			if(a==1 && b==1){
				return 2;
			}else if(a==1 && c==1){
				return 2;
			}else if(b==1 && c==1){
				return 1;
			}else if(a==2){
				return 3;
			}else if(b==2){
				return 1;
			}else{
				return 1;
			}
		}else{
			return 1;
		}
	}
	
	public void addStone(int stone){
		// Fills the first empty slot; when no slot is empty the stone is dropped.
		for(int i=0;i<stones.length;i++){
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
			int c=0;
			int b=0;
			int a=0;
			for(int i=0;i<stones.length;i++){
				if(stones[i]==STONE_THUNDER){
					a++;
				}else if(stones[i]==STONE_WATER){
					b++;
				}else if(stones[i]==STONE_WIND){
					c++;
				}
			}
			// Plays the merge effect, then replaces this tower. It is sold, and the combined one
			// is added at the same tile, where (int) x / tileWH truncates x before dividing.
			EpicDefenseMapManager.addAnimation(
					Animation.newObject(Sys.spriteRoot + "Tower_Bullet", 20, x, y));
			((EpicDefenseMapManager) map.mm).sellTower(this, false);
			// three stones combine into the final tower
			BaseTurret tt=null;
			// c counts wind and b counts water; the remaining stones are thunder, so c and b alone
			// pick the tower.
			if(c==3){
				tt=new NDDD_Typhoon_Tower(DDDTyphoon, entity, map);
				mm.build(0);
			}else if(c==2){
				if(b==1){
					tt=new NDDW_IceSword_Tower(DDWIceSword, entity, map);
					mm.build(1);
				}else{
					tt=new NDDT_ClearBall_Tower(DDTClear, entity, map);
					mm.build(2);
				}
			}else if(c==1){
				if(b==2){
					tt=new NWWD_Snow_Tower(WWDSnow, entity, map);
					mm.build(3);
				}else if(b==1){
					tt=new FTW_Holy_Tower(HOLY, entity, map);
					mm.build(4);
				}else if(b==0){
					tt=new NTTD_Cloud_Tower(TTDCloud, entity, map);
					mm.build(5);
				}
			}else if(b==3){
				tt=new NWWW_Nova_Tower(WWWNove, entity, map);
				mm.build(6);
			}else if(b==2){
				tt=new NWWT_Frost_Tower(WWTFrost, entity, map);
				mm.build(7);
			}else if(b==1){
				tt=new NTTW_Light_Tower(TTWLight, entity, map);
				mm.build(8);
			}else{
				tt=new NTTT_Thunder_Tower(TTTThunder, entity, map);
				mm.build(9);
			}
			((EpicDefenseMapManager)map.mm).rangeAlpha=1;
			((EpicDefenseMapManager)map.mm).selectedTower=tt;
			((EpicDefenseMapManager) map.mm).addTower(tt, (int) x / PMap.tileWH, (int) y
					/ PMap.tileWH, false, false);
		    if(tt instanceof FTW_Holy_Tower){
		    // The holy buff comes from the first stone placed: thunder 1, water 2, wind 3.
		    if(stones[0]==STONE_THUNDER){
		    	((FTW_Holy_Tower) tt).setHolyBufId((byte) 1);
		    }else if(stones[0]==STONE_WATER){
		    	((FTW_Holy_Tower) tt).setHolyBufId((byte) 2);
		    }else if(stones[0]==STONE_WIND){
		    	((FTW_Holy_Tower) tt).setHolyBufId((byte) 3);
		    }
		    }	
		}else{
			ChangeTowerPro();
		}
	}
	
	@Override
	public void drawBody(Graphics g, float x, float y) {
		super.drawBody(g, x, y);
		// The middle slot uses its own frames (11 to 13) and is drawn before the side slots (8 to
		// 10).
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
		anim.getFrame(AniId+2).paintFrame(g, this.x + x + stoneArea[3].centerX(),
				this.y + y + stoneArea[3].centerY());
		// When lit, the slots and body are drawn a second time with additive blending to brighten
		// them.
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
		    // Preview of the tower that adding stone FinishStone would complete; -1 means no
		    // preview.
		    int a=getFinishTowerKind(FinishStone);
		    if(a!=-1){
			g.setColor(1f, 1f, 1f, 0.8f);
			// Kinds 0 to 8 index towerAnis directly, while the holy variants share towerAnis[9]
			// with actions 1 to 3.
			if(a>=0&&a<=8){
				EpicDefenseMapManager.instance.towerAnis[a].setAction(0, -1);
				EpicDefenseMapManager.instance.towerAnis[a].playAction(0);
				EpicDefenseMapManager.instance.towerAnis[a].setScale(2.5f);
				EpicDefenseMapManager.instance.towerAnis[a].paint(g, this.x + x, this.y + y-60);
			}else if(a==HOLY){
				EpicDefenseMapManager.instance.towerAnis[9].setAction(1, -1);
				EpicDefenseMapManager.instance.towerAnis[9].playAction(0);
				EpicDefenseMapManager.instance.towerAnis[9].setScale(2.5f);
				EpicDefenseMapManager.instance.towerAnis[9].paint(g, this.x + x, this.y + y-60);
			}else if(a==HOLY+2){
				EpicDefenseMapManager.instance.towerAnis[9].setAction(2, -1);
				EpicDefenseMapManager.instance.towerAnis[9].playAction(0);
				EpicDefenseMapManager.instance.towerAnis[9].setScale(2.5f);
				EpicDefenseMapManager.instance.towerAnis[9].paint(g, this.x + x, this.y + y-60);
			}else if(a==HOLY+1){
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
			// One bullet per enemy in sight, in list order, up to getAttSum; fewer enemies means
			// fewer bullets.
			for (int i = 0; i < inSight.size() && i < attSium; i++) {
				fireBullet(inSight.get(i));
			}
		}
		return super.extraMove(map);
	}

	@Override
	public int getAtt(int level) {
		int a=0;
		int b=0;
		int c=0;
		int Sum=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				a++;
				Sum++;
			}else if(stones[i]==STONE_WATER){
				b++;
				Sum++;
			}else if(stones[i]==STONE_WIND){
				c++;
				Sum++;
			}
		}
		// The default 26 covers one water stone and the thunder plus wind pair; zero or three
		// stones fall back to the base value.
		int a1=26;
		if(Sum==0){
			a1=super.getAtt(level);
		}else if(Sum==1){
			if(a==1){
				a1=18;
			}else if(c==1){
				a1=31;
			}
		}else if(Sum==2){
			if(a==2){
				a1=21;
			}else if(c==2){
				a1=50;
			}else if(b==2){
				a1=30;
			}else if(a==1 && c==1){
				return a1;
			}else if(a==1 && b==1){
				a1=17;
			}else if(b==1 && c==1){
				a1=28;
			}else{
				a1=super.getAtt(level);
			}
		}else{
			a1=super.getAtt(level);
		}
		return a1;
	}
	
	public int getFinishTowerKind(int a) {
	    if(a==-1)	return -1;
	    int a1 = 0;
	    int b1 = 0;
	    int c1 = 0;
		int kind=-1;
		// Predicts only when slots 0 and 1 are filled and slot 2 is empty, since slots fill in
		// order.
		if(stones[0]!=WHITE && stones[1]!=WHITE && stones[2]==WHITE){
			for(int i=0;i<=1;i++){
				if(stones[i]==STONE_THUNDER){
					a1++;
				}else if(stones[i]==STONE_WATER){
					b1++;
				}else if(stones[i]==STONE_WIND){
					c1++;
				}
			}
			// a is a zero-based stone index, stone kinds start at 1
			int stone=a+1;
			if(stone==STONE_THUNDER){
				a1++;
			}else if(stone==STONE_WATER){
				b1++;
			}else if(stone==STONE_WIND){
				c1++;
			}
			// result is an index into towerAnis, or HOLY..HOLY+2 for the holy tower variants
			if(c1==3){
				return 0;
			}else if(c1==2){
                if(b1==1){
                	return 2;
                }else{
                	return 1;
                }
			}else if(c1==1){
				if(b1==2){
					return 4;
                }else if(b1==1){
                	// As in addStone, the first stone picks the holy variant; water maps to HOLY+2
                	// and wind to HOLY+1.
                	if(stones[0]==STONE_THUNDER){
                		kind=HOLY;
                	}else if(stones[0]==STONE_WATER){
                    	kind=HOLY+2;
                    }else if(stones[0]==STONE_WIND){
                    	kind=HOLY+1;
                    }
                	return kind;
                }else if(b1==0){
					return 7;
                }
			}else if(c1==0){
				if(b1==3){
					return 3;
                }else if(b1==2){
                	return 5;
                }else if(b1==1){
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
		return super.getMaxSight(level) + rangeAdd;
	}

	@Override
	public float getSlowEff(int level) {
		int a=0;
		int b=0;
		int c=0;
		int Sum=0;
		for(int i=0;i<stones.length;i++){
			if(stones[i]==STONE_THUNDER){
				a++;
				Sum++;
			}else if(stones[i]==STONE_WATER){
				b++;
				Sum++;
			}else if(stones[i]==STONE_WIND){
				c++;
				Sum++;
			}
		}
		// Only mixes with water slow: one water 0.25, two water 0.40, water with one other stone
		// 0.15; everything else 0.
		float a1=0.15f;
		if(Sum==1){
			if(b==1){
				a1=0.25f;
			}else{
				return 0;
			}
		}else if(Sum==2){
			if(b==2){
				a1=0.40f;
			}else if(a==1 && b==1){
				return a1;
			}else if(b==1 && c==1){
				return a1;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
		return a1;
	}

	@Override
	public float getSlowPercent(int level) {
		return 1f;
	}

	public int[] getStone() {
		// Returns the live array, so changes made by callers alter this tower.
		return stones;
	}

	public int getStoneSum() {
		int a = 0;
		for (int i = 0; i < stones.length; i++) {
			if (stones[i] != WHITE) {
				a++;
			}
		}
		return a;
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
		// Field order mirrors save, starting after the towerId that save writes first.
		for (int i = 0; i < stones.length; i++) {
			stones[i] = dis.readShort();
		}
		this.x = dis.readFloat();
		this.y = dis.readFloat();
		this.level = dis.readShort();
		setLevel(level);
		this.angle = dis.readShort();
		this.attDelayStep = dis.readShort();
		this.attSumStep = dis.readShort();
		this.singleDelayStep = dis.readShort();
		// AniId is restored from the stream rather than recomputed from stones.
		AniId=dis.readShort();
		setTrueLocation(x, y);
		setCollidable(true);
		this.anim.load(dis);
	}

	@Override
	public void save(DataBase db) {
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
