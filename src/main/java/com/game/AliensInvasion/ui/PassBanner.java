/*
 * Runs a banner as a small state machine while drawing it every call. phase -1 is idle and draws
 * nothing; reset starts phase 0. Phase 0 grows progress by 0.1 per unpaused update up to 1. Phase
 * 1 holds for 111 updates. Phase 2 shrinks progress by 0.2 per update and then posts an engine
 * event. Phase 3 waits 7 more updates before returning to idle. Pausing freezes the phase but
 * keeps drawing at the current progress.
 */
package com.game.AliensInvasion.ui;

import com.MoreGames.API.o;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

public class PassBanner {
    private int phase = -1;
    private float progress;
    private int frames;

    public void reset() {
        this.phase = 0;
        this.progress = 0.0f;
        this.frames = 0;
    }

    public void update() {
        if (this.phase == -1) {
            return;
        }
        if (!GameState.isPaused) {
            switch (this.phase) {
                case 0:
                    this.progress += 0.1f;
                    // Repeated float adds of 0.1 may not land exactly on 1.0, so the value is
                    // clamped and the phase changes on >= rather than ==.
                    if (this.progress >= 1.0f) {
                        this.progress = 1.0f;
                        this.phase = 1;
                        break;
                    }
                    break;
                case 1:
                    this.frames++;
                    if (this.frames > 110) {
                        this.phase = 2;
                        // frames is reset here so phase 3 counts its own 7 updates from zero.
                        this.frames = 0;
                        o.c();
                        o.e();
                        break;
                    }
                    break;
                case 2:
                    this.progress -= 0.2f;
                    if (this.progress <= 0.0f) {
                        this.phase = 3;
                        this.progress = 0.0f;
                        GameManager.engine.events.add(0, 1, 0);
                        break;
                    }
                    break;
                case 3:
                    this.frames++;
                    if (this.frames > 6) {
                        this.phase = -1;
                        break;
                    }
                    break;
            }
        }
        // Both sprites use progress as a scale factor, so they appear and disappear together. The
        // background's factor is 2.75 × progress, and its other factor is screenHeight / 32.
        float bgScale = ((float) GameState.screenHeight) / 32.0f;
        GameManager.engine.renderer.addSprite(R.drawable.act_menu0008, GameState.screenHeight >> 1, 160, 6, 0.0f, bgScale, 2.75f * this.progress, (short) 0, (short) 0);
        GameManager.engine.renderer.addSprite(R.drawable.act_gamepass00, GameState.screenHeight >> 1, 160, 6, 0.0f, 1.0f, this.progress, (short) 0, (short) 0);
    }
}
