/*
 * Shows a short blood splatter sprite that lives for a fixed number of onInit calls. On each call
 * it picks one of 32 frames from the direction of its speed and one of four 32-frame tables from
 * variant. The constructor installs the first table and a lifetime of 0x20 calls, and the sprite
 * deactivates itself when that count runs out.
 */
package com.game.AliensInvasion.enemy;

import app.core.Sprite;
import com.game.AliensInvasion.R;

/**
 * actBlood — 血迹
 *
 */
public class BloodSplatter extends Sprite {

    /**
     * 32 frame ids, one per direction step. The step index computed in onInit selects among them.
     */
    private final int[] framesA = new int[] {
            R.drawable.act_blooda100, R.drawable.act_blooda101, R.drawable.act_blooda102, R.drawable.act_blooda103,
            R.drawable.act_blooda104, R.drawable.act_blooda105, R.drawable.act_blooda106, R.drawable.act_blooda107,
            R.drawable.act_blooda108, R.drawable.act_blooda109, R.drawable.act_blooda10a, R.drawable.act_blooda10b,
            R.drawable.act_blooda10c, R.drawable.act_blooda10d, R.drawable.act_blooda10e, R.drawable.act_blooda10f,
            R.drawable.act_blooda110, R.drawable.act_blooda111, R.drawable.act_blooda112, R.drawable.act_blooda113,
            R.drawable.act_blooda114, R.drawable.act_blooda115, R.drawable.act_blooda116, R.drawable.act_blooda117,
            R.drawable.act_blooda118, R.drawable.act_blooda119, R.drawable.act_blooda11a, R.drawable.act_blooda11b,
            R.drawable.act_blooda11c, R.drawable.act_blooda11d, R.drawable.act_blooda11e, R.drawable.act_blooda11f
    };

    /**
     * animTable takes a table of rows, and each variant supplies only this one row.
     */
    private final int[][] framesASets = new int[][] {
            framesA,
    };

    /**
     * Second variant, laid out the same way as framesA.
     */
    private final int[] framesB = new int[] {
            R.drawable.act_blooda200, R.drawable.act_blooda201, R.drawable.act_blooda202, R.drawable.act_blooda203,
            R.drawable.act_blooda204, R.drawable.act_blooda205, R.drawable.act_blooda206, R.drawable.act_blooda207,
            R.drawable.act_blooda208, R.drawable.act_blooda209, R.drawable.act_blooda20a, R.drawable.act_blooda20b,
            R.drawable.act_blooda20c, R.drawable.act_blooda20d, R.drawable.act_blooda20e, R.drawable.act_blooda20f,
            R.drawable.act_blooda210, R.drawable.act_blooda211, R.drawable.act_blooda212, R.drawable.act_blooda213,
            R.drawable.act_blooda214, R.drawable.act_blooda215, R.drawable.act_blooda216, R.drawable.act_blooda217,
            R.drawable.act_blooda218, R.drawable.act_blooda219, R.drawable.act_blooda21a, R.drawable.act_blooda21b,
            R.drawable.act_blooda21c, R.drawable.act_blooda21d, R.drawable.act_blooda21e, R.drawable.act_blooda21f
    };
    private final int[][] framesBSets = new int[][] {
            framesB,
    };

    /**
     * Third variant, same 32-entry layout.
     */
    private final int[] framesC = new int[] {
            R.drawable.act_bloode100, R.drawable.act_bloode101, R.drawable.act_bloode102, R.drawable.act_bloode103,
            R.drawable.act_bloode104, R.drawable.act_bloode105, R.drawable.act_bloode106, R.drawable.act_bloode107,
            R.drawable.act_bloode108, R.drawable.act_bloode109, R.drawable.act_bloode10a, R.drawable.act_bloode10b,
            R.drawable.act_bloode10c, R.drawable.act_bloode10d, R.drawable.act_bloode10e, R.drawable.act_bloode10f,
            R.drawable.act_bloode110, R.drawable.act_bloode111, R.drawable.act_bloode112, R.drawable.act_bloode113,
            R.drawable.act_bloode114, R.drawable.act_bloode115, R.drawable.act_bloode116, R.drawable.act_bloode117,
            R.drawable.act_bloode118, R.drawable.act_bloode119, R.drawable.act_bloode11a, R.drawable.act_bloode11b,
            R.drawable.act_bloode11c, R.drawable.act_bloode11d, R.drawable.act_bloode11e, R.drawable.act_bloode11f
    };
    private final int[][] framesCSets = new int[][] {
            framesC,
    };

