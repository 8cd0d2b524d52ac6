/*
 * Runs the GameStateMachine on its own thread and ends the process when it returns.
 */
package com.game.AliensInvasion;

import app.core.GameEngine;

/*------------------------------------------------------*/
/*                      																*/
/*	Main game's state running thread						*/
/*    																					*/
/*------------------------------------------------------*/
class GameThread extends Thread
{
	GameStateMachine state;
	final GameManager manager;
	

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Constructor																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public GameThread(GameManager gameManager, GameEngine state_, GameStateMachine state)
	{
		manager = gameManager;
		this.state = state;
	}


	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Thread's main loop																*/
	/*																										*/
	/*------------------------------------------------------*/
	@Override
	public void run()
	{
        // Blocks for the whole game, until state 255 is reached or an exception is caught inside
        // runStates.
        state.runStates();
        
        // Exits the virtual machine with status 0, so nothing keeps the app alive after the state
        // machine.
        System.exit(0);
	}
	
}

/* EOF */
