/*
 * Holds the drawable ids for one gun's animation states and draws either a gun sprite or a flash
 * sprite at a position the caller gives. framesByState maps state numbers 0 to 13 onto frame
 * arrays, and spawnFlash takes its image from there. drawFlash instead draws from GunAnimator's
 * left or right flash arrays, and only for states 1 and 3. Both methods shift state 3 by
 * offsetTable, capping the frame offset at its last row and negating x when direction is not 1.
 */
package com.game.AliensInvasion.gun;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.GameManager;

public class GunAnim04 {

    /**
     * Six entries run 0000 up to 0003 and back down through 0002 and 0001, so a loop over it ends
     * on the image next to its first.
     */
    public static final int[] shootFrames   = new int[] {
            R.drawable.act_gun04_l_0000, R.drawable.act_gun04_l_0001,
            R.drawable.act_gun04_l_0002, R.drawable.act_gun04_l_0003,
            R.drawable.act_gun04_l_0002, R.drawable.act_gun04_l_0001 };
    /**
     * spawnFlash reads this array for state 1 by flashFrame, which must be 0 to 2 here.
     */
    public static final int[] moveFrames    = new int[] {
            R.drawable.act_gun04_l_0100, R.drawable.act_gun04_l_0101, R.drawable.act_gun04_l_0100 };
    /**
     * framesByState points states 2, 9, 10, 11 and 12 at this one array.
     */
    public static final int[] reloadFrames  = new int[] {
            R.drawable.act_gun04_l_0200, R.drawable.act_gun04_l_0201, R.drawable.act_gun04_l_0202,
            R.drawable.act_gun04_l_0200, R.drawable.act_gun04_l_0201, R.drawable.act_gun04_l_0202 };
    /**
     * For state 3, spawnFlash indexes this array by the capped frame offset, so only entries 0 and
     * 1 are drawn that way.
     */
    public static final int[] walkFrames    = new int[] {
            R.drawable.act_gun04_l_0100, R.drawable.act_gun04_l_0101, R.drawable.act_gun04_l_0100 };
    public static final int[] idleFrames    = new int[] {
            R.drawable.act_gun04_l_0000, R.drawable.act_gun04_l_0002,
            R.drawable.act_gun04_l_0000, R.drawable.act_gun04_l_0002,
            R.drawable.act_gun04_l_0000, R.drawable.act_gun04_l_0002 };
    public static final int[] fallFrames    = new int[] {
            R.drawable.act_gun04_l_0200, R.drawable.act_gun04_l_0202,
            R.drawable.act_gun04_l_0200, R.drawable.act_gun04_l_0202,
            R.drawable.act_gun04_l_0200, R.drawable.act_gun04_l_0202 };
    public static final int[] stillFrame    = new int[] {
            R.drawable.act_gun04_l_0200 };
    /**
     * The single element keeps Java's default of zero, so state 7 passes an id of 0 to addSprite.
     */
    public static final int[] blankFrame    = new int[1];
    public static final int[] restFrame     = new int[]     {   R.drawable.act_gun04_l_0200  };

    /**
     * A state outside 0 to 13, or a flashFrame past the chosen array's length, throws
     * ArrayIndexOutOfBoundsException in spawnFlash; states 6 and 13 allow flashFrame 0 only.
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
     * Each array holds three equal x,y pairs read at frame*2 and frame*2+1, so drawFlash needs
     * flashFrame 0 to 2; state 1 uses hitOffsets and state 3 uses muzzleOffsets.
     */
    private static final int[]  hitOffsets      = new int[] {   55, 41,     55, 41,     55, 41   };
    private static final int[]  muzzleOffsets   = new int[] {   55, 41,     55, 41,     55, 41   };

    // {x, y} offsets, indexed by frame offset, then by frame
    private static final int[][][] offsetTable = {
            {
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
            },
            {
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
                    {0,  -6},
            },
    };

    public static void spawnFlash(int direction, int flashState, int flashFrame, int frameOffset, int flashX, int flashY) {
        int x = 0;
        int y = 0;
        // States 9 and 10 draw nothing, even though framesByState has an array for each.
        if (flashState == 9 || flashState == 10) {
            return;
        }
        // Example: state 3, flashFrame 4, frameOffset 3, direction 0, at (100, 50). The offset
        // caps to 1, x is -0 = 0 and y is -6, so walkFrames[1] goes to (100, 44) with flag 1.
        if (flashState == 3) {
            // A negative offset is not capped and throws.
            if (frameOffset >= 2) {
                frameOffset = 1;
            }
            if (direction == 1) {
                x = offsetTable[frameOffset][flashFrame][0];
            } else {
                x = -offsetTable[frameOffset][flashFrame][0];
            }
            y = offsetTable[frameOffset][flashFrame][1];
            // flashFrame picks the offsetTable column above, but from here the frame offset picks
            // the image.
            flashFrame = frameOffset;
        }
        int img = framesByState[flashState][flashFrame];
        x += flashX;
        y += flashY;
        // x and y already include flashX and flashY. The last argument is 4 here and 6 in
        // drawFlash.
        int sprite = GameManager.engine.renderer.addSprite(img, x, y, 4);
        if (direction != 1) {
            // A handle of -1 from addSprite is never passed to setSpriteFlags.
            if (sprite != -1) {
                GameManager.engine.renderer.setSpriteFlags(sprite, 1);
            }
        }
    }

    /**
     * flashFrame is never replaced here, so it indexes both the flash array and the offset pair.
     * Every state other than 1 and 3 falls through the switch and draws nothing.
     */
    public static void drawFlash(int direction, int flashState, int flashFrame, int frameOffset, int flashX, int flashY) {
        int offX = 0;
        int offY = 0;
        if (flashState == 3) {
            if (frameOffset >= 2) {
                frameOffset = 1;
            }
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
        // Example: state 3, direction 1, flashFrame 0, frameOffset 5, at (100, 200). The row caps
        // to 1, adding (0, -6) gives (100, 194), and the muzzle pair (55, 41) puts flashFramesL[0]
        // at (45, 153); any other direction draws flashFramesR[0] at (155, 153).
        switch (flashState) {
            case 3:
                if (direction == 1) {
                    // Direction 1 subtracts the x offset and any other direction adds it, while y
                    // is subtracted in both cases.
                    GameManager.engine.renderer.addSprite(GunAnimator.flashFramesL[flashFrame],
                            flashX - muzzleOffsets[flashFrame * 2], flashY - muzzleOffsets[(flashFrame * 2) + 1], 6);
                } else {
                    GameManager.engine.renderer.addSprite(GunAnimator.flashFramesR[flashFrame],
                            flashX + muzzleOffsets[flashFrame * 2], flashY - muzzleOffsets[(flashFrame * 2) + 1], 6);
                }
                break;
            // State 1 takes no offsetTable shift and uses hitOffsets instead.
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
