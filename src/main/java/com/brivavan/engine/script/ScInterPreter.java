/*
 * Loads compiled script files into cached Script objects and steps each registered script one
 * command per visit, dispatching the command code to a handler that reads its string and int
 * arguments from the current line. LoadScript reads a file and caches it by name. regScript
 * registers a script and runs its first step at once, and run() visits every registered script.
 * runScript first waits on shared state held in Global and on this interpreter's movie, blocking
 * animation, current role and camera move, then executes a line and advances. Variables live in
 * Global.sconst and in each script's temporary list. A value stack shared by all scripts carries
 * method arguments and return lines. save and load persist the monitor scripts' names, owners and
 * line positions.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * 脚本解释器，用于解释脚本指令
 */
public class ScInterPreter implements ScCmdList, Saveable {
	/**
	 * Host game; handlers reach the map manager (mm), the subsystem list and the key handlers
	 * through it.
	 */
	private SimpleGame game;
	/**
	 * Static list shared by every interpreter instance: regScript and load append to it,
	 * removeScript and clearScript take from it, and run() visits it in order.
	 */
	public static Vector scriptList = new Vector();
	/**
	 * One value stack for all scripts: command 61 pushes Integers, 62 pops one into a method
	 * temporary, and 63 pops a return line, treating an empty stack as the end of the main body.
	 */
	private Stack stack;
	// 缓存脚本
	private static Hashtable bufScript;
	/**
	 * Last role touched by a role command; while it is still following a path, runScript holds
	 * non-multi-mode scripts.
	 */
	public Role currOwner;
	/**
	 * Set by PlayAnim or PlayUIAnim when their stop flag is nonzero; runScript holds until isEnd()
	 * reports true, then clears it.
	 */
	public Playerr blockingAction;
	/**
	 * Code of the most recently dispatched command, written after every switch that falls through
	 * to the end of runScript.
	 */
	public int lastCmd;
	/**
	 * Set by Trailer; runScript waits while it is playing and drops it once it stops.
	 */
	public Movie movie;
	/**
	 * Set by each constructor, so the newest interpreter is the one regScript uses to run a newly
	 * registered script.
	 */
	private static ScInterPreter instance;
	/**
	 * Optional handler for command 71; set through setExtendScInterface.
	 */
	private ExtendScInterface extend;

	static {
		bufScript = new Hashtable();
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
		// Record layout matches save(): a count byte, then per script its name (UTF), the owner's
		// role id (short) and the current line (short).
		byte runningScriptSum = dis.readByte();
		for (int i = 0; i < runningScriptSum; i++) {
			String scStr = dis.readUTF();
			int npcId = dis.readShort();
			// The owner is looked up in the current map's role list, so that map has to be loaded
			// before this runs.
			Role npc = game.mm.map.roleList.getRole(npcId);
			// A cached Script comes back unchanged, so the saved line below overwrites whatever
			// position it held.
			Script sc = LoadScript(scStr, npc, false);
			sc.currentScriptLine = dis.readShort();
			// The saved monitor script runs on from its saved line.
			sc.isMonitorScript = true;
			sc.alive = true;
			// The cached object may already be registered, and this check keeps it from being
			// added twice.
			if (!scriptList.contains(sc)) {
				scriptList.addElement(sc);
			}
		}
	}

	public ScInterPreter(SimpleGame game) {
		this.game = game;
		stack = new Stack();

		// Seeds the global and system variable names with 0 before any script runs; values already
		// present are kept.
		loadDefaultVars();
		instance = this;
	}

	/**
	 * 增加Bullet
	 * 
	 * @param sc
	 */
	private void AddBullet(Script sc) {
		// The eleven ints at indexes 0 to 10 and one string argument feed the bullet. The two
		// flags at 9 and 10 count as true when nonzero, and the sprite path is the string joined
		// to Sys.spriteRoot.
		int type = sc.getIntValue(0);
		int damageType = sc.getIntValue(1);
		int atk = sc.getIntValue(2);
		int atkTime = sc.getIntValue(3);
		int lv = sc.getIntValue(4);
		int vMove = sc.getIntValue(5);
		int vAtk = sc.getIntValue(6);
		int timeLimit = sc.getIntValue(7);
		int followType = sc.getIntValue(8);
		boolean moveForward = sc.getIntValue(9) == 0 ? false : true;
		boolean collideMap = sc.getIntValue(10) == 0 ? false : true;
		String sprName = sc.getStrValue(0);
		Playerr bulletSpr = new Playerr(Sys.spriteRoot + sprName);
		ScFuncLib.addBullet(game.mm, type, damageType, atk, atkTime, lv, vMove, vAtk, timeLimit, followType, moveForward, collideMap, bulletSpr, 0);
	}

	/**
	 * 增加队友
	 * 
	 * @param sc
	 */
	private void AddTeam(Script sc) {
		int teamMateId = sc.getIntValue(0);
		ScFuncLib.addTeam(game, teamMateId);
	}

	/**
	 * 带入脚本公式
	 * 
	 * @param sc
	 */
	private void Calc(Script sc) {
		// Passes the current line's whole string row: word 0 names the target and the rest is a
		// postfix expression evaluated by doEval.
		doEval(sc, sc.strScript[sc.currentScriptLine]);
	}

	/**
	 * 常量定义
	 * 
	 * @param sc
	 */
	private void DefConst(Script sc) {
		String key = sc.getStrValue(0);
		int value = sc.getIntValue(0);
		// An existing variable is updated in place; only a name getVar cannot resolve becomes a
		// new entry in Global.sconst.
		Const temp = ScFuncLib.getVar(sc, key);
		if (temp == null) {
			temp = new Const(key, value);
			Global.sconst.put(key, temp);
		} else {
			temp.setValue(value);
		}
		Gdx.app.debug("cat-engine","def " + key + " " + value);
	}
	/**
	 * 临时变量定义
	 * @param sc
	 */
	private void DefInt(Script sc) {
		String key = sc.getStrValue(0);
		int value = sc.getIntValue(0);
		// Unlike DefConst, a new value goes into this script's tempVar list, so removeScript or a
		// method exit can discard it.
		Const temp = sc.getTempVar(key);
		if (temp == null) {
			temp = new Const(key, value);
			sc.tempVar.addElement(temp);
		} else {
			temp.setValue(value);
		}
		Gdx.app.debug("cat-engine","def local " + key + " " + value);
	}

	/**
	 * 丢弃任务
	 * 
	 * @param sc
	 */
	private void DropMission(Script sc) {
		int id = sc.getIntValue(0);
		Mission t = ScFuncLib.getMission(id);
		if (t != null) {
			t.dropMission();
		} else {
			Gdx.app.debug("cat-engine","脚本逻辑错误：未领取此任务！");
		}
	}

	/**
	 * 进入商店
	 * 
	 * @param sc
	 */
	private void EnterShop(Script sc) {
		int npcId = sc.getIntValue(0);
		// Int 0 is the NPC id and every later int is an item id: ints [7, 101, 102] open shop 7
		// with items {101, 102}.
		int[] itemIds = new int[sc.intScript[sc.currentScriptLine].length - 1];
		for (int i = 0; i < itemIds.length; i++) {
			itemIds[i] = sc.getIntValue(i + 1);
		}
		ScFuncLib.enterShop(game, npcId, itemIds);
	}

