/*
 * Runs one alien enemy as a per-tick state machine on state.animId, with animation, movement, hit
 * reactions and death effects all driven by tables indexed by type (phase), state and blood
 * pattern. Each onInit call counts down the chopper window, picks the frame table for the current
 * facing and type, sets the frame timing, steps the current state and then checks screen bounds.
 * When a hit lands, the three hit methods share one path: take damage, call die when health is
 * exactly 0, otherwise pick a blood pattern, start a reaction state and spawn blood mirrored by
 * facing. die starts state 5, which onInit carries through states 6 and 7 to deactivate. Drawing
 * adds the inherited sprite, a shadow at a fixed screen y and a body frame chosen by savedState
 * and savedFrame, which saveState copies from the current state.
 */
package com.game.AliensInvasion.enemy;

import app.core.GameScene;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/**
 * Alien enemy run as a state machine over state.animId 0..10. Every per-state table is indexed by
 * that value, and positions and velocities are 16.16 fixed point.
 */
public class AlienActor extends Enemy {
    /**
     * Holds the walk state's delay (tick in frame) while a reaction or attack plays.
     */
    private int prevX;
    /**
     * Holds the walk state's slot (frame) while a reaction or attack plays.
     */
    private int prevY;
    /**
     * Row of sensorOffsets, sensorFlags and patternCounts, and the blood set drawn by
     * animateFrames. Hits pick 0..2 and die sets 3.
     */
    private int patternSet;
    /**
     * Entry within the patternSet row, picked with patternCounts[patternSet] as the bound, so it
     * has to stay below that count.
     */
    private int patternIndex;
    /**
     * Set from attackSpeeds by takeLaserHit and counted down once per onInit call while in state
     * 8. State 8 ends when it reaches 0.
     */
    private int attackTimer;
    /**
     * Written by saveState and read by drawBody as the state row of leftFrameSets or
     * rightFrameSets, so it has to stay in 0..10.
     */
    public int savedState;
    /**
     * Frame index into that row. It has to be below the row length, for example below 6 for state
     * 0.
     */
    public int savedFrame;
    private final int stateIdle = 0;
    private final int stateWalk = 1;
    private final int stateTurn = 2;
    private final int stateAttack = 3;
    private final int stateHurt = 4;
    private final int stateFall = 5;
    private final int stateDie = 6;
    private final int stateFlee = 7;
    private final int stateJump = 8;
    private final int stateRecover = 9;
    /**
     * Indexed by phase. Type 2 has only npcCTable and uses it for both facings, with mirroring
     * done through renderFlags in onInit.
     */
    private final int[][][] frameTablesLeft = {npcLeftTable, npcBLeftTable, npcCTable};
    private final int[][][] frameTablesRight = {npcRightTable, npcBRightTable, npcCTable};
    /**
     * Indexed [phase][state], with 11 entries per row to match states 0..10. Only the state 0
     * entry differs between rows: 3, 2 and 3. updateFrameTimer copies these values into
     * ticksPerFrame, so state 6 gets 54.
     */
    private final int[][] stateTimings = {new int[]{3, 2, 2, 2, 2, 3, 54, 4, 1, 2, 2}, new int[]{2, 2, 2, 2, 2, 3, 54, 4, 1, 2, 2}, new int[]{3, 2, 2, 2, 2, 3, 54, 4, 1, 2, 2}};
    /**
     * Walking speed per phase for state 0 in 16.16. For example, 212992 is 3.25 pixels and 483328
     * is 7.375 pixels before speedScale and maxHealth are applied.
     */
    private final int[] fallSpeeds = {212992, 483328, 180224};

    /**
     * Pixel offsets (x, y) from the actor position for patternSet 0. Blood is spawned and drawn
     * there, with x added when facing is 1 and subtracted otherwise.
     */
    private final int[][] boxesA = {{1, -87}, {16, -77}, {-43, -79}, {-25, -88}};
    /**
     * One flag per offset. It picks bloodSetsLeft or bloodSetsRight in animateFrames, and the
     * choice is inverted for facing 2.
     */
    private final boolean[] flagsA = {false, false, true, true};

    private final int[][] offsetsB = {{0, -54}, {9, -54}, {-19, -45}, {-21, -36}};
    private final boolean[] flagsB = {false, false, true, true};

    private final int[][] offsetsC = {{12, -48}, {15, -38}, {-2, -36}, {-8, -39}};
    private final boolean[] flagsC = {false, false, true, true};

    private final int[][] offsetsD = {{6, -66}};
    private final boolean[] flagsD = {true};

    /**
     * Four rows, indexed by patternSet 0..3. Row sizes must agree with patternCounts, because that
     * array bounds patternIndex.
     */
    private final int[][][] sensorOffsets = {boxesA, offsetsB, offsetsC, offsetsD};
    private final boolean[][] sensorFlags = {flagsA, flagsB, flagsC, flagsD};

    /**
     * Entry counts of the four sensorOffsets rows. die uses row 3, which has a single entry.
     */
    private final int[] patternCounts = {4, 4, 4, 1};
    /**
     * State 8 duration in onInit calls, indexed by takeLaserHit's speedIndex. For example, index 2
     * keeps state 8 for 12 calls.
     */
    private final int[] attackSpeeds = {8, 10, 12};
    /**
     * Knockback speedX for takeLaserHit in 16.16, indexed by speedIndex. 274432 is 4.1875 pixels
     * per tick.
     */
    private final int[] jumpSpeedsA = {208896, 245760, 274432};
    /**
     * Knockback speedX for takeChopperHit in 16.16, indexed by GameState.combo. 425984 is 6.5
     * pixels and 557056 is 8.5 pixels.
     */
    private final int[] jumpSpeedsB = {425984, 491520, 557056};

    /**
     * One row per state 0..10, handed to state.frameTable. The row count must match the frame
     * tables and the timing rows.
     */
    private final int[][] statePatterns = {
            {0, 0, 0, 0, 0, 0, 0x0A, 6},
            {0, 0, 0, 0, 0, 0, 0x10, 3},
            {0, 0, 0, 0, 0, 0, 0x10, 3},
            {0, 0, 0, 0, 0, 0, 0x10, 3},
            {0, 0, 0, 0, 0, 0, 0x06, 5},
            {0, 0, 0, 0, 0, 0, 0x06, 7},
            {0, 0, 0, 0, 0, 0, 0x36, 1},
            {0, 0, 0, 0, 0, 0, 0x04, 8},
            {0, 0, 0, 0, 0, 0, 0x10, 6},
            {0, 0, 0, 0, 65536, 0, 0x10, 3},
            {0, 139264, 0, 0, -32768, 0, 0x0A, 6}
    };

