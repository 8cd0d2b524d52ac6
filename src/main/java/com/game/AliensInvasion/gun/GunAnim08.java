/*
 * Draws gun 08 for one side per call: drawFrame adds the body sprite chosen from frameTable by
 * type and frame, and drawOverlay adds a smoke sprite from GunAnimator's shared frames for types 1
 * and 3. Both apply the same type-3 shift from offsetTable, negated in x for sides other than 1,
 * so the smoke stays aligned with the body. GunAnimator.drawGunFrame calls drawFrame each tick and
 * calls drawOverlay only while animating, passing loopIndex as the frame.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class GunAnim08
{
    public static final int[] idleFrames     = { R.drawable.act_gun08_l_0000, R.drawable.act_gun08_l_0001, R.drawable.act_gun08_l_0002, R.drawable.act_gun08_l_0003, R.drawable.act_gun08_l_0002, R.drawable.act_gun08_l_0001 };
    public static final int[] firingFrames   = { R.drawable.act_gun08_l_0100, R.drawable.act_gun08_l_0101 };
    public static final int[] hitFrames      = { R.drawable.act_gun08_l_0200, R.drawable.act_gun08_l_0201, R.drawable.act_gun08_l_0202, R.drawable.act_gun08_l_0200, R.drawable.act_gun08_l_0201, R.drawable.act_gun08_l_0202 };
    public static final int[] reloadFrames   = { R.drawable.act_gun08_l_0100, R.drawable.act_gun08_l_0101 };
    public static final int[] swayFrames     = { R.drawable.act_gun08_l_0000, R.drawable.act_gun08_l_0002, R.drawable.act_gun08_l_0000, R.drawable.act_gun08_l_0002, R.drawable.act_gun08_l_0000, R.drawable.act_gun08_l_0002 };
    public static final int[] recoilFrames   = { R.drawable.act_gun08_l_0200, R.drawable.act_gun08_l_0202, R.drawable.act_gun08_l_0200, R.drawable.act_gun08_l_0202, R.drawable.act_gun08_l_0200, R.drawable.act_gun08_l_0202 };
    public static final int[] singleFrame    = { R.drawable.act_gun08_l_0200 };
    public static final int[] blankFrame     = new int[1];
    public static final int[] restFrame      = { R.drawable.act_gun08_l_0200 };
    /**
     * Rows follow type numbers 0 to 13; rows 9 to 12 reuse hitFrames and row 13 reuses
     * singleFrame.
     */
    public static final int[][] frameTable   = new int[][] { idleFrames, firingFrames, hitFrames, reloadFrames, swayFrames, recoilFrames, singleFrame, blankFrame, restFrame, hitFrames, hitFrames, hitFrames, hitFrames, singleFrame };
    private static final int[] type1Offsets  = { 54, 26, 54, 26, 54, 26 };
    private static final int[] type3Offsets  = { 54, 26, 54, 26, 54, 26 };
    /**
     * Indexed [state][frame] for the type-3 {x, y} shift; every entry is {-6, -2}.
     */
    private static final int[][][] offsetTable = {
        {
            { -6, -2 }, { -6, -2 }, { -6, -2 }, { -6, -2 }, { -6, -2 }, { -6, -2 }
        },
        {
            { -6, -2 }, { -6, -2 }, { -6, -2 }, { -6, -2 }, { -6, -2 }, { -6, -2 }
        }
    };

    public static void drawFrame(int side, int type, int frame, int state, int x, int y)
    {
        // Types 9 and 10 draw no body.
        if (type == 9 || type == 10) return;

        int offsetX = 0;
        int offsetY = 0;
        
        if (type == 3)
        {
            // Clamping keeps state a valid first index here and, once it replaces frame, a valid
            // index into the two-entry row frameTable[3].
            if (state >= 2) state = 1;
            // Read before frame is replaced, so the shift uses the incoming frame; side 0 gets
            // offsetX 6 and offsetY -2.
            offsetX = (side == 1) ? offsetTable[state][frame][0] : -offsetTable[state][frame][0];
            offsetY = offsetTable[state][frame][1];
            // type 3 picks its frame by the clamped state
            frame = state;
        }
        
        int resId = frameTable[type][frame];
        int drawId = GameManager.engine.renderer.addSprite(resId, x + offsetX, y + offsetY, 4);
        // A drawId of -1 gets no flag.
        if (side != 1 && drawId != -1) GameManager.engine.renderer.setSpriteFlags(drawId, 1);
    }

    public static void drawOverlay(int side, int type, int frame, int state, int x, int y)
    {
        int offsetX = 0;
        int offsetY = 0;

        if (type == 3) {
            if (state >= 2) state = 1;
            if (side == 1) {
                offsetX = offsetTable[state][frame][0];
                offsetY = offsetTable[state][frame][1];
            } else {
                offsetX = -offsetTable[state][frame][0];
                offsetY = offsetTable[state][frame][1];
            }
        }

        int baseX = x + offsetX;
        int baseY = y + offsetY;

        // Smoke sits away from the body by the pair at 2*frame (x) and 2*frame+1 (y): x is
        // subtracted on side 1 and added otherwise, and y is subtracted in both cases.
        switch (type) {
        case 1:
            if (side == 1) {
                // E.g. frame 1 on side 1 uses entries 2 and 3, giving baseX - 54 and baseY - 26.
                GameManager.engine.renderer.addSprite(GunAnimator.smokeFramesL[frame], baseX - type1Offsets[2 * frame], baseY - type1Offsets[2 * frame + 1], 6);
            } else {
                GameManager.engine.renderer.addSprite(GunAnimator.smokeFramesR[frame], baseX + type1Offsets[2 * frame], baseY - type1Offsets[2 * frame + 1], 6);
            }
            break;
        case 3:
            if (side == 1) {
                GameManager.engine.renderer.addSprite(GunAnimator.smokeFramesL[frame], baseX - type3Offsets[2 * frame], baseY - type3Offsets[2 * frame + 1], 6);
            } else {
                GameManager.engine.renderer.addSprite(GunAnimator.smokeFramesR[frame], baseX + type3Offsets[2 * frame], baseY - type3Offsets[2 * frame + 1], 6);
            }
            break;
        default:
            break;
        }
    }
}
