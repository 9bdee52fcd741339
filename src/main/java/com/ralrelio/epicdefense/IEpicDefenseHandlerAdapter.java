/*
 * Default IEpicDefenseHandler that does without any platform service. Almost every call does
 * nothing, and the queries return fixed values: not initialised, the first channel, version
 * "1.0.0", an empty model and language 0. shareGame and enterTapJoyOffers only print their own
 * names, and exitGame quits the application.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.Gdx;

public class IEpicDefenseHandlerAdapter implements IEpicDefenseHandler {

	@Override
	public void init() {

	}

	/**
	 * Returns false even after init or laterInit, since both of them do nothing.
	 */
	@Override
	public boolean isInited() {
		return false;
	}

	@Override
	public void laterInit() {

	}

	@Override
	public int getChannel() {
		return CHANNEL_GOOGLE;
	}

	@Override
	public String getVersionName() {
		return "1.0.0";
	}
	public String getModel(){
		return "";
	}

	@Override
	public void submitScore(int score, int mode) {

	}

	@Override
	public void achievement(int achievementId) {

	}

	@Override
	public void achievement(int achievementId, float value, int mode) {

	}

	@Override
	public void notifyEvents(String... events) {

	}

	@Override
	public int getSystemLanguage() {
		return 0;
	}

	@Override
	public void showConfirmDialog(String... message) {

	}

	@Override
	public void showLeaderBoards() {

	}

	@Override
	public void makeScreenShot(String name) {

	}

	@Override
	public void shareGame() {
		System.out.println("IEpicDefenseHandlerAdapter.shareGame()");
	}

	@Override
	public void openFeint() {

	}

	@Override
	public void setAdViewVisible(boolean visible) {

	}

	@Override
	public void showRateStar() {

	}

	@Override
	public void showPromoteDialog() {

	}

	@Override
	public void setEnableAdRequest(boolean enable) {

	}

	@Override
	public void buy(int id) {

	}

	@Override
	public void checkVendor() {

	}

	@Override
	public void showDetails(String key) {

	}

	@Override
	public void showEnterShopDialog(String key) {

	}

	@Override
	public void exitGame() {
		// Closes the whole application through the libGDX Application instance.
		Gdx.app.exit();
	}

	@Override
	public void enterTapJoyOffers() {
		System.out
				.println("IEpicDefenseHandlerAdapter.enterTapJoyOffers()");
	}

	@Override
	public void showToast(String text, int duration) {

	}

	@Override
	public void showNewVision() {

	}

	@Override
	public void checkinSDK(int count) {

	}

	@Override
	public void showRewardView() {

	}

	@Override
	public void delectRecord() {

	}

}
