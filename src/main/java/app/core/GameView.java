/*
 * Hosts the game's drawing surface and owns the render thread that draws on it. Surface callbacks
 * drive the thread: surfaceCreated builds and starts one, and surfaceDestroyed stops it and waits
 * for it to end. resumeRendering replaces a thread that has already finished. setEngine links the
 * engine back to this view and hands it to any existing thread, and each new thread gets the
 * engine field.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private RenderThread renderThread;
    private GameEngine engine;
    private int threadPriority;
    /**
     * The clear mask is 0 and the set mask is anti-aliasing plus bitmap filtering, so a canvas
     * given this filter draws with both flags on.
     */
    final PaintFlagsDrawFilter drawFilter;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public GameView(Context context) {
        super(context);
        this.renderThread = null;
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG );

        this.holder = this.getHolder();
        // Registering the callback is what lets surfaceCreated start rendering.
        this.holder.addCallback(this);
        this.setFocusable(false);

        // Passed to Thread.setPriority on resume and on surface change; 10 is Java's highest
        // thread priority.
        threadPriority = 10;
    }

    private void createThread()
    {
        renderThread = new RenderThread(this, this.holder, new GameHandler(this));
    }

    public void prepareSurface() {
    }

    /**
     * Only signals the thread to stop; unlike surfaceDestroyed, it does not wait for the thread to
     * end.
     */
    public void pauseRendering() {
        if(renderThread != null)
            renderThread.setRunning(false);
    }

    public void setEngine(GameEngine gameEngine) {
        this.engine = gameEngine;
        engine.setView(this);
        if(renderThread != null) {
            renderThread.setState(gameEngine);
        }
    }

    public void resumeRendering() {
        if(renderThread != null) {
            renderThread.setRunning(true);
            if(renderThread.isAlive()) {
                // running is set again, so the live thread goes on drawing.
            } else {
                // A finished Java thread cannot be started again, so after the join a new one is
                // built with the current engine.
                try {
                    renderThread.join();
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
                renderThread = null;
                if(renderThread == null) {
                    createThread();
                }
                renderThread.setState(engine);
                renderThread.setRunning(true);
                renderThread.setPriority(threadPriority);
                renderThread.start();
                this.setFocusable(false);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Synchronized on the view, as surfaceCreated is, so this cannot overlap with thread
        // creation there.
        synchronized (this) {
            if(renderThread != null) {
                renderThread.setRunning(true);
                renderThread.setPriority(threadPriority);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            if(renderThread == null) {
                createThread();
            }
            renderThread.setState(engine);
            renderThread.setRunning(true);
            renderThread.start();
            this.setFocusable(false);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // Needs the thread that surfaceCreated started. The join is retried until the thread ends,
        // and the field is then null, so resumeRendering does nothing until the surface is created
        // again.
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
        renderThread = null;
    }
}
