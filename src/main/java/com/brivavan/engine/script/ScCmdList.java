package com.brivavan.engine.script;

/**
 * The script commands, indexed by the command id stored in a .sc file: the name of each command
 * and how many string and int operands it takes. -1 means the count is stored in the file, as an
 * int, before the operands of that line.
 */
public interface ScCmdList {

	String[] host = { "DefConst", "JME", "JMB", "JMS", "Calc", "SetNpcPos", "MoveChr", "SetNpcDir",
			"SetCharLoc", "ShowBoxMsg", "CloseBoxMsg", "ShowStory", "HideStory", "Pause", "Goto",
			"ShowList", "CloseList", "ShowChoice", "CloseChoice", "Scan", "PutMission", "FinishMission",
			"SetGameState", "LoadEnemy", "LoadEvent", "Unused", "MoveFocus", "LoadMap", "SetNpcStatus",
			"Unused", "Random", "AddTeam", "RemoveTeam", "SaveGame", "LoadGame", "ShowInfo", "NextNotify",
			"EnterShop", "PlayAnim", "SetMapSpriteVisible", "PlaySound", "StopSound", "SetNpcVisible",
			"FocusNpc", "SetNpcEmo", "PressKey", "WalkNPC", "DropMission", "SwitchHero", "QuickScript",
			"SetWeather", "Trailer", "End", "SetNpcAI", "GameFinish", "Revive", "GameOver", "AddBullet",
			"BlackScreen", "PlayUIAnim", "DefInt", "Push", "Pop", "Return", "GetAttr", "GetHeroAttr",
			"InMethod", "RemoveConst", "Shock", "Splash", "ShutDownMap", "ExtendCmd", "SetSceneSize",
			"JMNE", "StopUIAnim", "SetCameraLoc", "JMNS", "JMNB", "LoadMonitorScript", "LockHero",
			"NpcPlayAction" };

	/**
	 * String operands per command.
	 */
	int[] strVarSum = { 1, 1, 1, 1, -1, 0, 0, 0, 0, 1, 0, 2, 0, 0, 0, -1, 0, 3, 0, 0, 0, 0, 0, 0, 1, 0, 0,
			1, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0,
			2, 1, 1, 1, 0, 0, 1, 0, 1, 0, 2, 0, -1, 0, 1, 1, 0, 1, 1, 1, 0, 0 };

	/**
	 * Int operands per command.
	 */
	int[] intVarSum = { 1, 2, 2, 2, 0, 3, 3, 2, 3, 2, 0, 0, 0, 1, 1, 0, 0, 0, 0, -1, 1, 1, 1, 3, 8, 0, 2,
			2, 2, 0, 2, 1, 1, 0, 1, 1, 0, -1, 6, 3, 1, 0, 2, 1, 2, 1, 3, 1, 1, 1, 3, 0, 0, 2, 0, 0, 0, 11,
			1, 5, 1, 0, 0, 0, 0, 1, 0, 0, 2, 1, 1, -1, 4, 2, 0, 2, 2, 2, 0, 1, 3 };
}
