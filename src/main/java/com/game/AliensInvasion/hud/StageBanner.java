/*
 * Animates a banner through grow, hold and shrink phases driven by progress and timer, and draws
 * it on each call while it is visible. reset must run first to leave the hidden phase.
 * updateAndDraw is then called once per frame and returns to hidden on its own after shrinking.
 */
package com.game.AliensInvasion.hud;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

/**
 * The stage banner (the stage number and the lives), grown, held and shrunk at a level start.
 */
public class StageBanner {
    // -1 = hidden, 0 = growing, 1 = holding, 2 = shrinking
    private int phase = -1;
    /**
     * From 0 to 1, it scales the banner sprites; it rises by 0.1 and falls by 0.2 per unpaused
     * call.
     */
    private float progress;
    /**
     * Counts unpaused calls while holding, and is set back to 0 on leaving that phase.
     */
    private int timer;

    public void reset() {
        phase = 0;
        progress = 0;
        timer = 0;
    }

    public void updateAndDraw() {
        if (phase == -1) return;

        // While paused, phase and progress freeze, but the banner is still drawn at its current
        // progress.
        if (!GameState.isPaused) {
            switch (phase) {
                case 0:
                    progress += 0.1f;
                    if (progress >= 1.0f) {
                        progress = 1.0f;
                        phase = 1;
                    }
                    break;
                case 1:
                    timer++;
                    // Holding lasts 41 unpaused calls, since the timer must exceed 40.
                    if (timer > 40) {
                        phase = 2;
                        timer = 0;
                    }
                    break;
                case 2:
                    progress -= 0.2f;
                    // About five steps take progress from 1 to 0 or below; this call still draws
                    // once more, at progress 0.
                    if (progress <= 0) {
                        phase = -1;
                        progress = 0;
                    }
                    break;
            }
        }

        // For example, a screen height of 480 gives s = 15 and cx = 240.
        final int screenW = GameState.screenHeight;
        final int h = 32;
        final float s = (float) screenW / h;
        int cx = screenW >> 1;
        GameManager.engine.renderer.addSprite(R.drawable.act_menu0008, cx, 160, 7, 0, s, progress * 2.75f, (short) 0, (short) 0);
        GameManager.engine.renderer.addSprite(GameState.menuIds[10], cx - 40, 160, 7, 0, 1.0f, progress, (short) 0, (short) 0);
        // Draws score plus 1, so a score of 0 shows 1.
        GameState.drawNumber(GameState.score + 1, cx + 80, 160, progress, 34, 7, 0, GameState.menuIds);
        GameManager.engine.renderer.addSprite(R.drawable.act_num000d, cx + 4, 230, 7);
        GameState.drawNumberPlain(GameState.lives, cx + 14, 230, 14, 7, 0, GameState.digitIds);
    }
}
