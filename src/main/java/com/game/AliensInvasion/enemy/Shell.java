package com.game.AliensInvasion.enemy;

import app.core.Sprite;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

/**
 * A small shell casing that is thrown sideways, spins while it falls and
 * bounces off the ground, losing speed each time. It is removed after its
 * fourth bounce.
 */
public class Shell extends Sprite {
    private final int frames[] = {
            R.drawable.act_shell00,
            R.drawable.act_shell01,
            R.drawable.act_shell02,
    };

    private final int frameSets[][] = {
            frames
    };

    private final int animFrames[][] = {
            {0, 0, 0, 0, 49152, 0, 2, 1},
    };

    private int hits;      // how many times the shell has hit the ground
    private int drift;     // degrees of spin per frame
    private int side;      // frame shown, also added to the spin

    public Shell() {
        state.animTable = frameSets;
        state.frameTable = animFrames;
    }

    /**
     * Per-frame behaviour: spin and bounce off the ground.
     */
    @Override
    public void onInit() {
        this.state.flags |= 0x3000;

        this.state.angle += (float) this.drift;
        // The cast before % drops the fraction. Java keeps the sign, so a negative drift gives
        // angles from 0 down to -359.
        this.state.angle = (int) this.state.angle % 360;
        this.state.frame = this.side;
        // Only a falling shell bounces, so one still rising from a bounce is not caught again.
        if (this.state.speedY > 0 && this.state.screenY >= 240) {
            // Put it back on the ground and bounce with reduced speed.
            this.state.posY = 240 << 16;
            this.hits++;
            // Removed on its fourth ground contact.
            if (this.hits > 3) {
                deactivate();
            }
            // Reverses and keeps 40%: falling at 10 px per tick rebounds at 4.
            this.state.speedY = (int) (this.state.speedY * -0.4f);
        }
    }

    /**
     * Throws the shell from (x, y).
     *
     * @param x           start x in pixels
     * @param y           start y in pixels
     * @param hitKind     2 throws the shell to the left, any other value to the right
     * @param side        frame to show
     */
    public void launch(int x, int y, int hitKind, int side) {
        activate(x, y, 0);
        this.state.flags |= 0x3400;
        this.side = side;

        this.hits = 0;
        this.state.zOrder = 3;
        if (hitKind == 2) {
            this.state.angle = 0;
            // 3 pixels per tick plus 0.6 per step of randomInt(4), in 16.16. A step of 2 gives 4.2
            // px to the left.
            this.state.speedX =
                    (int) (-196608.0 - GameState.randomInt(4) * 0.6 * 65536.0);
            // Spin direction follows the throw, and side adds 2 degrees per step.
            this.drift = -12 - GameState.randomInt(3) + this.side * 2;
        } else {
            this.state.angle = 0;
            this.state.speedX =
                    (int) (196608.0 + GameState.randomInt(4) * 0.6 * 65536.0);
            this.drift = 12 - GameState.randomInt(3) + this.side * 2;
        }
        // Upward start of 10 pixels per tick, reduced by randomInt(3) pixels.
        this.state.speedY = -655360 + GameState.randomInt(3) * 65536;
    }

}
