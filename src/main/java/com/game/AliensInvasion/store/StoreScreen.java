/*
 * Runs a shop of eight side-by-side item slots over a background scrolled by GameState.extraLives.
 * enter() derives each slot's level from GameState.stats and GameState.combo and sets
 * specialPrice. update() then scrolls and draws icons, price markers, price numbers and the lives
 * counter, runs the RatePopup while animating is set, and takes purchase taps only when not
 * paused, animating or waiting. Purchases charge coins through the PlayerShip passed in and raise
 * levels; exit() stores the ship's speed, backs up and finishes the stage. animating and waiting
 * are static, so all instances share them.
 */
package com.game.AliensInvasion.store;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.enemy.ItemDropper;
import com.game.AliensInvasion.enemy.PlayerShip;
import com.game.AliensInvasion.popup.RatePopup;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

public class StoreScreen {

	private int specialPrice;
	private PlayerShip shop;
	public static boolean animating;

	public static boolean waiting;
	/**
	 * -1 hides a slot; any other value selects the column of itemIcons and itemPrices, clamped to
	 * 3 when drawing. Slots 5..7 are never assigned and keep the 0 they get at construction.
	 */
	private int[] levels;

	private RatePopup ratePopup;

	/**
	 * One row per slot and one column per level. Rows 5..7 have only three columns, which is
	 * enough because those slots stay at level 0.
	 */
	private final int[][] itemIcons = {

	{ R.drawable.act_store0100, R.drawable.act_store0100, R.drawable.act_store0101, R.drawable.act_store0109 },

	{ R.drawable.act_store0102, R.drawable.act_store0103, R.drawable.act_store0104, R.drawable.act_store010a },

	{ R.drawable.act_store0105, R.drawable.act_store0106, R.drawable.act_store0107, R.drawable.act_store010b },

	{ R.drawable.act_store0108, R.drawable.act_store0108, R.drawable.act_store0108, R.drawable.act_store010c },

	{ 0, R.drawable.act_store010d, R.drawable.act_store010e, 0 },

	{ R.drawable.act_store000a, R.drawable.act_store000a, R.drawable.act_store000a },

	{ R.drawable.act_store010f, R.drawable.act_store010f, R.drawable.act_store010f },

	{ R.drawable.act_store0200, R.drawable.act_store0200, R.drawable.act_store0200 } };

	private final int[][] itemPrices = {

	{ 0, 700, 1400, 300 },

	{ 1000, 1900, 2800, 500 },

	{ 1500, 2100, 3100, 800 },

	{ 1900, 2900, 4100, 800 },

	{ 0, 800, 1500, 0 },

	{ 150, 150, 150, 150 },

	{ 5000, 5000, 5000, 5000 },

	{ 3, 3, 3, 3 } };

	private final int[] slotX = { 262, 360, 457, 555, 651, 747, 848, 946 };
	/**
	 * Indexed [row][slot]: row 1 is the ammo set on a slot's first purchase, and row 0 is the
	 * amount added by a top-up.
	 */
	private final int[][] slotCosts = { { 100, 40, 100, 60, 120 }, { 100, 40, 100, 60, 120 } };

	private final int[] iconIds = { R.drawable.act_store0000,
			R.drawable.act_store0001,
			R.drawable.act_store0002,
			R.drawable.act_store0003,
			R.drawable.act_store0004,
			R.drawable.act_store0005,
			R.drawable.act_store0006,
			R.drawable.act_store0007,
			R.drawable.act_store0008,
			R.drawable.act_store0009 };

	private final int slotCount = 8;
	private final int slotSpacing = 16;
	private final int priceY = 1100;

	private final int hintIcon = R.drawable.act_store000c;