    /**
     * Five entries with 0202 repeated last. State 4 uses this array, and statePatterns row 4 ends
     * with 5.
     */
    private static final int[] npcALeftFrames200 = {
            R.drawable.act_npca_l_0200, R.drawable.act_npca_l_0201, R.drawable.act_npca_l_0202,
            R.drawable.act_npca_l_0203, R.drawable.act_npca_l_0202
    };
    private static final int[] npcARightFrames200 = {
            R.drawable.act_npca_r_0200, R.drawable.act_npca_r_0201, R.drawable.act_npca_r_0202,
            R.drawable.act_npca_r_0203, R.drawable.act_npca_r_0202
    };

    /**
     * Seven frames played in state 5 after die. statePatterns row 5 ends with 7, matching this
     * length.
     */
    private static final int[] npcALeftFrames300 = {
            R.drawable.act_npca_l_0300, R.drawable.act_npca_l_0301, R.drawable.act_npca_l_0302,
            R.drawable.act_npca_l_0303, R.drawable.act_npca_l_0304, R.drawable.act_npca_l_0305,
            R.drawable.act_npca_l_0306
    };
    private static final int[] npcARightFrames300 = {
            R.drawable.act_npca_r_0300, R.drawable.act_npca_r_0301, R.drawable.act_npca_r_0302,
            R.drawable.act_npca_r_0303, R.drawable.act_npca_r_0304, R.drawable.act_npca_r_0305,
            R.drawable.act_npca_r_0306
    };

    /**
     * Single frame used by state 6, matching the 1 that ends statePatterns row 6.
     */
    private static final int[] npcALeftPauseFrame = {R.drawable.act_npca_l_0306};
    private static final int[] npcARightPauseFrame = {R.drawable.act_npca_r_0306};

    /**
     * Eight entries alternating frame 0306 with 0, used by state 7 before deactivate.
     * statePatterns row 7 ends with 8.
     */
    private static final int[] npcALeftPauseFrames = {
            R.drawable.act_npca_l_0306, 0, R.drawable.act_npca_l_0306, 0,
            R.drawable.act_npca_l_0306, 0, R.drawable.act_npca_l_0306, 0
    };
    private static final int[] npcARightPauseFrames = {
            R.drawable.act_npca_r_0306, 0, R.drawable.act_npca_r_0306, 0,
            R.drawable.act_npca_r_0306, 0, R.drawable.act_npca_r_0306, 0
    };

    /**
     * Six entries alternating 0500 and 0501, used by state 8. statePatterns row 8 ends with 6.
     */
    private static final int[] npcALeftFrames500 = {
            R.drawable.act_npca_l_0500, R.drawable.act_npca_l_0501,
            R.drawable.act_npca_l_0500, R.drawable.act_npca_l_0501,
            R.drawable.act_npca_l_0500, R.drawable.act_npca_l_0501
    };
    private static final int[] npcARightFrames500 = {
            R.drawable.act_npca_r_0500, R.drawable.act_npca_r_0501,
            R.drawable.act_npca_r_0500, R.drawable.act_npca_r_0501,
            R.drawable.act_npca_r_0500, R.drawable.act_npca_r_0501
    };

    /**
     * Six frames used by states 0 and 10. respawn picks its random start frame with randomInt(6),
     * the same count.
     */
    private static final int[] npcALeftFrames0 = {
            R.drawable.act_npca_l_0000, R.drawable.act_npca_l_0001, R.drawable.act_npca_l_0002,
            R.drawable.act_npca_l_0003, R.drawable.act_npca_l_0004, R.drawable.act_npca_l_0005
    };
    private static final int[] npcARightFrames0 = {
            R.drawable.act_npca_r_0000, R.drawable.act_npca_r_0001, R.drawable.act_npca_r_0002,
            R.drawable.act_npca_r_0003, R.drawable.act_npca_r_0004, R.drawable.act_npca_r_0005
    };

    /**
     * Three entries returning to the first frame, used by reaction state 1. Rows 1..3 of
     * statePatterns end with 3.
     */
    private static final int[] npcALeftFrames100 = {R.drawable.act_npca_l_0100, R.drawable.act_npca_l_0101, R.drawable.act_npca_l_0100};
    private static final int[] npcARightFrames100 = {R.drawable.act_npca_r_0100, R.drawable.act_npca_r_0101, R.drawable.act_npca_r_0100};

    private static final int[] npcALeftFrames102 = {R.drawable.act_npca_l_0102, R.drawable.act_npca_l_0103, R.drawable.act_npca_l_0102};
    private static final int[] npcARightFrames102 = {R.drawable.act_npca_r_0102, R.drawable.act_npca_r_0103, R.drawable.act_npca_r_0102};

    private static final int[] npcALeftFrames104 = {R.drawable.act_npca_l_0104, R.drawable.act_npca_l_0105, R.drawable.act_npca_l_0104};
    private static final int[] npcARightFrames104 = {R.drawable.act_npca_r_0104, R.drawable.act_npca_r_0105, R.drawable.act_npca_r_0104};

    /**
     * Indexed by state.animId 0..10. Row 9 reuses the 104 frames and row 10 reuses row 0.
     */
    public static final int[][] npcLeftTable = {
            npcALeftFrames0, npcALeftFrames100, npcALeftFrames102, npcALeftFrames104,
            npcALeftFrames200, npcALeftFrames300, npcALeftPauseFrame, npcALeftPauseFrames,
            npcALeftFrames500, npcALeftFrames104, npcALeftFrames0
    };
    /**
     * Same row order as npcLeftTable. Each row's length equals the last column of the
     * statePatterns row with the same index, for example seven 0300..0306 frames for state 5.
     */
    public static final int[][] npcRightTable = {
            npcARightFrames0, npcARightFrames100, npcARightFrames102, npcARightFrames104,
            npcARightFrames200, npcARightFrames300, npcARightPauseFrame, npcARightPauseFrames,
            npcARightFrames500, npcARightFrames104, npcARightFrames0
    };

    public static final int[] npcBLeftFrames0 = {
            R.drawable.act_npcb_l_0000, R.drawable.act_npcb_l_0001, R.drawable.act_npcb_l_0002,
            R.drawable.act_npcb_l_0003, R.drawable.act_npcb_l_0004, R.drawable.act_npcb_l_0005
    };
    public static final int[] npcBRightFrames0 = {
            R.drawable.act_npcb_r_0000, R.drawable.act_npcb_r_0001, R.drawable.act_npcb_r_0002,
            R.drawable.act_npcb_r_0003, R.drawable.act_npcb_r_0004, R.drawable.act_npcb_r_0005
    };

