package app.core;

/**
 * Per-sprite data of a Sprite (its state). Positions, speeds and accelerations are 16.16 fixed
 * point. left/right and top/bottom are the extents around the origin.
 */
public class SpriteData {
    public final Sprite owner;

    public boolean active;
    public int flags;
    public int animId;
    public int ticksPerFrame;
    public int frameCount;
    public int tick;
    public int frame;
    public int posX, posY, posZ;
    public int speedX, speedY, speedZ;
    public int accelX, accelY, accelZ;
    public int hitType;
    public int zOrder;
    public int screenX, screenY;
    public int left, right, top, bottom;
    public int originX, originY;
    /** Rotation in degrees. */
    public float angle;
    public float scale;
    public int paintIndex;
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

    public SpriteData(Sprite owner) {
        this.owner = owner;
    }
}
