package com.game.AliensInvasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.core.GameEngine;
import app.core.PointerHistory;

import com.game.AliensInvasion.enemy.GameLoop;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SaveData;
import com.game.AliensInvasion.state.SettingsStore;

/** The state machine's menu codes and the lives count, on the game's own objects without the activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest
{
	static int state(GameStateMachine machine) throws Exception
	{
		Field f = GameStateMachine.class.getDeclaredField("currentState");
		f.setAccessible(true);
		return f.getInt(machine);
	}

	/** 6 = new game, 7 = continue (both state 3), 8 = exit (255); other codes are dropped; the last match wins. */
	@Test
	public void menuCodesPickTheNextState() throws Exception
	{
		GameManager.engine = new GameEngine(RuntimeEnvironment.getApplication(), 2, 1024, 256);
		PointerHistory events = GameManager.engine.pointerHistory;
		GameStateMachine machine = new GameStateMachine();
		machine.setState(2);

		events.add(0, 6, 0);
		machine.handleEvents();
		assertEquals(3, state(machine));
		assertTrue(GameState.soundOn);

		events.add(0, 8, 0);
		events.add(0, 7, 0);
		events.add(0, 21, 0);
		machine.handleEvents();
		assertEquals(3, state(machine));
		assertFalse(GameState.soundOn);
		assertEquals(0, events.getCount());

		machine.setState(2);
		events.add(0, 4, 0);
		machine.handleEvents();
		assertEquals(2, state(machine));
		assertEquals(0, events.getCount());

		events.add(0, 7, 0);
		events.add(0, 8, 0);
		machine.handleEvents();
		assertEquals(255, state(machine));
	}

	/** A death (event 15) takes a life and saves it; the last one leaves 0 saved: game over, no CONTINUE. */
	@Test
	public void aDeathTakesALifeAndTheLastEndsTheGame() throws Exception
	{
		GameState.screenHeight = 576;
		GameState.levelTable = new SaveData();
		GameState.saveData = new SettingsStore();
		Play.registerSounds();
		new GameManager(RuntimeEnvironment.getApplication());
		PointerHistory events = GameManager.engine.pointerHistory;
		GameState.soundOn = true;
		GameLoop game = new GameLoop();
		game.init();
		assertEquals(5, GameState.difficulty);

		events.add(0, 15, 0);
		game.processEvents();
		assertEquals(4, GameState.difficulty);
		GameState.resetGame();                  // what the menu reads
		assertEquals(4, GameState.difficulty);

		GameState.difficulty = 1;
		events.add(0, 15, 0);
		game.processEvents();
		assertEquals(0, GameState.difficulty);
		GameState.difficulty = 5;
		GameState.resetGame();
		assertEquals(0, GameState.difficulty);
	}
}