	/**
	 * 扩展脚本接口，可由用户自己实现相关指令的执行
	 * @param sc
	 */
	private void ExtendCmd(Script sc) {
		// The whole Script is handed over, so the handler reads the current line's arguments
		// itself.
		if(extend != null) {
			extend.execute(sc);
		}else{
			Gdx.app.debug("cat-engine","无扩展接口！");
		}
	}
	
	/**
	 * 完成任务
	 * 
	 * @param sc
	 */
	private void FinishMission(Script sc) {
		// Mission is looked up by numeric id; an id that is not taken yet only logs.
		int id = sc.getIntValue(0);
		Mission t = ScFuncLib.getMission(id);
		if (t != null) {
			t.finishMission();
		} else {
			Gdx.app.debug("cat-engine","脚本逻辑错误：未领取此任务！");
		}
	}

	private void GetAttr(Script sc) {
	}

	/**
	 * 获取主角信息 脚本支持，不建议使用
	 * 
	 * @param sc
	 */
	private void GetHeroAttr(Script sc) {
		int info = sc.getIntValue(0);
		String var = sc.getStrValue(0);
	}

	private void Goto(Script sc) {
		// Int 0 is the target line index.
		int line = sc.getIntValue(0);
		GotoLine(sc, line);
	}

	private void GotoLine(Script sc, int line) {
		sc.currentScriptLine = line - 1;
	}

	/**
	 * A <= B 时跳转
	 * 
	 * @param sc
	 */
	private void JMB(Script sc) {
		// String 0 names the value to test, int 0 is the number compared against and int 1 is the
		// target line.
		String name = sc.getStrValue(0);
		int test = sc.getIntValue(0);
		int jumpto = sc.getIntValue(1);
		Const temp = ScFuncLib.getVar(sc, name);
		if (temp != null) {
			if (temp.getValue() <= test) {
				GotoLine(sc, jumpto);
			}
		} else {
			Item item = ScFuncLib.getItem(name);
			if (item != null) {
				if (item.getValue() <= test) {
					GotoLine(sc, jumpto);
				}
			} else {
				Mission t = ScFuncLib.getMission(name);
				if (t != null) {
					if (t.state <= test) {
						GotoLine(sc, jumpto);
					}
				} else {
					// A name that is neither variable, item nor mission jumps regardless of the
					// test value.
					GotoLine(sc, jumpto);
				}
			}
		}
	}

	/**
	 * A != B 时跳转
	 * 
	 * @param sc
	 */
	private void JME(Script sc) {
		String name = sc.getStrValue(0);
		int test = sc.getIntValue(0);
		int jumpto = sc.getIntValue(1);
		// Jumps when the resolved value differs from int 0; an unresolved name jumps as well.
		Const temp = ScFuncLib.getVar(sc, name);
		if (temp != null) {
			if (temp.getValue() != test) {
				GotoLine(sc, jumpto);
			}
		} else {
			Item item = ScFuncLib.getItem(name);
			if (item != null) {
				if (item.getValue() != test) {
					GotoLine(sc, jumpto);
				}
			} else {
				Mission t = ScFuncLib.getMission(name);
				if (t != null) {
					if (t.state != test) {
						GotoLine(sc, jumpto);
					}
				} else {
					// A name that is neither variable, item nor mission jumps regardless of the
					// test value.
					GotoLine(sc, jumpto);
				}
			}
		}
	}

	/**
	 * A > B 时跳转
	 * 
	 * @param sc
	 */
	private void JMNB(Script sc) {
		String name = sc.getStrValue(0);
		int test = sc.getIntValue(0);
		int jumpto = sc.getIntValue(1);
		Gdx.app.debug("cat-engine","jms " + name + " " + test + " " + jumpto);
		// Same lookup order as JMB, jumping on a strictly greater value: 6 against 5 jumps, 5
		// against 5 does not.
		Const temp = ScFuncLib.getVar(sc, name);
		if (temp != null) {
			Gdx.app.debug("cat-engine",temp.name + "=" + temp.getValue() + "?" + test);
			if (temp.getValue() > test) {
				GotoLine(sc, jumpto);
				Gdx.app.debug("cat-engine","jump to line " + sc.currentScriptLine);
			}
		} else {
			Item item = ScFuncLib.getItem(name);
			if (item != null) {
				if (item.getValue() > test) {
					GotoLine(sc, jumpto);
				}
			} else {
				Mission t = ScFuncLib.getMission(name);
				if (t != null) {
					if (t.state > test) {
						GotoLine(sc, jumpto);
					}
				} else {
					// A name that is neither variable, item nor mission jumps regardless of the
					// test value.
					GotoLine(sc, jumpto);
				}
			}
		}
	}
	/**
	 * A == B 时跳转
	 * 
	 * @param sc
	 */
	private void JMNE(Script sc) {
		String name = sc.getStrValue(0);
		int test = sc.getIntValue(0);
		int jumpto = sc.getIntValue(1);
		Gdx.app.debug("cat-engine","jms " + name + " " + test + " " + jumpto);
		// Jumps on equality: with mission state 2 and test 2, control moves to int 1.
		Const temp = ScFuncLib.getVar(sc, name);
		if (temp != null) {
			Gdx.app.debug("cat-engine",temp.name + "=" + temp.getValue() + "?" + test);
			if (temp.getValue() == test) {
				GotoLine(sc, jumpto);
				Gdx.app.debug("cat-engine","jump to line " + sc.currentScriptLine);
			}
		} else {
			Item item = ScFuncLib.getItem(name);
			if (item != null) {
				if (item.getValue() == test) {
					GotoLine(sc, jumpto);
				}
			} else {
				Mission t = ScFuncLib.getMission(name);
				if (t != null) {
					if (t.state == test) {
						GotoLine(sc, jumpto);
					}
				} else {
					// A name that is neither variable, item nor mission jumps regardless of the
					// test value.
					GotoLine(sc, jumpto);
				}
			}
		}
	}
	
	/**
	 * A < B 时跳转
	 * 
	 * @param sc
	 */
	private void JMNS(Script sc) {
		String name = sc.getStrValue(0);
		int test = sc.getIntValue(0);
		int jumpto = sc.getIntValue(1);
		Gdx.app.debug("cat-engine","jms " + name + " " + test + " " + jumpto);
		// Jumps on a strictly smaller value: 4 against 5 jumps, 5 against 5 does not.
		Const temp = ScFuncLib.getVar(sc, name);
		if (temp != null) {
			Gdx.app.debug("cat-engine",temp.name + "=" + temp.getValue() + "?" + test);
			if (temp.getValue() < test) {
				GotoLine(sc, jumpto);
				Gdx.app.debug("cat-engine","jump to line " + sc.currentScriptLine);
			}
		} else {
			Item item = ScFuncLib.getItem(name);
			if (item != null) {
				if (item.getValue() < test) {
					GotoLine(sc, jumpto);
				}
			} else {
				Mission t = ScFuncLib.getMission(name);
				if (t != null) {
					if (t.state < test) {
						GotoLine(sc, jumpto);
					}
				} else {
					// A name that is neither variable, item nor mission jumps regardless of the
					// test value.
					GotoLine(sc, jumpto);
				}
			}
		}
	}

