/*
 * Runs the main menu as a blocking loop. run calls start, then on each pass it clears per-frame
 * state, dispatches on state (menu, help, options, or the two-button dialog at value 3), ticks the
 * engine, unloads any pack requested by event 255 and checks the Back key. Setting state to 255
 * ends the loop. stop then fades out, unloads pack 1 and, if pendingState was set, posts it as an
 * engine event so the next step is decided outside this class. Presses reach this class through
 * GameState.killCount bits and engine events, which handleInput, processEvents and
 * processDialogEvents consume.
 */
package com.game.AliensInvasion.menu;

import android.view.KeyEvent;

import app.core.GameEvent;

import com.MoreGames.API.Panel;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.help.HelpScreen;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.MenuItemSprite;
import com.game.AliensInvasion.state.SoundPlayer;

public class MenuScreen {

	/**
	 * Width of the menu background; the background is offset by half of (screenHeight minus this)
	 * so that it is centred.
	 */
	private final int designWidth = 576;

	/**
	 * 0 menu, 1 help, 2 options, 3 dialog; 255 leaves the run loop.
	 */
	private int state;
	/**
	 * Holds GameState.bestBonus, copied in initScore and drawn as the second number row in
	 * drawScore.
	 */
	private int selectedItem;
	private int scoreLevel;
	/**
	 * -1 means nothing to post; any other value is posted by stop as an event code (6, 7 or 8
	 * here).
	 */
	private int pendingState;

	/**
	 * drawScore draws the score panel only once initScore has run.
	 */
	private boolean menuReady;
	/**
	 * Set by event 255 so that the pack named in soundId is unloaded after tick rather than in the
	 * middle of event handling.
	 */
	private boolean soundPending;
	private int soundId;

	private final int stateDetails = 2;

	private final int menuItemCount = 7;

	private final int stateMenu = 0;
	private final int stateTutorial = 1;
	private final int stateOptions = 2;
	private final int stateCredits = 3;

	/**
	 * Seven are allocated, but only slots 0 to 4 are set up, drawn and laid out.
	 */
	private MenuItem[] menuItems;
	private MenuItemSprite[] tickers;
	/**
	 * The two buttons of the dialog that showDialog opens, with indexes 13 and 14.
	 */
	private MenuItem[] dialogButtons;

	private com.game.AliensInvasion.menu3.OptionsScreen optionsScreen;

	private final int[] digitFrames = { R.drawable.act_num0000, R.drawable.act_num0001, R.drawable.act_num0002, R.drawable.act_num0003, R.drawable.act_num0004, R.drawable.act_num0005, R.drawable.act_num0006, R.drawable.act_num0007, R.drawable.act_num0008, R.drawable.act_num0009, R.drawable.act_num000c };

	private final int[] scoreDigitFrames = { R.drawable.act_num0200, R.drawable.act_num0201, R.drawable.act_num0202, R.drawable.act_num0203, R.drawable.act_num0204, R.drawable.act_num0205, R.drawable.act_num0206, R.drawable.act_num0207, R.drawable.act_num0208, R.drawable.act_num0209, R.drawable.act_num020a, R.drawable.act_num000b };

	private HelpScreen helpScreen;

	public MenuScreen() {
		menuItems = new MenuItem[menuItemCount];
		for (int i = 0; i < menuItemCount; ++i) {
			menuItems[i] = new MenuItem();
		}

		tickers = new MenuItemSprite[2];
		for (int i = 0; i < 2; ++i) {
			tickers[i] = new MenuItemSprite();
		}

		dialogButtons = new MenuItem[2];
		for (int i = 0; i < 2; ++i) {
			dialogButtons[i] = new MenuItem();
		}

		optionsScreen = new com.game.AliensInvasion.menu3.OptionsScreen();

		helpScreen = new HelpScreen();
	}

	private void setState(int s) {
		state = s;
	}

	private void updateMenu() {
		updateItems();
		drawScore();
		processEvents();
	}

	private void runHelp() {
		// Blocks until the help screen's own loop ends, then returns to the menu.
		helpScreen.run();
		setState(stateMenu);
	}

	private void runOptions() {
		// The options screen updates first; processEvents then handles its Back (code 4) and music
		// (17) events.
		optionsScreen.update();
		processEvents();
	}

	private void initMenuItems() {
		for (int i = 0; i < 5; ++i) {
			// With no lives, item 1 is never set up and items 0 and 4 move 22 toward each
			// other. The Back handler in processEvents must build the same layout.
			if (i == 1 && GameState.lives == 0) {
				continue;
			}

			// Each item takes its fixed spot from MenuItem.positions.
			menuItems[i].setIndex(i);
		}

		if (GameState.lives == 0) {
			menuItems[0].y = menuItems[0].positions[0][1] + 22;
			menuItems[4].y = menuItems[4].positions[4][1] - 22;
		}
	}

