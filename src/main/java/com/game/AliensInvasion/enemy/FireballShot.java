/*
 * Simulates one falling fireball sprite. launch chooses a speed and a matching angle, places the
 * shot back along that line so its path meets y 255 at spawnX, and stores the velocity for a
 * delayed start. In animation 0, onInit applies the velocity when the delay runs out and switches
 * to animation 1 at y 255. Animation 1 fades the shot and shakes the screen until its last frame.
 */
package com.game.AliensInvasion.enemy;

import app.core.Sprite;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/**
 * actFireball — 火球弹
 *
 */
public class FireballShot extends Sprite {

    private static final int[][] frameSetA = new int[][] {
            {R.drawable.act_fireball0000},
            {R.drawable.act_fireball0100, R.drawable.act_fireball0101, R.drawable.act_fireball0102,
                    R.drawable.act_fireball0102},
    };

    private static final int[][] frameSetB = new int[][] {
            {0, 0, 0, 0, 0, 0, 5, 1},
            {0, 0, 0, 0, 0, 0, 4, 4},
    };

    public final int alpha = 255;
    public final int width = 36;
    public final int height = 52;
    /** 基础角度（弧度） */
    public final float baseAngle = 1.0471976F;
    /** 角度变化（弧度） */
    public final float angleSpread = 0.34906584F;
    /** 计时器 */
    public int timer;
    /** 目标X坐标 */
    public int spawnX;

    private int velX;
    private int velY;
    private boolean fromPlayer;
    private int delay;

    public FireballShot() {
        state.animTable = frameSetA;
        state.frameTable = frameSetB;
        timer = 0;
    }

    @Override
    public void onInit() {
        switch (state.animId) {
            case 0:
                // The stored velX/velY become the speed only on the frame the countdown hits
                // exactly zero. delay keeps falling afterwards, so this happens once per launch.
                if (delay == 0) {
                    state.speedX = velX;
                    state.speedY = velY;
                }
                --delay;
                // posY is 16.16 fixed point. Once it reaches 255 it is clamped and the second
                // animation starts. Only player shots play the sound.
                if (state.posY >> 16 >= 255) {
                    state.posY = 255 << 16;
                    setAnimation(1, 0);
                    if (fromPlayer) {
                        SoundPlayer.playRotatingFx();
                    }
                }
                break;
            case 1:
                // Alpha drops by 16 on each call during the impact animation.
                state.alpha -= 16;
                if (isLastFrame()) {
                    deactivate();
                } else {
                    shakeScreen();
                }
                break;
        }
    }

    public void launch(int x, int y, int delt, boolean fromPlayer) {
        // Slower shots get steeper paths. speed 36 gives 60+20 = 80 degrees, speed 44 gives 70
        // degrees, and the angle approaches 60 degrees as speed rises toward 52.
        int speed = GameState.randomInt(16) + 36;
        int speedFixed = speed << 16;
        float angle = baseAngle + angleSpread * (1.0f - (speed - 36) / 16.0f);
        spawnX = x;
        // This is the horizontal run between y and 255 along the path. Example: y -20 at 80
        // degrees gives 275 / 5.67, which is about 48, so the shot starts 48 pixels left of x.
        int distance = (int) ((255 - y) / Math.tan(angle));
        this.activate(x - distance, y, 0);
        // The velocity is stored in 16.16 form. Cos and sin are positive for these angles, so the
        // shot moves right and down.
        velX = (int) (speedFixed * Math.cos(angle));
        velY = (int) (speedFixed * Math.sin(angle));
        if(0 == GameState.randomInt(2)) {
            state.zOrder = 5;
        } else {
            state.zOrder = 2;
        }
        state.flags |= 0x3400;
        timer = 10;
        this.fromPlayer = fromPlayer;
        delay = delt;
        // The velocity is applied once delay has been decremented to exactly 0, so a delt of 3
        // starts the motion on the seventh onInit call.
        delay *= 2;
    }
    
    public void shakeScreen() {
        // 按衰减的正弦振幅抖动画面
        int i = state.tick + (state.frame << 2);
        // The amplitude shrinks from 9 pixels as i grows, and the phase grows with i squared, so
        // the swings speed up. Example: i 4 gives amplitude 6, phase 120 degrees after wrapping,
        // and offset 5.
        int j = ((16 - i) * 9) / 16;
        double d = (double) i * 0.5235987755982988 * (double) i;
        int k = (int)((double) j * Math.sin(d));
        GameManager.engine.renderer.setSpriteOffset(0, k);
    }
}