	/**
	 * A >= B 时跳转
	 * 
	 * @param sc
	 */
	private void JMS(Script sc) {
		String name = sc.getStrValue(0);
		int test = sc.getIntValue(0);
		int jumpto = sc.getIntValue(1);
		Gdx.app.debug("cat-engine","jms " + name + " " + test + " " + jumpto);
		// Jumps when the value is at least the test: 5 against 5 jumps, 4 against 5 does not.
		Const temp = ScFuncLib.getVar(sc, name);
		if (temp != null) {
			Gdx.app.debug("cat-engine",temp.name + "=" + temp.getValue() + "?" + test);
			if (temp.getValue() >= test) {
				GotoLine(sc, jumpto);
				Gdx.app.debug("cat-engine","jump to line " + sc.currentScriptLine);
			}
		} else {
			Item item = ScFuncLib.getItem(name);
			if (item != null) {
				if (item.getValue() >= test) {
					GotoLine(sc, jumpto);
				}
			} else {
				Mission t = ScFuncLib.getMission(name);
				if (t != null) {
					if (t.state >= test) {
						GotoLine(sc, jumpto);
					}
				} else {
					// A name that is neither variable, item nor mission jumps regardless of the
					// test value.
					GotoLine(sc, jumpto);
				}
			}
		}
	}

	/**
	 * 加载敌人
	 * 
	 * @param sc
	 */
	private void LoadEnemy(Script sc) {
		int id = sc.getIntValue(0);
		int x = sc.getIntValue(1);
		int y = sc.getIntValue(2);
		// Ints 0 to 2 are enemy id, x and y; the last argument is always passed as 0.
		ScFuncLib.loadEnemy(game.mm, id, x, y, 0);
	}
	/**
	 * 加载事件
	 * @param owner
	 * @param sc
	 */
	private void LoadEvent(Role owner, Script sc) {
		int x, y;
		int eventStyle = sc.getIntValue(0);
		x = sc.getIntValue(1);
		y = sc.getIntValue(2);
		int width = sc.getIntValue(3);
		int height = sc.getIntValue(4);
		// A -1 in either coordinate picks a random tile from values taken modulo half the map's
		// tile counts (with 40 columns the modulus is 20). It redraws until pass[y][x] is 0.
		if (x == -1 || y == -1) {
			x = Tool.getRandom() % (game.mm.map.tileXSum >> 1);
			y = Tool.getRandom() % (game.mm.map.tileYSum >> 1);
			while (game.mm.map.pass[y][x] != 0) {
				x = Tool.getRandom() % (game.mm.map.tileXSum >> 1);
				y = Tool.getRandom() % (game.mm.map.tileYSum >> 1);
			}
			Gdx.app.debug("cat-engine","x=" + x + " y=" + y);
		}
		// The event script path is Sys.scriptRoot joined with string 0; ints 5 and 7 count as true
		// when nonzero.
		String scName = Sys.scriptRoot + sc.getStrValue(0);
		boolean isPass = sc.getIntValue(5) == 0 ? false : true;
		int roleId = sc.getIntValue(6);
		boolean isQuick = sc.getIntValue(7) == 0 ? false : true;
		ScFuncLib.loadEvent(game.mm.map, x, y, width, height, eventStyle, isPass, scName, roleId, isQuick);
		Gdx.app.debug("cat-engine",scName);
	}

	/**
	 * 加载地图
	 * 
	 * @param sc
	 */
	private void LoadMap(Script sc) {
		// String 0 is the map name and ints 0 and 1 are the entry position; runScript kills and
		// unregisters the calling script right after this.
		String mapName = sc.getStrValue(0);
		int x = sc.getIntValue(0);
		int y = sc.getIntValue(1);
		ScFuncLib.loadMap(game, mapName, x, y);
	}
	/**
	 * 加载监视脚本
	 * @param sc
	 */
	private void LoadMonitorScript(Script sc){
		String scName = sc.getStrValue(0);
		ScFuncLib.loadMonitorScript(scName);
	}
	
	/**
	 * 加载脚本
	 * @param name
	 * @param sprOwner
	 * @return 脚本
	 */
	public static Script LoadScript(String name, Role sprOwner, boolean isQuickScript) {
		Script s = null;
		String buf = name;
		// Appending the suffix when missing makes "intro" and "intro.sc" share one cache entry.
		if (!buf.endsWith(".sc")) {
			buf = buf + ".sc";
		}
		// A cache hit rereads nothing, and the owner and quick flag given here are then ignored in
		// favour of the cached object's.
		if (bufScript.containsKey(buf)) {
			s = (Script) bufScript.get(buf);
		} else {
			try {
				s = new Script(sprOwner);
				s.name = buf;
				s.isQuickScript = isQuickScript;
				Gdx.app.debug("cat-engine",buf);
				DataInputStream dis = Tool.getDataInputStream(buf);
				// File layout: a short line count, then per line a short command code followed by
				// its string and int arguments.
				short size = dis.readShort();
				s.scriptSize = size;
				s.cmdScript = new short[size];
				s.intScript = new int[size][];
				s.strScript = new String[size][];
				for (int i = 0; i < size; i++) {
					short cmd = dis.readShort();
					Gdx.app.debug("cat-engine","line=" + i + " " + host[cmd]);
					s.cmdScript[i] = cmd;
					// Per-command argument counts come from the strVarSum and intVarSum tables of
					// ScCmdList; -1 means the count is stored in the file as an int just before
					// the arguments.
					int strSize = strVarSum[cmd];
					int intSize = intVarSum[cmd];
					Gdx.app.debug("cat-engine"," cmd var " + strSize + " " + intSize);
					if (strSize == -1) {
						strSize = dis.readInt();
					}
					s.strScript[i] = new String[strSize];
					if (intSize == -1) {
						intSize = dis.readInt();
					}
					s.intScript[i] = new int[intSize];
					readCmdVars(s, i, dis);
				}

				// 载入脚本方法
				int methodSize = dis.readShort();
				for (int i = 0; i < methodSize; i++) {
					String methodName = dis.readUTF();
					byte paramSum = dis.readByte();
					short pos = dis.readShort();
					s.method.put(methodName, new Method(methodName, paramSum, pos));
				}

				// 载入脚本常量
				{
					// The first constant section goes both into Global.sconst and the script's
					// localVar list, while the second section below stays local only.
					int constSize = dis.readShort();
					for (int i = 0; i < constSize; i++) {
						String key = dis.readUTF();
						int value = dis.readInt();
						Const temp = new Const(key, value);
						Global.sconst.put(key, temp);
						s.localVar.addElement(temp);
					}
				}
				// 非全局常量
				{
					int constSize = dis.readShort();
					for (int i = 0; i < constSize; i++) {
						String key = dis.readUTF();
						int value = dis.readInt();
						Const temp = new Const(key, value);
						s.localVar.addElement(temp);
					}
				}
				dis.close();
				// Only a fully read script is cached; on IOException the error is logged and the
				// partly filled, uncached Script is still returned.
				bufScript.put(buf, s);
			} catch (IOException e) {
				CatLog.printError(e);
			}
		}

		return s;
	}
	
	/**
	 * 锁定主角
	 * @param sc
	 */
	private void LockHero(Script sc) {
		// Nonzero int 0 locks the walking hero, and 0 unlocks it.
		boolean state = sc.getIntValue(0) == 0 ? false : true;
		Global.walkHero.locked = state;
	}

