/*
 * Sprite subclass that adds an integer kind and a float speed.
 */
package com.game.AliensInvasion.enemy;

import app.core.Sprite;

public class ActorSprite extends Sprite {
    public int kind;
    public float speed;
}
