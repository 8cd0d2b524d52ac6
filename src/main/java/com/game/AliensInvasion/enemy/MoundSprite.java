/*
 * Plays a one-shot mound animation at a chosen point. placeMound activates the sprite, and
 * animation 0 runs through five frames. When its last frame is reached, onInit switches to
 * animation 1, which holds the final frame alone. Once that also reaches its last frame, onInit
 * deactivates the sprite.
 */
package com.game.AliensInvasion.enemy;

import app.core.Sprite;
import com.game.AliensInvasion.R;

public class MoundSprite extends Sprite {
    private final int[] moundFramesA = {R.drawable.act_mound00, R.drawable.act_mound01, R.drawable.act_mound02, R.drawable.act_mound03, R.drawable.act_mound04};
    private final int[] moundFramesB = {R.drawable.act_mound00, R.drawable.act_mound01, R.drawable.act_mound02, R.drawable.act_mound03, R.drawable.act_mound04};
    private final int[] moundFrameC = {R.drawable.act_mound04};
    private final int[] moundFrameD = {R.drawable.act_mound04};
    private final int[][] leftAnim;
    private final int[][] rightAnim;
    private final int[][] layout;

    public MoundSprite(PlayerShip playerShip) {
        int[][] iArr = new int[2][];
        int[] iArr2 = new int[8];
        iArr2[6] = 3;
        iArr2[7] = 5;
        iArr[0] = iArr2;
        int[] iArr3 = new int[8];
        iArr3[6] = 96;
        iArr3[7] = 1;
        iArr[1] = iArr3;
        this.layout = iArr;
        // Index 0 in each table is the five-frame animation and index 1 is the one-frame hold;
        // only leftAnim is ever installed.
        this.leftAnim = new int[][]{this.moundFramesA, this.moundFrameC};
        this.rightAnim = new int[][]{this.moundFramesB, this.moundFrameD};
        this.state.animTable = this.leftAnim;
        this.state.frameTable = this.layout;
    }

    public void placeMound(int i, int i2, int i3) {
        activate(i, i2, 0);
        // The bits are OR'd in, so any flags that activate set are kept.
        this.state.flags |= 12288;
        this.state.zOrder = 5;
    }

    @Override
    public void onInit() {
        // Runs on every onInit call and acts only on the last frame of an animation, so animation
        // 0 always completes before the hold begins.
        switch (this.state.animId) {
            case 0:
                if (isLastFrame()) {
                    setAnimation(1, 0);
                    return;
                }
                return;
            case 1:
                if (isLastFrame()) {
                    deactivate();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
