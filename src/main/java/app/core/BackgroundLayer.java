package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Background slots, each an R.drawable image drawn whole at one draw index, plus a 16.16
 * horizontal scroll per slot. The scroll is only stored and read back (slot 0 holds the world
 * camera); drawing does not apply it.
 */
public class BackgroundLayer {
    private Context context;
    private Bitmap[] images;
    private int[] depths;
    private int[] scrollX;

    public BackgroundLayer(Context context, int count) {
        this.context = context;
        images = new Bitmap[count];
        depths = new int[count];
        scrollX = new int[count];
    }

    /** Puts R.drawable imageId in slot, drawn at draw index depth. */
    public void setImage(int imageId, int slot, int depth) {
        images[slot] = BitmapFactory.decodeResource(context.getResources(), imageId, GameEngine.decodeOptions);
        depths[slot] = depth;
    }

    /** Empties the slot. */
    public void clear(int slot) {
        images[slot] = null;
    }

    public void setScrollX(int slot, int scroll16) {
        scrollX[slot] = scroll16;
    }

    public int getScrollX(int slot) {
        return scrollX[slot];
    }

    /** Vertical scroll. Nothing sets one, so it is always 0. */
    public int getScrollY(int slot) {
        return 0;
    }

    /** Empties every slot and clears the scrolls. */
    public void reset() {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
            scrollX[i] = 0;
        }
    }

    /** Draws the slots whose draw index is index, top-left at (x, y). */
    public void draw(Canvas canvas, int index, int x, int y, Paint paint) {
        for (int i = 0; i < images.length; i++) {
            Bitmap image = images[i];
            if (image != null && depths[i] == index)
                canvas.drawBitmap(image, x, y, paint);
        }
    }
}