	/**
	 * Scales the requested step by where close lies relative to a window of four. For a positive
	 * step the window starts at fireCooldown; for a negative step it starts at stageFlags. Inside
	 * the window the step is kept, above it the step is scaled by 1.2 or 0.8, and below it by 0.3
	 * or 1.33. Example: step 10, fireCooldown 5 and close 12 give 12. An inactive shop or a zero
	 * step leaves the scroll unchanged.
	 */
	private void adjustScroll(int scrollAmt, int close) {

		int adjAmt = 0;

		if (shop.active) {
			if (scrollAmt > 0) {

				if (close >= GameState.fireCooldown) {

					if (close < (GameState.fireCooldown + 4))
						adjAmt = scrollAmt;
					else
						adjAmt = (int) (scrollAmt * 1.2f);

				} else {

					adjAmt = (int) (scrollAmt * 0.3f);
				}

			} else if (scrollAmt < 0) {

				if (close >= GameState.stageFlags) {

					if (close < (GameState.stageFlags + 4))
						adjAmt = scrollAmt;
					else

						adjAmt = (int) (scrollAmt * 0.8f);

				} else
					adjAmt = (int) (scrollAmt * 1.33f);
			}
		} else
			adjAmt = 0;

		if (adjAmt != 0) {
			// scroll position is kept in 16.16 fixed point
			GameState.extraLives += adjAmt;

			if (scrollAmt < 0) {
				if (GameState.extraLives < 0)
					GameState.extraLives = 0;
			}

			if (scrollAmt > 0) {
				// Clamps the right edge. With screenHeight 480 the position cannot exceed 620 <<
				// 16.
				if ((GameState.extraLives >> 16) > (1100 - GameState.screenHeight))
					GameState.extraLives = (1100 - GameState.screenHeight) << 16;
			}

			GameManager.engine.renderer.setBackgroundScrollX(0, GameState.extraLives);
		}

		// Runs even when nothing moved, so the background is added on every frame, paused or not.
		drawBackground();
	}

	private void drawPrices() {
		int curKind;
		int scrollAmt = GameState.extraLives >> 16;

		for (int i = 0; i < slotCount; i++) {

			if (levels[i] < 0)
				continue;

			if (i == 4) {
				if (levels[i] > 3)
					continue;
			}

			curKind = i;

			if (canAfford(curKind)) {

				// Marker x is i * 99 + 202 - scroll, the same formula handleTouch hit-tests, so
				// the two must change together. Example: slot 3 at scroll 0 sits at 499.
				GameManager.engine.renderer.addSprite(R.drawable.act_store000b, (i * (slotSpacing + 83)) + 202 - scrollAmt, 144, 0);
			}

			else {

				GameManager.engine.renderer.addSprite(hintIcon, (i * (slotSpacing + 83)) + 202 - scrollAmt, 144, 0);
			}
		}
	}

	/**
	 * Kind 7 is paid from credits and all others from coins. Kind 5 costs specialPrice, and
	 * kind 6 is unavailable once lives reaches 9.
	 */
	private boolean canAfford(int kind) {
		int pr = 0;

		// levels[kind] is used unclamped here, so for slots 0..3 it must stay within 0..3, the
		// columns itemPrices provides.
		if (kind == 6) {
			if (GameState.lives < 9)
				pr = itemPrices[kind][levels[kind]];
			else
				return false;
		} else if (kind == 5) {
			pr = specialPrice;
		} else
			pr = itemPrices[kind][levels[kind]];

		if (kind == 7) {
			if (GameState.credits >= pr)
				return true;
		} else if (GameState.coins >= pr)
			return true;
		return false;
	}

	private void drawIcons() {
		int curKind;
		int posX;
		int scrollAmt = GameState.extraLives >> 16;

		for (int i = 0; i < slotCount; i++) {

			curKind = i;
			int dk = levels[curKind];
			if (dk < 0)
				continue;

			if (dk > 3)
				dk = 3;

			// Icons use a stride of 98 starting at 230. Example: slot 2 at scroll 0 is at 426.
			posX = (i * (slotSpacing + 82)) + 230 - scrollAmt;

			GameManager.engine.renderer.addSprite(itemIcons[curKind][dk], posX, 96, 0);
		}
	}

	private void drawItems() {
		int v;

		int scrollAmt = GameState.extraLives >> 16;

		for (int i = 0; i < slotCount; i++) {

			int curX = slotX[i] - scrollAmt;

			// Slot 5 always shows specialPrice, whatever its level.
			if (i == 5)
				GameState.drawNumberPlain(specialPrice, curX, 126, 7, 1, 1, iconIds);
			else {
				v = levels[i];

				if (v < 0)
					continue;

				if (v > 3)
					v = 3;

				GameState.drawNumberPlain(itemPrices[i][v], curX, 126, 7, 1, 1, iconIds);
			}
		}
	}