    public static final int[] npcBLeftFrames100 = {R.drawable.act_npcb_l_0100, R.drawable.act_npcb_l_0101, R.drawable.act_npcb_l_0100};
    public static final int[] npcBRightFrames100 = {R.drawable.act_npcb_r_0100, R.drawable.act_npcb_r_0101, R.drawable.act_npcb_r_0100};

    public static final int[] npcBLeftFrames102 = {R.drawable.act_npcb_l_0102, R.drawable.act_npcb_l_0103, R.drawable.act_npcb_l_0102};
    public static final int[] npcBRightFrames102 = {R.drawable.act_npcb_r_0102, R.drawable.act_npcb_r_0103, R.drawable.act_npcb_r_0102};

    public static final int[] npcBLeftFrames104 = {R.drawable.act_npcb_l_0104, R.drawable.act_npcb_l_0105, R.drawable.act_npcb_l_0104};
    public static final int[] npcBRightFrames104 = {R.drawable.act_npcb_r_0104, R.drawable.act_npcb_r_0105, R.drawable.act_npcb_r_0104};

    public static final int[] npcBLeftFrames200 = {
            R.drawable.act_npcb_l_0200, R.drawable.act_npcb_l_0201, R.drawable.act_npcb_l_0202,
            R.drawable.act_npcb_l_0203, R.drawable.act_npcb_l_0202
    };
    public static final int[] npcBRightFrames200 = {
            R.drawable.act_npcb_r_0200, R.drawable.act_npcb_r_0201, R.drawable.act_npcb_r_0202,
            R.drawable.act_npcb_r_0203, R.drawable.act_npcb_r_0202
    };

    public static final int[] npcBLeftFrames300 = {
            R.drawable.act_npcb_l_0300, R.drawable.act_npcb_l_0301, R.drawable.act_npcb_l_0302,
            R.drawable.act_npcb_l_0303, R.drawable.act_npcb_l_0304, R.drawable.act_npcb_l_0305,
            R.drawable.act_npcb_l_0306
    };
    public static final int[] npcBRightFrames300 = {
            R.drawable.act_npcb_r_0300, R.drawable.act_npcb_r_0301, R.drawable.act_npcb_r_0302,
            R.drawable.act_npcb_r_0303, R.drawable.act_npcb_r_0304, R.drawable.act_npcb_r_0305,
            R.drawable.act_npcb_r_0306
    };

    public static final int[] npcBLeftPauseFrame = {R.drawable.act_npcb_l_0306};
    public static final int[] npcBRightPauseFrame = {R.drawable.act_npcb_r_0306};

    public static final int[] npcBLeftPauseFrames = {
            R.drawable.act_npcb_l_0306, 0, R.drawable.act_npcb_l_0306, 0,
            R.drawable.act_npcb_l_0306, 0, R.drawable.act_npcb_l_0306, 0
    };
    public static final int[] npcBRightPauseFrames = {
            R.drawable.act_npcb_r_0306, 0, R.drawable.act_npcb_r_0306, 0,
            R.drawable.act_npcb_r_0306, 0, R.drawable.act_npcb_r_0306, 0
    };

    public static final int[] npcBLeftFrames500 = {
            R.drawable.act_npcb_l_0500, R.drawable.act_npcb_l_0501,
            R.drawable.act_npcb_l_0500, R.drawable.act_npcb_l_0501,
            R.drawable.act_npcb_l_0500, R.drawable.act_npcb_l_0501
    };
    public static final int[] npcBRightFrames500 = {
            R.drawable.act_npcb_r_0500, R.drawable.act_npcb_r_0501,
            R.drawable.act_npcb_r_0500, R.drawable.act_npcb_r_0501,
            R.drawable.act_npcb_r_0500, R.drawable.act_npcb_r_0501
    };

    public static final int[][] npcBLeftTable = {
            npcBLeftFrames0, npcBLeftFrames100, npcBLeftFrames102, npcBLeftFrames104,
            npcBLeftFrames200, npcBLeftFrames300, npcBLeftPauseFrame, npcBLeftPauseFrames,
            npcBLeftFrames500, npcBLeftFrames104, npcBLeftFrames0
    };
    public static final int[][] npcBRightTable = {
            npcBRightFrames0, npcBRightFrames100, npcBRightFrames102, npcBRightFrames104,
            npcBRightFrames200, npcBRightFrames300, npcBRightPauseFrame, npcBRightPauseFrames,
            npcBRightFrames500, npcBRightFrames104, npcBRightFrames0
    };

    public static final int[] npcCLeftFrames0 = {
            R.drawable.act_npcc_l_0000, R.drawable.act_npcc_l_0001, R.drawable.act_npcc_l_0002,
            R.drawable.act_npcc_l_0003, R.drawable.act_npcc_l_0004, R.drawable.act_npcc_l_0005
    };
    public static final int[] npcCLeftFrames100 = {R.drawable.act_npcc_l_0100, R.drawable.act_npcc_l_0101, R.drawable.act_npcc_l_0100};
    public static final int[] npcCLeftFrames102 = {R.drawable.act_npcc_l_0102, R.drawable.act_npcc_l_0103, R.drawable.act_npcc_l_0102};
    public static final int[] npcCLeftFrames104 = {R.drawable.act_npcc_l_0104, R.drawable.act_npcc_l_0105, R.drawable.act_npcc_l_0104};

    public static final int[] npcCLeftFrames200 = {
            R.drawable.act_npcc_l_0200, R.drawable.act_npcc_l_0201, R.drawable.act_npcc_l_0202,
            R.drawable.act_npcc_l_0203, R.drawable.act_npcc_l_0202
    };
    public static final int[] npcCLeftFrames300 = {
            R.drawable.act_npcc_l_0300, R.drawable.act_npcc_l_0301, R.drawable.act_npcc_l_0302,
            R.drawable.act_npcc_l_0303, R.drawable.act_npcc_l_0304, R.drawable.act_npcc_l_0305,
            R.drawable.act_npcc_l_0306
    };

    public static final int[] npcCLeftPauseFrame = {R.drawable.act_npcc_l_0306};

    public static final int[] npcCLeftPauseFrames = {
            R.drawable.act_npcc_l_0306, 0, R.drawable.act_npcc_l_0306, 0,
            R.drawable.act_npcc_l_0306, 0, R.drawable.act_npcc_l_0306, 0
    };

    public static final int[] npcCLeftFrames500 = {
            R.drawable.act_npcc_l_0500, R.drawable.act_npcc_l_0501,
            R.drawable.act_npcc_l_0500, R.drawable.act_npcc_l_0501,
            R.drawable.act_npcc_l_0500, R.drawable.act_npcc_l_0501
    };

