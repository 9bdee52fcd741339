/*
 * Finds tile paths between two map cells with A* search over linked open and closed lists, using
 * neighbour offsets chosen once at class load from Sys.ASTAR_DIRECT. The public request methods
 * turn a Role's pixel position and a target into tile indices and then run one of three searches.
 * AStar stores the path in the role, AStarFly ignores passability, and testAStar returns the path
 * without touching the role. The lists, goal and moveList are static and are cleared by each
 * search, which calls NodePool.reset at its end, so one search must finish before another begins.
 */
package com.brivavan.engine.entity;

import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

/**
 * 
 * A*寻路算法
 * 
 * 调用request最为所示 测试方法或算法变化后，请调用testRequest
 * 
 */
public class Entity {
	private MapManager mapManager;

	public static Entity instance;

	private static final int maxStep = 2048;// 路径节点的最大上限
	private static int endx, endy;
	private static int[] offsetx, offsety;

	private static final int directionCount;
	static {
		// A value of 1 gives eight neighbours, for example index 0 is (-1,-1), index 1 is (-1,0)
		// and index 5 is (1,0); entries that are not assigned stay 0.
		if (Sys.ASTAR_DIRECT == 1) {
			offsetx = new int[8];
			offsety = new int[8];
			offsetx[0] = -1;
			offsetx[1] = -1;
			offsetx[2] = -1;

			offsetx[4] = 1;
			offsetx[5] = 1;
			offsetx[6] = 1;
			offsety[0] = -1;
			offsety[2] = 1;
			offsety[3] = 1;
			offsety[4] = 1;
			offsety[6] = -1;
			offsety[7] = -1;
		} else if (Sys.ASTAR_DIRECT == 0) {
			// A value of 0 gives the four orthogonal neighbours; any other value allows only the
			// horizontal steps (1,0) and (-1,0).
			offsetx = new int[4];
			offsety = new int[4];
			offsetx[0] = 1;
			offsetx[1] = -1;
			offsety[2] = 1;
			offsety[3] = -1;
		} else {
			offsetx = new int[2];
			offsety = new int[2];
			offsetx[0] = 1;
			offsetx[1] = -1;
		}
		directionCount = offsetx.length;
	}

	/**
	 * These are sentinel heads: their own cell fields are never read, and the real list starts at
	 * nextNode.
	 */
	private static Node openHead = new Node();
	private static Node closedHead = new Node();
	private static final int[] moveList = new int[maxStep];

	public Entity(MapManager mapManager) {
		this.mapManager = mapManager;

		instance = this;
	}

	private final int[] AStar(int x, int y, int x1, int y1, Role sprite) {
		endx = x1;
		endy = y1;
		// Clears both lists before seeding them with the start cell; the nodes come from NodePool,
		// which reset frees at the end.
		openHead.nextNode = null;
		closedHead.nextNode = null;

		Node start_node = NodePool.newObject().set(x, y, null);
		Node next_node = null;
		AddList(openHead, start_node);

		while (openHead.nextNode != null) {
			next_node = getMiniCostList();
			// The goal is tested when it is popped, not when it is discovered, so a start equal to
			// the goal yields a one-cell path.
			if (next_node.x == endx && next_node.y == endy) {
				break;
			}
			AddList(closedHead, next_node);
			// The order matters here. AddList links the node to the closed tail while its nextNode
			// still points into the open list, and removeList then cuts that link by nulling it.
			removeList(openHead, next_node);
			for (int i = 0; i < directionCount; i++) {
				int x2 = next_node.x + offsetx[i];
				int y2 = next_node.y + offsety[i];
				if (x2 < 0 || x2 >= mapManager.map.tileXSum || y2 < 0 || y2 >= mapManager.map.tileYSum) {
					continue;
				}
				// A cell that has already been seen is skipped, so the first node to discover it
				// fixes its father, and a cheaper route found later never replaces it.
				if (checkNodeInOneList(x2, y2, openHead) || checkNodeInOneList(x2, y2, closedHead)) {
					continue;
				}

				// Equal absolute offsets mean a diagonal step, which also needs both orthogonal
				// cells to be passable. From (5,5) to (6,6), both (6,5) and (5,6) must be
				// passable, so corners are never cut.
				if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
					if (mapManager.map.canPass(sprite, x2, y2)
							&& mapManager.map.canPass(sprite, next_node.x + offsetx[i], next_node.y)
							&& mapManager.map.canPass(sprite, next_node.x, next_node.y + offsety[i])) {
					} else {
						continue;
					}

				} else {

					if (mapManager.map.canPass(sprite, x2, y2)) {

					} else {
						continue;
					}
				}
				AddList(openHead, NodePool.newObject().set(x2, y2, next_node));

			}

		}