	private void drawBackground() {
		GameManager.engine.renderer.addSprite(R.drawable.act_storebk00, 550 - (GameState.extraLives >> 16), 160, 0);
	}

	private void drawHint() {
		if (GameState.isPaused)
			return;

		// Draws act_num000d just right of centre, with GameState.lives 10 to its right.
		int hx = (GameState.screenHeight >> 1) + 8;

		GameManager.engine.renderer.addSprite(R.drawable.act_num000d, hx, 280, 0);
		GameState.drawNumberPlain(GameState.lives, hx + 10, 280, 14, 0, 0, GameState.digitIds);
	}

	private void handleTouch() {
		int cc;
		int scrollAmt = GameState.extraLives >> 16;

		if (GameManager.touchInput.hasDown()) {
			// Purchases are taken only while GameState.initialized is false; enter() and exit()
			// both clear it.
			if (!GameState.initialized) {
				for (int i = 0; i < 4; i++) {

					cc = GameManager.touchInput.getPrevDownId(i);
					if (cc != -1) {

						int curX = GameManager.touchInput.getPrevDownX(i);
						int curY = GameManager.touchInput.getPrevDownY(i);

						for (int j = 0; j < slotCount; j++) {

							if (levels[j] < 0)
								continue;

							// The first marker hit ends the method through the return below,
							// whether or not the item is affordable. One tap buys at most one
							// item, and later pointers are ignored for that frame.
							if (GameManager.engine.renderer.hitTestFull(curX, curY, 16, 16, 16, 16, hintIcon, (j * (slotSpacing + 83)) + 202 - scrollAmt, 144)) {
								if (canAfford(j)) {
									if (j == 7) {
										buyExtraLife();
									} else if (j == 6) {
										if (GameState.lives < 200) {
											shop.addCoins(-itemPrices[j][levels[j]]);
											onItemBought();
											GameState.lives++;
											SoundPlayer.playWarning();
										}
									} else if (j == 5) {
										// specialPrice is charged only when hero.heal() returns
										// true.
										if (shop.hero.heal()) {
											shop.addCoins(-specialPrice);
											SoundPlayer.playWarning();
										}
									} else if (j == 4) {
										// At most two upgrades are allowed. The price is read
										// after combo is incremented, which matches the column
										// canAfford checked, since levels[4] is combo + 1.
										// Example: from combo 0 the reserve icon goes from 0 to 1
										// and itemPrices[4][1] = 800 is charged.
										if (GameState.combo < 2) {
											shop.showReserveIcon(GameState.combo, GameState.combo + 1);
											GameState.combo++;
											shop.addCoins(-itemPrices[j][GameState.combo]);
											levels[j]++;
											SoundPlayer.playWarning();
										}
									} else {
										// bk is the tier index j * 3 + level, capped at the third
										// tier. Example: slot 1 at level 0 gives 3, and at level 3
										// gives 5.
										int bk;
										if (levels[j] < 3)
											bk = (j * 3) + levels[j];
										else
											bk = (j * 3) + 2;

										// Levels 0..2 buy the next tier. Level 0 starts it with
										// slotCosts[1][j] ammo; higher levels carry over the
										// previous tier's ammo, raised to at least
										// ItemDropper.PRICES[bk - 1]. The price is taken at the
										// level before it is incremented.
										if (levels[j] <= 2) {
											int amtCheck;

											if (levels[j] == 0) {
												shop.setAmmo(bk, slotCosts[1][j]);
												shop.showSlotIcon(bk, bk);
											} else {
												amtCheck = shop.getAmmo(bk - 1);
												if (amtCheck < ItemDropper.PRICES[bk - 1])
													amtCheck = ItemDropper.PRICES[bk - 1];
												shop.setAmmo(bk, amtCheck);
												shop.showSlotIcon(bk - 1, bk);
											}

											shop.playSelector(j);

											GameState.bonus = bk;
											shop.addCoins(-itemPrices[j][levels[j]]);

											levels[j]++;
											SoundPlayer.playWarning();

										} else {
											// At level 3 a purchase only tops up the top tier by
											// slotCosts[0][j], and only while its ammo is under
											// getMaxAmmo(bk - 1); otherwise nothing is charged.
											int lim = shop.ammo.getMaxAmmo(bk - 1);
											if (shop.getAmmo(bk) < lim) {
												shop.addAmmo(bk, slotCosts[0][j]);
												shop.addCoins(-itemPrices[j][levels[j]]);
												SoundPlayer.playWarning();

												shop.playSelector(j);
												GameState.bonus = bk;
											}
										}

										// Buying in slot j reveals slot j + 1 at level 0, as
										// enter() does.
										if (j < 3) {
											if (levels[j + 1] < 0)
												levels[j + 1] = 0;
										}
									}

									// Runs after any affordable hit, even one that bought nothing.
									GameState.checkBonus();
								}
								return;
							}
						}
					}
				}
			}
		}
	}

