/*
 * Drives one sprite through a three-frame animation tick by tick and then runs a full fade-out and
 * fade-in on the scene. Each tick calls advance, drawSprite and restartAnimation in that order,
 * then records the frame shown and the last-frame flag. The second half checks that fading out to
 * 0 clears the background scroll and the sprite queue.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
public class SpriteAnimationTest {

    @Test
    public void stepsThroughAnimationTableThenFadesOut() {
        GameEngine engine = new GameEngine(RuntimeEnvironment.getApplication(), 2, 1024, 256);
        GameScene scene = engine.getRenderer();
        int a = R.drawable.act_bloodb00;
        int b = R.drawable.act_bloodb01;
        int c = R.drawable.act_bloodb02;
        Sprite sprite = new Sprite();
        sprite.state.animTable = new int[][] {{a}, {a, b, c}};
        // Animation 1: speed x 1.0, 2 ticks per frame, 3 frames.
        sprite.state.frameTable = new int[][] {{0, 0, 0, 0, 0, 0, 1, 1}, {0x10000, 0, 0, 0, 0, 0, 2, 3}};
        // Animation 1 is chosen after activate, with the sprite placed at (100,50).
        sprite.activate(100, 50, 0);
        sprite.setAnimation(1, 0);

        int[] shown = new int[7];
        boolean[] last = new boolean[7];
        // Seven ticks with two ticks per frame cover a, b, c twice each, then one more tick that
        // wraps back to a.
        for (int t = 0; t < 7; t++) {                        // one game tick per step
            sprite.advance(scene);
            sprite.drawSprite(scene);
            sprite.restartAnimation(scene);
            shown[t] = sprite.state.spriteId;
            last[t] = sprite.isLastFrame();
        }
        assertArrayEquals(new int[] {a, a, b, b, c, c, a}, shown);
        // Only the first tick that shows c reports the last frame; its second tick and the wrap to
        // a do not.
        assertArrayEquals(new boolean[] {false, false, false, false, true, false, false}, last);
        // posX is 16.16 fixed point, so >> 16 gives whole pixels: 100 plus 7 ticks at one pixel
        // each gives 107.
        assertEquals(107, sprite.state.posX >> 16);
        // Half of the 24-pixel width, because images are centred on the sprite's point.
        assertEquals(12, sprite.state.left);                 // extents of the 24x24 frame

        // Fade-out as between screens: the fade steps down to 0, then the background and the
        // queued sprites are cleared, so the next queued sprite takes slot 0 again.
        scene.setBackgroundScrollX(0, 5 << 16);
        // A nonzero scroll and full fade are set first, so the reset after the fade-out can be
        // seen.
        scene.fadeIn(255);
        // The sprite drawn in the loop already holds slot 0, so a new sprite gets a later slot.
        assertTrue(scene.addSprite(a, 0, 0, 0) > 0);
        engine.fadeOut(64);
        assertEquals(0, scene.fade);
        assertEquals(0, scene.getBackgroundScrollX(0));
        assertEquals(0, scene.addSprite(a, 0, 0, 0));
        // Fading in from 0 by 128 reaches only 128 and returns false; the next step is clamped to
        // 255 and returns true.
        assertFalse(scene.fadeIn(128));
        assertTrue(scene.fadeIn(128));
        assertEquals(255, scene.fade);
    }
}
