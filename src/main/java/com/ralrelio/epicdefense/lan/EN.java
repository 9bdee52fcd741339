/*
 * Sets every Lan text to its English wording, then calls Lan.fill, which derives the shop item
 * names from towerName and upgradeKind and the achievement names and infos from the @@@ patterns
 * and the two achOther arrays.
 */
package com.ralrelio.epicdefense.lan;

/**
 * English texts.
 */
public class EN {
	public static void init() {
		Lan.gameName = "Epic Defense 2";
		Lan.touchStart = "Touch to start";
		Lan.menu = new String[] { "Play", "Upgrades", "Buy Points", "High Scores", "Achievements", "Options" };
		Lan.continueGame = "Continue";
		Lan.back = "Back";
		Lan.start = "Start";
		Lan.selectLevel = "Select Level";
		Lan.locked = "Locked";
		Lan.difficulty = "Difficulty";
		Lan.mode = "Mode";
		Lan.diffName = new String[] { "Easy", "Normal", "Hard" };
		Lan.modeName = new String[] { "Normal", "Endless" };
		// Needs eleven names: shop item 0 joins towerName[10] with upgradeKind[4] as Holy Tower
		// Power, item 19 joins towerName[9] with upgradeKind[5] as Nova Tower Speed.
		Lan.towerName = new String[] { "Stone Tower", "Typhoon Tower", "Clear Ball Tower", "Ice Sword Tower",
				"Cloud Tower", "Thunder Tower", "Light Tower", "Snow Tower", "Frost Tower", "Nova Tower",
				"Holy Tower" };
		// Six kinds, picked by Lan.SHOP_KIND; reordering them renames the shop items.
		Lan.upgradeKind = new String[] { "Attack", "Range", "Slow", "Boss Damage", "Power", "Speed" };
		Lan.lv = "Lv";
		Lan.max = "MAX";
		Lan.buy = "Buy";
		Lan.noGold = "Not enough gold!";
		Lan.points = "points";
		Lan.scoreHead = new String[] { "Name", "Score", "Difficulty", "Wave", "Level" };
		Lan.noScore = "No scores yet";
		Lan.achieveUnlocked = "Achievement unlocked!";
		Lan.achEndless = "Endless @@@";
		Lan.achEndlessInfo = "Reach wave @@@ in endless mode.";
		// The @@@ here takes a tower name, not a number: achievement 11 reads Build the Typhoon
		// Tower., and since fill starts at towerName[1] the stone tower gets no build achievement.
		Lan.achBuildInfo = "Build the @@@.";
		Lan.achLevel = "Level @@@ Clear";
		Lan.achLevelInfo = "Clear level @@@.";
		// Positions must line up with achOtherInfo, as fill copies both arrays with one index.
		Lan.achOtherName = new String[] { "Easy Win", "Normal Win", "Hard Win", "Flawless", "Five Stars",
				"High Scorer", "Top Scorer", "Supporter", "Typhoon Slayer", "Nova Slayer", "Thunder Slayer" };
		Lan.achOtherInfo = new String[] { "Clear a level on Easy.", "Clear a level on Normal.",
				"Clear a level on Hard.", "Clear a level without losing a life.", "Get 5 stars on a level.",
				"Score 50000 in one game.", "Score 200000 in one game.", "Buy points.",
				"Typhoon Towers kill 100 in one game.", "Nova Towers kill 100 in one game.",
				"Thunder Towers kill 100 in one game." };
		Lan.sound = "Sound";
		Lan.vibration = "Vibration";
		Lan.on = "On";
		Lan.off = "Off";
		Lan.deleteRecord = "Delete Record";
		Lan.rate = "Rate";
		Lan.share = "Share";
		Lan.exit = "Exit";
		Lan.reward = "Daily reward: @@@ gold";
		Lan.playWave = "Wave";
		Lan.playScore = "Score";
		Lan.playKills = "Kills";
		Lan.playComing = "Coming:";
		Lan.playSell = "Sell";
		Lan.playNoMoney = "Not enough money!";
		Lan.playCantBuild = "You can't build there!";
		Lan.playPaused = "Paused";
		Lan.playResume = "Resume";
		Lan.playRetry = "Retry";
		Lan.playNext = "Next";
		Lan.playMenu = "Menu";
		Lan.playVictory = "Victory!";
		Lan.playDefeat = "Defeat";
		Lan.playSkip = "Skip";
		Lan.playHolyBuf = new String[] { "Critical", "Attack", "Speed" };
		Lan.playTutorial = new String[] { "Drag the tower onto the grass", "Tap the tower to see its range", "Drag a stone onto the tower" };
		// Must be last, because fill reads every field set above and would fail on any one still
		// null.
		Lan.fill();
	}
}
