package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.game.AliensInvasion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Draws one frame through GameEngine.draw after queuing a background and sprites with the calls
 * the game makes. act_life01 is 128x8 with its bar in the right half (64..127) and the left half
 * transparent; scr_menuback is a 576x320 plain fill.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineDrawTest {

    @Test
    public void drawsQueuedFrameAtPlaceMirroredAndFaded() {
        GameEngine engine = new GameEngine(RuntimeEnvironment.getApplication(), 2, 1024, 256);
        GameScene scene = engine.getRenderer();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int bar = BitmapFactory.decodeResource(res, R.drawable.act_life01, GameEngine.decodeOptions).getPixel(96, 4);
        int bg = BitmapFactory.decodeResource(res, R.drawable.scr_menuback, GameEngine.decodeOptions).getPixel(288, 160);

        scene.fadeIn(255);                                  // as the engine's fadeIn ends: no black cover
        scene.loadPack(1, 0);                               // the game: loadPack(1, R.raw.opeapp)
        scene.setBackground(R.drawable.scr_menuback, 0, 0); // image, slot 0, draw index 0
        scene.setBackgroundOffset(32, 0);

        // An actor: activate, layer and flags set after activate, advance (loads frame), drawSprite.
        Sprite actor = new Sprite();
        actor.state.animTable = new int[][] {{R.drawable.act_life01}};
        actor.state.frameTable = new int[][] {{0, 0, 0, 0, 0, 0, 1, 1}};
        actor.activate(200, 100, 0);
        actor.state.zOrder = 2;
        actor.state.renderFlags = 1;                        // mirrored copy
        actor.advance(scene);
        actor.drawSprite(scene);
        // BaseSprite.draw: addSprite, then setSpriteAlpha with its opacity.
        int slot = scene.addSprite(R.drawable.act_life01, 200, 200, 3, 0.0f, 1.0f);
        scene.setSpriteAlpha(slot, (short) 128);

        Bitmap frame = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(frame));

        // Background: top-left at the background offset.
        assertEquals(0, frame.getPixel(16, 160));
        assertEquals(bg, frame.getPixel(48, 160));
        assertEquals(bg, frame.getPixel(600, 300));
        // Mirrored sprite centred at (200,100): the bar now covers x 136..199, y 96..103.
        assertEquals(bar, frame.getPixel(168, 100));
        assertEquals(bg, frame.getPixel(232, 100));
        assertEquals(bg, frame.getPixel(168, 92));
        // Unmirrored copy at alpha 128 centred at (200,200): the bar covers x 200..263.
        assertEquals(bg, frame.getPixel(168, 200));
        int faded = frame.getPixel(232, 200);
        assertNear(Color.red(bar) * 128 / 255 + Color.red(bg) * 127 / 255, Color.red(faded));
        assertNear(Color.green(bar) * 128 / 255 + Color.green(bg) * 127 / 255, Color.green(faded));
        assertNear(Color.blue(bar) * 128 / 255 + Color.blue(bg) * 127 / 255, Color.blue(faded));
    }

    private static void assertNear(int expected, int actual) {
        assertTrue("expected " + expected + " got " + actual, Math.abs(expected - actual) <= 3);
    }
}
