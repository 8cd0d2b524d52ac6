/*
 * Draws gun 0C's body for one side: drawFrame looks up a sprite in frameTable by type and frame,
 * shifts type 3 by offsetTable, and negates that shift in x for any side other than 1.
 * GunAnimator.drawGunFrame routes bonus values 9 to 14 here, so one class serves several bonus
 * levels.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class GunAnim0C
{
    public static final int[] idleFrames     = { R.drawable.act_gun0c_l_0000, R.drawable.act_gun0c_l_0001, R.drawable.act_gun0c_l_0002, R.drawable.act_gun0c_l_0003, R.drawable.act_gun0c_l_0002, R.drawable.act_gun0c_l_0001 };
    public static final int[] firingFrames  = { R.drawable.act_gun0c_l_0100, R.drawable.act_gun0c_l_0101 };
    public static final int[] hitFrames     = { R.drawable.act_gun0c_l_0200, R.drawable.act_gun0c_l_0201, R.drawable.act_gun0c_l_0202, R.drawable.act_gun0c_l_0200, R.drawable.act_gun0c_l_0201, R.drawable.act_gun0c_l_0202 };
    public static final int[] reloadFrames  = { R.drawable.act_gun0c_l_0100, R.drawable.act_gun0c_l_0101 };
    public static final int[] swayFrames     = { R.drawable.act_gun0c_l_0000, R.drawable.act_gun0c_l_0002, R.drawable.act_gun0c_l_0000, R.drawable.act_gun0c_l_0002, R.drawable.act_gun0c_l_0000, R.drawable.act_gun0c_l_0002 };
    public static final int[] recoilFrames  = { R.drawable.act_gun0c_l_0200, R.drawable.act_gun0c_l_0202, R.drawable.act_gun0c_l_0200, R.drawable.act_gun0c_l_0202, R.drawable.act_gun0c_l_0200, R.drawable.act_gun0c_l_0202 };
    public static final int[] singleFrame   = { R.drawable.act_gun0c_l_0200 };
    public static final int[] blankFrame    = new int[1];
    public static final int[] restFrame     = { R.drawable.act_gun0c_l_0200 };
    /**
     * Rows follow type numbers 0 to 13; row 3 has two entries, which the type-3 clamp below keeps
     * within.
     */
    public static final int[][] frameTable  = new int[][] { idleFrames, firingFrames, hitFrames, reloadFrames, swayFrames, recoilFrames, singleFrame, blankFrame, restFrame, hitFrames, hitFrames, hitFrames, hitFrames, singleFrame };
    public static final int[] type1Offsets  = { 64, 35, 64, 35, 64, 35 };
    public static final int[] type3Offsets  = { 64, 35, 64, 35, 64, 35 };
    /**
     * Indexed [state][frame]; every entry is {-3, -2}, so a type-3 body on side 1 sits at x - 3, y
     * - 2, and on other sides at x + 3, y - 2.
     */
    private static final int[][][] offsetTable = {
        {
            { -3, -2 }, { -3, -2 }, { -3, -2 }, { -3, -2 }, { -3, -2 }, { -3, -2 }
        },
        {
            { -3, -2 }, { -3, -2 }, { -3, -2 }, { -3, -2 }, { -3, -2 }, { -3, -2 }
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
            // State 2 or above becomes 1, so state 3 reads offsetTable[1] and draws
            // frameTable[3][1].
            if (state >= 2) state = 1;
            offsetX = (side == 1) ? offsetTable[state][frame][0] : -offsetTable[state][frame][0];
            offsetY = offsetTable[state][frame][1];
            // type 3 picks its frame by the clamped state
            frame = state;
        }
        
        int resId = frameTable[type][frame];
        int drawId = GameManager.engine.renderer.addSprite(resId, x + offsetX, y + offsetY, 4);
        // Flag 1 is set only for sides other than 1, and only when addSprite did not return -1.
        if (side != 1 && drawId != -1) GameManager.engine.renderer.setSpriteFlags(drawId, 1);
    }

    public static void drawOverlay(int side, int type, int frame, int state, int x, int y)
    {
    }
}
