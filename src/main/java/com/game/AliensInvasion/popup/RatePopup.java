/*
 * Runs a three-star panel as a state machine that advances once per update(): fade in, wait for a
 * tap on an unlit star, fade out, then apply the lit stars and stop at state -1. reset() must be
 * called first to clear the stars, state and alpha. drawStars() runs on every update, including
 * after the machine has stopped.
 */
package com.game.AliensInvasion.popup;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

public class RatePopup {

	/**
	 * -1 means unlit and 1 means lit. reset() sets every entry to -1.
	 */
	private int[] starLit = new int[3];
	private final int layer = 6;
	private int state;
	private final int iconSize = 16;
	private float alpha;
	private final int[] starIcons = { R.drawable.act_rate01, R.drawable.act_rate02, R.drawable.act_rate03 };
	private final int[][] starOffsets = { { -142, 71 }, { -50, 71 }, { 45, 71 } };

	private void checkTouches() {

		int hx = GameState.screenHeight >> 1;

		if (GameManager.touchInput.hasDown()) {
			for (int i = 0; i < 4; i++) {

				int cc = GameManager.touchInput.getPrevDownId(i);
				if (cc != -1) {

					int x = GameManager.touchInput.getPrevDownX(i);
					int y = GameManager.touchInput.getPrevDownY(i);

					// Only this inner loop breaks, so another pointer in the same frame can still
					// light a different star.
					for (int j = 0; j < 3; j++) {
						if (starLit[j] == -1) {

							if (GameManager.engine.renderer.hitTestFull(x, y, iconSize, iconSize, iconSize, iconSize,
									starIcons[j], hx + starOffsets[j][0], 160 + starOffsets[j][1])) {
								starLit[j] = 1;
								state = 2;
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each lit star posts its own event and sets GameState.isDemo. Stars 0 and 2 also set
	 * hasBestScore.
	 */
	private void applyRatings() {

		for (int i = 0; i < 3; i++) {
			if (starLit[i] != -1) {

				switch (i) {

				case 0:
					GameState.hasBestScore = true;
					GameState.isDemo = true;

					GameManager.engine.events.add(0, 23, 0);
					break;

				case 1:
					GameState.isDemo = true;
					GameManager.engine.events.add(0, 24, 0);
					break;

				case 2:
					GameState.hasBestScore = true;
					GameState.isDemo = true;

					GameManager.engine.events.add(0, 25, 0);
					break;
				}
			}
		}
	}

	private void drawStars() {

		int hx = GameState.screenHeight >> 1;

		GameManager.engine.renderer.addSprite(R.drawable.act_rate00, hx, 160, layer, 0.0f, 1.0f, alpha, (short) 0, (short) 0);

		for (int i = 0; i < 3; i++) {
			if (starLit[i] != -1) {
				GameManager.engine.renderer.addSprite(starIcons[i], hx + starOffsets[i][0], 160 + starOffsets[i][1],
						layer, 0.0f, 1.0f, alpha, (short) 0, (short) 0);
			}
		}
	}

	public void reset() {
		for (int i = 0; i < 3; i++) {
			starLit[i] = -1;
		}

		state = 0;
		alpha = 0;
	}

	public void update() {

		switch (state) {

		case 0:
			// Adds 0.1 per update, so the fade-in takes about ten updates before taps are
			// accepted. The fade-out below takes five updates at 0.2.
			alpha += 0.1f;
			if (alpha >= 1) {
				alpha = 1;
				state = 1;
			}
			break;

		case 1:
			checkTouches();
			break;

		case 2:
			alpha -= 0.2f;
			if (alpha <= 0) {
				state = 3;
				alpha = 0;
			}
			break;

		case 3:
			applyRatings();
			state = -1;
			break;
		}

		drawStars();
	}

}
