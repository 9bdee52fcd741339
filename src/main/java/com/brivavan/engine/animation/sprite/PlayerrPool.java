/*
 * Hands out reusable Playerr instances for one file path. getPlayer first returns a created but
 * free slot, then fills an empty slot with a new player, and when the pool is full it doubles the
 * arrays. cyclePlayer resets a player and frees its slot. clear releases every player and nulls
 * both arrays, after which getPlayer and cyclePlayer throw NullPointerException.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;

public class PlayerrPool {

	/**
	 * Parallel to players: used[i] is true while players[i] is handed out.
	 */
	private boolean used[];
	private Playerr players[];
	private int poolSize;
	private String path;

	public PlayerrPool(int poolSize, String path) {
		// poolSize must be positive, since growth doubles it.
		this.poolSize = poolSize;
		this.players = new Playerr[poolSize];
		this.used = new boolean[poolSize];
		this.path = path;
	}

	public void clear() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] == null)
				continue;
			players[i].setPool(null);
			players[i].clear();
			players[i] = null;
		}
		players = null;
		used = null;
	}

	/**
	 * Players are matched with equals, so a player that did not come from this pool is ignored.
	 */
	public void cyclePlayer(Playerr player) {
		for (int i = 0; i < players.length; i++) {
			if (player.equals(players[i])) {
				player.reset();
				used[i] = false;
				Gdx.app.debug("cat-engine", "recycle player " + i);
				break;
			}
		}
	}

	public Playerr getPlayer() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && !used[i]) {
				used[i] = true;
				Gdx.app.debug("cat-engine", "use player " + i);
				return players[i];
			}
		}

		for (int i = 0; i < players.length; i++) {
			if (players[i] == null) {
				players[i] = new Playerr(path);
				players[i].setPool(this);
				used[i] = true;
				Gdx.app.debug("cat-engine", "new player " + i);
				return players[i];
			}
		}

		// poolSize equals the old length here, so poolSize / 2 after doubling is the old length: 4 slots
		// become 8 and the new player goes in slot 4.
		poolSize = poolSize << 1;
		Gdx.app.debug("cat-engine", "resize pool with " + poolSize);
		Playerr newPlayers[] = new Playerr[poolSize];
		boolean newUsed[] = new boolean[poolSize];

		for (int i = 0; i < players.length; i++) {
			newPlayers[i] = players[i];
			newUsed[i] = used[i];
		}
		// first slot after the copied players
		newPlayers[poolSize / 2] = new Playerr(path);
		newPlayers[poolSize / 2].setPool(this);
		newUsed[poolSize / 2] = true;
		players = newPlayers;
		used = newUsed;
		return players[poolSize / 2];
	}

}