    /**
     * Fourth variant, same 32-entry layout.
     */
    private final int[] framesD = new int[] {
            R.drawable.act_bloode200, R.drawable.act_bloode201, R.drawable.act_bloode202, R.drawable.act_bloode203,
            R.drawable.act_bloode204, R.drawable.act_bloode205, R.drawable.act_bloode206, R.drawable.act_bloode207,
            R.drawable.act_bloode208, R.drawable.act_bloode209, R.drawable.act_bloode20a, R.drawable.act_bloode20b,
            R.drawable.act_bloode20c, R.drawable.act_bloode20d, R.drawable.act_bloode20e, R.drawable.act_bloode20f,
            R.drawable.act_bloode210, R.drawable.act_bloode211, R.drawable.act_bloode212, R.drawable.act_bloode213,
            R.drawable.act_bloode214, R.drawable.act_bloode215, R.drawable.act_bloode216, R.drawable.act_bloode217,
            R.drawable.act_bloode218, R.drawable.act_bloode219, R.drawable.act_bloode21a, R.drawable.act_bloode21b,
            R.drawable.act_bloode21c, R.drawable.act_bloode21d, R.drawable.act_bloode21e, R.drawable.act_bloode21f
    };
    private final int[][] framesDSets = new int[][] {
            framesD,
    };

    /** 变体ID（0~3，决定使用哪组帧） */
    public int variant;

    /**
     * The only row of state.frameTable for every variant.
     */
    private final int[] trailFrames = new int[] {
            0, 0, 0, 0, 0x12000, 0, 4, 1
    };

    /** 剩余存活时间 */
    public int lifeTicks;

    /**
     * Installing framesASets here means the sprite already has a table before its first onInit
     * call.
     */
    public BloodSplatter() {
        state.animTable = framesASets;
        state.frameTable = new int[][]{trailFrames};
        lifeTicks = 0x20;
    }

    @Override
    public void onInit() {
        // The flags are set again on every call, including the final call that deactivates the
        // sprite.
        state.flags |= 0x1080;
        // Starting from 32, the 32nd call brings lifeTicks to 0 and deactivates the sprite, so
        // frames are chosen on 31 calls.
        --lifeTicks;
        if (lifeTicks <= 0) {
            deactivate();
        } else {
            // Both speeds are 16.16 fixed point. With x passed first, atan2 measures from the
            // +y axis. The result is negated and converted to degrees in the range -180 to 180.
            float angle = -(float) (Math.atan2(state.speedX >> 16, state.speedY >> 16) / Math.PI * 180.0);
            // The cast truncates toward zero, so an angle of -0.5 becomes 0 here but still counts
            // as negative below and lands on frame 31.
            int frameIdx = (int) angle;
            state.frame = frameIdx;
            // The arithmetic shift divides by 16 and rounds negatives downward. Rightward motion
            // gives -90, then -6, then 25 after the +31; leftward motion gives 90, then 5; motion
            // straight along +y gives 0.
            state.frame >>= 4;
            if (angle < 0) {
                // Non-negative angles map to frames 0-11, and negative ones to 19-31.
                state.frame += 31;
            }
            // A variant outside 0 to 3 keeps whichever table was set before.
            switch (variant) {
                case 0:
                    state.animTable = framesASets;
                    break;
                case 1:
                    state.animTable = framesBSets;
                    break;
                case 2:
                    state.animTable = framesCSets;
                    break;
                case 3:
                    state.animTable = framesDSets;
                    break;
            }
        }
    }
}
