package com.game.AliensInvasion.store;

import static org.junit.Assert.assertEquals;
import static com.game.AliensInvasion.Play.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.core.GestureTracker;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.enemy.AmmoManager;
import com.game.AliensInvasion.enemy.PlayerShip;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SaveData;
import com.game.AliensInvasion.state.SettingsStore;

/**
 * The store's prices against the coins (GameState.coins; the +3 GEMS slot is paid in diamonds, credits):
 * each slot's tag at (slot * 99 + 202, 144) is light (act_store000b) when the price is paid for and dark
 * (act_store000c) when not; a tap on a light tag pays the price. StoreScreen runs on the engine without the
 * activity, a frame at a time: a touch goes to the game's GestureTracker, the queued sprites are drawn with
 * GameEngine.draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreRulesTest
{
	final Bitmap frame = Bitmap.createBitmap(1100, 320, Bitmap.Config.ARGB_8888);
	StoreScreen store;

	/** A game after stage 1 (GUN1 tiers 1-2 loaded with 75 rounds each), 5 lives, in the store. */
	@Before
	public void store()
	{
		GameState.screenHeight = 576;
		GameState.levelTable = new SaveData();
		GameState.saveData = new SettingsStore();
		new GameManager(RuntimeEnvironment.getApplication());
		GameManager.engine.setScale(1, 1);
		GestureTracker.setOffset(0, 0);
		GameState.stats = new AmmoManager();
		GameState.score = 1;
		GameState.stats.updateLevel();
		GameState.lives = 5;
		GameState.extraLives = 0;
		store = new StoreScreen(new PlayerShip());
		store.enter();
	}

	/** One frame of the store, with a touch at logical (x, y) first when x >= 0. */
	void frame(int x, int y)
	{
		if (x >= 0)
			GameManager.touchInput.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		GameState.releaseAll();
		store.update(0, 0);
		frame.eraseColor(0);
		GameManager.engine.draw(new Canvas(frame));
	}

	/** The tags of slots 0-7: L light, D dark, - none. */
	String tags()
	{
		frame(-1, -1);
		int light = fill(R.drawable.act_store000b), dark = fill(R.drawable.act_store000c);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 8; i++)
		{
			int c = frame.getPixel(i * 99 + 202 - 33, 134);
			s.append(c == light ? 'L' : c == dark ? 'D' : '-');
		}
		return s.toString();
	}

	void buy(int slot) { frame(slot * 99 + 202, 144); }

	/** Prices: GUN1 3 1400, GUN2 1 1000 (slots 2 and 3 not offered yet), SPECIAL 2 800, HEAL 100 + 10 per stage
	 * passed (110), +1 LIFE 5000 while under 9 lives, +3 GEMS 3 diamonds. */
	@Test
	public void aTagIsLightExactlyWhenThePriceIsPaidFor()
	{
		GameState.coins = 1000;
		GameState.credits = 2;
		assertEquals("DL--LLDD", tags());
		GameState.coins = 999;
		GameState.credits = 3;
		assertEquals("DD--LLDL", tags());
		GameState.coins = 109;
		assertEquals("DD--DDDL", tags());
		GameState.coins = 5000;
		assertEquals("LL--LLLL", tags());
		GameState.lives = 9;
		assertEquals("LL--LLDL", tags());
	}

	/** A gun with all three tiers sells rounds (+100 for 300) instead of a tier, for exactly its price. */
	@Test
	public void aCompleteGunSellsRounds()
	{
		GameState.coins = 1700;
		buy(0);                                 // GUN1 3: 1400, the gun is complete
		buy(0);                                 // AMMO1
		assertEquals(0, GameState.coins);
		assertEquals(175, GameState.stats.getAmmo(2));
	}
}