	/**
	 * 移动角色
	 * 
	 * @param sc
	 */
	private void MoveChr(Script sc) {
		int id = sc.getIntValue(0);
		// Makes the role currOwner so runScript waits while it is in a path, and writes ints 1 and
		// 2 straight into its move offsets.
		currOwner = game.mm.map.roleList.getRole(id);
		currOwner.moveX = sc.getIntValue(1);
		currOwner.moveY = sc.getIntValue(2);
	}

	/**
	 * 移动视角From上一个位置到另一个位置
	 * 
	 * @param sc
	 */
	private void MoveFocus(Script sc) {
		int moveX = sc.getIntValue(0);
		int moveY = sc.getIntValue(1);
		// Sets Global.focusMoveX/Y, which runScript then drains a few units per visit by scrolling
		// the map view.
		ScFuncLib.moveFocus(game, moveX, moveY);
		Gdx.app.debug("cat-engine","Global.focusMoveX=" + Global.focusMoveX);
		Gdx.app.debug("cat-engine","Global.focusMoveY=" + Global.focusMoveY);
	}
	/**
	 * NPC 播放一个指定的动作
	 * @param sc
	 */
	private void NpcPlayAction(Script sc) {
		int npcId = sc.getIntValue(0);
		int actionId = sc.getIntValue(1);
		int overPlay = sc.getIntValue(2);
		// An id with no role on the current map does nothing.
		Role npc = game.mm.map.roleList.getRole(npcId);
		if(npc != null) {
			ScFuncLib.NpcPlayAction(npc, actionId, overPlay);
		}
	}

	/**
	 * 暂停
	 * 
	 * @param sc
	 */
	private void Pause(Script sc) {
		int timeToPause = sc.getIntValue(0);
		// runScript subtracts Sys.FRAME_PER_MM from pauseTime on each visit and resumes once it
		// drops below 0. With a step of 40, a pause of 100 goes 60, 20, then -20, so the next line
		// runs on the third visit.
		sc.isPaused = true;
		sc.pauseTime = timeToPause;
	}

	/**
	 * 播放动画
	 * 
	 * @param sc
	 */
	private void PlayAnim(Script sc) {
		String name = sc.getStrValue(0);
		int actionId = sc.getIntValue(0);
		int x = sc.getIntValue(1);
		int y = sc.getIntValue(2);
		int level = sc.getIntValue(3);
		int loop = sc.getIntValue(4);
		boolean isStop = sc.getIntValue(5) == 0 ? false : true;
		// Ints are action, x, y, level, loop and the stop flag, in that order, with string 0 as
		// the animation name.
		AnimatedBlock ab = ScFuncLib.playAnimation(game, name, actionId, x, y, level, loop);
		// A nonzero stop flag makes later lines wait until this animation's player ends.
		if (isStop) {
			blockingAction = ab.ag;
		}
	}

	/**
	 * 播放声音
	 * 
	 * @param sc
	 */
	private void PlaySound(Script sc) {
		Gdx.app.debug("cat-engine","ScInterPreter.PlaySound()");
		String name = sc.getStrValue(0);
		int loop = sc.getIntValue(0);
		// With sound disabled the command is skipped entirely; no sound starts later when it is
		// enabled.
		if (Global.enableSound) {
			ScFuncLib.playSound(game, name, loop);
		}
	}

	/**
	 * 播放UI动画
	 * 
	 * @param sc
	 */
	private void PlayUIAnim(Script sc) {
		String sprName = sc.getStrValue(0);
		// String 1 is the tag that StopUIAnim later matches to remove this animation.
		String tag = sc.getStrValue(1);
		int loop = sc.getIntValue(0);
		int x = sc.getIntValue(1);
		int y = sc.getIntValue(2);
		int action = sc.getIntValue(3);
		boolean isStop = sc.getIntValue(4) == 0 ? false : true;
		AnimatedItem ab = ScFuncLib.playUIAnimation(game, sprName, tag, loop, x, y, action);
		if (isStop) {
			blockingAction = ab.ag;
		}
	}
	/**
	 * 领取任务
	 * @param sc
	 */
	private void PutMission(Script sc) {
		int missionId = sc.getIntValue(0);
		Mission t = ScFuncLib.getMission(missionId);
		// Only a mission still in the NONE state is taken; any other state only logs.
		if (t.state == Mission.NONE) {
			t.putMission();
		} else {
			Gdx.app.debug("cat-engine","脚本逻辑错误：已经领取任务！");
		}
	}


	/**
	 * 产生一个随机数
	 * 
	 * @param sc
	 */
	private void Random(Script sc) {
		String name = sc.getStrValue(0);
		int nMin = sc.getIntValue(0);
		int nMax = sc.getIntValue(1);
		// An existing variable gets the new value; an unknown name becomes a new global set to the
		// drawn number.
		Const temp = ScFuncLib.getVar(sc, name);
		if (temp == null) {
			temp = new Const(name, 0);
			Global.sconst.put(name, temp);
		}
		temp.setValue(Tool.getRandomIn(nMin, nMax));
		Gdx.app.debug("cat-engine","random " + temp.getValue());

	}
	/**
	 * 移除队友
	 */
	private void RemoveTeam(Script sc) {
		int teamMateId = sc.getIntValue(0);
		ScFuncLib.removeTeam(game, teamMateId);
	}

	/**
	 * 脚本扫描
	 * 
	 * @param sc
	 */
	private void Scan(Script sc) {
		// The int arguments are the accepted keys; with none, any nonzero Global.scanKey is
		// accepted.
		int size = sc.intScript[sc.currentScriptLine].length;
		Global.scaning = true;
		if (size != 0) {
			int[] scanWithKey = new int[size];
			for (int i = 0; i < scanWithKey.length; i++) {
				scanWithKey[i] = sc.getIntValue(i);
			}
			boolean scan = false;
			// Example: keys [4, 5] with scanKey 5 match; scanKey 3 does not.
			for (int i = 0; i < scanWithKey.length; i++) {
				if (Global.scanKey == scanWithKey[i]) {
					scan = true;
				}
			}
			if (!scan) {
				// Cancels the coming increment so this same Scan line runs again on the next
				// visit, which also stops quick-script recursion.
				sc.currentScriptLine--;
			} else {
				int key = Global.scanKey;
				// The matched key is stored in the variable named ScGlobalVars.vars[0], which is
				// written into Global.sconst whether it was found or newly made.
				Const k = ScFuncLib.getVar(sc, ScGlobalVars.vars[0]);
				if (k == null) {
					k = new Const(ScGlobalVars.vars[0], key);
				} else {
					k.setValue(key);
				}
				Global.sconst.put(ScGlobalVars.vars[0], k);
				Global.scaning = false;
				// Clearing the key means the same press cannot satisfy a later Scan.
				Global.scanKey = 0;
			}
		} else {
			if (Global.scanKey != 0) {
				int key = Global.scanKey;
				Const k = ScFuncLib.getVar(sc, ScGlobalVars.vars[0]);
				if (k == null) {
					k = new Const(ScGlobalVars.vars[0], key);
				} else {
					k.setValue(key);
				}
				Global.sconst.put(ScGlobalVars.vars[0], k);
				Global.scaning = false;
				Global.scanKey = 0;
			} else {
				sc.currentScriptLine--;
			}
		}
		Gdx.app.debug("cat-engine","scan key=" + Global.scanKey);
	}
	/**
	 * 设置镜头位置
	 * @param sc
	 */
	private void SetCameraLoc(Script sc) {
		int x = sc.getIntValue(0);
		int y = sc.getIntValue(1);
		ScFuncLib.SetCameraLoc(game, x, y);
	}

