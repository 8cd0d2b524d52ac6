package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The per-frame key and touch state that every screen reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputStateTest {

    /** A held key shows as pressed for its first frame only, its release for one frame; codes past 91 are ignored. */
    @Test
    public void keysShowPressAndReleaseForOneFrame() {
        KeyState keys = new KeyState();
        keys.press(4);
        keys.update();
        assertTrue(keys.pressed[4]);
        keys.update();
        assertFalse(keys.pressed[4]);
        assertFalse(keys.wasReleased(4));
        keys.release(4);
        keys.update();
        assertTrue(keys.wasReleased(4));
        assertFalse(keys.pressed[4]);
        keys.update();
        assertFalse(keys.wasReleased(4));

        keys.press(92);                 // KEYCODE_PAGE_UP and above come from real devices
        keys.release(164);
        keys.press(-1);
        keys.update();
        for (int i = 0; i < 92; i++)
            assertFalse(keys.pressed[i] || keys.wasReleased(i));
    }

    static MotionEvent event(int action, int id, float x, float y) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = id;
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[] {p},
                new MotionEvent.PointerCoords[] {c}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Touches taken between frames show, in logical pixels, for the one frame after advance. Down goes to the
     * down buffers, up to the "move" buffers, moves to the "up" buffers (10 samples kept); ids of 4 and up are dropped.
     */
    @Test
    public void touchesShowForTheFrameAfterAdvance() {
        GameEngine.scaleX = 800 / 576f;     // as main sets it on the 800x480 screen
        GameEngine.scaleY = 1.5f;
        GestureTracker touch = new GestureTracker();
        touch.advance();
        assertFalse(touch.hasDown());   // no touch yet

        touch.onTouch(event(MotionEvent.ACTION_DOWN, 0, 401, 240));
        touch.advance();
        assertTrue(touch.hasDown());
        assertEquals(0, touch.getPrevDownId(0));
        assertEquals(288, touch.getPrevDownX(0));
        assertEquals(160, touch.getPrevDownY(0));
        assertEquals(-1, touch.getPrevDownId(1));
        touch.advance();
        assertFalse(touch.hasDown());

        for (int i = 1; i <= 12; i++)
            touch.onTouch(event(MotionEvent.ACTION_MOVE, 0, 100 * i + 1, 30));
        touch.onTouch(event(MotionEvent.ACTION_UP, 0, 1201, 30));
        touch.advance();
        assertFalse(touch.hasDown());
        assertTrue(touch.hasUpEvents());
        assertEquals(10, touch.getPrevUpCount(0));
        assertEquals(720, touch.getPrevUpX(0, 9));  // screen x 1001, the 10th move
        assertTrue(touch.hasMove());
        assertEquals(864, touch.getPrevMoveX(0));
        assertEquals(20, touch.getPrevMoveY(0));
        touch.advance();
        assertFalse(touch.hasMove());
        assertEquals(0, touch.getPrevUpCount(0));

        touch.onTouch(event(MotionEvent.ACTION_DOWN, 4, 400, 240));
        touch.onTouch(event(MotionEvent.ACTION_UP, 4, 400, 240));
        touch.advance();
        assertFalse(touch.hasDown());
        assertFalse(touch.hasMove());
    }
}
