/*
 * Falling debris sprite; it counts as grounded once its Y speed is positive and its screen Y is at
 * least 260.
 */
package com.game.AliensInvasion.enemy;

import app.core.Sprite;

public class Debris extends Sprite {
	
	// Physics
	public float fallSpeed = 0F;
	
	// Animation
	public int frameCount = 0;
	public int frameIndex = 0;

	public boolean isGrounded() {
		return state.speedY > 0 && state.screenY >= 260;
	}

}
