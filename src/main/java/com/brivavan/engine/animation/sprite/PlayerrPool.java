package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;

/**
 * Set of Playerr objects for one path that grows on demand; used[i] marks slot i as handed out.
 */
public class PlayerrPool {

	private boolean used[];
	private Playerr players[];
	private int pool;
	private String path;

	public PlayerrPool(int pl, String path) {
		// pl must be positive, since growth doubles it.
		this.pool = pl;
		this.players = new Playerr[pl];
		this.used = new boolean[pl];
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
		// After clear the arrays are null, so the pool cannot be used again.
		players = null;
		used = null;
	}

	public void cyclePlayer(Playerr player) {
		for (int i = 0; i < players.length; i++) {
			// A player that is not in this pool is ignored.
			if (player.equals(players[i])) {
				player.reset();
				used[i] = false;
				Gdx.app.debug("cat-engine", "recycle player " + i);
				break;
			}
		}
	}

	public Playerr getPlayer() {
		// Reuses a free existing player first, then fills an empty slot, and only then doubles the
		// capacity.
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

		// pool equals the old length here, so pool / 2 after doubling is the old length: 4 slots
		// become 8 and the new player goes in slot 4.
		pool = pool << 1;
		Gdx.app.debug("cat-engine", "resize pool with " + pool);
		Playerr tmp[] = new Playerr[pool];
		boolean usedTmp[] = new boolean[pool];

		for (int i = 0; i < players.length; i++) {
			tmp[i] = players[i];
			usedTmp[i] = used[i];
		}
		// first slot after the copied players
		tmp[pool / 2] = new Playerr(path);
		tmp[pool / 2].setPool(this);
		usedTmp[pool / 2] = true;
		players = tmp;
		used = usedTmp;
		return players[pool / 2];
	}

}