	/**
	 * 设置角色位置
	 * 
	 * @param sc
	 */
	private void SetCharLoc(Script sc) {
		int id = sc.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(id);
		if (currOwner != null) {
			// Adding half a cell moves the target to the cell's centre; move offsets are relative,
			// so with a 32-wide cell, x 64 and the role at 50 the target is 80 and moveX is 30.
			int moveToX = sc.getIntValue(1) + (game.mm.map.getCellWidth() >> 1);
			int moveToY = sc.getIntValue(2) + (game.mm.map.getCellHeight() >> 1);
			float moveX = moveToX - currOwner.x;
			float moveY = moveToY - currOwner.y;
			currOwner.moveX = moveX;
			currOwner.moveY = moveY;
			Gdx.app.debug("cat-engine","move x=" + moveX + " y=" + moveY);

		}
	}

	/**
	 * 设置游戏状态
	 * @param sc
	 */
	private void SetGameState(Script sc) {
		int subId = sc.getIntValue(0);
		// Int 0 is an index into game.subSys.
		SubSys sub = (SubSys) game.subSys.elementAt(subId);
		game.setCurrSys(sub, -1, true, true, true);
		Gdx.app.debug("cat-engine","不建议使用!");
	}
	/**
	 * 设置地图显示
	 * @param sc
	 */
	private void SetMapSpriteVisible(Script sc) {
		int layer = sc.getIntValue(0);
		int spriteId = sc.getIntValue(1);
		boolean visible = sc.getIntValue(2) == 0 ? false : true;
		ScFuncLib.setMapSpriteVisible(game, layer, spriteId, visible);
	}

	/**
	 * 设置NPC朝向
	 * 
	 * @param sc
	 */
	private void SetNpcDir(Script sc) {
		int id = sc.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(id);
		if (currOwner != null) {
			// Int 1 is the direction passed to setDirForce.
			currOwner.setDirForce(sc.getIntValue(1));
		}
	}

	/**
	 * 设置NPC表情
	 * @param sc
	 */
	private void SetNpcEmo(Script sc) {
		int npcId = sc.getIntValue(0);
		int emo = sc.getIntValue(1);
		ScFuncLib.showNpcEmo(game, npcId, emo);
	}

	/**
	 * 设置NPC位置
	 * 
	 * @param sc
	 */
	private void SetNpcPos(Script sc) {
		int id = sc.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(id);
		if (currOwner != null) {
			// The old y is kept so sortSpr learns whether the role moved down (its y grew).
			float lastY = currOwner.y;
			Gdx.app.debug("cat-engine","setpos owner=" + currOwner.id);
			// Positions are the given coordinates plus half a cell, placing the role at the cell
			// centre.
			currOwner.x = sc.getIntValue(1) + (game.mm.map.getCellWidth() >> 1);
			currOwner.y = sc.getIntValue(2) + (game.mm.map.getCellHeight() >> 1);
			game.mm.map.sortSpr(currOwner, lastY < currOwner.y);
			// Flags the map to recompute its view offset after the jump.
			game.mm.map.needResetOffset = true;
			Gdx.app.debug("cat-engine","setpos loc=" + currOwner.x + " " + currOwner.y);
		}
	}

	/**
	 * 设置NPC状态
	 * 
	 * @param sc
	 */
	private void SetNpcStatus(Script sc) {
		int id = sc.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(id);
		if (currOwner != null) {
			currOwner.status = sc.getIntValue(1);
		}
	}

	/**
	 * 设置场景
	 * 
	 * @param sc
	 */
	private void SetSceneSize(Script sc) {
		int x, y, width, height;
		x = sc.getIntValue(0);
		y = sc.getIntValue(1);
		width = sc.getIntValue(2);
		height = sc.getIntValue(3);
		ScFuncLib.SetSceneSize(game, x, y, width, height);
	}


	/**
	 * 设置天气
	 * 
	 * @param sc
	 */
	private void SetWeather(Script sc) {
		int weatherType = sc.getIntValue(0);
		int level = sc.getIntValue(1);
		int wind = sc.getIntValue(2);
		ScFuncLib.setWeather(game.mm, weatherType, level, wind);
	}

	/**
	 * 显示对话框
	 * @param sc
	 */
	private void ShowBoxMsg(Script sc) {
		int npcId = sc.getIntValue(0);
		int iconAction = sc.getIntValue(1);
		String text = sc.getStrValue(0);
		// npcId indexes Global.npcList directly, and the NPC's name and a full-width colon go in
		// front of the text.
		String str = "D" + Global.npcList[npcId].name + "：" + text;
		ScFuncLib.showMsgBox(sc, npcId, iconAction, str);
	}

	/**
	 * 弹出选项
	 * 
	 * @param sc
	 */
	private void ShowChoice(Script sc) {
		String title = sc.getStrValue(0);
		String option1 = sc.getStrValue(1);
		String option2 = sc.getStrValue(2);
		ScFuncLib.showChoice(sc, title, option1, option2);
	}

	/**
	 * 显示资料信息
	 * 
	 * @param sc
	 */
	private void ShowInfo(Script sc) {
		String filePath = sc.getStrValue(0);
		boolean isShow = sc.getIntValue(0) == 0 ? false : true;
		ScFuncLib.showInfo(filePath, isShow);
	}

	/**
	 * 弹出列表选择
	 * 
	 * @param sc
	 */
	private void ShowList(Script sc) {
		String title = sc.getStrValue(0);
		// String 0 is the title and the remaining strings are the options: ["Shop", "Buy", "Sell"]
		// gives title Shop and list {Buy, Sell}.
		String[] list = new String[sc.strScript[sc.currentScriptLine].length - 1];
		for (int i = 0; i < list.length; i++) {
			list[i] = sc.getStrValue(i + 1);
		}
		ScFuncLib.showListChoice(sc, title, list);
	}

	/**
	 * 动漫面板显示
	 * 
	 * @param sc
	 */
	private void ShowStory(Script sc) {
		ScFuncLib.showStory(game, sc);
	}

	/**
	 * 停止声音
	 * 
	 * @param sc
	 */
	private void StopSound(Script sc) {
		ScFuncLib.stopSound(game);
	}

	/**
	 * 停止UI动画
	 * 
	 * @param sc
	 */
	private void StopUIAnim(Script sc) {
		String tag = sc.getStrValue(0);
		// Every UI item whose animId equals the tag is cleared and removed, not just the first.
		for (int i = 0; i < Global.uiItem.size(); i++) {
			UIItem ui = (UIItem) Global.uiItem.elementAt(i);
			if (tag.equals(ui.animId)) {
				ui.clear();
				Global.uiItem.removeElementAt(i);
				// 移除后下一个元素前移到当前下标
				i--;
			}
		}
	}

	/**
	 * 切换主角
	 * 
	 * @param sc
	 */
	private void SwitchHero(Script sc) {
		int roleId = sc.getIntValue(0);// role id
		// Int 0 is the role id that becomes the main hero.
		ScFuncLib.setMainHero(game.mm, roleId, game.mm.entity);
	}

