/*
 * Draws game frames onto a SurfaceHolder on its own thread. It waits for setState to supply a
 * GameEngine, then loops while running. Each pass waits until the engine reports a pending redraw
 * and draws either straight onto the locked canvas or through an offscreen bitmap that is scaled
 * up. It then records the draw time and sleeps out any rest of the frame delay. setRunning(false)
 * ends the loop, after which finished becomes true.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

/*------------------------------------------------------*/
/*																										*/
/*		Render thread																			*/
/*																										*/
/*------------------------------------------------------*/
public class RenderThread extends Thread
{
	private SurfaceHolder holder;
	private volatile GameEngine state;		// Draw state
	/**
	 * volatile so a setRunning call from another thread is seen by both loops in run.
	 */
	private volatile boolean running = false;
	public boolean finished;
	final GameView view;
	
	
	public RenderThread(GameView view_, SurfaceHolder surfaceHolder, Handler handler)
	{
		view = view_;
		holder = surfaceHolder;
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		state = null;
		finished=false;
	}
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Sets draw state																	*/
	/*																										*/
	/*------------------------------------------------------*/
	public void setState(GameEngine state_)
	{
		state = state_;
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Sets running flag																*/
	/*																										*/
	/*------------------------------------------------------*/
	public void setRunning(boolean run)
	{
		running = run;
	}
	
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Draws thread																			*/
	/*																										*/
	/*------------------------------------------------------*/
	@Override
	public void run()
	{
		Canvas c;
		Canvas dc=null;	// Offscreen canvas
		Bitmap backBuffer=null; // Offscreen bitmap
		
		// This thread must wait for the state to be ready, but not very long
		while(state==null)
		{
			try
			{
				// Sleeps 500 nanoseconds per check, polling until setState stores a value.
				Thread.sleep(0,500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}			
		}
		
		int budget;
		// Vertical offset passed to drawTo: a view height of 560 gives 40, while any height up to
		// 480 gives zero or less and falls back to draw.
		if(state.viewHeight==480)
			budget = 0;
		else
			budget = (state.viewHeight-480)/2;
		
		// Canvas clip in device pixels: a 576 by 320 view at scale 1.25 locks 720 by 400.
		int clipRectWidth = (int)((float)state.viewWidth*GameEngine.scaleX);
		int clipRectHeight = (int)((float)state.viewHeight*GameEngine.scaleY);
		Rect r;
		
		boolean simple;
		// True only when both scale factors equal 1.0; then drawing goes straight to the screen
		// canvas with no back buffer.
		simple = !((GameEngine.scaleX != GameEngine.scaleY) || (GameEngine.scaleX != 1.0f));
		
		if(!simple)
		{
			backBuffer = Bitmap.createBitmap(state.viewWidth,state.viewHeight,Bitmap.Config.ARGB_8888);
			dc = new Canvas();
			dc.setBitmap(backBuffer);
		}
		
		r = new Rect(0,0,clipRectWidth,clipRectHeight);
			
		while (running)
		{
			// Frame start time; then wait until a redraw is pending
			long frameTime = System.currentTimeMillis();
			while(running)
			{
				if(state.isRedrawPending())
					break;
				else
				{
					try
					{
						// Polls at a quarter of the frame delay; 30 ms gives 7 ms.
						Thread.sleep(state.getFrameDelay()>>2);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
						Log.v("Test",e.toString());
					}
				}
			}
			// Leaving here still recycles the bitmap and sets the finished flag at the end of run().
			if(!running)
				break;
			
			
			long drawTime = System.currentTimeMillis();
			c = null;
			
			try
			{
				c = holder.lockCanvas(r);

				// The back buffer is drawn into even when lockCanvas returns null, so state
				// drawing still happens for that frame.
				if(!simple)	// Do we need scaling?
				{
					if(c!=null)
					{
						c.setDrawFilter(view.drawFilter);
						c.scale(GameEngine.scaleX,GameEngine.scaleY);
					}

					dc.setDrawFilter(view.drawFilter);
					if(budget>0)
						state.drawTo(state,dc,budget);
					else
						state.draw(dc);
					
					if(c!=null)
						c.drawBitmap(backBuffer, 0, 0, null);
					
				}
				else
				{
					if(c!=null)
						c.setDrawFilter(view.drawFilter);
					if(budget>0)
					{
						if(c!=null)
							state.drawTo(state,c,budget);
					}
					else
					{
						if(c!=null)
							state.draw(c);
					}
				}
			} finally
			{
				if (c != null)
				{
					// In finally so the canvas is posted even if drawing throws.
					holder.unlockCanvasAndPost(c);
				}
			}
			
			// drawMs is the draw time in ms; time spent waiting for loading is excluded.
			state.drawMs = (int) (System.currentTimeMillis() - drawTime);
			
			long currentFrameTime;
			if ((currentFrameTime = (System.currentTimeMillis() - frameTime)) < state.getFrameDelay())
			{
				try
				{
					// Sleeps one millisecond under the remaining time; a 30 ms delay with 12 ms
					// already spent sleeps 17 ms.
					sleep(state.getFrameDelay() - currentFrameTime-1);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		if(backBuffer!=null)
			backBuffer.recycle();
		finished=true;
	}
	
}

/* EOF */
