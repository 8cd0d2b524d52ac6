/*
 * Keeps the drawable ids for one gun's animation states and places either a gun sprite or a flash
 * sprite relative to a caller's position. spawnFlash takes its image from framesByState by state
 * and frame. drawFlash draws GunAnimator's left or right flash frames, and only for states 1 and
 * 3. State 3 in both methods adds an offsetTable shift whose x changes sign unless direction is 1,
 * and the row is capped at the table's last index.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.GameManager;

public class GunAnim05 {

    /**
     * The sequence climbs 0000 to 0003 and returns through 0002 and 0001 over six entries.
     */
    public static final int[] shootFrames   = new int[] {
        R.drawable.act_gun05_l_0000, R.drawable.act_gun05_l_0001,
        R.drawable.act_gun05_l_0002, R.drawable.act_gun05_l_0003,
        R.drawable.act_gun05_l_0002, R.drawable.act_gun05_l_0001 };
    /**
     * Only two ids, so state 1 in spawnFlash accepts flashFrame 0 or 1.
     */
    public static final int[] moveFrames    = new int[] {
        R.drawable.act_gun05_l_0100, R.drawable.act_gun05_l_0101 };
    public static final int[] reloadFrames  = new int[] {
        R.drawable.act_gun05_l_0200, R.drawable.act_gun05_l_0201, R.drawable.act_gun05_l_0202,
        R.drawable.act_gun05_l_0200, R.drawable.act_gun05_l_0201, R.drawable.act_gun05_l_0202 };
    /**
     * Only two entries; spawnFlash's state-3 path picks one by the frame offset capped at 1, which
     * stays within them.
     */
    public static final int[] walkFrames    = new int[] {
            R.drawable.act_gun05_l_0100, R.drawable.act_gun05_l_0101 };
    public static final int[] idleFrames    = new int[] {
        R.drawable.act_gun05_l_0000, R.drawable.act_gun05_l_0002,
        R.drawable.act_gun05_l_0000, R.drawable.act_gun05_l_0002,
        R.drawable.act_gun05_l_0000, R.drawable.act_gun05_l_0002 };
    public static final int[] fallFrames    = new int[] {
        R.drawable.act_gun05_l_0200, R.drawable.act_gun05_l_0202,
        R.drawable.act_gun05_l_0200, R.drawable.act_gun05_l_0202,
        R.drawable.act_gun05_l_0200, R.drawable.act_gun05_l_0202 };
    public static final int[] stillFrame    = new int[] {
            R.drawable.act_gun05_l_0200 };
    /**
     * The one element is Java's default zero, and that zero is the id state 7 passes on.
     */
    public static final int[] blankFrame    = new int[1];
    public static final int[] restFrame     = new int[]     {
            R.drawable.act_gun05_l_0200  };

    /**
     * Index is the state number, 0 to 13; anything else, or a frame beyond the selected array,
     * throws. Five states share reloadFrames and two share stillFrame.
     */
    public static final int[][] framesByState = {
        shootFrames,        // 0
        moveFrames,         // 1
        reloadFrames,       // 2
        walkFrames,         // 3
        idleFrames,         // 4
        fallFrames,         // 5
        stillFrame,         // 6
        blankFrame,         // 7
        restFrame,          // 8
        reloadFrames,       // 9
        reloadFrames,       // 10
        reloadFrames,       // 11
        reloadFrames,       // 12
        stillFrame,         // 13
    };

    /**
     * Pairs are read at flashFrame*2 for x and flashFrame*2+1 for y; three pairs allow flashFrame
     * 0 to 2 in drawFlash.
     */
    private static final int[]  hitOffsets      = new int[]     {   65, 34,     65, 34,     65, 34      };
    private static final int[]  muzzleOffsets   = new int[]     {   65, 34,     65, 34,     65, 34      };

    // {x, y} offsets, indexed by frame offset, then by frame
    private static final int[][][] offsetTable = {
            {
                    {0, -2},
                    {0, -2},
                    {0, -2},
                    {0, -2},
                    {0, -2},
                    {0, -2},
            },
            {
                    {0, -2},
                    {0, -2},
                    {0, -2},
                    {0, -2},
                    {0, -2},
                    {0, -2},
            },
    };

    public static void spawnFlash(int direction, int flashState, int flashFrame, int frameOffset, int flashX, int flashY) {
        int x = 0;
        int y = 0;
        // These two states return before any lookup or sprite is added.
        if (flashState == 9 || flashState == 10) {
            return;
        }
        // Example: state 3, flashFrame 2, frameOffset 4, direction 1, at (40, 80). The offset
        // becomes 1, x is 0 and y is -2, so walkFrames[1] is added at (40, 78) and no flag is set.
        if (flashState == 3) {
            // Offsets of 2 or more reuse row 1, the last of offsetTable's two rows.
            if (frameOffset >= 2) {
                frameOffset = 1;
            }
            if (direction == 1) {
                x = offsetTable[frameOffset][flashFrame][0];
            } else {
                x = -offsetTable[frameOffset][flashFrame][0];
            }
            y = offsetTable[frameOffset][flashFrame][1];
            // The image index switches from the incoming frame to the capped offset; the offset
            // lookup above still used the incoming frame.
            flashFrame = frameOffset;
        }
        int img = framesByState[flashState][flashFrame];
        x += flashX;
        y += flashY;
        // A result of -1 skips the flag call below, and any direction other than 1 gets flag 1.
        int sprite = GameManager.engine.renderer.addSprite(img, x, y, 4);
        if (direction != 1) {
            if (sprite != -1) {
                GameManager.engine.renderer.setSpriteFlags(sprite, 1);
            }
        }
    }

    /**
     * Draws nothing for any state but 1 and 3, and keeps flashFrame as given, so it chooses the
     * flash image and the offset pair together.
     */
    public static void drawFlash(int direction, int flashState, int flashFrame, int frameOffset, int flashX, int flashY) {
        int offX = 0;
        int offY = 0;
        if (flashState == 3) {
            // offsetTable has two rows
            if (frameOffset >= 2) {
                frameOffset = 1;
            }
            // x is negated for every direction other than 1, and y keeps its table value.
            if (direction == 1) {
                offX = offsetTable[frameOffset][flashFrame][0];
                offY = offsetTable[frameOffset][flashFrame][1];
            } else {
                offX = -offsetTable[frameOffset][flashFrame][0];
                offY = offsetTable[frameOffset][flashFrame][1];
            }
        }
        flashX += offX;
        flashY += offY;
        // Example: state 1, direction 0, flashFrame 2, at (100, 200). There is no shift, and the
        // pair (65, 34) places flashFramesR[2] at (165, 166). With state 3, direction 1 and
        // frameOffset 0, the extra (0, -2) gives flashFramesL at (x - 65, y - 36).
        switch (flashState) {
            case 3:
                // Direction 1 subtracts the x offset and the other side adds it; y is subtracted
                // for both.
                if (direction == 1) {
                    GameManager.engine.renderer.addSprite(GunAnimator.flashFramesL[flashFrame],
                            flashX - muzzleOffsets[flashFrame * 2], flashY - muzzleOffsets[(flashFrame * 2) + 1], 6);
                } else {
                    GameManager.engine.renderer.addSprite(GunAnimator.flashFramesR[flashFrame],
                            flashX + muzzleOffsets[flashFrame * 2], flashY - muzzleOffsets[(flashFrame * 2) + 1], 6);
                }
                break;
            case 1:
                if (direction == 1) {
                    GameManager.engine.renderer.addSprite(GunAnimator.flashFramesL[flashFrame],
                            flashX - hitOffsets[flashFrame * 2], flashY - hitOffsets[(flashFrame * 2) + 1], 6);
                } else {
                    GameManager.engine.renderer.addSprite(GunAnimator.flashFramesR[flashFrame],
                            flashX + hitOffsets[flashFrame * 2], flashY - hitOffsets[(flashFrame * 2) + 1], 6);
                }
                break;
        }
    }
}
