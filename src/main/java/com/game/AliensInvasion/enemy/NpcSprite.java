/*
 * Throws a single still character frame into the air as debris. spawnNpc uses the type to pick
 * both an anchor offset and a frame, and picks the left or right frame table from the direction.
 * It then places the sprite and gives it a random launch velocity and spin. Each onInit call pins
 * the displayed frame to that type, adds the spin to the angle, and deactivates the sprite once it
 * is grounded. type indexes both the 24-row hitboxes table and the 24-frame animation, so it must
 * stay within 0-23.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

public class NpcSprite extends Debris {
    private final int[][] sizeTable;
    private final int[] leftFrames;
    private final int[] rightFrames;
    private final int[][] leftAnim;
    private final int[][] rightAnim;
    /**
     * Twenty-four {x, y} offsets added to the spawn point and indexed by type. x is 0 in every
     * row; y is -71 for types 0-17 and -55 for types 18-23.
     */
    private final int[][] hitboxes;

    public NpcSprite() {
        int[][] iArr = new int[24][];
        int[] iArr2 = new int[2];
        iArr2[1] = -71;
        iArr[0] = iArr2;
        int[] iArr3 = new int[2];
        iArr3[1] = -71;
        iArr[1] = iArr3;
        int[] iArr4 = new int[2];
        iArr4[1] = -71;
        iArr[2] = iArr4;
        int[] iArr5 = new int[2];
        iArr5[1] = -71;
        iArr[3] = iArr5;
        int[] iArr6 = new int[2];
        iArr6[1] = -71;
        iArr[4] = iArr6;
        int[] iArr7 = new int[2];
        iArr7[1] = -71;
        iArr[5] = iArr7;
        int[] iArr8 = new int[2];
        iArr8[1] = -71;
        iArr[6] = iArr8;
        int[] iArr9 = new int[2];
        iArr9[1] = -71;
        iArr[7] = iArr9;
        int[] iArr10 = new int[2];
        iArr10[1] = -71;
        iArr[8] = iArr10;
        int[] iArr11 = new int[2];
        iArr11[1] = -71;
        iArr[9] = iArr11;
        int[] iArr12 = new int[2];
        iArr12[1] = -71;
        iArr[10] = iArr12;
        int[] iArr13 = new int[2];
        iArr13[1] = -71;
        iArr[11] = iArr13;
        int[] iArr14 = new int[2];
        iArr14[1] = -71;
        iArr[12] = iArr14;
        int[] iArr15 = new int[2];
        iArr15[1] = -71;
        iArr[13] = iArr15;
        int[] iArr16 = new int[2];
        iArr16[1] = -71;
        iArr[14] = iArr16;
        int[] iArr17 = new int[2];
        iArr17[1] = -71;
        iArr[15] = iArr17;
        int[] iArr18 = new int[2];
        iArr18[1] = -71;
        iArr[16] = iArr18;
        int[] iArr19 = new int[2];
        iArr19[1] = -71;
        iArr[17] = iArr19;
        int[] iArr20 = new int[2];
        iArr20[1] = -55;
        iArr[18] = iArr20;
        int[] iArr21 = new int[2];
        iArr21[1] = -55;
        iArr[19] = iArr21;
        int[] iArr22 = new int[2];
        iArr22[1] = -55;
        iArr[20] = iArr22;
        int[] iArr23 = new int[2];
        iArr23[1] = -55;
        iArr[21] = iArr23;
        int[] iArr24 = new int[2];
        iArr24[1] = -55;
        iArr[22] = iArr24;
        int[] iArr25 = new int[2];
        iArr25[1] = -55;
        iArr[23] = iArr25;
        this.hitboxes = iArr;
        // Four runs of six frames: indices 0-5, 6-11 and 12-17 for the three npc sets, and 18-23
        // for the main body. Only the frame at index type is ever shown.
        this.leftFrames = new int[]{R.drawable.act_npca_l_0400, R.drawable.act_npca_l_0401, R.drawable.act_npca_l_0402, R.drawable.act_npca_l_0403, R.drawable.act_npca_l_0404, R.drawable.act_npca_l_0405, R.drawable.act_npcb_l_0400, R.drawable.act_npcb_l_0401, R.drawable.act_npcb_l_0402, R.drawable.act_npcb_l_0403, R.drawable.act_npcb_l_0404, R.drawable.act_npcb_l_0405, R.drawable.act_npcc_l_0400, R.drawable.act_npcc_l_0401, R.drawable.act_npcc_l_0402, R.drawable.act_npcc_l_0403, R.drawable.act_npcc_l_0404, R.drawable.act_npcc_l_0405, R.drawable.act_main_body_l00, R.drawable.act_main_body_l01, R.drawable.act_main_body_l02, R.drawable.act_main_body_l03, R.drawable.act_main_body_l04, R.drawable.act_main_body_l05};
        this.rightFrames = new int[]{R.drawable.act_npca_r_0400, R.drawable.act_npca_r_0401, R.drawable.act_npca_r_0402, R.drawable.act_npca_r_0403, R.drawable.act_npca_r_0404, R.drawable.act_npca_r_0405, R.drawable.act_npcb_r_0400, R.drawable.act_npcb_r_0401, R.drawable.act_npcb_r_0402, R.drawable.act_npcb_r_0403, R.drawable.act_npcb_r_0404, R.drawable.act_npcb_r_0405, R.drawable.act_npcc_l_0400, R.drawable.act_npcc_l_0401, R.drawable.act_npcc_l_0402, R.drawable.act_npcc_l_0403, R.drawable.act_npcc_l_0404, R.drawable.act_npcc_l_0405, R.drawable.act_main_body_l00, R.drawable.act_main_body_l01, R.drawable.act_main_body_l02, R.drawable.act_main_body_l03, R.drawable.act_main_body_l04, R.drawable.act_main_body_l05};
        // Each direction has exactly one animation, so animId stays 0 and state.frame alone
        // selects the image.
        this.leftAnim = new int[][]{this.leftFrames};
        this.rightAnim = new int[][]{this.rightFrames};
        int[][] iArr26 = new int[1][];
        int[] iArr27 = new int[8];
        iArr27[4] = 73728;
        iArr27[6] = 10;
        iArr27[7] = 1;
        iArr26[0] = iArr27;
        this.sizeTable = iArr26;
        this.state.animTable = this.leftAnim;
        this.state.frameTable = this.sizeTable;
    }

    /**
     * dir 1 installs the left table and 2 the right. Any other value is still stored in frameIndex
     * but keeps whichever table was installed last.
     */
    public void setDirection(int newDir) {
        this.frameIndex = newDir;
        switch (this.frameIndex) {
            case 1:
                this.state.animTable = this.leftAnim;
                return;
            case 2:
                this.state.animTable = this.rightAnim;
                return;
            default:
                return;
        }
    }

    /**
     * frameCount and the direction are set before activate, so the first onInit already shows the
     * right frame. For example, type 20 at (100, 300) activates at (100, 245).
     */
    public void spawnNpc(int x, int y, int type, int dir) {
        this.frameCount = type;
        setDirection(dir);
        int signedX = this.hitboxes[type][0];
        if (dir == 2) {
            signedX = -signedX;
        }
        activate(signedX + x, this.hitboxes[type][1] + y, 0);
        this.state.flags |= 13312;
        this.state.zOrder = 5;
        // launch speed in 16.16 fixed point, angle between 70 and 110 degrees upwards
        int angleBase = (GameState.randomInt(5) + 13) << 16;
        // The magnitude is in 16.16 fixed point. For example, randomInt(5) = 2 gives 15 << 16 =
        // 983040. If randomInt(40) returns 20, the angle is -90 degrees, so speedX truncates to 0
        // and speedY becomes -983040.
        double angle = (-(GameState.randomInt(40) + 70) * 3.141592653589793d) / 180.0d;
        this.state.speedX = (int) (((double) angleBase) * Math.cos(angle));
        this.state.speedY = (int) (Math.sin(angle) * ((double) angleBase));
        // The spin per onInit call is randomInt(50) / 10, with its sign flipped at random. For
        // example, 37 gives 3.7 or -3.7 degrees-units added to state.angle.
        this.fallSpeed = (float) GameState.randomInt(50);
        this.fallSpeed /= 10.0f;
        if (GameState.randomInt(2) == 0) {
            this.fallSpeed = -this.fallSpeed;
        }
    }

    @Override
    public void onInit() {
        this.state.flags |= 4224;
        // state.frame is overwritten on every call, so the sprite keeps showing its single chosen
        // frame however the animation advances.
        this.state.frame = this.frameCount;
        this.state.angle += this.fallSpeed;
        if (isGrounded()) {
            deactivate();
        }
    }
}