	private void initScore() {
		// Loads the current stage so that bestScore and bestBonus hold that stage's values before
		// they are copied.
		GameState.loadLevel(GameState.currentStage);
		scoreLevel = GameState.bestScore;
		selectedItem = GameState.bestBonus;
		menuReady = true;
	}

	private void updateItems() {
		// Draws items 0 to 4 before handleInput, so bits set during this pass can be acted on in
		// the same frame.
		GameState.drawHud(menuItems, 0, 5);
		for (int i = 0; i < 5; ++i) {
			menuItems[i].draw();
		}

		handleInput();
	}

	private void handleInput() {
		// killCount is the bitmask set by MenuItem.update for items 0 to 3. Because of the
		// else-if chain, only the lowest set bit is acted on.
		if ((GameState.killCount & 1) != 0) {
			// Every branch hides the panel before leaving the menu.
			Panel.show(false);

			if (GameState.lives == 0) {
				// With no lives, New Game skips the dialog: the score is reset and event 6 is
				// queued for after the loop.
				setState(255);
				GameState.score = 0;
				pendingState = 6;
			} else {
				// With lives left, a two-button dialog opens instead of leaving.
				showDialog();
			}
		} else if ((GameState.killCount & 2) != 0) {
			Panel.show(false);

			setState(255);
			pendingState = 7;
			// Loads the stage before leaving, with event 7 queued.
			GameState.loadLevel(GameState.currentStage);
		} else if ((GameState.killCount & 4) != 0) {
			Panel.show(false);
			setState(stateTutorial);
		} else if ((GameState.killCount & 8) != 0) {
			Panel.show(false);

			// Enters options first so that they are ready on the next pass, when run dispatches to
			// runOptions.
			optionsScreen.enter(true);
			setState(stateOptions);
		}
	}

	private void drawScore() {
		// Scales the title down below a height of 480; for example, 360 gives 0.75, and 480 or
		// more gives 1.
		float scale = GameState.screenHeight < 480 ? (float) GameState.screenHeight / 480.f : 1.0f;
		GameManager.engine.renderer.addSprite(R.drawable.act_menu0100, GameState.screenHeight >> 1, 80, 1, (float) 0.f, scale);

		if (menuReady) {
			// With a screenHeight of 480, startX is 430 and both number rows are drawn at x 468.
			final int startX = GameState.screenHeight - 48 - 2;
			GameManager.engine.renderer.addSprite(R.drawable.act_menu0101, startX, 30, 1);
			GameState.drawNumberPlain(scoreLevel + 1, startX + 38, 25, 14, 1, 1, digitFrames);
			// The label is placed left of the level number by 26 plus 14 per digit; level 12 has 2
			// digits, so the label goes at 468 - 26 - 28 = 414.
			GameManager.engine.renderer.addSprite(digitFrames[10], (startX + 38) - 26 - GameState.countDigits(scoreLevel + 1) * 14, 25, 1);

			int pos = (startX + 38);
			GameState.drawNumberPlain(selectedItem, pos, 44, 12, 1, 1, scoreDigitFrames);

			// For a value of 345 (3 digits), pos becomes 468 - (2*12 + 16) = 428, and the last
			// sprite goes 26 further left, at 402.
			pos -= (GameState.countDigits(selectedItem) - 1) * 12 + 16;
			GameManager.engine.renderer.addSprite(scoreDigitFrames[10], pos, 44, 1);
			GameManager.engine.renderer.addSprite(scoreDigitFrames[11], pos - 26, 44, 1);
		}
	}

	private void processEvents() {
		int count = GameManager.engine.events.getCount();
		for (int i = 0; i < count; ++i) {
			GameEvent s = GameManager.engine.events.getEvent(i);
			switch (s.getCode()) {
				case 4: // back
				{
					// Leaving the options reloads the current stage and finishes it before the options
					// screen exits.
					if (state == stateOptions) {
						GameState.loadLevel(GameState.currentStage);
						GameState.finishStage(false, false);
						optionsScreen.exit();
					}

					if (GameState.lives > 0) {
						// With lives, item 1 is set up again and items 0 and 4 return to their
						// base spots, undoing the shift of 22.
						menuItems[1].setIndex(1);
						menuItems[0].y = menuItems[0].positions[0][1];
						menuItems[4].y = menuItems[4].positions[4][1];
					} else {
						// Mirrors initMenuItems for no lives, except that item 1's frames are
						// cleared rather than left untouched.
						menuItems[1].frames = null;
						menuItems[0].y = menuItems[0].positions[0][1] + 22;
						menuItems[4].y = menuItems[4].positions[4][1] - 22;
					}

					// Reloads the stage values so that the panel reflects any changes made in
					// options.
					initScore();
					setState(stateMenu);
					break;
				}

				case 17: // bg music
				{
					// enable audio while toggling, then store the inverted setting
					final boolean on = GameManager.engine.audio.isMusicEnabled();
					GameManager.engine.audio.setMusicEnabled(true);
					if (on) {
						SoundPlayer.stopMusic();
					} else {
						SoundPlayer.playMenuMusic();
					}
					GameManager.engine.audio.setMusicEnabled(!on);
					break;
				}

				case 21:
					// Event 21 comes from menu items 4 and 16.
					GameManager.activate();
					break;

				// The Y value holds a pack id. It is unloaded in run only after tick, not
				// while events are handled.
				case 255:
					soundPending = true;
					soundId = s.getValue();
					break;

				default:
					break;
			}
		}

		GameManager.engine.events.clear();
	}

