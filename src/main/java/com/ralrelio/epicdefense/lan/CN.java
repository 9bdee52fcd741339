/*
 * Sets every Lan text to its Simplified Chinese wording, then calls Lan.fill, which builds the
 * twenty shop item names and the 35 achievement names and infos from these fields.
 */
package com.ralrelio.epicdefense.lan;

/**
 * Simplified Chinese texts.
 */
public class CN {
	public static void init() {
		Lan.gameName = "史诗塔防2";
		Lan.touchStart = "点击开始";
		Lan.menu = new String[] { "开始游戏", "升级商店", "购买点数", "高分榜", "成就", "设置" };
		Lan.continueGame = "继续游戏";
		Lan.back = "返回";
		Lan.start = "开始";
		Lan.selectLevel = "选择关卡";
		Lan.locked = "未解锁";
		Lan.difficulty = "难度";
		Lan.mode = "模式";
		Lan.diffName = new String[] { "简单", "普通", "困难" };
		Lan.modeName = new String[] { "普通", "无尽" };
		// Keep eleven names in Tower.bin order: the shop uses entries 1 to 10 and fill names
		// achievements 11 to 20 after entries 1 to 10, so shop item 0 becomes 神圣塔 加成, joined by a
		// space.
		Lan.towerName = new String[] { "石塔", "台风塔", "净化球塔", "冰剑塔", "云塔", "雷塔", "光塔", "雪塔", "霜塔",
				"新星塔", "神圣塔" };
		Lan.upgradeKind = new String[] { "攻击", "射程", "减速", "首领伤害", "加成", "速度" };
		Lan.lv = "等级";
		Lan.max = "满级";
		Lan.buy = "购买";
		Lan.noGold = "金币不足！";
		Lan.points = "点";
		Lan.scoreHead = new String[] { "名字", "分数", "难度", "波数", "关卡" };
		Lan.noScore = "暂无记录";
		Lan.achieveUnlocked = "获得成就！";
		Lan.achEndless = "无尽@@@";
		// fill puts 10, 20 up to 70 in place of @@@, so achievement 0 reads 无尽模式到达第10波.
		Lan.achEndlessInfo = "无尽模式到达第@@@波";
		Lan.achBuildInfo = "建造@@@";
		Lan.achLevel = "第@@@关通关";
		Lan.achLevelInfo = "通过第@@@关";
		Lan.achOtherName = new String[] { "简单胜利", "普通胜利", "困难胜利", "完美防守", "五星", "高分", "顶尖高分", "支持者",
				"台风猎手", "新星猎手", "雷霆猎手" };
		Lan.achOtherInfo = new String[] { "以简单难度通过一关", "以普通难度通过一关", "以困难难度通过一关", "不失一命通过一关",
				"在一关获得5星", "单局得分50000", "单局得分200000", "购买点数",
				"单局台风塔击杀100个敌人", "单局新星塔击杀100个敌人", "单局雷塔击杀100个敌人" };
		Lan.sound = "声音";
		Lan.vibration = "振动";
		Lan.on = "开";
		Lan.off = "关";
		Lan.deleteRecord = "删除记录";
		Lan.rate = "评分";
		Lan.share = "分享";
		Lan.exit = "退出";
		Lan.reward = "每日奖励：@@@金币";
		Lan.playWave = "波";
		Lan.playScore = "分数";
		Lan.playKills = "击杀";
		Lan.playComing = "即将来临：";
		Lan.playSell = "出售";
		Lan.playNoMoney = "金钱不足！";
		Lan.playCantBuild = "这里不能建造！";
		Lan.playPaused = "暂停";
		Lan.playResume = "继续";
		Lan.playRetry = "重试";
		Lan.playNext = "下一关";
		Lan.playMenu = "菜单";
		Lan.playVictory = "胜利！";
		Lan.playDefeat = "失败";
		Lan.playSkip = "跳过";
		Lan.playHolyBuf = new String[] { "暴击", "攻击", "速度" };
		Lan.playTutorial = new String[] { "把塔拖到草地上", "点击塔查看射程", "把宝石拖到塔上" };
		// Must run last, since fill reads the arrays set above; achOtherName and achOtherInfo need
		// eleven entries each or its copy loop runs past their end.
		Lan.fill();
	}
}
