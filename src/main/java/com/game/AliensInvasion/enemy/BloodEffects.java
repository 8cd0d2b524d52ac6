/*
 * Keeps a fixed pool of 50 blood particles that are reused rather than created per hit. Both spawn
 * methods claim the first inactive slots in array order, give each one a random lifetime, speed
 * and launch angle, and stop once enough are placed or the pool runs out. drawAll then advances
 * and draws every active particle each frame. Boss reads the static frame pairs directly to draw
 * its own splats.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

public class BloodEffects {

	// Frame pairs for blood splatters
	public static final int[] bloodFrames0 = { R.drawable.act_bloodb00, R.drawable.act_bloodb01 };
	public static final int[] bloodFrames1 = { R.drawable.act_bloodb02, R.drawable.act_bloodb03 };
	public static final int[] bloodFrames2 = { R.drawable.act_bloodb00, R.drawable.act_bloodb01 };
	public static final int[] bloodFrames3 = { R.drawable.act_bloodb02, R.drawable.act_bloodb03 };
	public static final int[] bloodFrames4 = { R.drawable.act_bloodc00, R.drawable.act_bloodc01 };
	public static final int[] bloodFrames5 = { R.drawable.act_bloodc02, R.drawable.act_bloodc03 };
	public static final int[] bloodFrames6 = { R.drawable.act_bloodd00, R.drawable.act_bloodd01 };
	public static final int[] bloodFrames7 = { R.drawable.act_bloodd02, R.drawable.act_bloodd03 };
	public static final int[] bloodFrames8 = { R.drawable.act_bloodf00, R.drawable.act_bloodf01 };
	public static final int[] bloodFrames9 = { R.drawable.act_bloodf02, R.drawable.act_bloodf03 };

	// Arrays for left and right blood sets
	public static final int[][] bloodSetsLeft = { bloodFrames0, bloodFrames2, bloodFrames4, bloodFrames6 };
	/**
	 * Boss indexes both sets by a blood-set number and a frame index of 0 or 1, so each entry must
	 * stay a two-frame pair.
	 */
	public static final int[][] bloodSetsRight = { bloodFrames1, bloodFrames3, bloodFrames5, bloodFrames7 };

	private BloodSplatter[] particles = new BloodSplatter[50];
	
	public BloodEffects() {
		// Initialize blood splatter particles
		for (int i = 0; i < 50; i++) {
			particles[i] = new BloodSplatter();
		}
	}

	public void deactivateAll() {
		// Deactivate all blood particles
		for (int i = 0; i < 50; i++) {
			particles[i].deactivate();
		}
	}

	public void spawnBlood(int x, int y) {
		// Spawn small amount of blood
		int count = GameState.randomInt(3) + 2;
		// count is randomInt(3) + 2, so draws of 0 to 2 give two to four particles, or fewer if
		// the pool has fewer inactive slots.
		int created = 0;
		for (int i = 0; i < 50; i++) {
			if (!particles[i].state.active) {
				particles[i].activate(x, y, 0);
				particles[i].state.zOrder = 5;
				particles[i].state.flags |= 0x3400;
				particles[i].variant = GameState.randomInt(2) + 2;
				particles[i].lifeTicks = GameState.randomInt(25) + 25;
				// Speed in 16.16 fixed point: a draw of 0 gives 15 << 16 = 983040, that is 15
				// pixels per tick.
				int speed = (GameState.randomInt(6) + 15) << 16;
				// The angle is -(draw + 70) degrees, in radians. A draw of 20 gives -90 degrees,
				// so cos is 0 and the whole speed goes into speedY as a negative value.
				double dir = -(GameState.randomInt(40) + 70) * Math.PI / 180;
				particles[i].state.speedX = (int) (speed * Math.cos(dir));
				particles[i].state.speedY = (int) (speed * Math.sin(dir));
				created++;
				if (created >= count) {
					return;
				}
			}
		}
	}

	public void spawnBloodCount(int x, int y, int count) {
		// Spawn specific amount of blood particles
		int created = 0;
		for (int i = 0; i < 50; i++) {
			if (!particles[i].state.active) {
				particles[i].activate(x, y, 0);
				particles[i].state.zOrder = 5;
				particles[i].state.flags |= 0x3400;
				// Variant 0 or 1 here, against 2 or 3 in spawnBlood; the rest of the setup is the
				// same.
				particles[i].variant = GameState.randomInt(2);
				particles[i].lifeTicks = GameState.randomInt(25) + 25;
				int speed = (GameState.randomInt(6) + 15) << 16;
				double dir = (-(GameState.randomInt(40) + 70)) * Math.PI / 180;
				particles[i].state.speedX = (int) (speed * Math.cos(dir));
				particles[i].state.speedY = (int) (speed * Math.sin(dir));
				created++;
				// The check comes after the increment, so a count of zero or less still spawns one
				// particle when a slot is free.
				if (created >= count) {
					return;
				}
			}
		}
	}

	public void drawAll() {
		for (int i = 0; i < 50; i++) {
			if (particles[i].state.active) {
				// While paused, particles keep their position and frame but are still drawn.
				if (!GameState.isPaused) {
					particles[i].advance(GameManager.engine.renderer);
					particles[i].restartAnimation(GameManager.engine.renderer);
				}
				particles[i].drawSprite(GameManager.engine.renderer);
			}
		}
	}
	
}
