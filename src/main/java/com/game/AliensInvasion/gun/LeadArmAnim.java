/*
 * Draws the lead arm sprite for one side at x, y with no type-specific shift: drawFrame picks
 * frameTable[type][frame] and, for sides other than 1, sets flag 1 on the sprite.
 * GunAnimator.drawGunFrame calls it only for bonus 0 to 2, passing the frame before any gun cap is
 * applied.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class LeadArmAnim
{
    public static final int[] idleFrames      = { R.drawable.act_leadarm_l_0000, R.drawable.act_leadarm_l_0001, R.drawable.act_leadarm_l_0002, R.drawable.act_leadarm_l_0003, R.drawable.act_leadarm_l_0002, R.drawable.act_leadarm_l_0001 };
    public static final int[] firingFrames    = { R.drawable.act_leadarm_l_0100, R.drawable.act_leadarm_l_0101, R.drawable.act_leadarm_l_0102 };
    public static final int[] reloadFrames    = { R.drawable.act_leadarm_l_0200, R.drawable.act_leadarm_l_0201, R.drawable.act_leadarm_l_0202, R.drawable.act_leadarm_l_0203, R.drawable.act_leadarm_l_0204, R.drawable.act_leadarm_l_0205 };
    public static final int[] hitFrames       = { R.drawable.act_leadarm_l_0200, R.drawable.act_leadarm_l_0201, R.drawable.act_leadarm_l_0202, R.drawable.act_leadarm_l_0203, R.drawable.act_leadarm_l_0204, R.drawable.act_leadarm_l_0205 };
    public static final int[] swayFrames      = { R.drawable.act_leadarm_l_0000, R.drawable.act_leadarm_l_0002, R.drawable.act_leadarm_l_0000, R.drawable.act_leadarm_l_0002, R.drawable.act_leadarm_l_0000, R.drawable.act_leadarm_l_0002 };
    public static final int[] recoilFrames    = { R.drawable.act_leadarm_l_0200, R.drawable.act_leadarm_l_0202, R.drawable.act_leadarm_l_0200, R.drawable.act_leadarm_l_0202, R.drawable.act_leadarm_l_0200, R.drawable.act_leadarm_l_0202 };
    public static final int[] scratchFrame    = new int[19];
    public static final int[] singleFrame     = { R.drawable.act_leadarm_l_0200 };
    public static final int[] blankFrame      = new int[1];
    public static final int[] restFrame       = { R.drawable.act_leadarm_l_0200 };
    /**
     * Rows follow type numbers 0 to 13; row 2 is reloadFrames, row 3 is hitFrames, and rows 9 to
     * 12 reuse reloadFrames, so type 3 indexes a six-entry row with the caller's frame.
     */
    public static final int[][] frameTable    = new int[][] { idleFrames, firingFrames, reloadFrames, hitFrames, swayFrames, recoilFrames, singleFrame, blankFrame, restFrame, reloadFrames, reloadFrames, reloadFrames, reloadFrames, singleFrame };

    static
    {
        scratchFrame[0] = R.drawable.act_leadarm_l_0000;
    }

    public static void drawFrame(int side, int type, int frame, int x, int y)
    {
        // frame must fall within the row: row 1 has three entries, and rows 6 to 8 and 13 have one
        // each.
        int resId = frameTable[type][frame];
        int drawId = GameManager.engine.renderer.addSprite(resId, x, y, 4);
        // A drawId of -1 gets no flag.
        if (drawId != -1 && side != 1) GameManager.engine.renderer.setSpriteFlags(drawId, 1);
    }
}
