package com.game.AliensInvasion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.game.AliensInvasion.Play.appears;
import static com.game.AliensInvasion.Play.saveGame;
import static com.game.AliensInvasion.Play.shows;
import static com.game.AliensInvasion.Play.within;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.core.AudioManager2;

import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SaveData;
import com.game.AliensInvasion.state.SettingsStore;

/**
 * One test per menu-level job, played through main on the 800x480 screen. Screen spots are chosen where
 * only the named placeholder image can be: e.g. CONTINUE's left end lies in the gap between NEW GAME and
 * MORE GAMES of the menu without a saved game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest
{
	static final int[] NEW_GAME = {R.drawable.act_menu0400, 315, 280}, CONTINUE = {R.drawable.act_menu0402, 315, 345},
			HELP = {R.drawable.act_help00, 120, 300}, CONFIRM = {R.drawable.act_menu0500, 220, 330}, STAGE = {R.drawable.act_menu040c, 10, 12},
			PAUSE_MENU = {R.drawable.act_menu040a, 315, 245}, LOGO = {R.drawable.scr_logo, 400, 240};

	@After
	public void stop() { Play.finish(); }

	/** Starts main again as a new process would: the stores hold nothing loaded. */
	static void restart() throws Exception
	{
		Play.finish();
		GameState.levelTable = new SaveData();
		GameState.saveData = new SettingsStore();
		Play.start();
	}

	/** The options screen's value column at screen y 192 (slot number), 282 (music ON/OFF) and 372 (sound ON/OFF). */
	static final int[] VALUES = {192, 282, 372};

	/** The value shown in the options row at screen y. */
	static int[] value(int y) { return Play.pixels(550, y - 30, 100, 60); }

	@Test
	public void startShowsLoadingThenTheMainMenu() throws Exception
	{
		Play.start();
		assertTrue(appears(LOGO));
		assertFalse(shows(NEW_GAME));
		assertTrue(appears(NEW_GAME));
		assertFalse(shows(CONTINUE));   // nothing saved: no lives, no CONTINUE
	}

	@Test
	public void newGameAsksFirstWhenAGameIsSaved() throws Exception
	{
		saveGame(3, 2);
		Play.start();
		assertTrue(appears(CONTINUE));
		Play.tap(400, 270);
		assertTrue(appears(CONFIRM));
		Play.tap(461, 278);                     // NO
		assertTrue(appears(CONTINUE));
		assertEquals(3, GameState.lives);
		Play.tap(400, 270);
		assertTrue(appears(CONFIRM));
		Play.tap(269, 278);                     // YES
		assertTrue(appears(HELP));              // help comes before a new game's first stage
		assertEquals(5, GameState.lives);
		assertEquals(0, GameState.score);
	}

	@Test
	public void continuePlaysTheSavedGame() throws Exception
	{
		saveGame(3, 2);
		Play.start();
		assertTrue(appears(CONTINUE));
		Play.tap(400, 337);
		assertTrue(appears(STAGE));
		assertEquals(3, GameState.lives);
		assertEquals(2, GameState.score);       // the intro shows stage 3
	}

	@Test
	public void helpOpensFromTheMenuAndBeforeTheFirstGame() throws Exception
	{
		Play.start();
		assertTrue(appears(NEW_GAME));
		Play.tap(758, 435);
		assertTrue(appears(HELP));
		Play.tap(400, 240);
		assertTrue(appears(NEW_GAME));
		Play.tap(400, 303);
		assertTrue(appears(HELP));
		Play.tap(400, 240);
		assertTrue(appears(STAGE));
	}

	/** Each of slot (2 -> 3), music and sound (off) changes its own row, and each is read back after a restart. */
	@Test
	public void optionsAreKeptAcrossStarts() throws Exception
	{
		Play.start();
		assertTrue(appears(NEW_GAME));
		Play.tap(688, 435);
		Play.frames(20);
		int[][] set = new int[3][];
		for (int i = 0; i < 3; i++)
		{
			int[] before = value(VALUES[i]);
			Play.tap(725, VALUES[i]);
			Play.frames(5);
			set[i] = value(VALUES[i]);
			assertFalse("row " + i, java.util.Arrays.equals(before, set[i]));
		}
		Play.tap(20, 450);                      // BACK
		assertTrue(appears(NEW_GAME));
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(within(30, () -> Play.ended));
		restart();
		assertTrue(appears(NEW_GAME));
		Play.tap(688, 435);
		Play.frames(20);
		for (int i = 0; i < 3; i++)
			assertArrayEquals("row " + i, set[i], value(VALUES[i]));
	}

	@Test
	public void moreGamesCallsTheAdSdkAndKeepsTheMenu() throws Exception
	{
		Play.start();
		assertTrue(appears(NEW_GAME));
		int logged = ShadowLog.getLogsForTag("MoreGames").size();
		Play.tap(400, 383);
		assertTrue(within(10, () -> ShadowLog.getLogsForTag("MoreGames").stream().skip(logged).anyMatch(l -> l.msg.equals("g: active"))));
		Play.frames(10);
		assertTrue(shows(NEW_GAME));
	}

	@Test
	public void backInTheMainMenuEndsTheProgram() throws Exception
	{
		Play.start();
		assertTrue(appears(NEW_GAME));
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(within(30, () -> Play.ended));
	}

	@Test
	public void progressIsSavedAndReadBackAfterARestart() throws Exception
	{
		StageJobsTest.newGame();
		assertTrue(appears(STAGE));
		Play.tap(30, 36);                       // pause
		assertTrue(appears(PAUSE_MENU));
		Play.tap(400, 265);                     // main menu
		assertTrue(appears(CONTINUE));
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(within(30, () -> Play.ended));
		restart();
		assertTrue(appears(CONTINUE));
		assertEquals(5, GameState.lives);
	}

	@Test
	public void soundAndMusicOffSilenceTheGame() throws Exception
	{
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		BooleanSupplier music = () -> players.stream().anyMatch(MediaPlayer::isPlaying);
		RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		Play.start();
		assertTrue(appears(NEW_GAME));
		assertTrue(within(60, music));          // menu music: it starts once the menu has faded in
		MediaPlayer menu = players.stream().filter(MediaPlayer::isPlaying).findFirst().get();
		assertEquals(0.6f, shadowOf(menu).getLeftVolume(), 0.001f);   // at the device's music volume, 9 of 15
		SoundPool pool = AudioManager2.sfx.pool;
		Play.tap(688, 435);                     // OPT clicks
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.zm_click));
		Play.tap(725, 282);                     // music off
		Play.tap(725, 372);                     // sound off
		Play.frames(5);
		assertFalse(music.getAsBoolean());
		shadowOf(pool).clearPlayed();
		Play.tap(20, 450);                      // BACK
		assertTrue(appears(NEW_GAME));
		Play.tap(400, 303);                     // NEW GAME: stage music would start
		assertTrue(appears(HELP));
		assertFalse(music.getAsBoolean());
		for (Field f : R.raw.class.getFields())
			assertFalse(f.getName(), shadowOf(pool).wasResourcePlayed(f.getInt(null)));
	}

	@Test
	public void appComesBackFromPauseAndTakesInput() throws Exception
	{
		Play.start();
		assertTrue(appears(NEW_GAME));
		Play.pause();
		Play.resume();
		Play.frames(15);
		assertTrue(shows(NEW_GAME));
		Play.tap(758, 435);
		assertTrue(appears(HELP));
	}
}
