/*
 * Drives enemy waves for one level. request turns the level's wave table into parallel per-enemy
 * arrays and adds the wave's size to alive. logic runs once per tick: it waits out a start delay,
 * spawns each enemy when freshStep reaches its delay, removes killed or passing enemies, and
 * finishes the game after the last wave. getSum builds the next-wave preview for the map manager,
 * and CallRequst advances the wave. firstRequest or load must run before logic, because the arrays
 * and bean stay null until request sets them.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Tool;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.def.Level;
import com.ralrelio.epicdefense.def.LevelData;
import com.ralrelio.epicdefense.def.LevelWaveBean;
import com.ralrelio.epicdefense.def.Paths;
import com.ralrelio.epicdefense.enemy.BaseEnemy;
import com.ralrelio.epicdefense.enemy.TestPathEnemy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class EnemyHandler {

	public EpicDefenseMapManager mm;
	private Level.LevelBean bean;
	public int wave;
	public int reportWave;
	public int level;
	public int[] ids;
	public int[] delays;
	public int[] entrance;
	public float[] hp;
	public int[] money;
	public int[][] stone;
	public int[] gold;
	public int[] halo;
	private int counterLimit=45;

	public int alive;
	public int reportMoney;
	private int freshStep;
	private int mode;
	/**
	 * start counts ticks while a wave waits; nothing spawns until it reaches startDelay, after
	 * which it is pushed one past so the start branch runs once.
	 */
	private int counter, startDelay=90, start;
	/**
	 * Stone stock per type, copied from LevelData.stoneSum in the constructor, spent by request as
	 * stones are assigned, and saved and loaded with the handler.
	 */
	private int[] stoneRemain = new int[3];

	public int waveHpAveValue = 0;

	public boolean nextTypeWalk;
	public boolean nextTypeFly;
	
	/**
	 * Largest spawn delay of the current wave and its enemy index; once that delay is marked -1,
	 * the wave's last enemy is out and ShowFlag previews the next entrances.
	 */
	private int MaxDelay=0;
	private int MaxDelayIndex=0;

	public EnemyHandler(EpicDefenseMapManager mm, int level, int mode) {
		this.mm = mm;
		this.level = level;
		this.mode = mode;
		wave=0;
		start=0;
		for (int i = 0; i < LevelData.stoneSum[level].length; i++) {
			stoneRemain[i] = LevelData.stoneSum[level][i];
		}
		init();
	}

	/**
	 * Outside mode 1 the wave only advances while a later wave exists. getSum runs before the
	 * increment, so it is passed wave + 1 to match the wave that request receives.
	 */
	public void CallRequst() {
		if (mm.mode == 1) {
			getSum(level, wave + 1);
			wave++;
			request(level, wave);
			mm.showNextLevel(false, 0, 0, 0);
			// request has just zeroed start, so setting it to startDelay makes the next logic tick
			// begin spawning at once instead of waiting 90 ticks.
			start=startDelay;
		} else {
			if (wave < Level.datas[level].waves - 1) {
				getSum(level, wave + 1);
				wave++;
				request(level, wave);
				mm.showNextLevel(false, 0, 0, 0);
				start=startDelay;
			} else {
				System.out.println("The Finish Wave....");
			}
		}
	}
	
	/**
	 * Puts one marker per matching wave group at that group's spawn tile, so groups sharing a path
	 * each get one; after five markers it logs an error and stops. LevelWaveBean.wave is 1-based,
	 * so wave+2 names the wave after the current one.
	 */
	private void ShowFlag(){
		int show_index=wave;
		Level.LevelBean levelBean=Level.datas[level];
		if(mm.mode==1){
			// The next wave's entrances; a wave past the table folds back by half the wave count,
			// so waves must be at least 2 for this loop to end.
			show_index++;
			while(show_index>=levelBean.waves){
				show_index-=levelBean.waves/2;
			}
			if(show_index<=Level.datas[level].waves-1){
				int k=0;
				LevelWaveBean[] levelWaveData=LevelData.levels[level];
				for(int i=0;i<levelWaveData.length;i++){
					if(show_index<levelWaveData.length-1&&LevelData.levels[level][i].wave==show_index+1){
						int path=LevelData.levels[level][i].path;
						int px=bean.bornX[path];
						int py=bean.bornY[path];
						mm.showNextLevel(true,px,py,k);
						k++;
						if(k>=5){
							System.err.println("路径数目大于4");
							return;
						}
					}
				}
			}
		}else {
			if(show_index<Level.datas[level].waves-1){
				int k=0;
				LevelWaveBean[] levelWaveData=LevelData.levels[level];
				for(int i=0;i<levelWaveData.length;i++){
					if(show_index<levelWaveData.length-1&&LevelData.levels[level][i].wave==show_index+2){
						int path=LevelData.levels[level][i].path;
						int px=bean.bornX[path];
						int py=bean.bornY[path];
						mm.showNextLevel(true,px,py,k);
						k++;
						if(k>=5){
							System.err.println("路径数目大于4");
							return;
						}
					}
				}
			}
		}
	}
	
	public int getCurLevelWave(){
		return Level.datas[level].waves-1;
	}
	
	/**
	 * Sums the enemies of groups tagged with the next wave's 1-based number; e.g. at wave 0 it
	 * counts the groups tagged 2. Past the level's wave count it returns 0, and unlike getSum it
	 * does not fold in mode 1.
	 */
	public int getNextEnemySum(){
		int num=0;
		int show_wave=wave+2;
		for(int i=0;i<LevelData.levels[level].length;i++){
			if(show_wave<=Level.datas[level].waves&&LevelData.levels[level][i].wave==show_wave){
				num+=LevelData.levels[level][i].sum;
			}
		}
		return num;
	}

	public void clear() {

	}

	public void firstRequest() {
		getSum(level, wave);
		request(level, wave);
	}

	/**
	 * Rebuilds nextEnemiesInfo from the groups of wave wav, keeping one entry per distinct enemyId
	 * and path pair, and passes it to mm.prepare.
	 */
	public void getSum(int lev, int wav) {
		nextEnemiesInfo.clear();
		reportWave = wav;
		reportMoney = 0;
		nextTypeWalk = false;
		nextTypeFly = false;

		Level.LevelBean b = Level.datas[lev];// 楼层基本数据描述
		int wavIndex = wav;
		float wavHpup = 1;
		if (mm.mode == 1) {
			// With 10 waves, wav 12 folds to 7, and wav 17 folds to 12 and then to 7.
			while (wavIndex >= b.waves) {
				wavIndex -= b.waves / 2;
				wavHpup *= LevelData.unlimitAddPercent[mm.diff];
			}
		}
		int sum = 0;

		Vector<LevelWaveBean> levelWave = new Vector<LevelWaveBean>();
		LevelWaveBean[] levelWaveData = LevelData.levels[lev];
		for (int i = 0; i < levelWaveData.length; i++) {
			LevelWaveBean levWav = levelWaveData[i];
			if (levWav.wave - 1 == wavIndex) {
				levelWave.add(levWav);
				sum += levWav.sum;
				boolean exit=false;
				for(int j=0;j<nextEnemiesInfo.size();j++){
					if(nextEnemiesInfo.get(j).enemyId==levWav.enemyId&&nextEnemiesInfo.get(j).path==levWav.path){
						exit=true;
						break;
					}
				}
				if(exit==false){
					nextEnemiesInfo.add(levWav);
				}
			} else {
				if (levWav.wave > wavIndex) {
					// The table must be sorted by wave: the scan stops at the first later group,
					// so a matching group placed after it would be missed.
					break;
				}

			}
		}
		mm.prepare(nextEnemiesInfo);
	}
	
	
	private Vector<LevelWaveBean> nextEnemiesInfo=new Vector<LevelWaveBean>();

	public void init() {

	}

	/**
	 * Fields are read in the order save writes them. request runs before the counters are read
	 * because it resets start and freshStep, adds to alive and spends stones, and the saved values
	 * then overwrite all of these.
	 */
	public void load(DataInputStream ds) throws IOException {
		level = ds.readShort();
		wave = ds.readShort();
		getSum(level, wave);
		request(level, wave);
		alive = ds.readShort();
		freshStep = ds.readShort();
		counter = ds.readShort();
		start = ds.readShort();

		bean = Level.datas[level];

		for (int i = 0; i < stoneRemain.length; i++) {
			stoneRemain[i] = ds.readShort();
		}
		System.out.println(freshStep+"  =========================================  "+delays[MaxDelayIndex]);
		// If the wave's last spawn time has already passed, the next-wave markers are shown now,
		// as logic would have done at that spawn.
		if(freshStep>=delays[MaxDelayIndex]){
			ShowFlag();
		}
	}

	public void logic() {
		if(start>=startDelay){
			// Runs once per wave: it plays the prepare sound and restarts the spawn clock.
			if (start==startDelay) {
				if (Global.enableSound)
					SoundPlayer.play(Sys.soundRoot + "prepare.ogg");
				start++;
				freshStep = 0;
			}
			freshStep++;

			for (int i = 0; i < delays.length; i++) {
				// The -1 marks the enemy as spawned, and the MaxDelayIndex check below relies on
				// it.
				if (delays[i] == freshStep) {
					delays[i] = -1;
					int enter = entrance[i];

					// 敌人进入页面
					int tilex0 = bean.bornX[enter];
					int tiley0 = bean.bornY[enter];
					int tilex1 = bean.targetX[enter];
					int tiley1 = bean.targetY[enter];

					BaseEnemy enemy = new BaseEnemy(ids[i], mm.entity, mm.map);
					enemy.setEntrance(enter);
					enemy.wave = wave;
					enemy.money = money[i];
					// The hp set by request is scaled by the level and difficulty percent; e.g.
					// 200 at 150 gives 300.
					enemy.initHp(hp[i] * LevelData.diffHpPercent[level][mm.diff] / 100);
					enemy.setLocation(PMap.tileWH * tilex0 + PMap.tileWH / 2, PMap.tileWH * tiley0 + PMap.tileWH
							/ 2);
					enemy.setMoveStyle(AIList.ASTAR);
					enemy.addGold(gold[i]);
					enemy.addStones(stone[i]);
					enemy.setHalo(halo[i]);
					// Walkers follow the level's fixed path for this entrance or an A* route to
					// the target tile. Other walk types fly to the centre of the target tile.
					if (enemy.bean.walkType == 0) {
						if (LevelData.firmPath[level]) {
							enemy.setPath(Paths.getPaths(level, enter));
						} else {
							enemy.walkTo(tilex1 * PMap.tileWH, tiley1 * PMap.tileWH);
						}
						enemy.move(mm.map);
						enemy.move(mm.map);
					} else {
						enemy.setFlyTarget(tilex1 * PMap.tileWH + PMap.tileWH / 2, tiley1 * PMap.tileWH + PMap.tileWH / 2);
					}

					mm.map.addRole(enemy);
					if(delays[MaxDelayIndex] == -1){
						ShowFlag();
					}
				}
			}

			// Enemies with no hp that are not yet marked dead are gathered during the scan and
			// finished after it.
			Vector<BaseEnemy> dieList = new Vector<BaseEnemy>();
			BaseEnemy[] allemys = EpicDefenseMapManager.instance.enemyData;
			for (int i = 0; i < allemys.length; i++) {
				BaseEnemy enemy = allemys[i];
				if (enemy.die == false && enemy.hp <= 0) {
					dieList.addElement(allemys[i]);
					// Sound names are zero-padded, so id 7 plays E07.ogg and id 12 plays E12.ogg.
					if (enemy.enemyId<10) {
						if (Global.enableSound)
							SoundPlayer.play(Sys.soundRoot + "E0"+enemy.enemyId+".ogg",0.5f);
					}else {
						if (Global.enableSound)
							SoundPlayer.play(Sys.soundRoot + "E"+enemy.enemyId+".ogg",0.5f);
					}
				} else {
					// A standing enemy that is not in the path is hidden, removed from the role
					// list, and costs life. When life reaches 0 the scan stops, so later enemies
					// are not checked this tick.
					if (enemy.isStand()) {
						if (!enemy.inPath()) {// 判断敌人是否横跨路径位置
							enemy.setVisible(false);
							mm.map.roleList.remove(enemy);
							alive--;
							mm.subLife(enemy.bean.life, enemy.enemyId);
							if (Global.enableSound)
								SoundPlayer.play(Sys.soundRoot + "pass.ogg");
							if (Statics.enableVirate) {
								Gdx.input.vibrate(100);
							}
							if (mm.life <= 0) {
								break;
							}
						}
						
					}
				}
			}

			for (int i = 0; i < dieList.size(); i++) {
				BaseEnemy enemy = dieList.elementAt(i);
				enemy.die();
				mm.addScore(enemy.getScore());
				alive--;
			}

			// The level ends only outside mode 1, and only on the last wave with nothing alive and
			// life left.
			if (alive <= 0 && mm.life > 0) {
				if (mm.mode != 1 && wave >= Level.datas[level].waves-1) {
					/**
					 * 游戏结束
					 */
					System.out.println("\\\\");
					if(level < 20){
						// Unlocks the next level once; finishing index 3 opens index 4 and
						// announces it as Level 5.
						if(!mm.game.cover.levelOpen[level+1]){
							mm.game.cover.levelOpen[level+1] = true;
							mm.game.cover.saveUserRMS();
							EpicDefenseMain.instance.handler.showToast("Level "+(level+1+1)+" unlock!",IEpicDefenseHandler.TOAST_LONG);
						}
					}
					// The first starLife threshold that life meets sets the stars: 5 for the first
					// threshold down to 1 for the fifth. A stored count is only raised, and below
					// every threshold it stays unchanged.
					if(mm.life >= LevelData.starLife[mm.diff][0]){
						if (mm.game.cover.stars[level] < 5) {
							mm.game.cover.stars[level] = 5;
						}
					}else if(mm.life >= LevelData.starLife[mm.diff][1]){
						if (mm.game.cover.stars[level] < 4) {
							mm.game.cover.stars[level] = 4;
						}
					}else if(mm.life >= LevelData.starLife[mm.diff][2]){
						if (mm.game.cover.stars[level] < 3) {
							mm.game.cover.stars[level] = 3;
						}
					}else if(mm.life >= LevelData.starLife[mm.diff][3]){
						if (mm.game.cover.stars[level] < 2) {
							mm.game.cover.stars[level] = 2;
						}
					}else if(mm.life >= LevelData.starLife[mm.diff][4]){
						if (mm.game.cover.stars[level] < 1) {
							mm.game.cover.stars[level] = 1;
						}
					}
					
					mm.game.cover.saveUserRMS();
					mm.finishGame(true);
					
				}
			}
			return;
		}
		start++;
	}

	/**
	 * Loads wave wav: resets the clocks and the max-delay tracking, folds the index in mode 1 as
	 * getSum does, and fills one array slot per enemy.
	 */
	public void request(int lev, int wav) {// 敌人进入
		MaxDelay=0;
		MaxDelayIndex=0;
		wave = wav;
		mm.checkWaveAward(wav);
		bean = Level.datas[lev];
		start=0;
		// the new wave counts its spawns from 0, also in the level saved below
		freshStep=0;

		{
			int wavIndex = wav;
			float wavHpup = 1;
			if (mm.mode == 1) {
				while (wavIndex >= bean.waves) {
					wavIndex -= bean.waves / 2;
					// Each fold multiplies the wave's hp again by unlimitAddPercent for the
					// difficulty.
					wavHpup *= LevelData.unlimitAddPercent[mm.diff];
				}
			}
			int sum = 0;

			Vector<LevelWaveBean> levelWave = new Vector<LevelWaveBean>();
			LevelWaveBean[] levelWaveData = LevelData.levels[lev];
			for (int i = 0; i < levelWaveData.length; i++) {
				LevelWaveBean levWav = levelWaveData[i];
				if (levWav.wave - 1 == wavIndex) {
					levelWave.add(levWav);
					sum += levWav.sum;
				} else {
					if (levWav.wave > wavIndex) {
						break;
					}

				}
			}
			ids = new int[sum];
			delays = new int[sum];
			entrance = new int[sum];
			hp = new float[sum];
			money = new int[sum];
			stone = new int[sum][5];
			gold = new int[sum];
			halo = new int[sum];

			int index = 0;
			for (int j = 0; j < levelWave.size(); j++) {
				LevelWaveBean wavBean = levelWave.get(j); // 根据wave数据生成enemy配置

				// 生成宝石标记
				int roll = Tool.getRandom(100);
				int[] s;
				// Stones drop for this group only when the roll is at or below the level's drop
				// percent, and never more than the stock left of all three types.
				if (roll > LevelData.stoneDropPercent[lev]) {
					s = new int[0];
				} else {
					s = new int[Math.min(wavBean.stone, stoneRemain[0] + stoneRemain[1] + stoneRemain[2])];
				}
				int[] rockPos = new int[s.length];
				int lastRock = -1;
				for (int i = 0; i < s.length; i++) { // 产生随机的石头位置
					s[i] = Tool.getRandom(3) + 1;
					// This rotates to the next stone type that still has stock; the length of s
					// leaves at least one counter positive here.
					while (stoneRemain[s[i] - 1] <= 0) {
						s[i] = s[i] % 3 + 1;
					}
					stoneRemain[s[i] - 1]--;
					rockPos[i] = Tool.getRandom(wavBean.sum);
					// Up to 20 shifts move this stone off the previous stone's enemy. Only the
					// previous stone is checked, so earlier stones can share an enemy and fill
					// several of its five slots.
					int shiftsLeft = 20;
					while (lastRock == rockPos[i] && shiftsLeft > 0) {
						rockPos[i] = (rockPos[i] + 1) % wavBean.sum;
						shiftsLeft--;
					}
					lastRock = rockPos[i];
				}

				// 产生随机金币
				int curGold = Tool.getRandomIn(wavBean.gold0, wavBean.gold1);
				int goldPos = -1;
				// When the random gold is positive, one random enemy of the group carries all of
				// it.
				if (curGold > 0) {
					goldPos = Tool.getRandom(wavBean.sum);
				}

				for (int i = 0; i < wavBean.sum; i++) { // 生成敌人
					ids[index] = wavBean.enemyId;
					// The spawn tick adds 1 because freshStep is already 1 at the first check;
					// otherwise a zero delay would never match. For example, delay 10, divide 30,
					// speed 2 and i 3 give 10 + 45 + 1 = 56.
					delays[index] = wavBean.delay + (int) (wavBean.divide * i / Enemys.datas[wavBean.enemyId].speed) + 1;
					entrance[index] = wavBean.path;
					hp[index] = wavBean.hpPercent * wavHpup * Enemys.datas[wavBean.enemyId].hp; // 敌人血量百分比
					money[index] = wavBean.money;
					halo[index] = wavBean.halo;
					if (i == goldPos) {
						gold[index] = curGold;
					}

					for (int r = 0; r < rockPos.length; r++) {
						if (i == rockPos[r]) {
							// Each stone goes into the first empty slot of five, and a sixth stone
							// for the same enemy is dropped.
							for (int k = 0; k < stone[index].length; k++) {
								if (stone[index][k] == 0) {
									stone[index][k] = s[r];
									break;
								}
							}
						}
					}
					index++;
				}
			}
			
			int waveTol=0;
			for(int i=0;i<index;i++){
				if(MaxDelay<delays[i]){
					MaxDelay=delays[i];
					MaxDelayIndex=i;
				}
				// The compound add truncates to int at each step.
				waveTol+=hp[i]*LevelData.diffHpPercent[lev][mm.diff] / 100;
			}
			waveHpAveValue=waveTol/index;
			System.out.println("totleHp======"+waveTol+"    enemyIndex===="+index+"    waveHpAveValue===="+waveHpAveValue);
			// The count is added rather than assigned, so enemies left from earlier waves stay
			// counted.
			alive += sum;
			if(wavIndex>=1)
				mm.saveTemplate();
		}

	}

	public void requestNewPath() {
		BaseEnemy[] list = EpicDefenseMapManager.instance.enemyData;
		for (int i = 0; i < list.length; i++) {
			BaseEnemy en = list[i];
			if (en.hp > 0 && en.bean.walkType == 0) {
				int enter = en.entrance;
				int tilex1 = bean.targetX[enter];
				int tiley1 = bean.targetY[enter];

				en.walkTo(tilex1 * PMap.tileWH, tiley1 * PMap.tileWH);
			}
		}
	}

	public void save(DataBase ds) {
		ds.putShort(level);
		ds.putShort(wave);
		ds.putShort(alive);
		ds.putShort(freshStep);
		ds.putShort(counter);
		ds.putShort(start);
		for (int i = 0; i < stoneRemain.length; i++) {
			ds.putShort(stoneRemain[i]);
		}
	}

	/**
	 * Returns true only if every living walker whose path crosses the tile can still reach its
	 * target and a probe from each spawn point reaches its target. With assess set, walkers are
	 * re-planned instead of only tested, so those checked before a failure keep their new routes.
	 */
	public boolean testPath(int tilex0, int tiley0, boolean assess) {
		boolean ok = false;
		BaseEnemy[] list = EpicDefenseMapManager.instance.enemyData;
		for (int i = 0; i < list.length; i++) {
			BaseEnemy enemy = list[i];
			if (enemy.hp > 0 && enemy.bean.walkType == 0 && enemy.pathInTile(tilex0, tiley0)) {
				int enter = enemy.entrance;
				int tilex1 = bean.targetX[enter];
				int tiley1 = bean.targetY[enter];
				boolean walk = false;

				// 检查路径
				if (assess) {
					walk = enemy.walkTo(tilex1 * PMap.tileWH, tiley1 * PMap.tileWH);
				} else {
					walk = enemy.canWalkTo(tilex1 * PMap.tileWH, tiley1 * PMap.tileWH);
				}
				if (!walk) {
					return ok;
				}
			}
		}
		for (int i = 0; i < bean.bornX.length; i++) {

			TestPathEnemy en = new TestPathEnemy();
			en.entity = mm.entity;
			en.setLocation(bean.bornX[i] * PMap.tileWH, bean.bornY[i] * PMap.tileWH);
			boolean walk = en.walkTo(bean.targetX[i] * PMap.tileWH, bean.targetY[i] * PMap.tileWH);
			if (!walk) {
				return ok;
			}
		}

		return true;
	}
}
