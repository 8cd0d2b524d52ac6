/*
 * Activity that hosts the game: onCreate builds the GameManager, reads the display size in
 * landscape, sizes and scales the engine, and adds a GameView to a RelativeLayout. Lifecycle
 * callbacks then pause and resume both the game and its view, and onDestroy stops the game and
 * kills the process. Key and touch events go to the GameManager first.
 */
package com.game.AliensInvasion;

import app.core.GameView;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.MoreGames.API.o;
import com.game.AliensInvasion.state.GameState;

/*------------------------------------------------------*/
/*                      																*/
/*	Main APP file.				  									*/
/*    																					*/
/*    This is the entry point.                         */
/*																					*/
/*------------------------------------------------------*/
public class main extends Activity
{
		/**
		 * Static, so they outlive the activity instance; onDestroy clears them.
		 */
		private static GameView gameView=null;
		private static GameManager game=null;
		private RelativeLayout root;

				
		/*------------------------------------------------------*/
		/*																										*/
		/*	Sets or clears the fullscreen window flag						*/
		/*																										*/
		/*------------------------------------------------------*/
		public void setFullscreen(boolean enable)
		{
			// Changes the fullscreen flag on the current attributes and writes them back;
			// FLAG_LAYOUT_NO_LIMITS is added in both cases.
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			if (enable)
			{
				attrs.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN;
			} else
			{
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			getWindow().setAttributes(attrs);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*		Application start																*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			// requestWindowFeature has to come before setContentView, which runs further down.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			int sW, sH;
			int fixedHeight = 320;
			int fixedWidth = 576;
			float scaleW;
			float scaleH;

			// Create game handles
			game = new GameManager(this);

			// Read the screen size, landscape
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			sW = metrics.widthPixels;
			sH = metrics.heightPixels;

			// Swaps the sides when the display reports portrait, so sW ends up as the longer side.
			if(sW < sH)
			{
				sW = metrics.heightPixels;
				sH = metrics.widthPixels;
			}

			// screenHeight takes the long side capped at 576; initState later derives stageFlags
			// and fireCooldown from it, so it must be set before onResume starts the game thread.
			GameState.screenHeight = sW;
			if(GameState.screenHeight > fixedWidth)
				GameState.screenHeight = fixedWidth;
			
			// The engine's view spans the full long side in width but a fixed 320 in height.
			game.getEngine().setViewSize(sW,fixedHeight);

			// Scaling is set only on screens wider than 576; a 1280 by 720 display gives scaleW
			// 2.22 and scaleH 2.25.
			if(sW > fixedWidth)
			{
				scaleW=((float)sW/(float)fixedWidth);
				scaleH=((float)sH/(float)fixedHeight);
				game.getEngine().setScale(scaleW,scaleH);
			}
			
			game.getEngine().setActivity(this);

			root = new RelativeLayout(this);
			// The layout matches the display in pixels, sW by sH after the swap.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sW, sH);
			root.setLayoutParams(layoutParams);
			setContentView(root);
			
			// Create the game view
			gameView = new GameView(this);
			gameView.setDrawingCacheEnabled(false);
			gameView.setEngine(game.getEngine());
			root.addView(gameView);
			
			o.a(this,false);
			o.d();
		}
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*		Application destroy																*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override
		protected void onDestroy()
		{
			// The static references are cleared after use, so a later callback sees null rather
			// than the stopped game.
			if(game!=null)
			{
				game.stopGame();
				game=null;
			}
			
			if(gameView!=null)
			{
				gameView.prepareSurface();
				gameView=null;
			}

			super.onDestroy();
			
			// Ends the process outright, so no static state survives into the next launch.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*		Press on Key detector															*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override public boolean onKeyDown(int keyCode, KeyEvent msg)
		{
			// Notify the game manager
			if(!game.onKeyDown(keyCode, msg))
			{
				// Natural back functionality
				return super.onKeyDown(keyCode, msg);
			}
			else
				return true;
		}
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*		Press on Key detector															*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override public boolean onKeyMultiple (int keyCode, int repeatCount, KeyEvent event)
		{
			return super.onKeyMultiple (keyCode, repeatCount, event);
		}
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*		Key release detector															*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override public boolean onKeyUp(int keyCode, KeyEvent msg)
		{
			// Notify the game manager
			if(!game.onKeyUp(keyCode, msg))
			{
				// Natural back functionality
				return super.onKeyUp(keyCode, msg);
			}
			else
				return true;
		}
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*	Leave the app on pause, often in background								*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override
		protected void onPause()
		{
			// The game is paused before rendering stops, and onResume reverses this order,
			// resuming the game before rendering.
			game.pauseGame();
			gameView.pauseRendering();
			
			// isFinishing tells a pause that comes before destruction from an ordinary one, and
			// each case calls a different o method.
			if(isFinishing())
				o.j();
			else
				o.h();
			
			super.onPause();
		}
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*	Resume the app																			*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override
		protected void onResume()
		{
			// Fullscreen is reapplied on every resume.
			setFullscreen(true);
			// On the first resume this starts the game thread.
			game.resumeGame();
			gameView.resumeRendering();
			o.i();
			
			super.onResume();
		}
		
		
		/*------------------------------------------------------*/
		/*																										*/
		/*		Touch event handler																*/
		/*																										*/
		/*------------------------------------------------------*/
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// The return value of game.onTouch is ignored; every touch event is consumed.
			game.onTouch(event);
			
			return true;
		}
}

/* EOF */