    /**
     * Left-facing frames only, used by type 2 for both facings. The right-facing look comes from
     * renderFlags set in onInit.
     */
    public static final int[][] npcCTable = {
            npcCLeftFrames0, npcCLeftFrames100, npcCLeftFrames102, npcCLeftFrames104,
            npcCLeftFrames200, npcCLeftFrames300, npcCLeftPauseFrame, npcCLeftPauseFrames,
            npcCLeftFrames500, npcCLeftFrames104, npcCLeftFrames0
    };

    private static final int[] tailALeftFrames0 = {
            R.drawable.act_npctaila_l_0000, R.drawable.act_npctaila_l_0001, R.drawable.act_npctaila_l_0002,
            R.drawable.act_npctaila_l_0003, R.drawable.act_npctaila_l_0004, R.drawable.act_npctaila_l_0005
    };
    private static final int[] tailARightFrames0 = {
            R.drawable.act_npctaila_r_0000, R.drawable.act_npctaila_r_0001, R.drawable.act_npctaila_r_0002,
            R.drawable.act_npctaila_r_0003, R.drawable.act_npctaila_r_0004, R.drawable.act_npctaila_r_0005
    };

    private static final int[] tailALeftFrames100 = {R.drawable.act_npctaila_l_0100, R.drawable.act_npctaila_l_0101, R.drawable.act_npctaila_l_0100};
    private static final int[] tailARightFrames100 = {R.drawable.act_npctaila_r_0100, R.drawable.act_npctaila_r_0101, R.drawable.act_npctaila_r_0100};

    private static final int[] tailALeftFrames102 = {R.drawable.act_npctaila_l_0102, R.drawable.act_npctaila_l_0103, R.drawable.act_npctaila_l_0102};
    private static final int[] tailARightFrames102 = {R.drawable.act_npctaila_r_0102, R.drawable.act_npctaila_r_0103, R.drawable.act_npctaila_r_0102};

    private static final int[] tailALeftFrames104 = {R.drawable.act_npctaila_l_0104, R.drawable.act_npctaila_l_0105, R.drawable.act_npctaila_l_0104};
    private static final int[] tailARightFrames104 = {R.drawable.act_npctaila_r_0104, R.drawable.act_npctaila_r_0105, R.drawable.act_npctaila_r_0104};

    private static final int[] tailALeftFrames200 = {
            R.drawable.act_npctaila_l_0200, R.drawable.act_npctaila_l_0201, R.drawable.act_npctaila_l_0202,
            R.drawable.act_npctaila_l_0203, R.drawable.act_npctaila_l_0202
    };
    private static final int[] tailARightFrames200 = {
            R.drawable.act_npctaila_r_0200, R.drawable.act_npctaila_r_0201, R.drawable.act_npctaila_r_0202,
            R.drawable.act_npctaila_r_0203, R.drawable.act_npctaila_r_0202
    };

    private static final int[] tailALeftFrames300 = {
            R.drawable.act_npctaila_l_0300, R.drawable.act_npctaila_l_0301, R.drawable.act_npctaila_l_0302,
            R.drawable.act_npctaila_l_0303, R.drawable.act_npctaila_l_0304, R.drawable.act_npctaila_l_0305,
            R.drawable.act_npctaila_l_0306
    };
    private static final int[] tailARightFrames300 = {
            R.drawable.act_npctaila_r_0300, R.drawable.act_npctaila_r_0301, R.drawable.act_npctaila_r_0302,
            R.drawable.act_npctaila_r_0303, R.drawable.act_npctaila_r_0304, R.drawable.act_npctaila_r_0305,
            R.drawable.act_npctaila_r_0306
    };

    private static final int[] tailALeftPauseFrame = {R.drawable.act_npctaila_l_0306};
    private static final int[] tailARightPauseFrame = {R.drawable.act_npctaila_r_0306};

    private static final int[] tailALeftPauseFrames = {
            R.drawable.act_npctaila_l_0306, 0, R.drawable.act_npctaila_l_0306, 0,
            R.drawable.act_npctaila_l_0306, 0, R.drawable.act_npctaila_l_0306, 0
    };
    private static final int[] tailARightPauseFrames = {
            R.drawable.act_npctaila_r_0306, 0, R.drawable.act_npctaila_r_0306, 0,
            R.drawable.act_npctaila_r_0306, 0, R.drawable.act_npctaila_r_0306, 0
    };

    private static final int[] tailALeftFrames500 = {
            R.drawable.act_npctaila_l_0500, R.drawable.act_npctaila_l_0501,
            R.drawable.act_npctaila_l_0500, R.drawable.act_npctaila_l_0501,
            R.drawable.act_npctaila_l_0500, R.drawable.act_npctaila_l_0501
    };
    private static final int[] tailARightFrames500 = {
            R.drawable.act_npctaila_r_0500, R.drawable.act_npctaila_r_0501,
            R.drawable.act_npctaila_r_0500, R.drawable.act_npctaila_r_0501,
            R.drawable.act_npctaila_r_0500, R.drawable.act_npctaila_r_0501
    };

    public static final int[][] tailALeftTable = {
            tailALeftFrames0, tailALeftFrames100, tailALeftFrames102, tailALeftFrames104,
            tailALeftFrames200, tailALeftFrames300, tailALeftPauseFrame, tailALeftPauseFrames,
            tailALeftFrames500, tailALeftFrames104, tailALeftFrames0
    };
    public static final int[][] tailARightTable = {
            tailARightFrames0, tailARightFrames100, tailARightFrames102, tailARightFrames104,
            tailARightFrames200, tailARightFrames300, tailARightPauseFrame, tailARightPauseFrames,
            tailARightFrames500, tailARightFrames104, tailARightFrames0
    };

    private static final int[] tailBLeftFrames0 = {
            R.drawable.act_npctailb_l_0000, R.drawable.act_npctailb_l_0001, R.drawable.act_npctailb_l_0002,
            R.drawable.act_npctailb_l_0003, R.drawable.act_npctailb_l_0004, R.drawable.act_npctailb_l_0005
    };
    private static final int[] tailBRightFrames0 = {
            R.drawable.act_npctailb_r_0000, R.drawable.act_npctailb_r_0001, R.drawable.act_npctailb_r_0002,
            R.drawable.act_npctailb_r_0003, R.drawable.act_npctailb_r_0004, R.drawable.act_npctailb_r_0005
    };

    private static final int[] tailBLeftFrames100 = {R.drawable.act_npctailb_l_0100, R.drawable.act_npctailb_l_0101, R.drawable.act_npctailb_l_0100};
    private static final int[] tailBRightFrames100 = {R.drawable.act_npctailb_r_0100, R.drawable.act_npctailb_r_0101, R.drawable.act_npctailb_r_0100};