	private void showDialog() {
		// With a centre of 240, the two buttons sit at x 146 and 284, both at y 185.
		int startX = GameState.screenHeight >> 1;
		dialogButtons[0].setIndexWithBounds(13,
				startX - 94, 185, 0, 2);
		dialogButtons[1].setIndexWithBounds(14,
				startX + 44, 185, 0, 2);

		// Value 3 is the dialog state; run sends it to runDialog.
		setState(3);
		GameState.selectedStage = -1;
	}

	private void runDialog() {
		updateDialog();
		drawDialogTitle();
		// Events are read after the buttons are drawn, so a press recorded this frame is handled
		// at once.
		processDialogEvents();
	}

	private void updateDialog() {
		GameState.drawHud(dialogButtons, 0, 2);
		for (int i = 0; i < 2; ++i) {
			dialogButtons[i].draw();
		}
	}

	private void drawDialogTitle() {
		int startX = GameState.screenHeight >> 1;
		GameManager.engine.renderer.addSprite(R.drawable.act_menu0500, startX, 160, 1);
	}

	private void processDialogEvents() {
		int count = GameManager.engine.events.getCount();

		for (int i = 0; i < count; ++i) {
			GameEvent s = GameManager.engine.events.getEvent(i);
			switch (s.getCode()) {
				// 18 and 19 are posted by dialog buttons 13 and 14 (MenuItem.update).
				case 18:
					setState(255);
					GameState.score = 0;
					pendingState = 6;
					break;

				case 19:
					// Closes the dialog without changing pendingState.
					setState(stateMenu);
					break;

				default:
					break;
			}
		}

		GameManager.engine.events.clear();
	}

	public void start() {
		GameManager.setFocus(false);
		// Resets input before anything is drawn so that no earlier press carries into the menu.
		GameManager.resetInput();
		soundPending = false;
		soundId = 0;

		GameState.selectedStage = -1;
		GameState.isPaused = false;

		pendingState = -1;

		// initScore must run before updateMenu, because drawScore reads menuReady and the values
		// it copies.
		initScore();
		initMenuItems();

		GameManager.engine.renderer.loadPack(1, R.raw.opeapp);
		GameManager.engine.renderer.setBackground(R.drawable.scr_menuback, 0, 0);
		GameManager.engine.renderer.setBackgroundOffset((GameState.screenHeight - designWidth) >> 1, 0);
		// Queues one frame of menu sprites before fadeIn, so the fade shows the menu rather than
		// an empty screen.
		updateMenu();

		GameManager.engine.fadeIn(32);
		setState(stateMenu);
		GameState.bestCombo = 0;

		// The touch pause is lifted when an item with index 7 is selected (MenuItem.onSelect).
		GameManager.engine.touch.setPaused(true);
		SoundPlayer.playMenuMusic();
	}

	public void stop() {
		// Fades out before the engine is released and pack 1 is unloaded.
		GameManager.engine.fadeOut(32);
		GameManager.engine.release();
		GameManager.engine.renderer.unloadPack(1);

		GameState.killCount = 0;

		if (pendingState != -1) {
			// Posted after the loop has ended, so the caller's own loop sees it.
			GameManager.engine.events.add(0, pendingState, 0);
		}
	}

	public void run() {
		start();

		while (state != 255) {
			GameState.releaseAll();
			// Menu item bits last for a single pass and are read during that same pass.
			GameState.killCount = 0; // clear menu item

			switch (state) {
				case stateMenu:
					updateMenu();
					break;

				case stateTutorial:
					runHelp();
					break;

				case stateOptions:
					runOptions();
					break;

				case stateCredits:
					runDialog();
					break;

				default:
					break;
			}

			GameManager.engine.tick();

			if (soundPending) {
				soundPending = false;
				// The pack is unloaded only after tick has used this frame's sprites.
				GameManager.engine.renderer.unloadPack(soundId);
			}

			// handle back button
			if (handleBack()) {
				// Back from the menu leaves at once; stop still runs after the loop.
				break;
			}
		}

		stop();
	}

	/**
	 * Returns true only when Back is released while in the menu state; that queues event 8 and
	 * refreshes the level. From any other state, Back only returns to the menu, and the loop keeps
	 * running.
	 */
	public boolean handleBack() {
		boolean result = false;
		if (GameManager.engine.touch.isKeyReleased(KeyEvent.KEYCODE_BACK)) {
			switch (state) {
				case stateMenu: {
					setState(255);
					pendingState = 8;
					GameState.refreshLevel();
					result = true;
					break;
				}

				default:
					setState(stateMenu);
					break;
			}
		}

		return result;
	}
}
