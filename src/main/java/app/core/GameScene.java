/*
 * Builds each frame from a background layer and a sprite layer. Both layers are held in static
 * fields, so every GameScene and the static getters share the same layers, view size and clip
 * rectangle. Callers place sprites through addSprite, which returns a slot that setSpritePaint,
 * setSpriteAlpha and setSpriteFlags then address. drawFrame or drawLayers walks layers 0 to
 * layerCount-1, drawing each layer's background and then its sprites, each with its own offset
 * plus the shared offsetX and offsetY. A fade value from 0 to 255, driven by fadeIn and fadeOut,
 * darkens the result, and each draw clears the dirty flag set by markDirty.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class GameScene {

    /**
     * One Paint shared by all scenes; both draw methods set it to opaque black and pass it for the
     * backgrounds and the engine buffer.
     */
    private static Paint paint = new Paint();
    private Context context;

    public boolean dirty;
    /**
     * 0 means fully black and 255 means no darkening; the draw methods wash the frame with black
     * at alpha 255 - fade.
     */
    public int fade;
    private static int viewWidth;
    private static int viewHeight;
    private static int spriteOffsetX;
    private static int spriteOffsetY;
    private static int backgroundOffsetX;
    private static int backgroundOffsetY;
    private static Rect clipRect;
    /**
     * Set by the first draw that finds fade at 255; fadeIn and fadeOut clear it when they reach
     * their limit.
     */
    private boolean fadeComplete;
    public int pendingCount;

    private static BackgroundLayer backgroundLayer;
    private Layer overlay = null;
    private static SpriteLayer spriteLayer;
    private static float zoom = 0.0F;
    /**
     * Number of layers drawn per frame. It is static, so setLayerCount changes it for every scene.
     */
    private static int layerCount = 8;
    public static Paint[] layerPaints;
    /**
     * Global shift added to both layer offsets, and used as the x position of the engine buffer
     * and the overlay.
     */
    public static int offsetX;
    public static int offsetY;

    public int addSprite(int id, int x, int y, int layer, float angle, float scale) {
        return spriteLayer.add(id, x, y, layer, angle, scale);
    }
    public int addSprite(int id, int x, int y, int layer, float angle, float scaleX, float scaleY, short unused1, short unused2) {
        return spriteLayer.add(id, x, y, layer, angle, scaleX, scaleY, unused1, unused2);
    }

    public static int getViewWidth() { return viewWidth; }
    public static int getViewHeight() { return viewHeight; }

    /**
     * Ten slots, and only slot 0 gets a default Paint; the others stay null until setLayerPaint
     * fills them. The whole array is handed to SpriteLayer.drawLayer.
     */
    public void initPaints() {
        layerPaints = new Paint[10];
        for (int i = 0; i < 10; ++i) {
            layerPaints[i] = null;
        }

        layerPaints[0] = new Paint();
    }

    /**
     * setViewSize must run before setClipRect, because the clip's right and bottom are taken
     * relative to the view size. Because the layers and offsets are static, building a new scene
     * replaces them for every existing scene.
     */
    public GameScene(Context context, int backgroundCount, int spriteCount, int maxFrames) {
        this.context = context;
        clipRect = null;
        spriteLayer = null;
        backgroundLayer = null;
        this.fade = 0;
        this.dirty = false;
        backgroundOffsetX = 0;
        backgroundOffsetY = 0;
        spriteOffsetY = 0;
        spriteOffsetX = 0;
        offsetX = 0;
        offsetY = 0;
        this.fadeComplete = false;
        setViewSize(320, 480);
        // With the 320x480 default, the clip becomes left -120, top -90, right 440, bottom 570, a
        // margin of 120 sideways and 90 vertically around the view.
        setClipRect(-120, -90, 120, 90);
        spriteLayer = new SpriteLayer(this.context, spriteCount, maxFrames);
        backgroundLayer = new BackgroundLayer(this.context, backgroundCount);
        initPaints();
        this.pendingCount = 0;
    }

    public void setLayerCount(int count) {
        layerCount = count;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setBackground(int imageId, int slot, int depth) {
        backgroundLayer.setImage(imageId, slot, depth);
    }

    /**
     * left and top are absolute, while right and bottom are added to the current view size, so
     * call setViewSize first. The Rect is reused once it exists, and Sprite reads it through
     * getClipRect.
     */
    public void setClipRect(int left, int top, int right, int bottom) {
        if(this.clipRect == null)
            this.clipRect = new Rect();
        this.clipRect.left = left;
        this.clipRect.top = top;
        this.clipRect.right = viewWidth + right;
        this.clipRect.bottom = viewHeight + bottom;
    }

    public static Rect getClipRect() {
        return clipRect;
    }

    /**
     * layerIndex must be below 10, the array size set in initPaints.
     */
    public void setLayerPaint(int layerIndex, Paint paint) {
        layerPaints[layerIndex] = paint;
    }


    public void setSpriteAlpha(int slot, short alpha) {
        spriteLayer.setAlpha(slot, alpha);
    }

    /**
     * Draw order is the engine buffer (behind or above the layers, depending on engine.ready), the
     * layers, the overlay and then the fade. yOffset moves only the buffer.
     */
    public void drawFrame(GameEngine engine, Canvas canvas, int yOffset) {
        paint.setColor(0xff000000);

        int screenHeight = 480;
        // While the engine is not ready the buffer goes behind the layers; once it is ready, the
        // same two copies are drawn after the layers and cover them.
        if(!engine.ready && engine.buffer != null) {
            // Two copies are drawn, one ending at yOffset and one starting at 480 + yOffset. For
            // example, a 100-pixel buffer with yOffset 0 covers y -100 to 0 and y 480 to 580.
            canvas.drawBitmap(engine.buffer, offsetX, -engine.buffer.getHeight() + yOffset, paint);
            canvas.drawBitmap(engine.buffer, offsetX, screenHeight + yOffset, paint);
        }
        boolean drawSprites = true;
        for (int layer = 0; layer < layerCount; layer++) {
            backgroundLayer.draw(canvas, layer, backgroundOffsetX + offsetX, backgroundOffsetY + offsetY, paint);
            // Sprites stop being drawn once the sprite layer reports it is done
            if(drawSprites && spriteLayer.drawLayer(canvas, layer, spriteOffsetX + offsetX, spriteOffsetY + offsetY, layerPaints))
                drawSprites = false;
        }

        if(engine.ready && engine.buffer != null) {
            canvas.drawBitmap(engine.buffer, offsetX, -engine.buffer.getHeight() + yOffset, paint);
            canvas.drawBitmap(engine.buffer, offsetX, screenHeight + yOffset, paint);
        }

        if(overlay != null)
            overlay.draw(canvas, offsetX, offsetY);
        // Fade 200 gives a black wash of alpha 55, and fade 0 gives opaque black.
        if(this.fade < 255) {
            canvas.drawARGB(255 - this.fade, 0, 0, 0);
        }
        else if(!this.fadeComplete) {
            this.fadeComplete = true;
            canvas.drawARGB(0, 0, 0, 0);
        }
        // Reset so that isDirty reports false until markDirty is called again.
        this.dirty = false;
    }

    /**
     * Runs the same layer pass and fade as drawFrame, without the engine buffer and overlay, and
     * clears dirty under this scene's lock.
     */
    public void drawLayers(Canvas canvas) {
        paint.setColor(0xff000000);
        boolean continueLoop = true;

        int loopCount = 0;
        for (loopCount = 0; loopCount < layerCount; loopCount++) {
            backgroundLayer.draw(canvas, loopCount, backgroundOffsetX + offsetX, backgroundOffsetY + offsetY, paint);
            // As in drawFrame, once drawLayer returns true the later layers get only their
            // background.
            if(continueLoop && spriteLayer.drawLayer(canvas, loopCount, spriteOffsetX + offsetX, spriteOffsetY + offsetY, layerPaints))
                continueLoop = false;
        }

        if(this.fade < 255) {
            canvas.drawARGB(255 - this.fade, 0, 0, 0);
        }
        else if(!this.fadeComplete) {
            this.fadeComplete = true;
            canvas.drawARGB(0, 0, 0, 0);
        }
        synchronized(this) {
            this.dirty = false;
        }
    }

    public boolean hitTest(int idA, int xA, int yA, int idB, int xB, int yB) {
        return spriteLayer.hitTest(idA, xA, yA, idB, xB, yB);
    }

    public boolean hitTestFull(int x, int y, int left, int right, int top, int bottom, int id, int imageX, int imageY) {
        return spriteLayer.hitTestFull(x, y, left, right, top, bottom, id, imageX, imageY);
    }


    /**
     * Returns -1 when no sprite layer exists; Sprite.drawSprite then skips setting paint, alpha
     * and flags.
     */
    public int addSprite(int id, int x, int y, int layer) {
        if(spriteLayer == null)
            return -1;
        else
            return spriteLayer.add(id, x, y, layer);
    }

    public void clearBackground(int slot) {
        backgroundLayer.clear(slot);
    }


    public void setSpriteOffset(int offsetX, int offsetY) {
        spriteOffsetX = offsetX;
        spriteOffsetY = offsetY;
    }

    public void setBackgroundOffset(int offsetX, int offsetY) {
        backgroundOffsetX = offsetX;
        backgroundOffsetY = offsetY;
    }

    /**
     * Sprite subtracts the value read back by getBackgroundScrollX from its 16.16 position before
     * shifting by 16, so scroll16 uses the same fixed-point units.
     */
    public void setBackgroundScrollX(int slot, int scroll16) {
        backgroundLayer.setScrollX(slot, scroll16);
    }

    /**
     * Example: with fade at 230, fadeIn(40) gives 270, which is clamped to 255, and the call
     * returns true. Reaching 255 clears fadeComplete, so the next draw takes its full-fade branch
     * once.
     */
    public boolean fadeIn(int alphaDelta) {
        this.fade += alphaDelta;
        boolean flag;
        if(this.fade >= 255) {
            this.fade = 255;
            flag = true;
            this.fadeComplete = false;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Example: with fade at 30, fadeOut(50) clamps to 0 and returns true. Reaching 0 also resets
     * the background layer and stops all sprites.
     */
    public boolean fadeOut(int alphaDelta) {
        this.fade -= alphaDelta;
        boolean flag;
        if(this.fade <= 0) {
            this.fade = 0;
            resetBackground();
            stopAllSprites();
            flag = true;
            this.fadeComplete = false;
        } else {
            flag = false;
        }
        return flag;
    }

    public void loadPack(int pack, int table) {
        spriteLayer.loadPack(pack, table);
    }

    public int getBackgroundScrollX(int slot) {
        return backgroundLayer.getScrollX(slot);
    }

    public void setSpriteFlags(int slot, int flags) {
        spriteLayer.setFlags(slot, flags);
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getBackgroundScrollY(int slot) {
        return backgroundLayer.getScrollY(slot);
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void setSpritePaint(int slot, int paintIndex) {
        spriteLayer.setPaint(slot, paintIndex);
    }

    public void unloadPack(int pack) {
        if(spriteLayer != null)
            spriteLayer.unloadPack(pack);
    }

    /**
     * Reads the same flag as isDirty.
     */
    public boolean isRedrawPending() {
        return dirty;
    }

    /**
     * The getSprite accessors return 0 when there is no sprite layer. Sprite.loadFrameMetrics
     * reads them for its extents and origin.
     */
    public int getSpriteLeft(int id) {
        if(spriteLayer == null)
            return 0;
        else
            return spriteLayer.getLeft(id);
    }

    public void resetBackground() {
        backgroundLayer.reset();
    }

    public int getSpriteRight(int id) {
        if(spriteLayer == null)
            return 0;
        else
            return spriteLayer.getRight(id);
    }

    public void stopAllSprites() {
        if(spriteLayer != null)
            spriteLayer.stopAll();
    }

    public int getSpriteTop(int id) {
        if(spriteLayer == null)
            return 0;
        else
            return spriteLayer.getTop(id);
    }

    public int getSpriteBottom(int id) {
        if(spriteLayer == null)
            return 0;
        else
            return spriteLayer.getBottom(id);
    }

    public int getSpriteOriginX(int spriteIndex) {
        if(spriteLayer == null)
            return 0;
        else
            return spriteLayer.getOriginX(spriteIndex);
    }

    public int getSpriteOriginY(int spriteIndex) {
        if(spriteLayer == null)
            return 0;
        else
            return spriteLayer.getOriginY(spriteIndex);

    }
}
