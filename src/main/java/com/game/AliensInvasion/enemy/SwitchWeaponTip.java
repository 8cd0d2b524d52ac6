/*
 * While GameState.transitioning is set, draws a fixed tip sprite and an arrow sprite on layer 7.
 * The arrow bobs vertically: on every unpaused call swing moves by 122880, which is 1.875 pixels
 * in 16.16 form, and it reverses direction once past 8 pixels either way.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

/**
 * actSwitchWeaponTip — 切换武器提示
 *
 */
public class SwitchWeaponTip {
    /** 摆动偏移（16.16定点数，摆幅±8像素） */
    public static int swing;
    /** 摆动方向（0=向下减, 1=向上加） */
    public static int swingDirection;

    /**
     * 重绘 — 显示切换武器提示，未暂停时让箭头上下摆动
     */
    public static void draw() {
        if (GameState.transitioning) {
            int nx = GameState.screenHeight - 40;
            // Views narrower than 480 shift the arrow 8 pixels to the right.
            if (GameManager.engine.viewWidth < 480) {
                nx += 8;
            }
            GameManager.engine.renderer.addSprite(R.drawable.act_switchweapontip01,
                    GameState.screenHeight, 136, 7);
            if (!GameState.isPaused) {
                switch (swingDirection) {
                    case 0:
                        swing -= 122880;
                        if (swing >> 16 < -8) {
                            // Clamps swing to exactly -8 pixels in 16.16 form before the direction
                            // reverses.
                            swing = -524288;
                            swingDirection = 1;
                        }
                        break;
                    case 1:
                        swing += 122880;
                        if (swing >> 16 > 8) {
                            swing = 524288;
                            swingDirection = 0;
                        }
                        break;
                }
            }

            // Because swing is clamped to between -8 and +8 pixels, the arrow's y stays between 52
            // and 68.
            int ty = (swing >> 16) + 60;
            GameManager.engine.renderer.addSprite(R.drawable.act_switchweapontip00, nx, ty, 7);
        }
    }
}