	/**
	 * 过场动画播放
	 * @param sc
	 */
	private void Trailer(Script sc) {
		String movieName = sc.getStrValue(0);
		// Keeping the movie lets runScript hold non-multi scripts until it stops playing.
		movie = ScFuncLib.playMovie(game, movieName);
	}

	/**
	 * Walk NPC
	 * 
	 * @param sc
	 */
	private void WalkNPC(Script sc) {
		int id = sc.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(id);
		if (currOwner != null) {
			// Target is centred in its cell as in SetCharLoc, but here it is absolute and walkNpc
			// does the stepping.
			int moveToX = sc.getIntValue(1) + (game.mm.map.getCellWidth() >> 1);
			int moveToY = sc.getIntValue(2) + (game.mm.map.getCellHeight() >> 1);
			ScFuncLib.walkNpc(currOwner, moveToX, moveToY);
		}
	}

	public static void clearBufScript() {
		// Forces the next LoadScript of each name to reread the file.
		bufScript.clear();
	}

	public static void clearScript() {
		// Empties the list without clearing each script's temporaries, unlike removeScript.
		scriptList.removeAllElements();
	}

	/**
	 * 脚本公式解析
	 * 
	 * @param s
	 * @param words
	 */
	private static void doEval(Script s, String[] words) {
		// 保存数据的堆栈
		Stack dataStack = new Stack();

		// 要赋值的变量
		Calcable var = ScFuncLib.getCalcable(s, words[0]);

		// 遍历words数组
		for (int i = 1; i < words.length; i++) {
			// Postfix evaluation: operands are pushed as strings and resolved only when an
			// operator pops them. For target hp and tokens [hp, 2, *, 3, +] with hp = 10: * gives
			// 20, + gives 23, and 23 is assigned.
			String currentVar = words[i];

			// 如果是运算符，则 将其运算的结果作为值再压入堆栈
			if (isOperator(currentVar)) {
				String v1 = (String) dataStack.pop();
				int a1 = parseInt(s, v1);
				String v2 = (String) dataStack.pop();
				int a2 = parseInt(s, v2);
				// The first value popped is the right operand, so tokens "10 3 -" give 7, not -4.
				int result = doOperate(a2, a1, currentVar);
				// Results go back as decimal strings; a negative one starts with '-', which
				// parseInt accepts as a literal.
				dataStack.push(new Integer(result).toString());
			} else {
				// 如果是变量 即操作数，则入栈
				dataStack.push(currentVar);
			}
		}
		// 将结果赋于变量
		String v = (String) dataStack.pop();
		// An expression of a single operand simply copies its value into the target.
		var.setValue(parseInt(s, v));
	}

	/**
	 * 执行二元运算
	 * 
	 * @param a1
	 * @param a2
	 * @param operator
	 * @return
	 */
	private static int doOperate(int a1, int a2, String operator) {
		// 进行运算
		if (operator.equals("+")) {
			return a1 + a2;
		} else if (operator.equals("-")) {
			return a1 - a2;
		} else if (operator.equals("*")) {
			return a1 * a2;
		} else {
			// Any operator other than +, - and * divides, truncating toward zero (7 / 2 = 3, -7 /
			// 2 = -3); a zero divisor throws ArithmeticException.
			return a1 / a2;
		}
	}

	/**
	 * 是否是操作符
	 * 
	 * @param str
	 * @return
	 */
	private static boolean isOperator(String str) {
		// Only the exact one-character strings match, so a token such as "-5" counts as an
		// operand.
		return str.equals("+") || str.equals("-") || str.equals("*") || str.equals("/");
	}

	/**
	 * 解析Int类型变量
	 * 
	 * @param s
	 * @param str
	 * @return
	 */
	private static int parseInt(Script s, String str) {
		int a = 0;
		// A token whose first character is a digit, or a minus sign (a negative result doEval
		// pushed back), is a literal. Any other token is looked up first as a variable, then as an
		// item. An unknown name yields 0.
		if (Character.isDigit(str.charAt(0)) || str.charAt(0) == '-') {
			a = Integer.parseInt(str);
		} else {
			Const temp = ScFuncLib.getVar(s, str);
			if (temp != null) {
				a = temp.getValue();
			} else {
				Item item = ScFuncLib.getItem(str);
				if (item != null) {
					a = item.getValue();
				} else {
					Gdx.app.debug("cat-engine","get null of calc var");
				}
			}
		}
		return a;
	}

	/**
	 * 正常指令读取
	 * 
	 * @param s
	 * @param index
	 * @param dis
	 * @throws IOException
	 */
	private static void readCmdVars(Script s, int index, DataInputStream dis) throws IOException {
		// Strings are read before ints, matching the order in which the file stores each line's
		// arguments; the array sizes were fixed by LoadScript.
		for (int j = 0; j < s.strScript[index].length; j++) {
			s.strScript[index][j] = dis.readUTF();
			Gdx.app.debug("cat-engine",s.strScript[index][j] + " ");
		}
		for (int j = 0; j < s.intScript[index].length; j++) {
			s.intScript[index][j] = dis.readInt();
			Gdx.app.debug("cat-engine",s.intScript[index][j] + " ");
		}
		Gdx.app.debug("cat-engine","");
	}

	/**
	 * 注册脚本，更新脚本数据，加入脚本解析堆栈列表
	 * 
	 * @param s
	 */
	public static void regScript(Script s) {
		// An already-registered script is left as it is, without reset or extra step.
		if (!scriptList.contains(s)) {
			s.alive = true;
			// Reset happens before the first step, so registration restarts a finished cached
			// script.
			s.resetScript();
			scriptList.addElement(s);
			Gdx.app.debug("cat-engine","===================reg================");
			for (int i = 0; i < s.cmdScript.length; i++) {
				Gdx.app.debug("cat-engine",i + " " + host[s.cmdScript[i]]);
			}
			// Runs the first step at once through the last constructed interpreter, so one must
			// exist before any registration.
			instance.runScript(s);
			// This loop can only clear noneActiveScript; it never sets it back to true.
			for (int i = 0; i < scriptList.size(); i++) {
				Script tmp = (Script) scriptList.elementAt(i);
				if (tmp.alive) {
					Global.noneActiveScript = false;
					return;
				}
			}
		} else {
			Gdx.app.debug("cat-engine","script have been reg-ed already");
		}
	}

	/**
	 * 脚本移除
	 * 
	 * @param s
	 */
	public static void removeScript(Script s) {
		scriptList.removeElement(s);
		// Temporaries go, while constants stay in localVar and Global.sconst.
		s.tempVar.removeAllElements();
	}

