/*
 * Draws an options panel and passes touch input to its buttons once per frame. enter() loads a
 * render pack, clears GameState.selectedStage, stores fromMainMenu and lays out one header and six
 * MenuItemSprite buttons, so it must run before update(). update() then calls handleInput() before
 * drawMenu(). fromMainMenu is the state both per-frame methods share: it decides whether the first
 * two buttons are polled and drawn. exit() only posts an engine event.
 */
package com.game.AliensInvasion.menu3;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.menu.MenuItem;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.MenuItemSprite;

public class OptionsScreen {

	private final int rowCount = 1;
	/**
	 * Indexed by GameState.currentStage in drawMenu, so that value must stay within 0..2 or the
	 * lookup throws.
	 */
	private final int[] iconIds = new int[] { R.drawable.act_menu0302,
			R.drawable.act_menu0303, R.drawable.act_menu0301 };

	private final int buttonLayer = 6;
	private final int textLayer = 7;

	private boolean fromMainMenu;

	private MenuItemSprite[] menuItems;
	private MenuItem[] headers;

	/**
	 * Makes three passes over the touch state (down, up, then move), each checking up to four
	 * pointer slots, and skips a slot whose id is -1. Every active button and the header receive
	 * each event and decide for themselves whether it hits them.
	 */
	private void handleInput() {
		int cc;
		int q;

		// Items 0 and 1 (the slot selector) take input only when entered from the main menu;
		// otherwise every item loop starts at 2.
		int j = fromMainMenu ? 0 : 2;

		if (GameManager.touchInput.hasDown()) {
			for (int i = 0; i < 4; i++) {
				cc = GameManager.touchInput.getPrevDownId(i);
				if (cc != -1) {

					// handleTouch mode 0 is a press, 2 a hold and 1 a release, matching the three
					// input passes.
					for (q = j; q < 6; q++)
						menuItems[q].handleTouch(0, cc,
								GameManager.touchInput.getPrevDownX(i),
								GameManager.touchInput.getPrevDownY(i));
					for (q = 0; q < rowCount; q++)
						headers[q].handleTouch(0, cc,
								GameManager.touchInput.getPrevDownX(i),
								GameManager.touchInput.getPrevDownY(i));
				}
			}
		}

		if (GameManager.touchInput.hasUpEvents()) {
			for (int i = 0; i < 4; i++) {

				cc = GameManager.touchInput.getPrevUpId(i);
				if (cc != -1) {

					int ct = GameManager.touchInput.getPrevUpCount(i);
					if (ct >= 1) {

						// Hold samples are indexed from 0, so the latest is getPrevUpCount - 1.
						ct--;

						for (q = j; q < 6; q++)
							menuItems[q].handleTouch(2, cc,
									GameManager.touchInput.getPrevUpX(i, ct),
									GameManager.touchInput.getPrevUpY(i, ct));
						for (q = 0; q < rowCount; q++)
							headers[q].handleTouch(2, cc,
									GameManager.touchInput.getPrevUpX(i, ct),
									GameManager.touchInput.getPrevUpY(i, ct));
					}
				}
			}
		}

		if (GameManager.touchInput.hasMove()) {
			for (int i = 0; i < 4; i++) {

				cc = GameManager.touchInput.getPrevMoveId(i);

				if (cc != -1) {

					for (q = j; q < 6; q++)
						menuItems[q].handleTouch(1, cc,
								GameManager.touchInput.getPrevMoveX(i),
								GameManager.touchInput.getPrevMoveY(i));
					for (q = 0; q < rowCount; q++)
						headers[q].handleTouch(1, cc,
								GameManager.touchInput.getPrevMoveX(i),
								GameManager.touchInput.getPrevMoveY(i));
				}
			}
		}
	}

