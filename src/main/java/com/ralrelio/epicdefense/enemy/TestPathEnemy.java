package com.ralrelio.epicdefense.enemy;

import com.brivavan.engine.map.sprite.Role;

/**
 * The walker EnemyHandler.testPath puts on each entrance: a ground enemy without a sprite, whose
 * walkTo (Role's A* request) tells whether the entrance still reaches its target. Like BaseEnemy
 * it does not collide, so only the map's pass grid blocks it.
 */
public class TestPathEnemy extends Role {
}