	private void runScript(Script script) {

		// A dead script is unregistered the next time it is visited, and its temporary variables
		// are cleared. Its constants stay with the cached script for its next run.
		if (script.alive) {
		} else {
			removeScript(script);
			return;
		}

		// Monitor scripts do not count as activity, so they alone leave noneActiveScript true.
		if (!script.isMonitorScript) {
			Global.noneActiveScript = false;
		}

		if (script.currentScriptLine >= script.scriptSize - 1) {
			script.alive = false;
			Gdx.app.debug("cat-engine","脚本结束");
			return;
		}
		script.alive = true;

		if (script.isPaused) {
			// Each visit counts as one frame; see Pause for a worked example.
			script.pauseTime -= Sys.FRAME_PER_MM;
			if (script.pauseTime >= 0) {
				return;
			}
			script.isPaused = false;
		}
		// Multi-mode scripts skip every wait below; the others hold while a dialog, list, choice
		// or story screen is open, or a movie plays.
		if (!script.multiMode) {
			if (Global.isTextBoxActive || Global.isListBoxActive || Global.isChoiceActive || Global.isStoryScreenActive) {
				return;
			}

			if (movie != null) {
				if (movie.playing) {
					return;
				} else {
					movie = null;
				}
			}
			// Also holds while the game's x, y, x2, y2 differ from currX, currY, currX2, currY2.
			if (game.x != game.currX || game.y != game.currY || game.x2 != game.currX2 || game.y2 != game.currY2) {
				return;
			}
			if (blockingAction != null) {
				if (!blockingAction.isEnd()) {
					return;
				} else {
					blockingAction = null;
				}
			}
			if (currOwner != null) {
				if (currOwner.inPath()) {
					return;
				}
			}
			// A pending camera move is drained before any line runs: per axis, one unit per step
			// for Sys.cameraMoveStep steps, clamped to the map's viewable range.
			if (Global.focusMoveX != 0 || Global.focusMoveY != 0) {
				PMap map = game.mm.map;
				for (int i = 0; i < Sys.cameraMoveStep; i++) {
					// The counter drops even at the map edge, so a move past the edge ends early
					// instead of waiting. With focusMoveX 10 and a step count of 4, visits leave
					// 6, 2, then 0.
					if (Global.focusMoveX > 0) {
						Global.focusMoveX--;
						if (map.viewX < map.mapRealWidth - Global.scrWidth) {
							map.viewX++;
						}
					} else if (Global.focusMoveX < 0) {
						Global.focusMoveX++;
						if (map.viewX > 0) {
							map.viewX--;
						}
					}
					if (Global.focusMoveY > 0) {
						Global.focusMoveY--;
						if (map.viewY < map.mapRealHeight - Global.scrHeight) {
							map.viewY++;
						}
					} else if (Global.focusMoveY < 0) {
						Global.focusMoveY++;
						if (map.viewY > 0) {
							map.viewY--;
						}
					}
				}
				map.needResetOffset = false;
				// The visit ends without executing a line; the line runs on the first visit that
				// finds both counters at 0.
				return;
			}
		}

		// Saved so the quick-script check at the end can tell whether the pointer moved.
		int line = script.currentScriptLine;
		int cmd = script.cmdScript[line];
		Gdx.app.debug("cat-engine","run. cmd " + script.currentScriptLine + " " + host[cmd] + " "
				+ script.toString());

		// Codes with no case, such as 25 and 29, do nothing but still advance the line.
		switch (cmd) {
		// 常量定义
		case 0:
			DefConst(script);
			break;
		// 不等于时跳转
		case 1:
			JME(script);
			break;
		// 小于等于时跳转
		case 2:
			JMB(script);
			break;
		// 大于等于时跳转
		case 3:
			JMS(script);
			break;
		// 带入公式
		case 4:
			Calc(script);
			break;
		// 设置NPC位置
		case 5:
			SetNpcPos(script);
			break;
		case 6:
			MoveChr(script);
			break;
		// 设置NPC朝向
		case 7:
			SetNpcDir(script);
			break;
		// 设置角色位置
		case 8:
			SetCharLoc(script);
			break;
		// 显示对话框
		case 9:
			ShowBoxMsg(script);
			break;
		// 关闭对话框
		case 10:
			Global.isTextBoxActive = false;
			break;
		// 动漫面板显示
		case 11:
			ShowStory(script);
			break;
		// 动漫面板隐藏
		case 12:
			Global.isStoryScreenActive = false;
			break;
		// 脚本暂停
		case 13:
			Pause(script);
			break;
		// 脚本跳转
		case 14:
			Goto(script);
			break;
		// list choice
		case 15:
			ShowList(script);
			break;
		// 关闭list
		case 16:
			Global.isListBoxActive = false;
			break;
		// 弹出选项
		case 17:
			ShowChoice(script);
			break;
		// 关闭选项
		case 18:
			Global.isChoiceActive = false;
			break;
		// 脚本扫描
		case 19:
			Scan(script);
			break;
		// 领取任务
		case 20:
			PutMission(script);
			break;
		// 完成任务
		case 21:
			FinishMission(script);
			break;
		// 设置子系统
		case 22:
			SetGameState(script);
			break;
		// 加载敌人
		case 23:
			LoadEnemy(script);
			break;
		case 24:
			LoadEvent(currOwner, script);
			break;
		case 26:
			MoveFocus(script);
			break;
		case 27:
			LoadMap(script);
			// The script is ended and unregistered right after the map loads, so no later line of
			// it runs.
			script.alive = false;
			removeScript(script);
			break;
		case 28:
			SetNpcStatus(script);
			break;
		// 产生随机数
		case 30:
			Random(script);
			break;
		case 31:
			AddTeam(script);
			break;
		case 32:
			RemoveTeam(script);
			break;
		// 游戏存档
		case 33: {
			// Passes -1 as the save slot.
			ScFuncLib.saveGame(game, -1);
		}
			break;
		// 游戏读档
		case 34: {
			int saveId = script.getIntValue(0);
			ScFuncLib.loadGame(game, saveId);
		}
			break;
		// 信息展示
		case 35: {
			ShowInfo(script);
		}
			break;
		case 36: {
			// 不建议使用!
			SimpleGame.nextNotify();
			Gdx.app.debug("cat-engine","不建议使用");
		}
			break;
		// 进入商店
		case 37: {
			EnterShop(script);
		}
			break;
		// 播放动画
		case 38: {
			PlayAnim(script);
		}
			break;
		// 设置地图sprite显示
		case 39: {
			SetMapSpriteVisible(script);
		}
			break;
		// 播放声音
		case 40: {
			PlaySound(script);
		}
			break;
		// 停止声音
		case 41: {
			StopSound(script);
		}
			break;
		case 42: {
			// Int 0 is the role id and a nonzero int 1 makes it visible; an unknown id is ignored.
			int npcId = script.getIntValue(0);
			boolean visible = script.getIntValue(1) == 0 ? false : true;
			Role npc = game.mm.map.roleList.getRole(npcId);
			if (npc != null) {
				npc.setVisible(visible);
			}
		}
			break;
		// 设置聚焦NPC
		case 43: {
			// Records the NPC to focus on and asks the map to recompute its view offset.
			Global.focusNpc = script.getIntValue(0);
			game.mm.map.needResetOffset = true;
		}
			break;
		// 设置NPC表情
		case 44: {
			SetNpcEmo(script);
		}
			break;
		case 45: {
			// Simulates one key tap inside this step: press, one logic pass, then release.
			int keyPress = script.getIntValue(0);
			game.keyPressed(keyPress);
			Gdx.app.debug("cat-engine","press " + keyPress);
			game.checkLogic();
			game.keyReleased(keyPress);
		}
			break;
		// NPC移动
		case 46: {
			WalkNPC(script);
		}
			break;
		// 丢弃任务
		case 47: {
			DropMission(script);
		}
			break;
		case 48: {
			SwitchHero(script);
		}
			break;
		// 快速脚本
		case 49: {
			// Sets quick and multi mode together, so from here on the script chains lines in one
			// call and bypasses the waits.
			boolean newquickScript = script.getIntValue(0) == 0 ? false : true;
			script.isQuickScript = newquickScript;
			script.multiMode = newquickScript;
		}
			break;
		case 50: {
			SetWeather(script);
		}
			break;
		// 播放影片
		case 51: {
			Trailer(script);
		}
			break;
		// 脚本结束
		case 52: {
			// Returning skips the increment; the script is unregistered on its next visit.
			script.alive = false;
			return;
		}
		case 53: {
			setNpcAI(script);
		}
			break;
		case 54: {
			ScFuncLib.gameFinish(game);
		}
			break;
		case 55: {
			ScFuncLib.revive(game);
		}
			break;
		case 56: {
			ScFuncLib.gameOver(game);
		}
			break;
		case 57: {
			AddBullet(script);
		}
			break;
		case 58: {
			boolean show = script.getIntValue(0) == 0 ? false : true;
			ScFuncLib.blackScreen(game, show);
		}
			break;
		case 59: {
			PlayUIAnim(script);
		}
			break;
		case 60:{
			DefInt(script);
		}
			break;
		case 61: {
			// A string that parses as an int is pushed as that number; otherwise it is taken as a
			// variable name and that variable's value is pushed.
			String v = script.getStrValue(0);
			int val;
			try {
				val = Integer.parseInt(v);
			} catch (Exception e) {
				val = ScFuncLib.getVar(script, v).getValue();
			}
			stack.push(new Integer(val));
		}
			break;
		case 62:{
			String key = script.getStrValue(0);
			// Pops the value pushed by command 61 and binds it to a new temporary of the current
			// method, so it goes with the method's frame.
			int value = ((Integer)stack.pop()).intValue();
			// 局部变量
			Const temp = new Const(key, value);
			script.tempVar.addElement(temp);
		}
			break;
		case 63:{
			// Method return: with nothing on the shared stack this is the end of the main body;
			// otherwise the top must be the return line.
			if(stack.isEmpty()) {
				// 主函数结束，脚本收工
				script.alive = false;
				Gdx.app.debug("cat-engine","script end!");
			}else{
				script.outMethod();
				// GotoLine subtracts 1, so the popped line itself is the next one executed.
				GotoLine(script, ((Integer)stack.pop()).intValue());
			}
		}
			break;
		case 64: {
			GetAttr(script);
			break;
		}

		case 65:{
			GetHeroAttr(script);
			break;
		}
		
		case 66: {
			// Opens a method frame in the script; 63 closes it with outMethod.
			script.inMethod();
			break;
		}
		
		case 67: {
			String varName = script.getStrValue(0);
			// Removes the name from Global.sconst only; a temporary of the same name is untouched.
			Global.sconst.remove(varName);
		}
		break;
		
		case 68: {
			ScFuncLib.shock(script.getIntValue(0), script.getIntValue(1));
		}
		break;
		
		case 69: {
			// Both colours are hexadecimal strings, so "FF" parses to 255; int 0 goes to splash
			// first.
			int color = Integer.parseInt(script.getStrValue(0), 16);
			int color2 = Integer.parseInt(script.getStrValue(1), 16);
			ScFuncLib.splash(script.getIntValue(0), color, color2);
		}
		break;
		
		case 70: {
			boolean shutdown = script.getBoolValue(0);
			ScFuncLib.shutDownMap(game, shutdown);
		}
		break;
		
		case 71: {
			ExtendCmd(script);
		}
		break;
		
		case 72: {
			SetSceneSize(script);
		}
		break;
		
		case 73: {
			JMNE(script);
		}
		break;
		
		case 74: {
			StopUIAnim(script);
		}
		break;
		
		case 75: {
			SetCameraLoc(script);
		}
		break;
		
		case 76: {
			JMNS(script);
		}
		break;
		
		case 77: {
			JMNB(script);
		}
		break;
		
		case 78:{
			LoadMonitorScript(script);
		}
		break;
		
		case 79:{
			LockHero(script);
		}
		break;
		
		case 80:{
			NpcPlayAction(script);
		}
		break;
		
		}
		lastCmd = cmd;
		// Advances past the line just run; jumps and Scan already adjusted the pointer to land
		// correctly after this.
		script.currentScriptLine++;
		// Quick scripts run the next line in this same call, recursing once per line. Pause (13)
		// is excluded, and so is a line that stays put (a Scan waiting for its key, a Goto to
		// itself), so these stop the recursion and let frames pass.
		if (script.isQuickScript && cmd != 13 && script.currentScriptLine != line) {
			runScript(script);
		}
	}
	
