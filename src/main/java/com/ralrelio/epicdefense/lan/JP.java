/*
 * Sets every Lan text to its Japanese wording, then calls Lan.fill, which builds the shop item
 * names and the 35 achievement names and infos from these fields.
 */
package com.ralrelio.epicdefense.lan;

/**
 * Japanese texts.
 */
public class JP {
	public static void init() {
		Lan.gameName = "エピックディフェンス2";
		Lan.touchStart = "タッチでスタート";
		Lan.menu = new String[] { "プレイ", "アップグレード", "ポイント購入", "ハイスコア", "実績", "設定" };
		Lan.continueGame = "つづきから";
		Lan.back = "戻る";
		Lan.start = "スタート";
		Lan.selectLevel = "ステージ選択";
		Lan.locked = "ロック中";
		Lan.difficulty = "難易度";
		Lan.mode = "モード";
		Lan.diffName = new String[] { "かんたん", "ふつう", "むずかしい" };
		Lan.modeName = new String[] { "ノーマル", "エンドレス" };
		// Keep eleven names in Tower.bin order, because the shop and the build achievements index
		// into them; shop item 0 becomes 聖なる塔 強化, tower and kind joined by a space.
		Lan.towerName = new String[] { "石の塔", "台風の塔", "浄化球の塔", "氷剣の塔", "雲の塔", "雷の塔", "光の塔", "雪の塔",
				"霜の塔", "新星の塔", "聖なる塔" };
		Lan.upgradeKind = new String[] { "攻撃", "射程", "減速", "ボスダメージ", "強化", "速度" };
		Lan.lv = "Lv";
		Lan.max = "最大";
		Lan.buy = "購入";
		Lan.noGold = "ゴールドが足りません！";
		Lan.points = "ポイント";
		Lan.scoreHead = new String[] { "名前", "スコア", "難易度", "ウェーブ", "ステージ" };
		Lan.noScore = "記録なし";
		Lan.achieveUnlocked = "実績解除！";
		Lan.achEndless = "エンドレス@@@";
		// fill writes 10, 20 up to 70 for @@@, giving エンドレスでウェーブ10に到達 for achievement 0.
		Lan.achEndlessInfo = "エンドレスでウェーブ@@@に到達";
		// This pattern takes a tower name, not a number: achievement 11 becomes 台風の塔を建てる.
		Lan.achBuildInfo = "@@@を建てる";
		Lan.achLevel = "ステージ@@@クリア";
		Lan.achLevelInfo = "ステージ@@@をクリア";
		Lan.achOtherName = new String[] { "かんたん勝利", "ふつう勝利", "むずかしい勝利", "完全防衛", "五つ星", "ハイスコア",
				"トップスコア", "サポーター", "台風ハンター", "新星ハンター", "雷ハンター" };
		Lan.achOtherInfo = new String[] { "かんたんでステージをクリア", "ふつうでステージをクリア", "むずかしいでステージをクリア",
				"ライフを失わずにクリア", "ステージで星5つを獲得", "1回で50000点", "1回で200000点", "ポイントを購入",
				"1回で台風の塔が100体撃破", "1回で新星の塔が100体撃破", "1回で雷の塔が100体撃破" };
		Lan.sound = "サウンド";
		Lan.vibration = "振動";
		Lan.on = "オン";
		Lan.off = "オフ";
		Lan.deleteRecord = "記録を削除";
		Lan.rate = "評価";
		Lan.share = "シェア";
		Lan.exit = "終了";
		Lan.reward = "デイリー報酬：@@@ゴールド";
		Lan.playWave = "ウェーブ";
		Lan.playScore = "スコア";
		Lan.playKills = "撃破";
		Lan.playComing = "次の敵：";
		Lan.playSell = "売却";
		Lan.playNoMoney = "お金が足りません！";
		Lan.playCantBuild = "ここには建てられません！";
		Lan.playPaused = "一時停止";
		Lan.playResume = "再開";
		Lan.playRetry = "リトライ";
		Lan.playNext = "次へ";
		Lan.playMenu = "メニュー";
		Lan.playVictory = "勝利！";
		Lan.playDefeat = "敗北";
		Lan.playSkip = "スキップ";
		Lan.playHolyBuf = new String[] { "クリティカル", "攻撃", "速度" };
		Lan.playTutorial = new String[] { "タワーを草地へドラッグ", "タワーをタップして射程を見る", "石をタワーへドラッグ" };
		// Must run last, since fill reads the arrays above; achOtherName and achOtherInfo must
		// hold eleven entries each.
		Lan.fill();
	}
}
