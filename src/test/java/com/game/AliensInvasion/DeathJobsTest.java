/*
 * Plays deaths through the real activity using Play's tap, frame-wait and screen-pixel helpers.
 * The first test lets a new game's hero die once and retries. The second loads a save with one
 * life, continues and dies again, which ends the game and returns to the menu.
 */
package com.game.AliensInvasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.game.AliensInvasion.Play.appears;
import static com.game.AliensInvasion.Play.saveGame;
import static com.game.AliensInvasion.Play.shows;
import static com.game.AliensInvasion.Play.within;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.game.AliensInvasion.state.GameState;

/**
 * Death, played through main: a hero who stands still is beaten to death by the aliens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeathJobsTest
{
	/**
	 * Each spot is {image, screen x, screen y}: Play.shows is true when that image's fill colour
	 * is at that pixel.
	 */
	static final int[] RETRY = {R.drawable.act_gameover0101, 690, 397}, TITLE = {R.drawable.act_gameover00, 240, 192};

	/**
	 * Stops the game's threads after each test so the next start begins with no threads left from
	 * this one.
	 */
	@After
	public void stop() { Play.finish(); }

	@Test
	public void aDeathTakesALifeAndRetryPlaysOn() throws Exception
	{
		// A new game starts with 5 lives, so one death leaves 4.
		StageJobsTest.newGame();
		assertTrue(within(1500, () -> shows(RETRY)));
		assertEquals(4, GameState.lives);
		Play.tap(690, 420);                     // RETRY
		// RETRY must leave the screen before the stage check, or the old pixel could pass the
		// test.
		assertTrue(within(60, () -> !shows(RETRY)));
		assertTrue(appears(JobsTest.STAGE));
		// Retrying does not cost another life.
		assertEquals(4, GameState.lives);
	}

	@Test
	public void theLastDeathEndsTheGameInTheMenu() throws Exception
	{
		// One life, score 0, and the first gun with 75 rounds.
		saveGame(1, 0, 75);
		Play.start();
		assertTrue(appears(JobsTest.CONTINUE));
		Play.tap(400, 337);                     // CONTINUE
		assertTrue(appears(JobsTest.HELP));
		Play.tap(400, 240);
		assertTrue(within(1500, () -> shows(TITLE)));
		assertFalse(shows(RETRY));              // game over: no buttons
		// The title shows first; the menu follows within 200 frames.
		assertTrue(within(200, () -> shows(JobsTest.NEW_GAME)));
		assertFalse(shows(JobsTest.CONTINUE));  // no lives left to continue
		assertEquals(0, GameState.lives);
	}
}
