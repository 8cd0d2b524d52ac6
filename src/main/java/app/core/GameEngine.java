/*
 * Drives a frame loop around one GameScene renderer, with an AudioManager2 and an InputController
 * created in the constructor. tick marks the scene dirty and, once a GameView is attached, sleeps
 * until the scene stops reporting a pending redraw, so the calling thread runs at the view's
 * drawing pace. fadeIn and fadeOut repeat tick until the scene finishes a fade. pause locks input,
 * resets keys and pauses audio; resume restarts only the audio, and tick unlocks input after a
 * ten-tick countdown. scaleX, scaleY and decodeOptions are static and shared by every engine.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class GameEngine
{

  private Activity activity;
  /**
   * Milliseconds; tick sleeps for half of it between redraw checks, so the default 33 gives 16.
   */
  private int frameDelay;
  private Context context = null;
  public AudioManager2 audio;
  public InputController touch;

  public int frameCount;
  public int viewWidth;
  public int viewHeight;
  public float zoom;
  public GameScene renderer;
  public boolean ready;
  public StateHolder holder;

  public int drawMs;

  public GameView view;
  public Thread worker;
  public Bitmap buffer;
  public EventQueue events;
  private int pauseCounter;
  /**
   * Static, so setScale on any engine changes the scale for all of them.
   */
  public static float scaleX = 1.0F;
  public static float scaleY = 1.0F;

  public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

  public GameEngine(Context context, int viewWidth, int viewHeight, int layers)
  {
    this.context = context;
    this.renderer = null;
    this.audio = new AudioManager2(this.context);
    this.touch = new InputController();
    // renderer was just set to null, so this always builds a new GameScene from the constructor
    // arguments.
    createRenderer(viewWidth, viewHeight, layers);
    this.events = new EventQueue();
    this.holder = new StateHolder();
    setFrameDelay(33);
    this.drawMs = 0;
    this.frameCount = 0;
    // The fields start at 320x480 whatever the arguments were; only setViewSize updates both these
    // fields and the renderer.
    this.viewWidth = 320;
    this.viewHeight = 480;
    this.zoom = 1.0F;
    this.view = null;
    this.worker = null;
    this.buffer = null;
    this.ready = true;
    this.pauseCounter = 0;
    // Shared options: each new engine resets the sample size to 1, which decodes bitmaps at full
    // resolution.
    decodeOptions.inSampleSize = 1;
  }

  private void createRenderer(int viewWidth, int viewHeight, int layers)
  {
    if (this.renderer == null)
    {
      this.renderer = new GameScene(this.context, viewWidth, viewHeight, layers);
    }
  }

  public Activity getActivity()
  {
    return this.activity;
  }

  public void setScale(float scaleX, float scaleY)
  {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public void setFrameDelay(int frameDelay)
  {
    this.frameDelay = frameDelay;
  }

  public void setViewSize(int viewWidth, int viewHeight)
  {
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    this.renderer.setViewSize(viewWidth, viewHeight);
  }

  /**
   * Passes the given engine, not this one, to the scene.
   */
  void drawTo(GameEngine engine, Canvas canvas, int yOffset)
  {
      this.renderer.drawFrame(engine, canvas, yOffset);
    return;
  }

  public void setView(GameView view)
  {
    this.view = view;
  }

  public void setActivity(Activity activity)
  {
    this.activity = activity;
  }

  public void draw(Canvas canvas)
  {
    this.renderer.drawLayers(canvas);
  }

  public Context getContext()
  {
    return this.context;
  }

  /**
   * Blocks the caller, ticking until the scene's fadeIn reports done, with one more tick after that.
   * It never returns if the fade never completes.
   */
  public void fadeIn(int fadeTime)
  {
    System.gc();
    int i = 1;
    while (i != 0)
    {
      if (this.renderer.fadeIn(fadeTime))
      {
        i = 0;
      }
      tick();
    }
    this.touch.advanceTouch();
    this.touch.nextFrame();
    return;
  }

  public GameScene getRenderer()
  {
    return this.renderer;
  }

  /**
   * Same loop as fadeIn, driven by the scene's fadeOut.
   */
  public void fadeOut(int fadeTime)
  {
    System.gc();
    int i = 1;
    while (i != 0)
    {
      if (this.renderer.fadeOut(fadeTime))
      {
        i = 0;
      }
      tick();
    }
    this.touch.advanceTouch();
    this.touch.nextFrame();
    return;
  }

  public AudioManager2 getAudio()
  {
    return this.audio;
  }

  public InputController getTouch()
  {
    return this.touch;
  }

  public void release()
  {
    this.renderer.stopAllSprites();
  }

  public void tick()
  {
    // After pause sets 10, ticks 1 to 10 count down and the 11th tick unlocks input.
    if (this.pauseCounter > 0)
      this.pauseCounter = (-1 + this.pauseCounter);
    else
      this.touch.inputLocked = false;
    if (this.renderer != null)
    {
      this.renderer.markDirty();
      if (this.view != null)
      {
        // wait for the view to finish the pending redraw
        while ((this.renderer != null) && (this.renderer.isRedrawPending()))
        {
          try
          {
            // An InterruptedException is printed and the loop keeps polling, so an interrupt does
            // not end the wait.
            Thread.sleep(this.frameDelay >> 1);
          }
          catch (InterruptedException localInterruptedException)
          {
            localInterruptedException.printStackTrace();
          }
        }
      }
    }
    // Counted even when no renderer exists.
    this.frameCount = (1 + this.frameCount);
    return;
  }

  public void pause()
  {
    this.touch.inputLocked = true;
    this.touch.resetKeys();
    this.pauseCounter = 10;
    this.renderer.dirty = false;
    if (this.audio != null)
      this.audio.pause();
    return;
  }

  public void resume()
  {
    if (this.audio != null)
      this.audio.resume();
    return;
  }

  public int getFrameDelay()
  {
    return this.frameDelay;
  }

  /**
   * Reports the scene's isDirty, a different check from the renderer.isRedrawPending that tick
   * polls.
   */
  public boolean isRedrawPending()
  {
    return this.renderer.isDirty();
  }
}
