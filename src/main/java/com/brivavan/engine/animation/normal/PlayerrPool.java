/*
 * Keeps a growable set of players for one action file and hands out free ones. getPlayer first
 * reuses an idle player, then fills an empty slot, then doubles the arrays; cyclePlayer resets a
 * player and marks its slot free. clear releases every player's group reference and nulls the
 * arrays, so the pool cannot be used afterwards.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;

public class PlayerrPool {

    private Playerr[] players;
    private String path;
    /**
     * used[i] is true while players[i] is handed out; both arrays always have the same length.
     */
    private boolean[] used;
    private int poolSize;

    public PlayerrPool(int poolSize, String path) {
        this.poolSize = poolSize;
        this.players = new Playerr[poolSize];
        this.used = new boolean[poolSize];
        this.path = path;
    }

    public void clear() {
        for (int i = 0; i < this.players.length; i++) {
            if (this.players[i] != null) {
                this.players[i].setPool(null);
                // Each player's clear lowers the shared reference count of its group.
                this.players[i].clear();
                this.players[i] = null;
            }
        }
        this.players = null;
        this.used = null;
    }

    public Playerr getPlayer() {
        for (int i = 0; i < this.players.length; i++) {
            if (this.players[i] != null && !used[i]) {
                this.used[i] = true;
                Gdx.app.debug("cat-engine", "use player " + i);
                return this.players[i];
            }
        }
        for (int i = 0; i < this.players.length; i++) {
            if (this.players[i] == null) {
                this.players[i] = new Playerr(path);
                this.players[i].setPool(this);
                this.used[i] = true;
                Gdx.app.debug("cat-engine", "new player " + i);
                return this.players[i];
            }
        }
        // Reached only when every slot holds a busy player. Example: a full pool of 4 grows to 8,
        // the old entries are copied to slots 0 to 3, and the new player goes in slot 4.
        poolSize <<= 1;
        Gdx.app.debug("cat-engine", "resize pool with " + poolSize);
        Playerr[] newPlayers = new Playerr[poolSize];
        boolean[] newUsed = new boolean[poolSize];
        for (int i = 0; i < this.players.length; i++) {
            newPlayers[i] = this.players[i];
            newUsed[i] = this.used[i];
        }
        // first slot of the newly added half
        int index = poolSize / 2;
        newPlayers[index] = new Playerr(path);
        newPlayers[index].setPool(this);
        newUsed[index] = true;
        this.players = newPlayers;
        this.used = newUsed;
        return this.players[index];
    }

    public void cyclePlayer(Playerr p) {
        for (int i = 0; i < this.players.length; i++) {
            // Matches by equals; a player that is not in this pool is ignored.
            if (p.equals(this.players[i])) {
                p.reset();
                this.used[i] = false;
                Gdx.app.debug("cat-engine", "recycle player " + i);
                return;
            }
        }
    }

}
