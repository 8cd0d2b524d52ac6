/*
 * Menu button sprite: setIndex or setIndexWithBounds picks a frame pair and a position for an
 * index, and update turns that index into an action when the item is triggered. Indexes 0 to 3
 * only set bits in GameState.killCount, which MenuScreen.handleInput reads during the same pass.
 * Most other indexes post an engine event for whichever screen's loop drains the queue; for
 * example, 4 and 16 post 21, which MenuScreen.processEvents answers with GameManager.activate.
 * Indexes that neither method handles keep their old frames and do nothing in update.
 */
package com.game.AliensInvasion.menu;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.BaseSprite;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/**
 * A menu sprite whose index chooses both its frames and what update does.
 */
public class MenuItem extends BaseSprite {
	/**
	 * Each array holds two drawables that are handed to initSprite together; some pairs, such as
	 * optionsFrames, are shared by several indexes.
	 */
	private static final int[] newGameFrames = { R.drawable.act_menu0400, R.drawable.act_menu0401 };
	private static final int[] optionsFrames = { R.drawable.act_menu0402, R.drawable.act_menu0403 };
	private static final int[] helpFrames = { R.drawable.act_menu0404, R.drawable.act_menu0405 };
	private static final int[] creditsFrames = { R.drawable.act_menu0406, R.drawable.act_menu0407 };
	private static final int[] scoreFrames = { R.drawable.act_menu0102, R.drawable.act_menu0103 };

	private static final int[] soundFrames = { R.drawable.act_menu0004, R.drawable.act_menu0005 };
	private static final int[] musicFrames = { R.drawable.act_menu0006, R.drawable.act_menu0007 };

	private static final int[] backFrames = { R.drawable.act_menu040c, R.drawable.act_menu040d };
	private static final int[] pauseFrames = { R.drawable.act_menu040a, R.drawable.act_menu040b };
	private static final int[] resumeFrames = { R.drawable.act_menu0408, R.drawable.act_menu0409 };

	private static final int[] storeFrames = { R.drawable.act_menu0503, R.drawable.act_menu0501 };
	private static final int[] buyFrames = { R.drawable.act_menu0504, R.drawable.act_menu0502 };

	private static final int[] gameOverFrames = { R.drawable.act_gameover0101, R.drawable.act_gameover0102 };
	private static final int[] restartFrames = { R.drawable.act_gameover0103, R.drawable.act_gameover0104 };

	private static final int[] purchaseFrames = { R.drawable.act_purchase01, R.drawable.act_purchase02 };

	/**
	 * Fixed spots for indexes 0 to 4 as {x, y}, with x taken from GameState.screenHeight when the
	 * class is first initialised. With a screenHeight of 480, index 2 sits at {450, 290}.
	 * MenuScreen shifts the y of items 0 and 4 by 22 from these values.
	 */
	public static final int[][] positions = { { GameState.screenHeight / 2, 180 }, { GameState.screenHeight / 2, 225 }, { GameState.screenHeight - 30, 290 }, { GameState.screenHeight - 80, 290 }, { GameState.screenHeight / 2, 277 } };

	/**
	 * Chooses both the frames and the action in update. It is set even when the switch below has
	 * no matching case.
	 */
	public int index;

	public MenuItem() {
		index = 0;
		// Until setIndex or setIndexWithBounds matches a case, the item has no frames.
		frames = null;
	}

	@Override
	public void onSelect() {
		// Selecting item 7 clears the touch token, so the game does not act on the same touch.
		if (index == 7) {
			GameManager.engine.touch.setPaused(false);
		}
	}

	/**
	 * Only handles indexes 0 to 4, placing each one at positions[i]; any other value just records
	 * the index.
	 */
	public void setIndex(int i) {
		index = i;

		switch (i) {
			case 0:
				super.initSprite(i, positions[i][0], positions[i][1], 0, 1, (short) 255, newGameFrames);
				break;

			case 1:
				super.initSprite(i, positions[i][0], positions[i][1], 0, 1, (short) 255, optionsFrames);
				break;

			case 2:
				super.initSprite(i, positions[i][0], positions[i][1], 0, 1, (short) 255, helpFrames);
				break;

			case 3:
				super.initSprite(i, positions[i][0], positions[i][1], 0, 1, (short) 255, creditsFrames);
				break;

			case 4:
				super.initSprite(i, positions[i][0], positions[i][1], 0, 1, (short) 255, scoreFrames);
				break;

			default:
				break;
		}
	}

	/**
	 * Handles indexes 5 to 19 at a position the caller supplies, so the same frames can appear at
	 * different spots (8 reuses optionsFrames, 11 helpFrames and 12 creditsFrames).
	 */
	public void setIndexWithBounds(int i, int strX, int y, int offsetX, int offsetY) {
		index = i;

		switch (i) {
			case 5:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, soundFrames);
				break;

			case 6:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, musicFrames);
				break;

			case 7:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, backFrames);
				break;

			case 8:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, optionsFrames);
				break;

			case 9:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, pauseFrames);
				break;

			case 10:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, resumeFrames);
				break;

			case 11:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, helpFrames);
				break;

			case 12:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, creditsFrames);
				break;

			case 13:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, storeFrames);
				break;

			case 14:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, buyFrames);
				break;

			case 15:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, gameOverFrames);
				break;

			case 16:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, restartFrames);
				break;

			case 17:
			case 18:
			case 19:
				super.initSprite(i, strX, y, offsetX, offsetY, (short) 255, purchaseFrames);
				break;

			default:
				break;
		}
	}

	@Override
	public void onDeselect() {
	}

	@Override
	public void onHover() {
	}

	/**
	 * Plays the select sound before acting, so every index gives audio feedback, including ones
	 * with no action.
	 */
	@Override
	public void update() {
		SoundPlayer.playSelect();

		switch (index) {
			case 0:
				// Each of items 0 to 3 sets its own bit (1, 2, 4, 8). MenuScreen acts only on the
				// lowest bit that is set, and run clears the mask at the start of each pass.
				GameState.killCount |= 1;
				break;

			case 1:
				GameState.killCount |= 2;
				break;

			case 2:
				GameState.killCount |= 4;
				break;

			case 3:
				GameState.killCount |= 8;
				break;

			case 4:
				// fall through

			case 16:
				// Items 4 and 16 post the same event, 21.
				GameManager.engine.events.add(0, 21, 0);
				break;

			case 5:
				GameManager.engine.events.add(0, 4, 0);
				break;

			case 6:
				GameManager.engine.events.add(0, 5, 0);
				break;

			case 7:
				GameManager.engine.events.add(0, 9, 0);
				break;

			case 8:
				GameManager.engine.events.add(0, 10, 0);
				break;

			case 9:
				GameManager.engine.events.add(0, 11, 0);
				break;

			case 10:
				GameManager.engine.events.add(0, 12, 0);
				break;

			case 11:
				GameManager.engine.events.add(0, 13, 0);
				break;

			case 12:
				GameManager.engine.events.add(0, 14, 0);
				break;

			case 13:
				GameManager.engine.events.add(0, 18, 0);
				break;

			case 14:
				GameManager.engine.events.add(0, 19, 0);
				break;

			case 15:
				GameManager.engine.events.add(0, 20, 0);
				break;

			case 17:
			case 18:
			case 19:
				// The event code is 28 plus the offset from 17, so 17 posts 28, 18 posts 29 and 19
				// posts 30.
				GameManager.engine.events.add(0, 28 + (index - 17), 0);
				break;

			default:
				break;
		}
	}
}