	/**
	 * set AI of NPC
	 * 
	 * @param sc
	 */
	private void setNpcAI(Script sc) {
		// Int 0 is the role id and int 1 the move style passed to setMoveStyle.
		int id = sc.getIntValue(0);
		int ai = sc.getIntValue(1);
		Role npc = game.mm.map.roleList.getRole(id);
		npc.setMoveStyle(ai);
	}

	@Override
	public void save(DataBase db) {
		// Counting first is needed because load reads the count byte before the records; both
		// loops use the same filter so count and records match.
		int runningScriptSum = 0;
		// 统计监视脚本数量
		for (int i = 0; i < scriptList.size(); i++) {
			Script s = (Script) scriptList.elementAt(i);
			if (s.isMonitorScript) {
				runningScriptSum++;
			}
		}
		// 保存监视脚本数量
		db.putByte((byte) runningScriptSum);
		for (int i = 0; i < scriptList.size(); i++) {
			Script s = (Script) scriptList.elementAt(i);
			if (s.isMonitorScript) {
				db.putUTF(s.name);
				// The owner's role id lets load find the same role on the map again.
				db.putShort(s.owner.id);
				db.putShort(s.currentScriptLine);
			}
		}
	}

	public void loadDefaultVars() {
		/*
		 * 	循环定义游戏变量
		 */
		for (int i = 0; i < ScGlobalVars.vars.length; i++) {
			// Only a missing name gets a new 0 constant, so a value already in Global.sconst
			// survives a second construction.
			Object obj = ScFuncLib.getConst(ScGlobalVars.vars[i]);
			if (obj == null) {
				Const temp = new Const(ScGlobalVars.vars[i], 0);
				Global.sconst.put(ScGlobalVars.vars[i], temp);
			}
		}
		/*
		 * 	循环定义系统变量
		 */
		for (int i = 0; i < SysVars.vars.length; i++) {
			Object obj = ScFuncLib.getConst(SysVars.vars[i]);
			if (obj == null) {
				Const temp = new Const(SysVars.vars[i], 0);
				Global.sconst.put(SysVars.vars[i], temp);
			}
		}
	}
	public void run() {
		// Starts each pass assuming nothing is active; any live non-monitor script visited sets it
		// false.
		Global.noneActiveScript = true;
		// Size is reread each iteration, so scripts appended during the pass are also visited in
		// it.
		for (int i = 0; i < scriptList.size(); i++) {
			Script script = (Script) scriptList.elementAt(i);
			runScript(script);
		}
	}
	
	public void setExtendScInterface(ExtendScInterface ext) {
		// Passing null returns command 71 to only logging.
		this.extend = ext;
	}

}
