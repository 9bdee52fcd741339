/*
 * Sets every Lan text to its Korean wording, then calls Lan.fill, which joins tower names with
 * upgrade kinds for the shop and fills in the @@@ patterns for the 35 achievements.
 */
package com.ralrelio.epicdefense.lan;

/**
 * Korean texts.
 */
public class KO {
	public static void init() {
		Lan.gameName = "에픽 디펜스 2";
		Lan.touchStart = "터치하여 시작";
		Lan.menu = new String[] { "게임 시작", "업그레이드", "포인트 구매", "최고 점수", "업적", "설정" };
		Lan.continueGame = "이어하기";
		Lan.back = "뒤로";
		Lan.start = "시작";
		Lan.selectLevel = "스테이지 선택";
		Lan.locked = "잠김";
		Lan.difficulty = "난이도";
		Lan.mode = "모드";
		Lan.diffName = new String[] { "쉬움", "보통", "어려움" };
		Lan.modeName = new String[] { "일반", "무한" };
		// Eleven names in Tower.bin order are needed, as the shop and achievements 11 to 20 index
		// into them; shop item 2 joins 태풍 탑 and 공격 with a space.
		Lan.towerName = new String[] { "돌 탑", "태풍 탑", "정화구 탑", "얼음검 탑", "구름 탑", "번개 탑", "빛의 탑", "눈 탑",
				"서리 탑", "노바 탑", "신성한 탑" };
		Lan.upgradeKind = new String[] { "공격", "사거리", "감속", "보스 피해", "강화", "속도" };
		Lan.lv = "Lv";
		Lan.max = "최대";
		Lan.buy = "구매";
		Lan.noGold = "골드가 부족합니다!";
		Lan.points = "포인트";
		Lan.scoreHead = new String[] { "이름", "점수", "난이도", "웨이브", "스테이지" };
		Lan.noScore = "기록 없음";
		Lan.achieveUnlocked = "업적 달성!";
		Lan.achEndless = "무한 @@@";
		Lan.achEndlessInfo = "무한 모드 @@@웨이브 도달";
		Lan.achBuildInfo = "@@@ 건설";
		// fill puts 3, 6 up to 21 in place of @@@, so achievement 21 reads 스테이지 3 클리어.
		Lan.achLevel = "스테이지 @@@ 클리어";
		Lan.achLevelInfo = "스테이지 @@@ 통과";
		Lan.achOtherName = new String[] { "쉬움 승리", "보통 승리", "어려움 승리", "완벽한 방어", "별 다섯", "고득점", "최고 득점",
				"후원자", "태풍 사냥꾼", "노바 사냥꾼", "번개 사냥꾼" };
		// Positions must match achOtherName's, since fill copies the two arrays with one index
		// into achievements 7 to 10 and 28 to 34.
		Lan.achOtherInfo = new String[] { "쉬움으로 스테이지 클리어", "보통으로 스테이지 클리어", "어려움으로 스테이지 클리어",
				"생명을 잃지 않고 클리어", "한 스테이지에서 별 5개", "한 게임 50000점", "한 게임 200000점", "포인트 구매",
				"한 게임에 태풍 탑으로 100마리 처치", "한 게임에 노바 탑으로 100마리 처치",
				"한 게임에 번개 탑으로 100마리 처치" };
		Lan.sound = "소리";
		Lan.vibration = "진동";
		Lan.on = "켜기";
		Lan.off = "끄기";
		Lan.deleteRecord = "기록 삭제";
		Lan.rate = "평가";
		Lan.share = "공유";
		Lan.exit = "종료";
		Lan.reward = "일일 보상: @@@ 골드";
		Lan.playWave = "웨이브";
		Lan.playScore = "점수";
		Lan.playKills = "처치";
		Lan.playComing = "다음 적:";
		Lan.playSell = "판매";
		Lan.playNoMoney = "돈이 부족합니다!";
		Lan.playCantBuild = "여기에는 지을 수 없습니다!";
		Lan.playPaused = "일시정지";
		Lan.playResume = "계속";
		Lan.playRetry = "다시";
		Lan.playNext = "다음";
		Lan.playMenu = "메뉴";
		Lan.playVictory = "승리!";
		Lan.playDefeat = "패배";
		Lan.playSkip = "건너뛰기";
		Lan.playHolyBuf = new String[] { "치명타", "공격", "속도" };
		Lan.playTutorial = new String[] { "타워를 풀밭으로 끌어오세요", "타워를 눌러 사거리를 보세요", "보석을 타워로 끌어오세요" };
		// Must come after every assignment above, because fill reads each of these fields and
		// would fail on one still null.
		Lan.fill();
	}
}
