/*
 * Tracks a sprite's health, armor and hit counters; takeDamage subtracts the damage from health
 * and clamps the result at zero.
 */
package com.game.AliensInvasion.enemy;

import app.core.Sprite;

public class Destructible extends Sprite {
    public float armor;
    public int hitCount;
    public int shotCount = 0;

    public float health = 100.0f;
    public float charge = 0.0f;
    public int lastTarget = -1;
    public PlayerShip stage;

    public void takeDamage(float damage) {
        health -= damage;
        if (health < 0.0f) {
            health = 0.0f;
        }
    }
}