    private static final int[] tailBLeftFrames102 = {R.drawable.act_npctailb_l_0102, R.drawable.act_npctailb_l_0103, R.drawable.act_npctailb_l_0102};
    private static final int[] tailBRightFrames102 = {R.drawable.act_npctailb_r_0102, R.drawable.act_npctailb_r_0103, R.drawable.act_npctailb_r_0102};

    private static final int[] tailBLeftFrames104 = {R.drawable.act_npctailb_l_0104, R.drawable.act_npctailb_l_0105, R.drawable.act_npctailb_l_0104};
    private static final int[] tailBRightFrames104 = {R.drawable.act_npctailb_r_0104, R.drawable.act_npctailb_r_0105, R.drawable.act_npctailb_r_0104};

    private static final int[] tailBLeftFrames200 = {
            R.drawable.act_npctailb_l_0200, R.drawable.act_npctailb_l_0201, R.drawable.act_npctailb_l_0202,
            R.drawable.act_npctailb_l_0203, R.drawable.act_npctailb_l_0202
    };
    private static final int[] tailBRightFrames200 = {
            R.drawable.act_npctailb_r_0200, R.drawable.act_npctailb_r_0201, R.drawable.act_npctailb_r_0202,
            R.drawable.act_npctailb_r_0203, R.drawable.act_npctailb_r_0202
    };

    private static final int[] tailBLeftFrames300 = {
            R.drawable.act_npctailb_l_0300, R.drawable.act_npctailb_l_0301, R.drawable.act_npctailb_l_0302,
            R.drawable.act_npctailb_l_0303, R.drawable.act_npctailb_l_0304, R.drawable.act_npctailb_l_0305,
            R.drawable.act_npctailb_l_0306
    };
    private static final int[] tailBRightFrames300 = {
            R.drawable.act_npctailb_r_0300, R.drawable.act_npctailb_r_0301, R.drawable.act_npctailb_r_0302,
            R.drawable.act_npctailb_r_0303, R.drawable.act_npctailb_r_0304, R.drawable.act_npctailb_r_0305,
            R.drawable.act_npctailb_r_0306
    };

    private static final int[] tailBLeftPauseFrame = {R.drawable.act_npctailb_l_0306};
    private static final int[] tailBRightPauseFrame = {R.drawable.act_npctailb_r_0306};

    private static final int[] tailBLeftPauseFrames = {
            R.drawable.act_npctailb_l_0306, 0, R.drawable.act_npctailb_l_0306, 0,
            R.drawable.act_npctailb_l_0306, 0, R.drawable.act_npctailb_l_0306, 0
    };
    private static final int[] tailBRightPauseFrames = {
            R.drawable.act_npctailb_r_0306, 0, R.drawable.act_npctailb_r_0306, 0,
            R.drawable.act_npctailb_r_0306, 0, R.drawable.act_npctailb_r_0306, 0
    };

    private static final int[] tailBLeftFrames500 = {
            R.drawable.act_npctailb_l_0500, R.drawable.act_npctailb_l_0501,
            R.drawable.act_npctailb_l_0500, R.drawable.act_npctailb_l_0501,
            R.drawable.act_npctailb_l_0500, R.drawable.act_npctailb_l_0501
    };
    private static final int[] tailBRightFrames500 = {
            R.drawable.act_npctailb_r_0500, R.drawable.act_npctailb_r_0501,
            R.drawable.act_npctailb_r_0500, R.drawable.act_npctailb_r_0501,
            R.drawable.act_npctailb_r_0500, R.drawable.act_npctailb_r_0501
    };

    public static final int[][] tailBLeftTable = {
            tailBLeftFrames0, tailBLeftFrames100, tailBLeftFrames102, tailBLeftFrames104,
            tailBLeftFrames200, tailBLeftFrames300, tailBLeftPauseFrame, tailBLeftPauseFrames,
            tailBLeftFrames500, tailBLeftFrames104, tailBLeftFrames0
    };
    public static final int[][] tailBRightTable = {
            tailBRightFrames0, tailBRightFrames100, tailBRightFrames102, tailBRightFrames104,
            tailBRightFrames200, tailBRightFrames300, tailBRightPauseFrame, tailBRightPauseFrames,
            tailBRightFrames500, tailBRightFrames104, tailBRightFrames0
    };

    private static final int[] tailCLeftFrames0 = {
            R.drawable.act_npctailc_l_0000, R.drawable.act_npctailc_l_0001, R.drawable.act_npctailc_l_0002,
            R.drawable.act_npctailc_l_0003, R.drawable.act_npctailc_l_0004, R.drawable.act_npctailc_l_0005
    };

    private static final int[] tailCLeftFrames100 = {R.drawable.act_npctailc_l_0100, R.drawable.act_npctailc_l_0101, R.drawable.act_npctailc_l_0100};
    private static final int[] tailCLeftFrames102 = {R.drawable.act_npctailc_l_0102, R.drawable.act_npctailc_l_0103, R.drawable.act_npctailc_l_0102};
    private static final int[] tailCLeftFrames104 = {R.drawable.act_npctailc_l_0104, R.drawable.act_npctailc_l_0105, R.drawable.act_npctailc_l_0104};

    private static final int[] tailCLeftFrames200 = {
            R.drawable.act_npctailc_l_0200, R.drawable.act_npctailc_l_0201, R.drawable.act_npctailc_l_0202,
            R.drawable.act_npctailc_l_0203, R.drawable.act_npctailc_l_0202
    };

    private static final int[] tailCLeftFrames300 = {
            R.drawable.act_npctailc_l_0300, R.drawable.act_npctailc_l_0301, R.drawable.act_npctailc_l_0302,
            R.drawable.act_npctailc_l_0303, R.drawable.act_npctailc_l_0304, R.drawable.act_npctailc_l_0305,
            R.drawable.act_npctailc_l_0306
    };

    private static final int[] tailCLeftPauseFrame = {R.drawable.act_npctailc_l_0306};

    private static final int[] tailCLeftPauseFrames = {
            R.drawable.act_npctailc_l_0306, 0, R.drawable.act_npctailc_l_0306, 0,
            R.drawable.act_npctailc_l_0306, 0, R.drawable.act_npctailc_l_0306, 0
    };

    private static final int[] tailCLeftFrames500 = {
            R.drawable.act_npctailc_l_0500, R.drawable.act_npctailc_l_0501,
            R.drawable.act_npctailc_l_0500, R.drawable.act_npctailc_l_0501,
            R.drawable.act_npctailc_l_0500, R.drawable.act_npctailc_l_0501
    };

    public static final int[][] tailCTable = {
            tailCLeftFrames0, tailCLeftFrames100, tailCLeftFrames102, tailCLeftFrames104,
            tailCLeftFrames200, tailCLeftFrames300, tailCLeftPauseFrame, tailCLeftPauseFrames,
            tailCLeftFrames500, tailCLeftFrames104, tailCLeftFrames0
    };

