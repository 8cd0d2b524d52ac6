package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.state.GameState;

/**
 * Moves horizontally at a fixed speed, lets {@link EnemyAi#act()} pick a
 * target and is then removed again.
 * <p>
 * Direction is set via {@link #setFacing(int)}: 1 = moves left, anything else = moves right.
 */
public class PatrolAi extends EnemyAi {
    /**
     * 72 pixels per tick in 16.16 fixed point.
     */
    private final int speed = 72 << 16;

    private final int[] frames = {
            0,
    };
    private final int[][] frameSets = {
            frames,
    };
    private final int[][] animFrames = {
            {0, 0, 0, 0, 0, 0, 4, 1},
    };

    public PatrolAi(PlayerShip ps) {
        super(ps);
        state.frameTable = animFrames;
        state.animTable = frameSets;
    }

    @Override
    public void onInit() {
        if (this.facing == 1) {
            state.speedX = -this.speed;
        } else {
            state.speedX = this.speed;
        }
        int x = state.posX >> 16;
        // act() picks its side from state.speedX, so the velocity must be set first.
        act();
        // The sprite is removed after one act() regardless of position.
        deactivate();
        if (x < -10) {
            deactivate();
        } else if (x > (GameState.screenHeight + 10)) {
            deactivate();
        }
    }
}
