package com.game.AliensInvasion;

import static com.game.AliensInvasion.Play.appears;
import static com.game.AliensInvasion.Play.fill;
import static com.game.AliensInvasion.Play.pixel;
import static com.game.AliensInvasion.Play.shows;
import static com.game.AliensInvasion.Play.tap;
import static com.game.AliensInvasion.Play.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.game.AliensInvasion.state.GameState;

/**
 * One test per job in a stage, played through main: the intro banner, the < > and FIRE controls, kills and
 * their coins, a house's door, the guns (switch, empty, reload) and the pause menu. The counters asserted are
 * the ones the HUD draws: ammo of the current slot, coins and the stage's kills.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageJobsTest
{
	static final int LEFT = 70, RIGHT = 208, FIRE = 730, BAR = 420;
	/** The HUD's gun icon (loaded, empty shade) and the options screen's title. */
	static final int[] GUN1 = {R.drawable.act_weaponicon0000, 714, 42}, GUN2_EMPTY = {R.drawable.act_weaponicon0003, 714, 42},
			OPTIONS = {R.drawable.act_menu0300, 270, 50};

	@After
	public void stop() { Play.finish(); }

	static int ammo() { return GameState.stats.getAmmo(GameState.bonus); }

	/** Waits until the stage is shown and the hero has walked in: the road moves with him. */
	static void ready()
	{
		assertTrue(appears(JobsTest.STAGE));
		assertTrue(within(200, () -> GameState.extraLives > 0));
		Play.frames(10);
	}

	static void newGame() throws Exception
	{
		Play.start();
		assertTrue(appears(JobsTest.NEW_GAME));
		tap(400, 303);
		assertTrue(appears(JobsTest.HELP));
		tap(400, 240);
	}

	/** Continues a saved stage 3 whose guns hold the given rounds. */
	static void continueWith(int... guns) throws Exception
	{
		Play.saveGame(3, 2, guns);
		Play.start();
		assertTrue(appears(JobsTest.CONTINUE));
		tap(400, 337);
		ready();
	}

	static void hold(int x, int n)
	{
		Play.touch(MotionEvent.ACTION_DOWN, x, BAR);
		Play.frames(n);
		Play.touch(MotionEvent.ACTION_UP, x, BAR);
	}

	@Test
	public void aStageOpensWithItsBannerOverThePlayfield() throws Exception
	{
		newGame();
		// the dimmed band across the middle, not above it, then the backdrop alone
		assertTrue(within(60, () -> pixel(20, 236) != pixel(20, 150) && pixel(20, 150) == fill(R.drawable.scr_gamelayer00)));
		assertTrue(within(120, () -> pixel(20, 236) == fill(R.drawable.scr_gamelayer00)));
		assertTrue(shows(JobsTest.STAGE));
	}

	@Test
	public void arrowsWalkTheHeroAlongTheRoad() throws Exception
	{
		newGame();
		ready();
		int start = GameState.extraLives >> 16;
		hold(RIGHT, 30);
		int right = GameState.extraLives >> 16;
		assertTrue(right > start + 60);
		hold(LEFT, 20);
		assertTrue((GameState.extraLives >> 16) < right - 40);
	}

	@Test
	public void aNewGameHasALoadedGunAndFireSpendsARound() throws Exception
	{
		newGame();
		ready();
		assertEquals(75, ammo());
		assertTrue(shows(GUN1));
		tap(FIRE, BAR);
		assertTrue(within(10, () -> ammo() == 74));
		Play.frames(10);
		assertEquals(74, ammo());
	}

	@Test
	public void shotsKillAliensAndPayCoins() throws Exception
	{
		newGame();
		ready();
		assertEquals(0, GameState.stageKills);
		assertEquals(0, GameState.coins);
		// aliens come from both sides: shoot both ways until one falls
		for (int i = 0; i < 60 && GameState.stageKills == 0; i++)
		{
			tap(i % 2 == 0 ? LEFT : RIGHT, BAR);
			tap(FIRE, BAR);
			Play.frames(4);
		}
		assertTrue(GameState.stageKills > 0);
		assertTrue(GameState.coins >= 4 * GameState.stageKills);
	}

	/** A row of the screen left of the HUD's buttons. */
	static int[] row(int y) { return Play.pixels(0, y, 690, 1); }

	/** Walks right until the hero stands at a door (its TAP DOOR label shows), then taps the door: it opens (only a
	 * tap does that) and lets the hero in, and an item comes out, coins or rounds as the draw falls. */
	@Test
	public void aHouseDoorLetsTheHeroInForAnItem() throws Exception
	{
		newGame();
		ready();
		int tip = fill(R.drawable.act_housetip00), door = fill(R.drawable.act_house_door_a00), open = fill(R.drawable.act_house_door_a02);
		boolean opened = false;
		for (int i = 0; i < 100 && !opened; i++)
		{
			int[] label = row(156), doors = row(250);
			int near = -1;
			for (int x = 0; x < 690; x++)
				if (doors[x] == door && (near < 0 || Math.abs(x - 360) < Math.abs(near - 360)))
					near = x;
			if (near >= 0 && java.util.Arrays.stream(label).anyMatch(c -> c == tip))
			{
				int before = ammo() + GameState.coins;
				tap(near, 240);
				opened = within(30, () -> java.util.Arrays.stream(row(250)).anyMatch(c -> c == open));
				if (opened)
					assertTrue(within(120, () -> ammo() + GameState.coins > before));
			}
			else
				hold(RIGHT, 4);
		}
		assertTrue(opened);
	}

	@Test
	public void theWeaponIconSwitchesBetweenOwnedGuns() throws Exception
	{
		continueWith(75, 40);
		assertEquals(75, ammo());
		tap(743, 60);
		assertTrue(within(5, () -> ammo() == 40));
		tap(743, 60);
		assertTrue(within(5, () -> ammo() == 75));
	}

	@Test
	public void anEmptyGunSwitchesBackOnFire() throws Exception
	{
		continueWith(75, 1);
		tap(743, 60);
		assertTrue(within(5, () -> ammo() == 1));
		tap(FIRE, BAR);
		assertTrue(within(10, () -> ammo() == 0));
		assertTrue(within(10, () -> shows(GUN2_EMPTY)));
		Play.frames(30);
		tap(FIRE, BAR);
		assertTrue(within(10, () -> ammo() == 74));
		assertTrue(within(10, () -> shows(GUN1)));
	}

	@Test
	public void aGunWaitsItsReloadBetweenShots() throws Exception
	{
		continueWith(75, 5);
		tap(743, 60);
		assertTrue(within(5, () -> ammo() == 5));
		tap(FIRE, BAR);
		assertTrue(within(5, () -> ammo() == 4));
		Play.frames(6);
		tap(FIRE, BAR);                         // GUN2 reloads for 29 frames
		Play.frames(6);
		assertEquals(4, ammo());
		Play.frames(20);
		tap(FIRE, BAR);
		assertTrue(within(5, () -> ammo() == 3));
	}

	@Test
	public void thePauseMenuResumesHelpsSetsOptionsAndQuits() throws Exception
	{
		newGame();
		ready();
		tap(30, 36);                            // II
		assertTrue(appears(JobsTest.PAUSE_MENU));
		assertTrue(GameState.isPaused);
		tap(400, 178);                          // CONTINUE
		assertTrue(within(20, () -> !GameState.isPaused && shows(JobsTest.STAGE)));
		assertFalse(shows(JobsTest.PAUSE_MENU));
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(appears(JobsTest.PAUSE_MENU));
		tap(450, 340);                          // HELP
		assertTrue(appears(JobsTest.HELP));
		Play.frames(10);
		tap(400, 240);
		assertTrue(appears(JobsTest.STAGE));
		tap(30, 36);
		assertTrue(appears(JobsTest.PAUSE_MENU));
		tap(350, 340);                          // OPT
		assertTrue(appears(OPTIONS));
		tap(26, 449);                           // BACK
		assertTrue(appears(JobsTest.STAGE));
		assertFalse(shows(OPTIONS));
		tap(30, 36);
		assertTrue(appears(JobsTest.PAUSE_MENU));
		tap(400, 265);                          // MENU
		assertTrue(appears(JobsTest.CONTINUE));
	}
}