    /**
     * Indexed [phase][savedState][savedFrame] by drawBody. This is a separate set from
     * state.animTable, so the body frames follow the same state and frame numbering as the npc
     * tables.
     */
    public static final int[][][] leftFrameSets = {tailALeftTable, tailBLeftTable, tailCTable};
    public static final int[][][] rightFrameSets = {tailARightTable, tailBRightTable, tailCTable};
    /**
     * Countdown for the blood effect. Hits and die set it to 8, and animateFrames draws one effect
     * frame per call until it reaches 0.
     */
    private int animStep = 0;

    /**
     * The animTable set here is replaced on every onInit by selectFrameTable.
     */
    public AlienActor(Hero player) {
        // Hero used for overlap in states 0 and 4, and damaged in state 4.
        this.target = player;
        this.state.frameTable = statePatterns;
        this.state.animTable = npcLeftTable;
    }

    /**
     * Called when state 4 ends because the target no longer overlaps. It gives the walk a new
     * random frame and speed, and sets flag 0x80 just as the ends of states 8 and 9 do.
     */
    private void respawn() {
        this.state.frame = GameState.randomInt(6);
        state.flags |= 0x80;
        randomizeSpeedScale();
    }

    /**
     * Called every onInit before the state switch, so a state changed inside the switch gets its
     * own timing only from the next call.
     */
    private void updateFrameTimer() {
        switch (this.state.animId) {
            case 0:
                // Only state 0 scales its timing. Phase 0 with speedScale 1.1 and maxHealth 2
                // gives 3 * 1.1 * 2 = 6.6, which the int cast truncates to 6. The walk animation
                // slows as maxHealth grows while state 0 divides its speed by maxHealth.
                this.state.ticksPerFrame = (int) (this.stateTimings[this.phase][this.state.animId] * this.speedScale * this.maxHealth);
                break;
            default:
                this.state.ticksPerFrame = this.stateTimings[this.phase][this.state.animId];
                break;
        }
    }

    private void checkFireballHit() {
        // Skipped when health is 0, the same condition that sends the other entry points
        // straight to die.
        if (health != 0.0f) {
            GameScene gameScene = GameManager.engine.renderer;
            // The actor's own sprite id is passed to hitTest together with its whole-pixel
            // position.
            int delay = this.state.spriteId;
            // positions are 16.16 fixed point
            int x = this.state.posX >> 16;
            int y = this.state.posY >> 16;
            for (FireballShot shot : scene.fireballs.shots) {
                // Only active shots in animation 0 count, and the test uses whole pixels. The
                // first hit ends the scan, so at most one hit is resolved per call.
                if (shot.state.active && shot.state.animId == 0 && gameScene.hitTest(delay, x, y, shot.state.spriteId, shot.state.posX >> 16, shot.state.posY >> 16)) {
                    die();
                    return;
                }
            }
        }
    }

    /**
     * Reached when a shot hits, or when health is 0 after damage. It shows the set-3
     * effect, counts the kill and starts state 5. That state runs on through 6 and 7 to
     * deactivate.
     */
    private void die() {
        // Set 3 is used only here, and the blood set drawn by animateFrames follows it.
        this.patternSet = 3;
        // patternCounts[3] is 1, so this always picks from a one-entry row.
        this.patternIndex = GameState.randomInt(this.patternCounts[this.patternSet]);
        animStep = 8;
        SoundPlayer.playHurt();
        // bestCombo stops growing at 99999, while stageKills has no cap.
        if (GameState.bestCombo < 99999) {
            GameState.bestCombo += 1;
        }
        GameState.stageKills += 1;
        setAnimation(5, 0);
        int x = this.state.posX >> 16;
        int y = this.state.posY >> 16;
        // The single set-3 offset, {6, -66}, is added to the position.
        scene.blood.spawnBlood(x + this.sensorOffsets[this.patternSet][this.patternIndex][0], y + this.sensorOffsets[this.patternSet][this.patternIndex][1]);
        scene.sparks.spawnSparksOfType(x, y, this.phase, this.facing);
        // The coin count depends only on the type passed in.
        int a1 = WaveSpawner.computeCount(this.phase);
        scene.addCoins(a1);
    }

