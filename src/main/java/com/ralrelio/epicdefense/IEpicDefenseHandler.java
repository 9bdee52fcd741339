/*
 * Declares the platform services that the game calls: setup, channel and version info, scores and
 * achievements, dialogs, ads, purchases, sharing, toasts and exit. The mode constants go with
 * submitScore and the three-argument achievement, the toast constants with showToast's duration,
 * and the channel constants with getChannel's result. The leaderboard and achievement name arrays
 * are empty.
 */
package com.ralrelio.epicdefense;

public interface IEpicDefenseHandler {
	public static final int MODE_ADD = 0;
	public static final int MODE_SET = 1;

	public static final int TOAST_LONG = 0;
	public static final int TOAST_SHORT = 1;
	//all leadingBoards
	public static final String[] leadings = new String[0];
	//all achievement
	public static final String[] achievement = new String[0];
	public static final int CHANNEL_GOOGLE = 0;
	public static final int CHANNEL_AMAZON = 1;

	public void init();

	public boolean isInited();

	public void laterInit();

	public int getChannel();

	public String getVersionName();
	public String getModel();
	public void setEnableAdRequest(boolean enable);

	public void submitScore(int score, int mode);

	public void achievement(int achievementId);

	public void achievement(int achievementId, float value, int mode);

	void notifyEvents(String... events);

	public int getSystemLanguage();

	public void showConfirmDialog(String... message);

	public void showLeaderBoards();

	public void showRateStar();

	public void showPromoteDialog();

	public void makeScreenShot(String name);

	public void shareGame();

	public void openFeint();

	public void setAdViewVisible(boolean visible);

	void buy(int id);

	void checkVendor();

	void showDetails(String key);

	void showEnterShopDialog(String key);

	void exitGame();

	void enterTapJoyOffers();

	void showToast(String text, int duration);

	void showNewVision();

	void checkinSDK(int count);

	void showRewardView();

	void delectRecord();
}