	private void drawMenu() {
		int hx = GameState.screenHeight >> 1;

		float scaleFactor = GameState.screenHeight / 32f;

		// The value column sits 87 to the right of the left button column set in enter. Example:
		// screenHeight 480 gives hx 240 and (240 - 180) >> 1 = 30, so curX = 240 + 30 + 87 = 357.
		int curX = hx + ((((hx - 180) >> 1) + 87));

		int scrollX = -10;

		GameManager.engine.renderer.addSprite(R.drawable.act_menu0008, hx, 160,
				textLayer, 0.0f, scaleFactor, 10, (short) 0, (short) 0);

		// The same act_menu0300 sprite is drawn at y 76 when invincible and at y 46 otherwise.
		if (GameState.invincible) {
			GameManager.engine.renderer.addSprite(R.drawable.act_menu0300, hx,
					76, textLayer);
		} else {
			GameManager.engine.renderer.addSprite(R.drawable.act_menu0300, hx,
					46, textLayer);
		}

		GameManager.engine.renderer.addSprite(R.drawable.act_menu0304, hx
				+ scrollX, 128, textLayer);

		GameManager.engine.renderer.addSprite(iconIds[GameState.currentStage],
				curX, 128, textLayer);

		// music
		GameManager.engine.renderer.addSprite(R.drawable.act_menu0305, hx
				+ scrollX, 188, textLayer);

		// The music and sound rows both show act_menu0307 when enabled and act_menu0308 when
		// disabled, in the value column.
		if (GameManager.engine.audio.isMusicEnabled())
			GameManager.engine.renderer.addSprite(R.drawable.act_menu0307, curX,
					188, textLayer);
		else
			GameManager.engine.renderer.addSprite(R.drawable.act_menu0308, curX,
					188, textLayer);

		// sound
		GameManager.engine.renderer.addSprite(R.drawable.act_menu0306, hx
				+ scrollX, 248, textLayer);

		if (GameManager.engine.audio.isSoundEnabled())
			GameManager.engine.renderer.addSprite(R.drawable.act_menu0307, curX,
					248, textLayer);
		else
			GameManager.engine.renderer.addSprite(R.drawable.act_menu0308, curX,
					248, textLayer);

		int q = fromMainMenu ? 0 : 2;

		for (int i = q; i < 6; i++)
			menuItems[i].draw();
		for (int i = 0; i < rowCount; i++)
			headers[i].draw();
	}

	public void update() {
		handleInput();
		drawMenu();
	}

	/**
	 * Button positions are computed only here, so a change in screenHeight reaches the buttons on
	 * the next enter(), while drawMenu recomputes its own sprites every frame.
	 */
	public void enter(boolean fromMainMenu) {
		GameManager.engine.renderer.loadPack(6, R.raw.opeapp);

		GameState.selectedStage = -1;

		this.fromMainMenu = fromMainMenu;

		for (int i = 0; i < rowCount; i++)
			headers[i].setIndexWithBounds(i + 5, 6, 300, 0, textLayer);

		int hx = GameState.screenHeight >> 1;

		int curX = hx + (((hx - 180) >> 1));

		int i, cx;

		// Six buttons form two columns, with odd indices shifted 180 right. Rows sit at y 128, 188
		// and 248 (128 + 60 * (i >> 1)), the same rows drawMenu uses for stage, music and sound.
		for (i = 0; i < 6; i++) {

			cx = curX;

			if ((i % 2) > 0)
				cx += 180;

			// Example: i = 3 is odd, so cx = curX + 180 and y = 128 + 60 * 1 = 188. The first
			// argument runs from 2 to 7.
			menuItems[i].configure(i + 2, cx, 128 + 60 * (i >> 1), 0, textLayer);
		}
	}

	public void exit() {
		GameManager.engine.events.add(0, 255, 6);
	}

	/**
	 * Allocates the header and button objects once. The loops in handleInput and drawMenu assume
	 * exactly six buttons, matching this array size.
	 */
	public OptionsScreen() {

		headers = new MenuItem[rowCount];

		for (int i = 0; i < rowCount; i++)
			headers[i] = new MenuItem();

		menuItems = new MenuItemSprite[6];
		for (int i = 0; i < menuItems.length; i++)
			menuItems[i] = new MenuItemSprite();
	}

}
