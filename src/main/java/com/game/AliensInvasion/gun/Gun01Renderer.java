/*
 * Maps each gun state type to a sequence of this gun's drawable ids and adds the sprites for one
 * frame at a player position. fire places the gun body from stateFrames, while draw places only a
 * muzzle light, for state types 1 and 3, from GunAnimator's light tables. State type 3 is shifted
 * by an anchor offset chosen by pose and frame, with x negated when dir is not 1. The flash sits
 * 59 across and 47 up from the anchored point.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class Gun01Renderer {
    /**
     * Runs forward from 0000 to 0003 and back through 0002 and 0001; jump and crouch below share
     * drawables 0100 to 0102.
     */
    public static final int[]   fireFrames   = { R.drawable.act_gun01_l_0000, R.drawable.act_gun01_l_0001, R.drawable.act_gun01_l_0002, R.drawable.act_gun01_l_0003, R.drawable.act_gun01_l_0002, R.drawable.act_gun01_l_0001 };
    public static final int[]   jumpFrames   = { R.drawable.act_gun01_l_0100, R.drawable.act_gun01_l_0101, R.drawable.act_gun01_l_0102 };
    public static final int[]   attackFrames = { R.drawable.act_gun01_l_0200, R.drawable.act_gun01_l_0201, R.drawable.act_gun01_l_0202, R.drawable.act_gun01_l_0200, R.drawable.act_gun01_l_0201, R.drawable.act_gun01_l_0202 };
    public static final int[]   crouchFrames = { R.drawable.act_gun01_l_0100, R.drawable.act_gun01_l_0101, R.drawable.act_gun01_l_0102 };
    public static final int[]   reloadFrames = { R.drawable.act_gun01_l_0000, R.drawable.act_gun01_l_0002, R.drawable.act_gun01_l_0000, R.drawable.act_gun01_l_0002, R.drawable.act_gun01_l_0000, R.drawable.act_gun01_l_0002 };
    public static final int[]   hitFrames    = { R.drawable.act_gun01_l_0200, R.drawable.act_gun01_l_0202, R.drawable.act_gun01_l_0200, R.drawable.act_gun01_l_0202, R.drawable.act_gun01_l_0200, R.drawable.act_gun01_l_0202 };
    public static final int[]   deathFrames  = { R.drawable.act_gun01_l_0200 };
    /**
     * Holds one 0 so that state type 7 has an index 0 to read.
     */
    public static final int[]   emptyFrames  = new int[1];
    public static final int[]   idleFrames   = { R.drawable.act_gun01_l_0200 };
    /**
     * Indexed directly by type, 0 to 13; types 9 to 12 reuse attackFrames and 13 reuses
     * deathFrames.
     */
    public static final int[][] stateFrames  = { fireFrames, jumpFrames, attackFrames, crouchFrames, reloadFrames, hitFrames, deathFrames, emptyFrames, idleFrames, attackFrames, attackFrames, attackFrames, attackFrames, deathFrames };
    /**
     * Pairs are read at frm*2 and frm*2+1, so draw accepts frm 0 to 2 only.
     */
    private static final int[]     offsetsNormal = { 59, 47, 59, 47, 59, 47 };
    private static final int[]     offsetsAlt    = { 59, 47, 59, 47, 59, 47 };
    /**
     * Three poses of six x,y pairs each, indexed by pose and then frame.
     */
    private static final int[][][] anchorOffsets = { { {-3,-5}, {-4,-7}, {-5,-10}, {-4,-5}, {-5,-7}, {-5,-8} }, { {-9,-5}, {-10,-7}, {-11,-9}, {-10,-6}, {-11,-7}, {-11,-9} }, { {-6,-4}, {-7,-7}, {-8,-9}, {-7,-4}, {-8,-7}, {-9,-9} } };
    /**
     * Adds the body with last argument 3, and nothing for types 9 and 10. With type 3 the drawable
     * becomes crouchFrames[pose]; for example, dir 1, pose 1 and frm 3 read {-10,-6}, drawing
     * crouch frame 1 at (px-10, py-6).
     */
    public static void fire(int dir, int type, int frm, int pose, int px, int py) {
        if (type == 9 || type == 10) return;
        int xOff = 0, yOff = 0;
        if (type == 3) {
            // pose is a local copy, so clamping it to 2 does not reach the caller; frm must be 0
            // to 5 for the lookup.
            if (pose >= 3) pose = 2;
            xOff = dir == 1 ? anchorOffsets[pose][frm][0] : -anchorOffsets[pose][frm][0];
            yOff = anchorOffsets[pose][frm][1];
            // Set after the anchor read, which still needs the incoming frame.
            frm  = pose;
        }
        int id = stateFrames[type][frm];
        int idx = GameManager.engine.renderer.addSprite(id, px + xOff, py + yOff, 3);
        // Facing other than 1 mirrors the sprite (flag 1). An index of -1 means no sprite was
        // added, so there is nothing to mirror.
        if (dir != 1 && idx != -1) GameManager.engine.renderer.setSpriteFlags(idx, 1);
    }
    /**
     * Adds a light with last argument 6 in types 1 and 3; other types draw nothing. Outside type 3
     * the anchor offsets stay 0.
     */
    public static void draw(int dir, int type, int frm, int pose, int px, int py) {
        int xOff = 0, yOff = 0;
        if (type == 3) {
            if (pose >= 3) pose = 2;
            if (dir == 1) {
                xOff = anchorOffsets[pose][frm][0];
                yOff = anchorOffsets[pose][frm][1];
            } else {
                xOff = -anchorOffsets[pose][frm][0];
                yOff = anchorOffsets[pose][frm][1];
            }
        }
        switch (type) {
            case 1:
                if (dir == 1) GameManager.engine.renderer.addSprite(GunAnimator.lightFramesL[frm], px + xOff - offsetsNormal[frm * 2], py + yOff - offsetsNormal[frm * 2 + 1], 6);
                else          GameManager.engine.renderer.addSprite(GunAnimator.lightFramesR[frm], px + xOff + offsetsNormal[frm * 2], py + yOff - offsetsNormal[frm * 2 + 1], 6);
                break;
            case 3:
                // For example, dir 1, pose 2 and frm 0 read anchor {-6,-4}, giving (px-6-59,
                // py-4-47) = (px-65, py-51); any other dir uses lightFramesR at (px+65, py-51).
                if (dir == 1) GameManager.engine.renderer.addSprite(GunAnimator.lightFramesL[frm], px + xOff - offsetsAlt[frm * 2], py + yOff - offsetsAlt[frm * 2 + 1], 6);
                else          GameManager.engine.renderer.addSprite(GunAnimator.lightFramesR[frm], px + xOff + offsetsAlt[frm * 2], py + yOff - offsetsAlt[frm * 2 + 1], 6);
                break;
        }
    }
}
