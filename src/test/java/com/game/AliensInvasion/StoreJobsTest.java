package com.game.AliensInvasion;

import static com.game.AliensInvasion.Play.appears;
import static com.game.AliensInvasion.Play.pixel;
import static com.game.AliensInvasion.Play.shows;
import static com.game.AliensInvasion.Play.tap;
import static com.game.AliensInvasion.Play.within;
import static com.game.AliensInvasion.StageJobsTest.BAR;
import static com.game.AliensInvasion.StageJobsTest.FIRE;
import static com.game.AliensInvasion.StageJobsTest.LEFT;
import static com.game.AliensInvasion.StageJobsTest.RIGHT;
import static com.game.AliensInvasion.StageJobsTest.ammo;
import static com.game.AliensInvasion.StageJobsTest.newGame;
import static com.game.AliensInvasion.StageJobsTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import com.game.AliensInvasion.state.GameState;

/**
 * One test per job between stages, played through main: a cleared stage (STAGE CLEAR, the store, the next
 * stage), buying in the store, the boss stage and the rate popup. Later stages are reached the way a player
 * comes back to them: CONTINUE on a game saved through the game's own code (Play.save). The spot (150, 20)
 * shows the stage's backdrop or the store's strip: no house, HUD or boss bar reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreJobsTest
{
	static final int SPECIAL = 590;
	static final int[] STAGE = {R.drawable.scr_gamelayer00, 150, 20}, STORE = {R.drawable.act_storebk00, 150, 20},
			PASS = {R.drawable.act_gamepass00, 400, 240}, RETRY = {R.drawable.act_gameover0101, 600, 444},
			RATE = {R.drawable.act_rate00, 250, 95},     // near its top edge: shown once it has grown to full height
			// the price tags of store slots 0 and 1 (left ends), light when the coins pay for the item
			TAG0 = {R.drawable.act_store000b, 238, 226}, TAG1 = {R.drawable.act_store000b, 376, 226},
			TAG1_DARK = {R.drawable.act_store000c, 376, 226};

	@After
	public void stop() { Play.finish(); }

	static void hold(boolean down) { Play.touch(down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, RIGHT, BAR); }

	/** Starts main on a game saved after the given stages, in the stage (stageLevel 0) or the store (1), and continues it. */
	static void continueSaved(int score, int stageLevel, int coins) throws Exception
	{
		Play.start();
		Play.save(score, stageLevel, coins);
		assertTrue(appears(JobsTest.CONTINUE));
		tap(400, 337);
	}

	@Test
	public void aClearedStageShowsStageClearThenTheStoreThenTheNextStage() throws Exception
	{
		newGame();
		ready();                  // a touch while the stage fades in is dropped
		hold(true);                             // walk to the stage's end: the hero walks off by himself
		assertTrue(within(2500, () -> shows(PASS)));
		hold(false);
		assertTrue(within(300, () -> shows(STORE)));
		assertEquals(1, GameState.score);       // one stage passed
		assertTrue(appears(JobsTest.STAGE));    // the hero has walked in: the pause button shows
		hold(true);                             // walk out of the store
		assertTrue(within(600, () -> shows(STAGE)));
		hold(false);
		assertEquals(1, GameState.score);
	}

	@Test
	public void theStoreSellsWhatTheCoinsPayForAndTheBoughtGunShoots() throws Exception
	{
		continueSaved(1, 1, 3000);              // GUN1 tiers 1-2 owned: the store offers GUN1 3 (1400) and GUN2 1 (1000)
		assertTrue(within(200, () -> shows(STORE)));
		assertTrue(shows(TAG0) && shows(TAG1));
		tap(TAG0[1], TAG0[2]);
		assertTrue(within(5, () -> GameState.coins == 1600));
		assertFalse(GameState.stats.isFree(2));
		tap(TAG1[1], TAG1[2]);
		assertTrue(within(5, () -> GameState.coins == 600));
		assertEquals(3, GameState.bonus);       // the HUD now shows GUN2 with its 40 rounds
		assertEquals(40, ammo());
		assertTrue(within(5, () -> shows(TAG1_DARK)));  // GUN2 2 costs 1900
		tap(TAG1[1], TAG1[2]);
		Play.frames(5);
		assertEquals(600, GameState.coins);
		assertTrue(GameState.stats.isFree(4));
		assertTrue(appears(JobsTest.STAGE));    // the hero has walked in: the pause button shows
		hold(true);
		assertTrue(within(600, () -> shows(STAGE)));
		hold(false);
		ready();                  // a touch while the stage fades in is dropped
		tap(FIRE, BAR);
		assertTrue(within(10, () -> ammo() == 39));
	}

	/** Stage 10 (9 passed) is a bonus round: the boss's HP bar spans the top, and shots or SPECIAL while it stands on
	 * the road shorten the bar from its right end. A shot hits it only when the hero faces it: turn each way in turn. */
	@Test
	public void theTenthStageBringsTheBossAndHitsWearItsBarDown() throws Exception
	{
		int full = Play.colour(R.drawable.act_boss00blood00, 539, 6);   // the bar's left half is transparent
		continueSaved(9, 0, 0);
		assertTrue(within(120, () -> pixel(583, 15) == full));
		for (int i = 0; i < 300 && pixel(583, 15) == full && GameState.lives == 5; i++)
		{
			tap(i % 2 == 0 ? LEFT : RIGHT, BAR);
			tap(FIRE, BAR);
			tap(SPECIAL, BAR);
		}
		assertNotEquals(full, pixel(583, 15));
		assertEquals(full, pixel(300, 15));
	}

	/** From stage 15 on, the store of a later round (one began this session) asks for a rating until it is answered:
	 * YES (saves, opens more games), LATER (only this session), NO (saves). The hero standing in stage 15 is killed,
	 * and RETRY opens the store. */
	@Test
	public void theRatePopupAsksInALaterStoreAndEachAnswerClosesIt() throws Exception
	{
		int[] x = {203, 331, 463};
		File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Alien.sp");
		for (int a = 0; a < 3; a++)
		{
			settings.delete();                  // never asked before,
			GameState.isDemo = false;           // and a new process
			continueSaved(14, 0, 0);
			assertTrue(within(1500, () -> shows(RETRY)));
			tap(690, 420);
			assertTrue(within(200, () -> shows(RATE)));
			int logged = ShadowLog.getLogsForTag("MoreGames").size();
			tap(x[a], 347);
			assertTrue(within(20, () -> shows(JobsTest.STAGE)));   // closed: the hero is free, the pause button back
			assertFalse(shows(RATE));
			assertEquals(a == 0, ShadowLog.getLogsForTag("MoreGames").stream().skip(logged).anyMatch(l -> l.msg.equals("f: more games")));
			assertEquals(a == 1 ? 0 : 1, Files.readAllBytes(settings.toPath())[1]);    // 1: never asked again
			Play.finish();
		}
	}
}
