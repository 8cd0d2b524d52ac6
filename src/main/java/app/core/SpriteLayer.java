package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Immediate-mode sprite list. Each call queues one R.drawable image into the next free slot; the
 * list stays until stopAll, so a frame can be drawn several times. Images are drawn with their
 * centre at the queued point, which is also the pivot for mirroring, scaling and rotation.
 * Images are decoded on first use and tagged with the most recently loaded pack; unloading that
 * pack drops them, and they are decoded again if still used.
 */
public class SpriteLayer {
    private Context context;
    private HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
    private HashMap<Integer, Integer> imagePacks = new HashMap<Integer, Integer>();
    private ArrayList<Integer> packs = new ArrayList<Integer>();
    private Matrix matrix = new Matrix();

    private int count;
    private Bitmap[] bitmaps;
    private int[] xs, ys, layers, alphas, flags, paintIndices;
    private float[] angles, scaleXs, scaleYs;

    /** maxPacks is not needed: packs are kept in a list. */
    public SpriteLayer(Context context, int slots, int maxPacks) {
        this.context = context;
        bitmaps = new Bitmap[slots];
        xs = new int[slots];
        ys = new int[slots];
        layers = new int[slots];
        alphas = new int[slots];
        flags = new int[slots];
        paintIndices = new int[slots];
        angles = new float[slots];
        scaleXs = new float[slots];
        scaleYs = new float[slots];
    }

    /** Returns null for id 0 or less and for ids that do not decode. */
    private Bitmap image(int id) {
        if (id <= 0)
            return null;
        Bitmap image = images.get(id);
        if (image == null) {
            image = BitmapFactory.decodeResource(context.getResources(), id, GameEngine.decodeOptions);
            if (image == null)
                return null;
            images.put(id, image);
            imagePacks.put(id, packs.isEmpty() ? -1 : packs.get(packs.size() - 1));
        }
        return image;
    }

    public int add(int id, int x, int y, int layer) {
        return add(id, x, y, layer, 0.0f, 1.0f, 1.0f, (short) 0, (short) 0);
    }

    public int add(int id, int x, int y, int layer, float angle, float scale) {
        return add(id, x, y, layer, angle, scale, scale, (short) 0, (short) 0);
    }

    /**
     * Queues id at (x, y) on layer, rotated by angle degrees and scaled; alpha 255, no flags,
     * paint 0. The two shorts are unused. Returns the slot, or -1 when the list is full or the id
     * gives no image.
     */
    public int add(int id, int x, int y, int layer, float angle, float scaleX, float scaleY, short unused1, short unused2) {
        if (count >= bitmaps.length)
            return -1;
        Bitmap image = image(id);
        if (image == null)
            return -1;
        int i = count++;
        bitmaps[i] = image;
        xs[i] = x;
        ys[i] = y;
        layers[i] = layer;
        angles[i] = angle;
        scaleXs[i] = scaleX;
        scaleYs[i] = scaleY;
        alphas[i] = 255;
        flags[i] = 0;
        paintIndices[i] = 0;
        return i;
    }

    /** Alpha, 0 to 255. */
    public void setAlpha(int slot, short alpha) {
        alphas[slot] = alpha;
    }

    /** Bit 0 mirrors horizontally. */
    public void setFlags(int slot, int flags) {
        this.flags[slot] = flags;
    }

    /** Index into the paints passed to drawLayer; a null paint falls back to paint 0. */
    public void setPaint(int slot, int paintIndex) {
        paintIndices[slot] = paintIndex;
    }

    /**
     * Draws the slots on layer in queue order, moved by (offsetX, offsetY). Returns true when no
     * slot is on a later layer.
     */
    public boolean drawLayer(Canvas canvas, int layer, int offsetX, int offsetY, Paint[] paints) {
        boolean done = true;
        for (int i = 0; i < count; i++) {
            if (layers[i] > layer) {
                done = false;
            } else if (layers[i] == layer) {
                Bitmap image = bitmaps[i];
                matrix.setTranslate(-(image.getWidth() >> 1), -(image.getHeight() >> 1));
                matrix.postScale((flags[i] & 1) != 0 ? -scaleXs[i] : scaleXs[i], scaleYs[i]);
                matrix.postRotate(angles[i]);
                matrix.postTranslate(xs[i] + offsetX, ys[i] + offsetY);
                Paint paint = paints[paintIndices[i]] != null ? paints[paintIndices[i]] : paints[0];
                paint.setAlpha(alphas[i]);
                canvas.drawBitmap(image, matrix, paint);
            }
        }
        return done;
    }

    public void stopAll() {
        count = 0;
    }

    /** Loads image pack pack. Its images are decoded as they are first used. */
    public void loadPack(int pack, int table) {
        packs.remove((Integer) pack);
        packs.add(pack);
    }

    /** Unloads pack: drops the images decoded while it was the latest pack. */
    public void unloadPack(int pack) {
        packs.remove((Integer) pack);
        Integer tag = pack;
        for (Integer id : new ArrayList<Integer>(imagePacks.keySet())) {
            if (tag.equals(imagePacks.get(id))) {
                imagePacks.remove(id);
                images.remove(id);
            }
        }
    }

    /** Left extent: from the image's left edge to its centre (the origin). */
    public int getLeft(int id) {
        return getOriginX(id);
    }

    /** Right extent: from the centre to the right edge. */
    public int getRight(int id) {
        Bitmap image = image(id);
        return image == null ? 0 : image.getWidth() - getOriginX(id);
    }

    /** Top extent: from the top edge to the centre. */
    public int getTop(int id) {
        return getOriginY(id);
    }

    /** Bottom extent: from the centre to the bottom edge. */
    public int getBottom(int id) {
        Bitmap image = image(id);
        return image == null ? 0 : image.getHeight() - getOriginY(id);
    }

    public int getOriginX(int id) {
        Bitmap image = image(id);
        return image == null ? 0 : image.getWidth() >> 1;
    }

    public int getOriginY(int id) {
        Bitmap image = image(id);
        return image == null ? 0 : image.getHeight() >> 1;
    }

    /** Box [x-left, x+right] x [y-top, y+bottom] against image id placed at (imageX, imageY). */
    public boolean hitTestFull(int x, int y, int left, int right, int top, int bottom, int id, int imageX, int imageY) {
        return GridMath.overlaps(left, x, right, getLeft(id), imageX, getRight(id))
                && GridMath.overlaps(top, y, bottom, getTop(id), imageY, getBottom(id));
    }

    /** Image idA placed at (xA, yA) against image idB placed at (xB, yB). */
    public boolean hitTest(int idA, int xA, int yA, int idB, int xB, int yB) {
        return hitTestFull(xA, yA, getLeft(idA), getRight(idA), getTop(idA), getBottom(idA), idB, xB, yB);
    }
}