    /**
     * Draws the hit or death blood effect for animStep calls at the chosen sensor offset, one z
     * layer above the body. It does nothing when animStep is 0 or facing is neither 1 nor 2.
     */
    private void animateFrames() {
        if (animStep != 0) {
            --animStep;
            // The step is decremented before use. From 8, calls see 7..4, and >> 2 with the cap of
            // 1 gives frame 1. They then see 3..0, giving frame 0, so each of the two effect
            // frames shows for four calls.
            int frame = animStep >> 2;
            if (frame > 1) {
                frame = 1;
            }
            int baseY = this.state.screenY;
            // Offsets are added to screen coordinates here, while the hit methods add them to the
            // 16.16 position shifted to pixels.
            int y = baseY + this.sensorOffsets[this.patternSet][this.patternIndex][1];
            switch (this.facing) {
                case 1: {
                    int x = this.state.screenX + this.sensorOffsets[this.patternSet][this.patternIndex][0];
                    if (this.sensorFlags[this.patternSet][this.patternIndex]) {
                        GameManager.engine.renderer.addSprite(BloodEffects.bloodSetsLeft[this.patternSet][frame], x, y, this.state.zOrder + 1);
                    } else {
                        GameManager.engine.renderer.addSprite(BloodEffects.bloodSetsRight[this.patternSet][frame], x, y, this.state.zOrder + 1);
                    }
                    break;
                }
                case 2: {
                    // Facing 2 subtracts the x offset and swaps which blood table the flag
                    // selects, mirroring the facing 1 case.
                    int x = this.state.screenX - this.sensorOffsets[this.patternSet][this.patternIndex][0];
                    if (this.sensorFlags[this.patternSet][this.patternIndex]) {
                        GameManager.engine.renderer.addSprite(BloodEffects.bloodSetsRight[this.patternSet][frame], x, y, this.state.zOrder + 1);
                    } else {
                        GameManager.engine.renderer.addSprite(BloodEffects.bloodSetsLeft[this.patternSet][frame], x, y, this.state.zOrder + 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Draws the body frame recorded by saveState rather than the live state.frame. If saveState is
     * not called, the body shows its last saved frame.
     */
    private void drawBody() {
        // Shift binds looser than minus, so this is (posX - GameState.extraLives) >> 16, the 16.16
        // scroll offset taken off in the same units as posX.
        int screenX = this.state.posX - GameState.extraLives >> 16;
        switch (this.facing) {
            case 1: {
                GameManager.engine.renderer.addSprite(leftFrameSets[this.phase][this.savedState][this.savedFrame], screenX, this.state.screenY, this.state.zOrder);
                break;
            }
            case 2: {
                int index = GameManager.engine.renderer.addSprite(rightFrameSets[this.phase][this.savedState][this.savedFrame], screenX, this.state.screenY, this.state.zOrder);
                // Type 2 draws the same left-facing table in both directions, so the right-facing
                // copy gets sprite flag 1 (mirrored). This is skipped when addSprite returns -1.
                if (index != -1 && 2 == this.phase && this.facing == 2) {
                    GameManager.engine.renderer.setSpriteFlags(index, 1);
                }
                break;
            }
        }
    }

    private void drawShadow() {
        int screenX = this.state.posX - GameState.extraLives >> 16;
        // The shadow shares the body's scrolled x but is drawn at fixed screen y 256, whatever the
        // actor's height.
        GameManager.engine.renderer.addSprite(R.drawable.act_npcshadow00, screenX, 256, this.state.zOrder);
    }

    @Override
    public void onInit() {
        // These flag bits are ORed in on every call, so they are set again each tick.
        state.flags |= 0x3000;
        // Counts down the window set by takeChopperHit. At 0 it resets spawnIndex, so the current
        // GameState.timer value stops blocking a new leap.
        if (wait > 0) {
            --wait;
            if (wait == 0) spawnIndex = -1;
        }
        // Type 2 has no right-facing table, so any facing other than 1 sets renderFlags to 1.
        if (this.phase == 2) {
            if (this.facing == 1) {
                this.state.renderFlags = 0;
            } else {
                this.state.renderFlags = 1;
            }
        }
        selectFrameTable();
        updateFrameTimer();
        switch (this.state.animId) {
            case 5: {
                // Dying actors and landed ones from state 10 use z order 5.
                this.state.zOrder = 5;
                animateFrames();
                // The wave count is taken off once, when state 5's animation ends. The actor then
                // holds the single state 6 frame.
                if (isLastFrame()) {
                    // spawned never drops below 0. Type 2 also takes one off the bonus, but
                    // only when spawned was decremented.
                    if (scene.waves.spawned > 0) {
                        --scene.waves.spawned;
                        if (this.phase == 2) WaveSpawner.addBonus(-1);
                    }
                    setAnimation(6, 0);
                }
                break;
            }
            case 10: {
                // A screenY of 260 or less ends state 10 on the ground line, which leads into
                // state 0 with the animation reset.
                if (this.state.screenY <= 260) {
                    this.state.zOrder = 5;
                    // back on the ground line (y = 260, 16.16 fixed point)
                    this.state.posY = 260 << 16;
                    setAnimation(0, 0);
                }
                break;
            }
            case 9: {
                // State 9 is the chopper leap started by takeChopperHit, with a negative speedY.
                animateFrames();
                if (isLastFrame()) state.flags |= 0x80;
                // 0x0104 is 260, the same ground line. Requiring a positive speedY keeps a leap
                // that starts at or below that line from ending on its first tick. On landing, the
                // walk tick and frame kept in prevX and prevY are restored.
                if (this.state.speedY > 0 && this.state.screenY >= 0x0104) {
                    this.state.posY = 260 << 16;
                    setAnimation(0, 128);
                    this.state.tick = prevX;
                    this.state.frame = prevY;
                }
                checkFireballHit();
                break;
            }
            case 6: {
                // State 6 shows one frame, held for the 54 ticks set from stateTimings, before the
                // state 7 frames.
                if (isLastFrame()) setAnimation(7, 0);
                break;
            }
            case 7: {
                // After deactivate, checkScreenBounds below still runs for this call.
                if (isLastFrame()) deactivate();
                break;
            }
            case 4: {
                updateFacing();
                // Losing overlap ends the contact state at once and gives the walk a new start.
                if (!this.isTargetOverlapping()) {
                    setAnimation(0, 0);
                    respawn();
                } else if (this.state.tick == 0 && this.state.frame == 3) {
                    target.applyDamage(2.0f);
                }
                checkFireballHit();
                break;
            }
            case 0: {
                updateFacing();
                if (this.facing == 1) {
                    // Facing 1 moves toward negative x. For example, phase 1 facing 2 with
                    // speedScale 1.2 and maxHealth 2 gives 483328 * 1.2 / 2 = about 289996, about
                    // 4.42 pixels per tick.
                    this.state.speedX = (int) (-this.fallSpeeds[this.phase] * this.speedScale / this.maxHealth);
                } else {
                    this.state.speedX = (int) (this.fallSpeeds[this.phase] * this.speedScale / this.maxHealth);
                }
                // The walk's tick and frame are stored here so the end of states 1..3, 8 and 9 can
                // restore them.
                if (this.isTargetOverlapping()) {
                    this.prevX = this.state.tick;
                    this.prevY = this.state.frame;
                    setAnimation(4, 0);
                }
                checkFireballHit();
                break;
            }
            // States 1..3 are the shot reactions set by takeShotHit as patternSet + 1. They end
            // with their animation and resume the walk with the stored tick and frame.
            case 1:
            case 2:
            case 3: {
                updateFacing();
                animateFrames();
                if (isLastFrame()) {
                    setAnimation(0, 128);
                    this.state.tick = this.prevX;
                    this.state.frame = this.prevY;
                }
                checkFireballHit();
                break;
            }
            case 8: {
                updateFacing();
                animateFrames();
                if (isLastFrame()) state.flags |= 0x80;
                --attackTimer;
                // State 8 ends on attackTimer, not on the animation. Clearing lockedIndex lets any key
                // start an attack again. For example, speedIndex 1 gives 10 ticks in this state.
                if (attackTimer == 0) {
                    lockedIndex = -1;
                    setAnimation(0, 128);
                    this.state.tick = this.prevX;
                    this.state.frame = this.prevY;
                }
                checkFireballHit();
                break;
            }
        }
        // Runs after every state branch, including states with no case here.
        checkScreenBounds();
    }

    /**
     * Handles a hit tagged with key. The same key is ignored until state 8 ends and clears
     * lockedIndex. speedIndex, which has to be 0..2, picks both the state 8 duration and the
     * jumpSpeedsA knockback.
     */
    public void takeLaserHit(float dt, int speedIndex, int key) {
        if (lockedIndex != key) {
            lockedIndex = key;
            // The timer is reset on every accepted hit, so another key landing during state 8
            // lengthens it.
            attackTimer = attackSpeeds[speedIndex];
            takeDamage(dt);
            if (health == 0.0f) {
                die();
            } else {
                // Pattern sets 0..2 are the hit sets. Set 3 is kept for die.
                patternSet = GameState.randomInt(3);
                patternIndex = GameState.randomInt(patternCounts[patternSet]);
                animStep = 8;
                // Already in state 8, a hit refreshes the timer and spawns blood but leaves speed
                // and animation unchanged.
                if (this.state.animId != 8) {
                    if (this.facing == 1) {
                        // Facing 1 walks toward negative x, so the positive speed pushes it back.
                        // For example, speedIndex 1 gives 245760, 3.75 pixels per tick.
                        this.state.speedX = jumpSpeedsA[speedIndex];
                    } else {
                        this.state.speedX = -jumpSpeedsA[speedIndex];
                    }
                    state.speedY = 0;
                    setAnimation(8, 1024);
                }
                int y = this.state.posY >> 16;
                int targetY = y + sensorOffsets[patternSet][patternIndex][1];
                // The x offset is mirrored by facing, the same way animateFrames mirrors it when
                // drawing.
                int targetX = facing == 1 ?
                        (this.state.posX >> 16) + sensorOffsets[patternSet][patternIndex][0] :
                        (this.state.posX >> 16) - sensorOffsets[patternSet][patternIndex][0];
                scene.blood.spawnBlood(targetX, targetY);
            }
        }
    }

    /**
     * Chopper hit that leaps the actor into state 9. It is accepted once per GameState.timer
     * value, or again after the wait window clears spawnIndex.
     */
    public void takeChopperHit(float dt, int ticks, boolean reverse) {
        if (spawnIndex != GameState.timer) {
            // A leap is accepted once per GameState.timer value. wait clears spawnIndex to
            // -1 after ticks + 2 calls to onInit. With ticks 3, another leap is accepted after the
            // fifth call even if the timer has not moved.
            wait = ticks + 2;
            spawnIndex = GameState.timer;
            takeDamage(dt);
            if (health == 0.0f) {
                die();
            } else {
                SoundPlayer.playSilence();
                // Chopper hits always use blood set 2.
                patternSet = 2;
                patternIndex = GameState.randomInt(patternCounts[patternSet]);
                animStep = 8;
                // Without reverse, the push follows the laser rule and moves away from the walking
                // direction. With reverse, the speed takes the other sign and facing flips, so the
                // blood offset below mirrors for the new facing.
                if (!reverse) {
                    if (facing == 1) {
                        // GameState.combo indexes the three-entry jumpSpeedsB, so it has to be
                        // 0..2 here.
                        state.speedX = jumpSpeedsB[GameState.combo];
                    } else {
                        state.speedX = -jumpSpeedsB[GameState.combo];
                    }
                } else if (facing == 1) {
                    state.speedX = -jumpSpeedsB[GameState.combo];
                    facing = 2;
                } else {
                    state.speedX = jumpSpeedsB[GameState.combo];
                    facing = 1;
                }
                // The upward start of the leap, -6.5 pixels per tick in 16.16. State 9 only lands
                // once speedY has turned positive.
                state.speedY = -425984;
                setAnimation(9, 1024);
                int y = this.state.posY >> 16;
                int targetY = y + sensorOffsets[patternSet][patternIndex][1];
                int targetX = facing == 1 ?
                        (this.state.posX >> 16) + sensorOffsets[patternSet][patternIndex][0] :
                        (this.state.posX >> 16) - sensorOffsets[patternSet][patternIndex][0];
                scene.blood.spawnBlood(targetX, targetY);
            }
        }
    }

    /**
     * Shot hit. In the reaction states 1..3 and the leap state 9, it lands only when force is
     * true, and state 8 ignores it.
     */
    public void takeShotHit(float dt, boolean force) {
        switch (this.state.animId) {
            case 1:
            case 2:
            case 3:
            case 9:
                // Without force, the break leaves the switch. With force, execution falls through
                // into default and the hit is taken.
                if (!force) break;
            default:
                takeDamage(dt);
                if (health == 0.0f) {
                    die();
                } else {
                    patternSet = GameState.randomInt(3);
                    patternIndex = GameState.randomInt(patternCounts[patternSet]);
                    animStep = 8;
                    // The reaction state follows the random set. For example, a roll of 2 uses
                    // offsetsC and starts state 3.
                    setAnimation(patternSet + 1, 0);
                    int y = this.state.posY >> 16;
                    int targetY = y + sensorOffsets[patternSet][patternIndex][1];
                    int targetX = facing == 1 ?
                            (this.state.posX >> 16) + sensorOffsets[patternSet][patternIndex][0] :
                            (this.state.posX >> 16) - sensorOffsets[patternSet][patternIndex][0];
                    scene.blood.spawnBlood(targetX, targetY);
                }
                break;
            // Although listed after default, case 8 is still matched by value, so shot hits never
            // reach default in state 8.
            case 8:
                break;
        }
    }

    /**
     * phase indexes the three-entry per-type tables such as stateTimings, fallSpeeds and
     * frameTablesLeft, so type has to be 0..2.
     */
    public void setType(int type) {
        this.phase = type;
    }

    @Override
    public void drawSprite(GameScene gameScene) {
        // The inherited sprite is added first, then the shadow, then the body, each at its own z
        // order.
        super.drawSprite(gameScene);
        drawShadow();
        drawBody();
    }

    /**
     * Any facing other than 1 or 2 leaves the previous animTable in place.
     */
    public void selectFrameTable() {
        switch (this.facing) {
            case 1: {
                this.state.animTable = frameTablesLeft[this.phase];
                break;
            }
            case 2: {
                this.state.animTable = frameTablesRight[this.phase];
                break;
            }
        }
    }

    public void randomizeSpeedScale() {
        // randomInt(20) divided by 80.0f is a float step of 0.0125. For example, a roll of 8 gives
        // 1.1, which scales both walking speed and walk frame timing.
        speedScale = GameState.randomInt(20) / 80.0f + 1.0f;
    }

    /**
     * False for the dying states 5 and 6 and for states 9 and 10. State 7 is not listed, so an
     * actor fading out reports true.
     */
    public boolean isActive() {
        boolean active;
        switch (this.state.animId) {
            case 6:
            case 9:
            case 10:
            case 5:
                active = false;
                break;
            default:
                active = true;
                break;
        }
        return active;
    }

    /**
     * True only with a non-zero health and a state outside the listed ones, such as 0, 4
     * or 7.
     */
    public boolean isGrounded() {
        boolean active = false;
        if (health != 0.0f) {
            switch (this.state.animId) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                    break;
                default:
                    active = true;
                    break;
            }
        }
        return active;
    }

    /**
     * drawBody reads only these saved values. Without a call before drawing, the body lags behind
     * the live state and frame.
     */
    public void saveState() {
        this.savedState = this.state.animId;
        this.savedFrame = this.state.frame;
    }
}