	private void onItemBought() {

	}

	private void buyExtraLife() {

		// Clears the bit with value 32 whether or not the purchase goes through.
		GameState.levelsCleared &= ~32;

		if (GameState.credits >= 3) {
			// Three credits are required, matching itemPrices[7]. The score and bonus are adjusted
			// by 3 and then saved.
			GameState.addScore(-3, false);
			GameState.addBonus(3);

			GameState.saveScores();
			SoundPlayer.playWarning();
		}
	}

	public void enter() {
		GameState.initialized = false;
		GameState.selectedStage = -1;

		animating = false;
		waiting = false;
		ratePopup.reset();

		GameManager.setFocus(true);
		GameManager.resetInput();

		GameManager.engine.renderer.loadPack(2, R.raw.opeapp);
		GameManager.engine.fadeIn(32);

		// Slots are walked from 3 down to 0 so levels[i + 1] is already final when slot i reveals
		// it. Each level becomes the highest loaded (not ready) tier + 1, or -1 when none of the
		// three tiers i*3..i*3+2 is loaded.
		for (int i = 3; i >= 0; i--) {

			int q;

			for (q = 2; q >= 0; q--) {
				if (!GameState.stats.isFree((i * 3) + q)) {

					levels[i] = q + 1;
					break;
				}
			}

			if (q < 0)
				levels[i] = -1;

			if (i < 3) {
				if (levels[i] >= 0) {
					if (levels[i + 1] == -1)
						levels[i + 1] = 0;
				}
			}
		}

		levels[4] = GameState.combo + 1;

		// Example: score 5 gives 150, and score 25 gives 350, which is capped to 300.
		specialPrice = (GameState.score * 10) + 100;
		if (specialPrice > 300)
			specialPrice = 300;

		GameState.spawnTimer = 960;
	}

	public void update(int addScrollAmt, int closePos) {

		// While paused the step is forced to zero, but adjustScroll still adds the background.
		if (GameState.isPaused)
			adjustScroll(0, closePos);
		else
			adjustScroll(addScrollAmt, closePos);

		drawIcons();
		drawPrices();
		drawItems();
		drawHint();

		if (animating)
			ratePopup.update();

		if (!GameState.isPaused) {
			if (!animating) {
				if (!waiting) {
					handleTouch();
				}
			}
		}
	}

	public void exit() {
		GameState.initialized = false;
		GameManager.engine.fadeOut(32);
		GameManager.engine.renderer.unloadPack(2);

		GameState.levelsCleared = 0;
		// stageTime and levelsCleared are set before backupState() runs, and the backup runs
		// before finishStage().
		GameState.stageTime = (int) shop.hero.speed;
		GameState.backupState();
		GameState.finishStage(true, false);
	}

	public void beginAnimation() {
		animating = true;
	}

	public void endAnimation() {
		animating = false;
	}

	public void endWaiting() {
		waiting = false;
	}

	public StoreScreen(PlayerShip shop) {

		this.shop = shop;
		levels = new int[8];
		ratePopup = new RatePopup();
	}

}
