/*
 * Desktop launcher and platform handler: main opens an 800x480 LWJGL window running
 * EpicDefenseMain with this instance as its handler. The game calls back into it for language
 * setup, score submission and purchases. The ad, achievement, vendor, leaderboard and toast
 * callbacks do nothing here, and isInited reports false.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.ralrelio.epicdefense.lan.CN;
import com.ralrelio.epicdefense.lan.CN_TW;
import com.ralrelio.epicdefense.lan.EN;
import com.ralrelio.epicdefense.lan.JP;
import com.ralrelio.epicdefense.lan.KO;

public class EpicDefense2Desktop extends IEpicDefenseHandlerAdapter {

	
	
	public static void main(String[] args) {
		EpicDefense2Desktop desk = new EpicDefense2Desktop();
		new LwjglApplication(new EpicDefenseMain(desk), "Epic Defense 2", 800,
				480, false);
	}
	
	@Override
	public void init() {
		// A system language outside this list falls back to Sys.getDefaultLanguage before the text
		// and font setup runs.
		final int[] SUPPORTED_LANUAGES = { 0, 1, 3, 4, 2 };
		Sys.setSupportedLanguage(SUPPORTED_LANUAGES);
		int userLanuage = getSystemLanguage();

		if (!Sys.isSupported(userLanuage)) {
			userLanuage = Sys.getDefaultLanguage();
		}
		Sys.setLanguage(userLanuage);

		Global.setRootSuffix("epic/");

		// Each language loads its strings and tunes font offsets and scales; a code matched by no
		// branch gets neither.
		if (Sys.lan == 0) {// 英文
			EN.init();
			Global.fontFree.setOffset(0, -4);
			Global.fontBoldFree.setOffset(0, 8);
		} else if (Sys.lan == 1) {// 中文
			CN.init();
			Global.fontFree.setOffset(0, -16);
			Global.fontFree.setBaseScale(1.2f);
			Global.fontBoldFree.setOffset(0, -8);
			Global.fontBoldFree.setBaseScale(1.5f);
			Global.fontItalicFree.setBaseScale(1f);
		} else if (Sys.lan == 3) {// 日语
			JP.init();
			Global.fontFree.setOffset(0, -12);
			Global.fontFree.setBaseScale(1.2f);
			Global.fontBoldFree.setOffset(0, -14);
			Global.fontBoldFree.setBaseScale(1.5f);
		}else if (Sys.lan == 4) {// 韩语
			KO.init();
			Global.fontFree.setOffset(0, -7);
			Global.fontFree.setBaseScale(1);
			Global.fontBoldFree.setOffset(0, -8);
			Global.fontBoldFree.setBaseScale(1.5f);
		}else if(Sys.lan == 2){//繁体
			CN_TW.init();
			Global.fontFree.setOffset(0, -8);
			Global.fontFree.setBaseScale(1.2f);
			Global.fontBoldFree.setOffset(0, -8);
			Global.fontBoldFree.setBaseScale(1.5f);
			Global.fontItalicFree.setBaseScale(1f);
		}

	}

	@Override
	public void achievement(int achievementId) {
		
	}

	@Override
	public void achievement(int achievementId, float value, int mode) {
		
	}

	@Override
	public void checkVendor() {
		
	}

	@Override
	public void openFeint() {
		
	}

	@Override
	public void setEnableAdRequest(boolean enable) {
		
	}

	@Override
	public boolean isInited() {
		return false;
	}

	@Override
	public void showToast(final String text, final int length) {

	}

	/**
	 * Both arguments are ignored. The score, difficulty, level and 1-based wave (handler.wave + 1)
	 * are taken from the running map manager and stored locally under the name Player.
	 */
	@Override
	public void submitScore(final int endless, final int ranking) {
		
		EpicDefenseMain main=EpicDefenseMain.instance;
		int level=main.game.mm.level;
		int difflevel=main.game.mm.diff;
		int wave=main.game.mm.handler.wave+1;
		int score=main.game.mm.score;
		main.game.cover.putScore("Player", score, difflevel, wave, level);
	}
	
	
	@Override
	public void showLeaderBoards() {
		
	}
	
	@Override
	public void buy(int productDef) {
		// Any productDef adds 3000 gold, saved at once. The achievement is granted through
		// whichever of cover or map manager is the current subsystem.
		EpicDefenseCover.instance.gold+=3000;
		EpicDefenseCover.instance.saveShopRMS();
		if(EpicDefenseGame.instance.currSubSys==EpicDefenseCover.instance){
			EpicDefenseCover.instance.getAchieve(31);
		}else{
			EpicDefenseMapManager.instance.getAchieve(31);
		}		
	}
}
