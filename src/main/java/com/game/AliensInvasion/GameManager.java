/*
 * Owns the GameEngine, gesture tracker and state machine and ties them to the activity lifecycle.
 * The constructor configures the engine. resumeGame starts a single GameThread that runs the state
 * machine, pauseGame pauses the engine and flags the game paused, and stopGame releases audio and
 * joins that thread. Key events go to the object returned by engine.getTouch(), and touch events
 * go to the static GestureTracker.
 */
package com.game.AliensInvasion;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.GameEngine;
import app.core.GestureTracker;

import com.MoreGames.API.o;
import com.game.AliensInvasion.state.GameState;

/*------------------------------------------------------*/
/*																										*/
/*	Game manager																			*/
/*																										*/
/*------------------------------------------------------*/
public class GameManager
{
	public static boolean active = false;	// Application status
	private GameThread loopThread;
	public static Handler handler=null;
	private GameStateMachine state;
	/**
	 * Static so the state machine and other classes reach it as GameManager.engine; each new
	 * GameManager replaces it.
	 */
	public static GameEngine engine;
	public static GestureTracker touchInput;
	public static int reserved1=0;
	public static int reserved2=0;
	

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Constructor																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public GameManager(Context context)
	{
		engine = new GameEngine(context,2,1024,256);
		// This same state machine instance is handed to every GameThread that resumeGame creates.
		state = new GameStateMachine();

		engine.setFrameDelay(30);
		
		engine.getAudio().loadSounds(12, 32,2);

		// Prepare the game
		engine.getRenderer().setLayerCount(8);
        
		// initState later replaces this with -80,-20,80,20 when the state machine starts.
		engine.renderer.setClipRect(-160,-20,80,20);

		touchInput = new GestureTracker();
	    
		loopThread = null;
		// GameState.resetGame runs once here, before the game thread exists.
		GameState.resetGame();	// Reset the game structure
	}
	
	

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Set display focus																	*/
	/*																										*/
	/*------------------------------------------------------*/
	static public void setFocus(boolean focus)
	{
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*	Reset input list																		*/
	/*																										*/
	/*------------------------------------------------------*/
	static public void resetInput()
	{
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Activate application																*/
	/*																										*/
	/*------------------------------------------------------*/
	static public void activate()
	{
		// Static flag read by deactivate, which resets keys only when it is true.
		active=true;

		o.g();
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Game engine access																*/
	/*																										*/
	/*------------------------------------------------------*/
	public GameEngine getEngine()
	{
		return engine;
	}


	/*------------------------------------------------------*/
	/*																										*/
	/*	Handle touch input events														*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean onTouch(MotionEvent event)
	{
		// Always returns true, and main's onTouchEvent ignores the result and returns true anyway.
		touchInput.onTouch(event);
		
		return true;
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Key press																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		engine.getTouch().pressKey(keyCode);
		
		// Only the back key is reported as handled, so main does not pass it on to the Activity;
		// every other key falls through.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
		{
			return false;
		}
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Key release																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		engine.getTouch().releaseKey(keyCode);

		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
		{
			return false;
		}
	}
	
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Deactivate application 															*/
	/*																										*/
	/*------------------------------------------------------*/
	public void deactivate()
	{
		if(active==true)
		{
			active=false;
			// Keys are reset only on the change from active to inactive, so repeated calls do
			// nothing extra.
			engine.touch.resetKeys();

		}
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*	Leave the app on pause, often in background								*/
	/*																										*/
	/*------------------------------------------------------*/
	public void pauseGame()
	{
		engine.pause();	// Release audio engine handlers
		GameState.debugCheck();
		GameState.isPaused = true;
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*	Resume the app																			*/
	/*																										*/
	/*------------------------------------------------------*/
	public void resumeGame()
	{
		// Deactivate input
		deactivate();

		// The game thread is created only once; later resumes only resume the engine, so the state
		// machine keeps running across pauses.
		if (loopThread == null)
		{	
			loopThread = new GameThread(this, engine,state);
			loopThread.start();
		}
		
		engine.resume();
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Stop game's threads																*/
	/*																										*/
	/*------------------------------------------------------*/
	public void stopGame()
	{
		// The following cycle will be processed while the given thread is not called to finish 
		boolean retry = true;
		boolean interrupted = false;
		
		// Audio is released before the null check, so this happens even when the game thread was
		// never started.
		engine.getAudio().release();
	
		if(loopThread==null)
			return;
	
		// join is retried after each interrupt, so the method does not return while the thread is
		// still alive.
		while (retry)
		{
			try
			{
				loopThread.join();	// Wait for the thread to stop
				retry = false;
			} catch (InterruptedException e)
			{
				interrupted = true;
			}
		}
		// The interrupt is kept for the caller once the join has succeeded.
		if (interrupted)
			Thread.currentThread().interrupt();
		
		// Clearing the reference lets a later resumeGame start a fresh thread.
		loopThread = null;
	}
	
}

/* EOF */
