/*
 * Runs the game as a loop over numbered states on the game thread: 0 sets up rendering and sound,
 * 1 loads assets, 2 runs the menu, 3 runs a game, 4 idles, and 255 ends the loop. After each state
 * handler, handleEvents reads the engine's event list and may replace the next state, so menu
 * choices reach the machine as event codes.
 */
package com.game.AliensInvasion;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.game.AliensInvasion.enemy.GameLoop;
import com.game.AliensInvasion.loading.LoadingScreen;
import com.game.AliensInvasion.menu.MenuScreen;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/*------------------------------------------------------*/
/*																										*/
/*	Game state machine																	*/
/*																										*/
/*------------------------------------------------------*/
public class GameStateMachine
{
	private int currentState = 0;

	
	public GameStateMachine()
	{
	}
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Starts the state machine															*/
	/*																										*/
	/*------------------------------------------------------*/
	public void runStates()
	{
		setState(0);
		
		try
		{
			// Any state number other than 0 to 4 runs nothing but still processes events, so only
			// an event can move it on.
			while(currentState != 255)
			{
				switch (currentState)
				{
				case 0:
					initState();
					break;
				case 1:
					loadAssets();
					break;
				case 2:
					runMenu();
					break;
				case 3:
					runGame();
					break;
				case 4:
					idle();
					break;
				default:

					break;
				}
				
				// Runs after every handler, so an event overrides the state that handler chose.
				handleEvents();
			}

			// Reached only when state 255 ends the loop; an exception skips this line and is
			// printed instead.
			GameState.debugMode = true;
		}
		catch (Exception e)
		{
				e.printStackTrace();
		}
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Sets the current state																*/
	/*																										*/
	/*------------------------------------------------------*/
	public void setState(int state)
	{
		currentState = state;
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Initial state																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public void initState()
	{
		// Execute the current state actions
		Paint myPaint = new Paint();
		android.graphics.ColorMatrix cm = new android.graphics.ColorMatrix();
		// Each row adds 60 to its red, green or blue channel and leaves alpha unchanged, so layer
		// 1 is drawn brighter.
		cm.set(new float[]
				{
				1, 0, 0,0, 60,
				0, 1, 0,0, 60,
				0, 0, 1,0, 60,
				0, 0, 0,1, 0 } );

		myPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		
		// Applies the filter to layer 1 of the eight layers set up in GameManager.
		GameManager.engine.renderer.setLayerPaint(1,myPaint);

		SoundPlayer.loadSounds();

		GameManager.setFocus(true);
		GameManager.engine.renderer.setClipRect(-80,-20,80,20);
		
		// Set next state
		setState(1);
		// Depends on screenHeight, which main sets and caps at 576. At 576 these give 259 and 316.
		GameState.stageFlags = (int)(GameState.screenHeight * 0.45);
		GameState.fireCooldown = (int)(GameState.screenHeight * 0.55);
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*	Assets loading.  																		*/
	/*																										*/
	/*------------------------------------------------------*/
	public void loadAssets()
	{
		// Engage and run the loader
		new LoadingScreen().load();

		// Set next state
		setState(2);
	}
	

	/*------------------------------------------------------*/
	/*																										*/
	/*	Menu state.  																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public void runMenu()
	{
		MenuScreen menu = new MenuScreen();
		// runMenu sets no next state, so state 2 repeats with a new MenuScreen on each pass until
		// an event changes it.
		menu.run();
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*	Game state.  																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public void runGame()
	{
		// Run the game
		GameLoop game = new GameLoop();
		// Once GameLoop.run returns, the machine goes back to the menu state.
		game.run();
		
		// Set next state
		setState(2);
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*	Idle state.  																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public void idle()
	{
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*	Handles events																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public void handleEvents()
	{
		int events = GameManager.engine.events.getCount();
		
		for(int i = 0; i < events; i++)
		{
			// Events are handled in list order and the last state-setting one wins: codes 6 then 8
			// leave state 255 with soundOn true.
			switch (GameManager.engine.events.getEvent(i).getCode())
			{
				case 6:
					GameState.soundOn = true;
					setState(3);
					break;
				case 7:
					GameState.soundOn = false;
					setState(3);
					break;
				case 8:
					setState(255);
					break;
				default:
					
					break;
			}
		}
		
		// Clearing after the pass keeps an event from being handled again on the next loop.
		GameManager.engine.events.clear();
	}
}

/* EOF */
