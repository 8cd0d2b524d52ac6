/*
 * Checks how GameStateMachine turns menu codes queued on the engine's event queue into its next
 * state. Each handleEvents call takes every queued event, and the test reads the resulting private
 * state by reflection after each call.
 */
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
import app.core.EventQueue;

import com.game.AliensInvasion.state.GameState;

/** The state machine's menu codes, on the game's own objects without the activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest
{
	/**
	 * currentState is private and has no getter, so it is read by reflection.
	 */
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
		// Events are queued on GameManager.engine's event queue, so that static field must be set
		// before the machine handles them.
		GameManager.engine = new GameEngine(RuntimeEnvironment.getApplication(), 2, 1024, 256);
		EventQueue events = GameManager.engine.events;
		GameStateMachine machine = new GameStateMachine();
		// State 2 is where the menu codes are read.
		machine.setState(2);

		events.add(0, 6, 0);
		machine.handleEvents();
		assertEquals(3, state(machine));
		assertTrue(GameState.soundOn);

		// Three codes in one batch: 8 is matched first, then 7 replaces it, and 21 is dropped, so
		// the result is 3 rather than 255.
		events.add(0, 8, 0);
		events.add(0, 7, 0);
		events.add(0, 21, 0);
		machine.handleEvents();
		assertEquals(3, state(machine));
		assertFalse(GameState.soundOn);
		// The dropped code is taken off the queue too.
		assertEquals(0, events.getCount());

		machine.setState(2);
		// Code 4 is not a menu code, so the state stays at 2 and the queue still empties.
		events.add(0, 4, 0);
		machine.handleEvents();
		assertEquals(2, state(machine));
		assertEquals(0, events.getCount());

		// With the order reversed, 8 comes last and gives 255.
		events.add(0, 7, 0);
		events.add(0, 8, 0);
		machine.handleEvents();
		assertEquals(255, state(machine));
	}
}