		// The search fails only when the open list empties without the goal being popped; breaking
		// on the goal leaves the goal still in the open list.
		if (openHead.nextNode == null && !(next_node.x == endx && next_node.y == endy)) {
			sprite.path = null;
		} else {
			int i = 0;
			while (next_node != null) {
				// Packs each cell with y in the high 16 bits and x in the low bits, so (3,2)
				// becomes 2*65536+3 = 131075; the walk runs from goal to start and holds at most
				// maxStep cells.
				moveList[i++] = (next_node.y << 16) + next_node.x;
				next_node = next_node.fatherNode;
			}
			sprite.path = new int[i];
			for (int j = 0; j < i; j++) {
				// Writing from the end reverses the order, so path[0] is the start cell and the
				// last entry is the goal.
				sprite.path[i - j - 1] = moveList[j];
			}

			sprite.pIndex = 0;
		}
		openHead.nextNode = null;
		closedHead.nextNode = null;

		NodePool.reset();
		return sprite.path;
	}

	// 计算可以飞行的路径
	private final int[] AStarFly(int x, int y, int x1, int y1, Role sprite) {
		endx = x1;
		endy = y1;
		openHead.nextNode = null;
		closedHead.nextNode = null;

		Node start_node = NodePool.newObject().set(x, y, null);
		Node next_node = null;
		AddList(openHead, start_node);

		while (openHead.nextNode != null) {
			next_node = getMiniCostList();
			if (next_node.x == endx && next_node.y == endy) {
				break;
			}
			AddList(closedHead, next_node);
			removeList(openHead, next_node);
			for (int i = 0; i < directionCount; i++) {
				int x2 = next_node.x + offsetx[i];
				int y2 = next_node.y + offsety[i];
				if (x2 < 0 || x2 >= mapManager.map.tileXSum || y2 < 0 || y2 >= mapManager.map.tileYSum) {
					continue;
				}
				if (checkNodeInOneList(x2, y2, openHead) || checkNodeInOneList(x2, y2, closedHead)) {
					continue;
				}

				// Flying skips every canPass check, so both branches are empty; only the map
				// bounds and the open and closed lists limit neighbours.
				if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {

				} else {

				}
				AddList(openHead, NodePool.newObject().set(x2, y2, next_node));

			}

		}

		if (openHead.nextNode == null && !(next_node.x == endx && next_node.y == endy)) {
			sprite.path = null;
		} else {
			int i = 0;
			while (next_node != null) {
				moveList[i++] = (next_node.y << 16) + next_node.x;
				next_node = next_node.fatherNode;
			}
			sprite.path = new int[i];
			for (int j = 0; j < i; j++) {
				sprite.path[i - j - 1] = moveList[j];
			}

			sprite.pIndex = 0;
		}
		openHead.nextNode = null;
		closedHead.nextNode = null;

		NodePool.reset();
		return sprite.path;
	}

	private static final void AddList(Node list, Node node) {
		Node n = list;
		while (n.nextNode != null) {
			n = n.nextNode;
		}
		n.nextNode = node;
	}

	private static final boolean checkNodeInOneList(int x, int y, Node list) {
		boolean isThere = false;
		Node p = list.nextNode;
		while (p != null) {
			if (p.x == x && p.y == y) {
				isThere = true;
				break;
			}
			p = p.nextNode;
		}
		return isThere;
	}

	private static final Node getMiniCostList() {
		Node min = openHead.nextNode;
		Node n = min.nextNode;
		while (n != null) {
			// The strict comparison keeps the earliest node among equal c values; the caller's
			// loop ensures the open list is non-empty, since min.nextNode is read at once.
			if (n.c < min.c) {
				min = n;
			}
			n = n.nextNode;
		}
		return min;
	}

	private static final void removeList(Node list, Node node) {
		Node n = list;
		Node nn = null;
		while (n.nextNode != null) {
			nn = n.nextNode;
			if (nn == node) {
				n.nextNode = nn.nextNode;
				nn.nextNode = null;
				break;
			}
			n = nn;
		}
	}

	// 测试用寻路，只返回路径，不修改sprite
	private final int[] testAStar(int x, int y, int x1, int y1, Role sprite) {
		// Uses the same search and passability rules as AStar, but the path goes into a local
		// array and the role's path and pIndex are left unchanged.
		endx = x1;
		endy = y1;
		openHead.nextNode = null;
		closedHead.nextNode = null;

		Node start_node = NodePool.newObject().set(x, y, null);
		Node next_node = null;
		int[] path = null;
		AddList(openHead, start_node);

		while (openHead.nextNode != null) {
			next_node = getMiniCostList();
			if (next_node.x == endx && next_node.y == endy) {
				break;
			}
			AddList(closedHead, next_node);
			removeList(openHead, next_node);
			for (int i = 0; i < directionCount; i++) {
				int x2 = next_node.x + offsetx[i];
				int y2 = next_node.y + offsety[i];
				if (x2 < 0 || x2 >= mapManager.map.tileXSum || y2 < 0 || y2 >= mapManager.map.tileYSum) {
					continue;
				}
				if (checkNodeInOneList(x2, y2, openHead) || checkNodeInOneList(x2, y2, closedHead)) {
					continue;
				}
				if (Math.abs(offsetx[i]) - Math.abs(offsety[i]) == 0) {
					if (mapManager.map.canPass(sprite, x2, y2)
							&& mapManager.map.canPass(sprite, next_node.x + offsetx[i], next_node.y)
							&& mapManager.map.canPass(sprite, next_node.x, next_node.y + offsety[i])) {

					} else {
						continue;
					}

				} else {
					if (mapManager.map.canPass(sprite, x2, y2)) {
					} else {
						continue;
					}
				}
				AddList(openHead, NodePool.newObject().set(x2, y2, next_node));

			}

		}

		if (openHead.nextNode == null && !(next_node.x == endx && next_node.y == endy)) {
			path = null;
		} else {
			int i = 0;
			while (next_node != null) {
				moveList[i++] = (next_node.y << 16) + next_node.x;
				next_node = next_node.fatherNode;
			}
			path = new int[i];
			for (int j = 0; j < i; j++) {
				path[i - j - 1] = moveList[j];
			}
		}
		openHead.nextNode = null;
		closedHead.nextNode = null;

		NodePool.reset();
		return path;
	}

	/**
	 * 用寻路方式获取一段移动过程
	 * 
	 * @param sprite
	 * 
	 */
	public final int[] request(Role sprite) {
		// The cast binds before the division, so the float pixel coordinate is truncated and then
		// integer-divided by the tile size. With 32-pixel tiles, x = 70.9 becomes 70 and then tile
		// 2.
		return AStar((int) sprite.x / PMap.tileWH, (int) sprite.y / PMap.tileWH, (int) sprite.target.x / PMap.tileWH,
				(int) sprite.target.y / PMap.tileWH, sprite);
	}

	public final int[] request(Role sprite, int targetX, int targetY) {
		return AStar((int) sprite.x / PMap.tileWH, (int) sprite.y / PMap.tileWH, targetX / PMap.tileWH, targetY / PMap.tileWH,
				sprite);
	}

	/**
	 * 飞行寻路
	 * 
	 * @param targetX
	 * @param targetY
	 * @param sprite
	 * @return
	 */
	public final int[] requestFly(Role sprite, int targetX, int targetY) {
		return AStarFly((int) sprite.x / PMap.tileWH, (int) sprite.y / PMap.tileWH, targetX / PMap.tileWH, targetY / PMap.tileWH,
				sprite);
	}

	/**
	 * testAStar算法的测试方法
	 * @param sprite
	 * @param targetX
	 * @param targetY
	 * @return
	 */
	public final int[] testRequest(Role sprite, int targetX, int targetY) {
		return testAStar((int) sprite.x / PMap.tileWH, (int) sprite.y / PMap.tileWH, targetX / PMap.tileWH, targetY / PMap.tileWH,
				sprite);
	}
}
