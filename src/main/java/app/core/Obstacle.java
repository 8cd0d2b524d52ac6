package app.core;

/**
 * Per-sprite data of a Sprite (its state). Positions, speeds and accelerations are 16.16 fixed
 * point. Some names do not say what the field holds: enabled is the animation id, angle the ticks
 * per frame, spriteIndex the frame count, delay the tick within the frame and slot the frame index.
 * width/height and frameX/frameY are the left/right and top/bottom extents around the origin.
 */
public class Obstacle {
    public final Sprite owner;

    public boolean active;
    public int flags;
    public int enabled;
    public int angle;
    public int spriteIndex;
    public int delay;
    public int slot;
    public int posX, posY, posZ;
    public int speedX, speedY, speedZ;
    public int accelX, accelY, accelZ;
    public int hitType;
    public int zOrder;
    public int screenX, screenY;
    public int width, height, frameX, frameY;
    public int originX, originY;
    public float refScale;
    public float scale;
    public int colorTag;
    public short alpha;
    public int renderFlags;
    public boolean soundPending;
    public int soundId;
    public String tag;
    public int spriteId;
    /** Rows of 8: speed x/y/z, acceleration x/y/z, ticks per frame, frame count. */
    public int[][] frameTable;
    /** R.drawable ids by [animation][frame]. */
    public int[][] animTable;

    public Obstacle(Sprite owner) {
        this.owner = owner;
    }
}
