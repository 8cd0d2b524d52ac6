package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.AliensInvasion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    /** Image rectangles are centred on the point; touching edges count as a hit. */
    @Test
    public void hitTestsCompareImageRectangles() {
        GameScene scene = new GameEngine(RuntimeEnvironment.getApplication(), 2, 1024, 256).getRenderer();
        int dot = R.drawable.act_bloodb00;     // 24x24
        assertTrue(scene.hitTest(dot, 100, 100, dot, 124, 100));
        assertFalse(scene.hitTest(dot, 100, 100, dot, 125, 100));
        assertFalse(scene.hitTest(dot, 100, 100, dot, 100, 125));
        // Box 5 px each side of (100,100) against the image placed at (117,100) / (118,100).
        assertTrue(scene.hitTestFull(100, 100, 5, 5, 5, 5, dot, 117, 100));
        assertFalse(scene.hitTestFull(100, 100, 5, 5, 5, 5, dot, 118, 100));
        assertFalse(scene.hitTestFull(100, 100, 5, 5, 5, 5, dot, 100, 118));
    }

    /** For 10 ticks after the app pauses, key presses and releases are dropped; the 11th tick takes them again. */
    @Test
    public void keysAreDroppedForTenTicksAfterPause() {
        GameEngine engine = new GameEngine(RuntimeEnvironment.getApplication(), 2, 1024, 256);
        InputController input = engine.touch;
        engine.pause();
        for (int i = 0; i < 10; i++)
            engine.tick();
        input.releaseKey(4);
        input.nextFrame();
        assertFalse(input.isKeyReleased(4));
        engine.tick();
        input.releaseKey(4);
        input.nextFrame();
        assertTrue(input.isKeyReleased(4));
    }
}
