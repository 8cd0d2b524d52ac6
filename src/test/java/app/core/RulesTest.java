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

        // As the actors call it: a sprite's own extents (40x200 frame) around its position.
        Sprite hero = new Sprite();
        hero.state.animTable = new int[][] {{R.drawable.act_main_l_0000}};
        hero.state.frameTable = new int[][] {{0, 0, 0, 0, 0, 0, 1, 1}};
        hero.activate(200, 150, 0);
        hero.advance(scene);
        Obstacle s = hero.state;
        assertTrue(scene.hitTestFull(s.posX >> 16, s.screenY, s.width, s.height, s.frameX, s.frameY, dot, 232, 150));
        assertFalse(scene.hitTestFull(s.posX >> 16, s.screenY, s.width, s.height, s.frameX, s.frameY, dot, 233, 150));
        assertTrue(scene.hitTestFull(s.posX >> 16, s.screenY, s.width, s.height, s.frameX, s.frameY, dot, 200, 38));
    }

    /** The paused flag (touch token) persists across the per-frame input calls until set again. */
    @Test
    public void pausedFlagPersistsAndBackKeyShowsForOneFrame() {
        InputController input = new InputController();
        input.setPaused(true);
        input.clearPending();
        input.nextFrame();
        input.resetKeys();
        assertTrue(input.isPaused());
        input.setPaused(false);
        assertFalse(input.isPaused());

        input.pressKey(4);
        input.releaseKey(4);
        input.nextFrame();
        assertTrue(input.isKeyReleased(4));
        input.nextFrame();
        assertFalse(input.isKeyReleased(4));
        input.inputLocked = true;
        input.releaseKey(4);
        input.nextFrame();
        assertFalse(input.isKeyReleased(4));
    }
}
