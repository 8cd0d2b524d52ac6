package com.game.AliensInvasion;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import app.core.GameEngine;
import app.core.GameView;

import com.game.AliensInvasion.state.GameState;

/**
 * The host: starts the real {@code main} activity on an 800x480 landscape device, gives its SurfaceView a
 * screen to draw on, registers the raw sounds with Robolectric's media player, and plays a script of input.
 * Run a script with {@code mvn -q test -Dtest=Play -Dplay.script=FILE}; the tests use the same steps.
 *
 * Script lines: {@code tap X Y}, {@code down X Y}, {@code move X Y}, {@code up X Y}, {@code drag X1 Y1 X2 Y2},
 * {@code key back}, {@code wait FRAMES}, {@code shot NAME} (writes target/play/NAME.png), {@code pause},
 * {@code resume} (the app, with its surface as a device destroys and creates it), {@code start} (ends the game's threads as after the test, then starts main again on the same
 * files), {@code save SCORE STAGELEVEL COINS} (see {@link #save}); {@code #} starts a comment. X and Y are screen pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play
{
	/** The device's screen, which the game's render thread draws into. */
	static Bitmap screen;
	static ActivityController<main> controller;
	/** Held while the render thread draws a frame on the screen. */
	static ReentrantLock drawing = new ReentrantLock();
	/** Frames the game may draw: {@link #frames} hands them out, so the game keeps step with the test on a busy machine
	 * (a frame waits at most a second for one, so that a surface can still end without the test). */
	static final Semaphore frame = new Semaphore(0);
	/** Set once the game thread ends the process (System.exit after state 255). */
	static volatile boolean ended;

	/** SurfaceView with a surface: its holder's canvas draws on {@link #screen}. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView
	{
		final FakeSurfaceHolder holder = new FakeSurfaceHolder()
		{
			@Override public Canvas lockCanvas() { return lockCanvas(null); }
			@Override public Canvas lockCanvas(Rect dirty)
			{
				try { frame.tryAcquire(1, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
				drawing.lock();
				return new Canvas(screen);
			}
			@Override public void unlockCanvasAndPost(Canvas canvas) { drawing.unlock(); }
			@Override public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
		};

		@Implementation
		protected SurfaceHolder getHolder() { return holder; }
	}

	@Test
	public void play() throws Exception
	{
		start();
		run(Files.readAllLines(Paths.get(System.getProperty("play.script"))));
		System.out.println(ended ? "The game ended the process (state 255)." : "The script ended; the game runs on.");
	}

	/** Starts main through onCreate, onStart and onResume, and gives its view a surface. */
	static main start() throws Exception
	{
		ended = false;
		screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		SecurityManager exit = new SecurityManager()
		{
			@Override public void checkPermission(java.security.Permission perm) {}
			@Override public void checkExit(int status) { ended = true; throw new SecurityException("exit " + status); }
		};
		System.setSecurityManager(exit);
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { if (!(e instanceof SecurityException)) e.printStackTrace(); });
		registerSounds();
		controller = Robolectric.buildActivity(main.class).create().start().postCreate(null).resume().visible();
		surface(true);
		return controller.get();
	}

	/** The device creates the view's surface after onResume and destroys it after onPause: the game's view starts and ends its render thread on it. */
	static void surface(boolean created)
	{
		Screen surface = Shadow.extract(gameView());
		for (SurfaceHolder.Callback callback : surface.holder.getCallbacks())
		{
			if (!created)
			{
				callback.surfaceDestroyed(surface.holder);
				continue;
			}
			callback.surfaceCreated(surface.holder);
			callback.surfaceChanged(surface.holder, PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
		}
	}

	static void pause() { controller.pause(); surface(false); }

	static void resume() { controller.resume(); surface(true); }

	static GameView gameView()
	{
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		return (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	static void registerSounds() throws Exception
	{
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		for (Field f : R.raw.class.getFields())
		{
			try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(f.getInt(null)))
			{
				// An hour long: each time a looping shadow player ends, its queued messages double, and
				// with 1 s sounds the main looper held millions within a minute of a stage.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
						new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
			}
		}
	}

	static void run(List<String> script) throws Exception
	{
		for (String line : script)
		{
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			if (w[0].isEmpty())
				continue;
			switch (w[0])
			{
				case "tap": tap(i(w[1]), i(w[2])); break;
				case "down": touch(MotionEvent.ACTION_DOWN, i(w[1]), i(w[2])); break;
				case "move": touch(MotionEvent.ACTION_MOVE, i(w[1]), i(w[2])); break;
				case "up": touch(MotionEvent.ACTION_UP, i(w[1]), i(w[2])); break;
				case "drag": drag(i(w[1]), i(w[2]), i(w[3]), i(w[4])); break;
				case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase())); break;
				case "wait": frames(i(w[1])); break;
				case "shot": shot(w[1]); break;
				case "pause": pause(); break;
				case "resume": resume(); break;
				case "start": finish(); start(); break;
				case "save": save(i(w[1]), i(w[2]), i(w[3])); break;
				default: throw new IllegalArgumentException("unknown script line: " + line);
			}
		}
	}

	static int i(String s) { return Integer.parseInt(s); }

	/** Ends the game's threads, saves a game through the game's own code as it stands after {@code score} stages
	 * passed (stageLevel 1: it reopens in the store, 0: in the stage) with 5 lives, the coins and the score's guns
	 * (AmmoManager.updateLevel saves them), then starts main again on the files. */
	static void save(int score, int stageLevel, int coins) throws Exception
	{
		finish();
		GameState.score = score;
		GameState.stageLevel = stageLevel;
		GameState.coins = coins;
		GameState.lives = 5;
		GameState.stats.updateLevel();
		start();
	}

	static void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		controller.get().onTouchEvent(e);
		e.recycle();
		frames(2);
	}

	static void tap(int x, int y) { touch(MotionEvent.ACTION_DOWN, x, y); touch(MotionEvent.ACTION_UP, x, y); }

	static void drag(int x1, int y1, int x2, int y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int s = 1; s <= 4; s++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * s / 4, y1 + (y2 - y1) * s / 4);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	static void key(int code)
	{
		controller.get().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(2);
		controller.get().onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
	}

	/** Waits the given number of the game's frames, moving the device's clock on as real time passes. */
	static void frames(int n)
	{
		int until = GameManager.engine.frameCount + n;
		frame.release(n);
		long limit = System.nanoTime() + 5_000_000_000L + n * 200_000_000L;
		while (GameManager.engine.frameCount < until && !ended)
		{
			if (System.nanoTime() > limit)
			{
				for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
					if (t.getKey() instanceof GameThread || t.getKey() instanceof app.core.RenderThread)
						System.err.println(t.getKey() + "\n\tat " + String.join("\n\tat ", java.util.Arrays.stream(t.getValue()).map(String::valueOf).toArray(String[]::new)));
				throw new AssertionError("the game stopped at frame " + GameManager.engine.frameCount);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		frame.drainPermits();
	}

	/** The screen shows the fill colour of image spot[0] (its pixel 2,2) at screen pixel spot[1], spot[2]. */
	static boolean shows(int[] spot) { return pixel(spot[1], spot[2]) == fill(spot[0]); }

	/** The placeholder image's fill colour: its pixel at 2, 2. */
	public static int fill(int drawable) { return colour(drawable, 2, 2); }

	/** The colour of an image at one of its pixels. */
	static int colour(int drawable, int x, int y)
	{
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable, GameEngine.decodeOptions).getPixel(x, y);
	}

	static int pixel(int x, int y) { return pixels(x, y, 1, 1)[0]; }

	/** The screen's pixels in the w x h rectangle at x, y, row by row, read between two frames. */
	static int[] pixels(int x, int y, int w, int h)
	{
		int[] px = new int[w * h];
		try
		{
			if (!drawing.tryLock(10, java.util.concurrent.TimeUnit.SECONDS))
				throw new AssertionError("the render thread held the screen for 10 s");
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		try { screen.getPixels(px, 0, w, x, y, w, h); } finally { drawing.unlock(); }
		return px;
	}

	/** Waits up to n frames for the condition. */
	static boolean within(int n, BooleanSupplier c)
	{
		for (int i = 0; i < n && !c.getAsBoolean() && !ended; i++)
			frames(1);
		return c.getAsBoolean();
	}

	static boolean appears(int[] spot) { return within(120, () -> shows(spot)); }

	/** A saved game as SaveData.save lays it out: marker 254, music and sound on, the current slot
	 * index 1 (shown as 2), its lives and score (stages passed), and gun i (of 4) owned at level 1
	 * with guns[i] rounds when guns[i] > 0. */
	static void saveGame(int lives, int score, int... guns) throws Exception
	{
		byte[] b = new byte[271];
		b[0] = (byte) 254;
		b[1] = b[2] = b[3] = 1;
		b[7 + 88 + 4] = (byte) lives;
		b[7 + 88 + 20] = (byte) score;
		for (int i = 0; i < guns.length; i++)
			if (guns[i] > 0)
			{
				b[7 + 88 + 48 + 9 * i + 1] = 1;
				b[7 + 88 + 48 + 9 * i + 5] = (byte) guns[i];
			}
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("Alien.ps", 0)) { out.write(b); }
	}

	static void shot(String name) throws Exception
	{
		new File("target/play").mkdirs();
		drawing.lock();
		try (FileOutputStream out = new FileOutputStream("target/play/" + name + ".png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		finally
		{
			drawing.unlock();
		}
	}

	@After
	public void stop() { finish(); }

	@SuppressWarnings("deprecation")
	static void finish()
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof GameThread || t instanceof app.core.RenderThread)
			{
				t.stop();
				try { t.join(10_000); } catch (InterruptedException e) { throw new AssertionError(e); }
			}
		drawing = new ReentrantLock();    // a render thread stopped in lockCanvas may have died holding it
		System.setSecurityManager(null);
	}
}
