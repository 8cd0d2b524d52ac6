/*
 * Shows one help image in its own blocking frame loop until a back event (code 4) arrives, posted
 * either by the hardware Back key or by any touch. Each pass posts those events, drains the queue
 * in processEvents, queues the image and ticks the engine. setup loads pack 3 before the loop and
 * teardown unloads it afterwards.
 */
package com.game.AliensInvasion.help;

import android.view.KeyEvent;

import app.core.GameEvent;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

public class HelpScreen {

	/**
	 * 0 while the help is showing; processEvents sets it to 255, which ends the loop in run.
	 */
	private int loopState;

	private void setup() {
		GameManager.engine.renderer.loadPack(3, R.raw.opeapp);
		loopState = 0;
		GameManager.setFocus(false);
	}

	private void teardown() {
		GameManager.engine.renderer.unloadPack(3);
		GameManager.engine.touch.resetKeys();
	}

	private void closeOnTap() {
		// Any touch-down this frame counts, wherever it lands.
		final boolean pressed = GameManager.touchInput.hasDown();
		if (pressed) {
			GameManager.engine.events.add(0, 4, 0);
		}
	}

	private void processEvents() {
		final int count = GameManager.engine.events.getCount();
		for (int i = 0; i < count; i++) {
			final GameEvent s = GameManager.engine.events.getEvent(i);
			switch (s.getCode()) {
				case 4: // back
					loopState = 255;
					break;

				default:
					break;
			}
		}
		// Cleared after the scan so that each event is acted on only once.
		GameManager.engine.events.clear();
	}

	private void drawHelp() {
		GameManager.engine.renderer.addSprite(R.drawable.act_help00, (GameState.screenHeight >> 1), 160, 7);
	}

	public void run() {
		setup();

		while (loopState != 255) {
			GameState.releaseAll();

			// handle back button
			if (GameManager.engine.touch.isKeyReleased(KeyEvent.KEYCODE_BACK)) {
				GameManager.engine.events.add(0, 4, 0);
			}

			// a tap closes the help too
			closeOnTap();

			// process events
			processEvents();

			// draw help
			drawHelp();

			GameManager.engine.tick();
		}

		teardown();
	}
}
