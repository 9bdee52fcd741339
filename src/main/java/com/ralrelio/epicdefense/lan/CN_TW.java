/*
 * Sets every Lan text to its Traditional Chinese wording, then calls Lan.fill, which joins tower
 * names with upgrade kinds for the shop and fills in the @@@ patterns for the 35 achievements.
 */
package com.ralrelio.epicdefense.lan;

/**
 * Traditional Chinese texts.
 */
public class CN_TW {
	public static void init() {
		Lan.gameName = "史詩塔防2";
		Lan.touchStart = "點擊開始";
		Lan.menu = new String[] { "開始遊戲", "升級商店", "購買點數", "高分榜", "成就", "設定" };
		Lan.continueGame = "繼續遊戲";
		Lan.back = "返回";
		Lan.start = "開始";
		Lan.selectLevel = "選擇關卡";
		Lan.locked = "未解鎖";
		Lan.difficulty = "難度";
		Lan.mode = "模式";
		Lan.diffName = new String[] { "簡單", "普通", "困難" };
		Lan.modeName = new String[] { "普通", "無盡" };
		// Eleven names in Tower.bin order are required: shop items use entries 1 to 10, and
		// achievements 11 to 20 take entries 1 to 10 as their names, so achievement 11 is 颱風塔.
		Lan.towerName = new String[] { "石塔", "颱風塔", "淨化球塔", "冰劍塔", "雲塔", "雷塔", "光塔", "雪塔", "霜塔",
				"新星塔", "神聖塔" };
		Lan.upgradeKind = new String[] { "攻擊", "射程", "減速", "首領傷害", "加成", "速度" };
		Lan.lv = "等級";
		Lan.max = "滿級";
		Lan.buy = "購買";
		Lan.noGold = "金幣不足！";
		Lan.points = "點";
		Lan.scoreHead = new String[] { "名字", "分數", "難度", "波數", "關卡" };
		Lan.noScore = "暫無記錄";
		Lan.achieveUnlocked = "獲得成就！";
		Lan.achEndless = "無盡@@@";
		Lan.achEndlessInfo = "無盡模式到達第@@@波";
		Lan.achBuildInfo = "建造@@@";
		// fill puts 3, 6 up to 21 in place of @@@, so achievement 21 reads 第3關通關 and achievement
		// 27 reads 第21關通關.
		Lan.achLevel = "第@@@關通關";
		Lan.achLevelInfo = "通過第@@@關";
		Lan.achOtherName = new String[] { "簡單勝利", "普通勝利", "困難勝利", "完美防守", "五星", "高分", "頂尖高分", "支持者",
				"颱風獵手", "新星獵手", "雷霆獵手" };
		Lan.achOtherInfo = new String[] { "以簡單難度通過一關", "以普通難度通過一關", "以困難難度通過一關", "不失一命通過一關",
				"在一關獲得5星", "單局得分50000", "單局得分200000", "購買點數",
				"單局颱風塔擊殺100個敵人", "單局新星塔擊殺100個敵人", "單局雷塔擊殺100個敵人" };
		Lan.sound = "聲音";
		Lan.vibration = "振動";
		Lan.on = "開";
		Lan.off = "關";
		Lan.deleteRecord = "刪除記錄";
		Lan.rate = "評分";
		Lan.share = "分享";
		Lan.exit = "退出";
		Lan.reward = "每日獎勵：@@@金幣";
		Lan.playWave = "波";
		Lan.playScore = "分數";
		Lan.playKills = "擊殺";
		Lan.playComing = "即將來臨：";
		Lan.playSell = "出售";
		Lan.playNoMoney = "金錢不足！";
		Lan.playCantBuild = "這裡不能建造！";
		Lan.playPaused = "暫停";
		Lan.playResume = "繼續";
		Lan.playRetry = "重試";
		Lan.playNext = "下一關";
		Lan.playMenu = "選單";
		Lan.playVictory = "勝利！";
		Lan.playDefeat = "失敗";
		Lan.playSkip = "跳過";
		Lan.playHolyBuf = new String[] { "暴擊", "攻擊", "速度" };
		Lan.playTutorial = new String[] { "把塔拖到草地上", "點擊塔查看射程", "把寶石拖到塔上" };
		// Must come after every assignment above, because fill reads them; fewer than eleven
		// entries in achOtherName or achOtherInfo would stop its loop with an index error.
		Lan.fill();
	}
}
