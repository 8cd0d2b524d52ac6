/*
 * Gives this gun's drawable ids for each state type and adds its body sprite (fire) or
 * muzzle-flash sprite (draw) for one frame at (px, py). Every anchor entry is {0, -4}, so state
 * type 3 only raises the sprite by 4 and never moves it sideways, and any pose of 1 or more
 * becomes pose 0. The body is added with last argument 4. The flash is added with 6, from
 * GunAnimator's flash tables, at offsets 61 across and 41 up.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class Gun03Renderer {

    public static final int[] fireFrames   = { R.drawable.act_gun03_l_0000, R.drawable.act_gun03_l_0001, R.drawable.act_gun03_l_0002, R.drawable.act_gun03_l_0003, R.drawable.act_gun03_l_0002, R.drawable.act_gun03_l_0001 };
    /**
     * The third jump and crouch entries repeat 0101, so those sequences hold on their second
     * drawable.
     */
    public static final int[] jumpFrames   = { R.drawable.act_gun03_l_0100, R.drawable.act_gun03_l_0101, R.drawable.act_gun03_l_0101 };
    public static final int[] attackFrames = { R.drawable.act_gun03_l_0200, R.drawable.act_gun03_l_0201, R.drawable.act_gun03_l_0202,
                                               R.drawable.act_gun03_l_0200, R.drawable.act_gun03_l_0201, R.drawable.act_gun03_l_0202 };
    public static final int[] crouchFrames = { R.drawable.act_gun03_l_0100, R.drawable.act_gun03_l_0101, R.drawable.act_gun03_l_0101 };
    public static final int[] reloadFrames = { R.drawable.act_gun03_l_0000, R.drawable.act_gun03_l_0002, R.drawable.act_gun03_l_0000, R.drawable.act_gun03_l_0002, R.drawable.act_gun03_l_0000, R.drawable.act_gun03_l_0002 };
    public static final int[] hitFrames    = { R.drawable.act_gun03_l_0200, R.drawable.act_gun03_l_0202, R.drawable.act_gun03_l_0200, R.drawable.act_gun03_l_0202, R.drawable.act_gun03_l_0200, R.drawable.act_gun03_l_0202 };
    public static final int[] deathFrames  = { R.drawable.act_gun03_l_0200 };
    /**
     * Holds a single 0 so that state type 7 can still be read at index 0.
     */
    public static final int[] emptyFrames  = new int[1];
    public static final int[] idleFrames   = { R.drawable.act_gun03_l_0200 };

    /**
     * Indexed by stateType 0 to 13, with 9 to 12 on attackFrames and 13 on deathFrames.
     */
    public static final int[][] stateFrames = { fireFrames, jumpFrames, attackFrames, crouchFrames, reloadFrames, hitFrames, deathFrames, emptyFrames, idleFrames, attackFrames, attackFrames, attackFrames, attackFrames, deathFrames };

    // Flash offsets (x, y pairs per frame)
    private static final int[] offsetsNormal = { 61, 41, 61, 41, 61, 41 };
    /**
     * Three x,y pairs read at frm*2 and frm*2+1, limiting draw to frm 0 to 2.
     */
    private static final int[] offsetsAlt    = { 61, 41, 61, 41, 61, 41 };

    // Anchor offsets [pose][frame][x, y]; only pose 0 is used
    private static final int[][][] anchorOffsets = {
        { {0, -4}, {0, -4}, {0, -4}, {0, -4}, {0, -4}, {0, -4} },
        { {0, -4}, {0, -4}, {0, -4}, {0, -4}, {0, -4}, {0, -4} },
    };

    /**
     * Adds nothing for state types 9 and 10. In state 3 the drawable is always crouchFrames[0],
     * raised by 4.
     */
    public static void fire(int playerDir, int stateType, int frm, int pose, int px, int py) {
        if (stateType == 9 || stateType == 10) return;
        int xOff = 0, yOff = 0;
        if (stateType == 3) {
            // Clamps only poses of 1 or more, so pose must not be negative; frm must be 0 to 5.
            if (pose >= 1) pose = 0;
            xOff = (playerDir == 1) ? anchorOffsets[pose][frm][0] : -anchorOffsets[pose][frm][0];
            yOff  = anchorOffsets[pose][frm][1];
            // After the clamp this is always 0, and it must run after the anchor read that uses
            // the incoming frm.
            frm   = pose;
        }
        int fid = stateFrames[stateType][frm];
        int idx = GameManager.engine.renderer.addSprite(fid, px + xOff, py + yOff, 4);
        // Facing other than 1 mirrors the sprite (flag 1). An index of -1 means no sprite was
        // added, so there is nothing to mirror.
        if (playerDir != 1 && idx != -1) GameManager.engine.renderer.setSpriteFlags(idx, 1);
    }

    /**
     * Draws only for state types 1 and 3, taking flashFramesL when facing 1 and flashFramesR
     * otherwise.
     */
    public static void draw(int playerDir, int stateType, int frm, int pose, int px, int py) {
        int xOff = 0, yOff = 0;
        if (stateType == 3) {
            if (pose >= 1) pose = 0;
            if (playerDir == 1) {
                xOff = anchorOffsets[pose][frm][0];
                yOff = anchorOffsets[pose][frm][1];
            } else {
                xOff = -anchorOffsets[pose][frm][0];
                yOff = anchorOffsets[pose][frm][1];
            }
        }
        switch (stateType) {
            case 1:
                if (playerDir == 1) GameManager.engine.renderer.addSprite(GunAnimator.flashFramesL[frm], px + xOff - offsetsNormal[frm * 2], py + yOff - offsetsNormal[frm * 2 + 1], 6);
                else                GameManager.engine.renderer.addSprite(GunAnimator.flashFramesR[frm], px + xOff + offsetsNormal[frm * 2], py + yOff - offsetsNormal[frm * 2 + 1], 6);
                break;
            case 3:
                // For example, frame 0 facing 1 gives anchor {0,-4}, so the flash lands at (px-61,
                // py-4-41) = (px-61, py-45); any other facing gives (px+61, py-45).
                if (playerDir == 1) GameManager.engine.renderer.addSprite(GunAnimator.flashFramesL[frm], px + xOff - offsetsAlt[frm * 2], py + yOff - offsetsAlt[frm * 2 + 1], 6);
                else                GameManager.engine.renderer.addSprite(GunAnimator.flashFramesR[frm], px + xOff + offsetsAlt[frm * 2], py + yOff - offsetsAlt[frm * 2 + 1], 6);
                break;
        }
    }
}
