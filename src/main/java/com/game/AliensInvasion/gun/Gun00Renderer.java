/*
 * Holds, for one gun, the drawable ids of each animation by state type, and adds the gun's sprites
 * for one frame around a player position (px, py). fire adds the gun body, picking its drawable
 * from stateFrames, while draw adds only a muzzle-light sprite, and only for state types 1 and 3,
 * from GunAnimator's left or right light tables. Both shift state type 3 by an anchor offset
 * chosen by pose and frame. A facing other than 1 mirrors the result: fire sets a sprite flag,
 * while draw adds the x offset instead of subtracting it.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class Gun00Renderer {

    // Frame sets
    public static final int[] fireFrames = {
        R.drawable.act_gun00_l_0000,
        R.drawable.act_gun00_l_0001,
        R.drawable.act_gun00_l_0002,
        R.drawable.act_gun00_l_0003,
        R.drawable.act_gun00_l_0002,
        R.drawable.act_gun00_l_0001,
    };
    /**
     * Jump and crouch use the same three drawables, 0100 to 0102, so the crouch pose index in fire
     * picks one of these.
     */
    public static final int[] jumpFrames = {
            R.drawable.act_gun00_l_0100, R.drawable.act_gun00_l_0101, R.drawable.act_gun00_l_0102
    };
    public static final int[] attackFrames = {
        R.drawable.act_gun00_l_0200, R.drawable.act_gun00_l_0201, R.drawable.act_gun00_l_0202,
        R.drawable.act_gun00_l_0200, R.drawable.act_gun00_l_0201, R.drawable.act_gun00_l_0202,
    };
    public static final int[] crouchFrames = {
            R.drawable.act_gun00_l_0100, R.drawable.act_gun00_l_0101, R.drawable.act_gun00_l_0102
    };
    /**
     * Reload alternates 0000 and 0002 three times, and hit below alternates 0200 and 0202 the same
     * way; both are six entries long.
     */
    public static final int[] reloadFrames = {
        R.drawable.act_gun00_l_0000, R.drawable.act_gun00_l_0002,
        R.drawable.act_gun00_l_0000, R.drawable.act_gun00_l_0002,
        R.drawable.act_gun00_l_0000, R.drawable.act_gun00_l_0002,
    };
    public static final int[] hitFrames = {
        R.drawable.act_gun00_l_0200, R.drawable.act_gun00_l_0202,
        R.drawable.act_gun00_l_0200, R.drawable.act_gun00_l_0202,
        R.drawable.act_gun00_l_0200, R.drawable.act_gun00_l_0202,
    };
    public static final int[] deathFrames = {R.drawable.act_gun00_l_0200};
    /**
     * Holds a single 0, so state type 7 still has an index 0 to read in stateFrames, which maps
     * state types 0 to 13 to these arrays in order, with 9 to 12 reusing attackFrames and 13
     * reusing deathFrames.
     */
    public static final int[] emptyFrames = new int[1];
    public static final int[] idleFrames = {R.drawable.act_gun00_l_0200};

    // Frame set per state type
    public static final int[][] stateFrames = {
        fireFrames, jumpFrames, attackFrames, crouchFrames, reloadFrames,
        hitFrames, deathFrames, emptyFrames, idleFrames, attackFrames, attackFrames,
        attackFrames, attackFrames, deathFrames,
    };

    // Flash offsets (x, y pairs per frame)
    private static final int[] offsetsNormal = {59, 49, 59, 49, 59, 49};
    /**
     * Both flash tables hold three x,y pairs read at frameIndex*2 and frameIndex*2+1, so draw
     * needs frameIndex 0 to 2; anchorOffsets below holds three poses of six frames each.
     */
    private static final int[] offsetsAlt = {59, 49, 59, 49, 59, 49};

    // Anchor offsets [pose][frame][x, y]
    private static final int[][][] anchorOffsets = {
        { {-3, -5}, {-4, -7}, {-5,-10}, {-4, -5}, {-5, -7}, {-5, -8} },
        { {-9, -5}, {-10,-7}, {-11, -9}, {-10,-6}, {-11,-7}, {-11, -9} },
        { {-6, -4}, {-7, -7}, {-8, -9}, {-7, -4}, {-8, -7}, {-9, -9} },
    };

    /**
     * For state 3 the drawable is crouchFrames[pose] rather than the frame index, and the sprite
     * moves by the anchor. For example, facing 1, pose 5 clamps to 2 and frameIndex 2 reads
     * {-8,-9}, so crouch frame 2 goes to (px-8, py-9); any other facing negates x, giving px+8.
     */
    public static void fire(int playerDir, int stateType, int frameIndex, int poseIndex, int px, int py) {
        if (stateType == 9 || stateType == 10) return;
        int xOff = 0, yOff = 0;

        if (stateType == 3) {
            // Poses above 2 clamp to 2, the last anchor row; frameIndex must still be 0 to 5 here.
            int pose = poseIndex >= 3 ? 2 : poseIndex;
            xOff = playerDir == 1 ? anchorOffsets[pose][frameIndex][0] : -anchorOffsets[pose][frameIndex][0];
            yOff = anchorOffsets[pose][frameIndex][1];
            // This must follow the anchor lookup, which still needs the original frameIndex.
            frameIndex = pose;
        }

        int frameRes = stateFrames[stateType][frameIndex];
        int idx = GameManager.engine.renderer.addSprite(frameRes, px + xOff, py + yOff, 3);
        // Facing other than 1 mirrors the sprite (flag 1). An index of -1 means no sprite was
        // added, so there is nothing to mirror.
        if (playerDir != 1 && idx != -1)
            GameManager.engine.renderer.setSpriteFlags(idx, 1);
    }

    /**
     * Adds only the muzzle light, with last argument 6; every state type other than 1 and 3 adds
     * nothing. Facing 1 takes lightFramesL and subtracts the x flash offset, and any other facing
     * takes lightFramesR and adds it. The y flash offset is always subtracted.
     */
    public static void draw(int playerDir, int stateType, int frameIndex, int poseIndex, int px, int py) {
        int xOff = 0, yOff = 0;
        // Only state 3 is shifted by the anchor; in state 1 xOff and yOff stay 0.
        if (stateType == 3) {
            int pose = poseIndex >= 3 ? 2 : poseIndex;
            if (playerDir == 1) { // left direction
                xOff = anchorOffsets[pose][frameIndex][0];
                yOff = anchorOffsets[pose][frameIndex][1];
            } else { // right direction
                xOff = -anchorOffsets[pose][frameIndex][0];
                yOff = anchorOffsets[pose][frameIndex][1];
            }
        }

        switch (stateType) {
            case 1:
                if (playerDir == 1)
                    GameManager.engine.renderer.addSprite(
                        GunAnimator.lightFramesL[frameIndex],
                        px + xOff - offsetsNormal[frameIndex * 2],
                        py + yOff - offsetsNormal[frameIndex * 2 + 1],
                        6);
                else
                    GameManager.engine.renderer.addSprite(
                        GunAnimator.lightFramesR[frameIndex],
                        px + xOff + offsetsNormal[frameIndex * 2],
                        py + yOff - offsetsNormal[frameIndex * 2 + 1],
                        6);
                break;
            case 3:
                // For example, pose 0 and frame 1 read anchor {-4,-7}, putting the light at
                // (px-4-59, py-7-49) = (px-63, py-56) facing 1, or at (px+63, py-56) otherwise.
                if (playerDir == 1)
                    GameManager.engine.renderer.addSprite(
                        GunAnimator.lightFramesL[frameIndex],
                        px + xOff - offsetsAlt[frameIndex * 2],
                        py + yOff - offsetsAlt[frameIndex * 2 + 1],
                        6);
                else
                    GameManager.engine.renderer.addSprite(
                        GunAnimator.lightFramesR[frameIndex],
                        px + xOff + offsetsAlt[frameIndex * 2],
                        py + yOff - offsetsAlt[frameIndex * 2 + 1],
                        6);
                break;
        }
    }
}
