/*
 * Runs one boss stone through three states chosen by animation id in restartAnimation: 0 waits for
 * the start tick, 1 moves it in 16.16 fixed point toward a target x and down to y 255, pushing the
 * hero away on contact, and 2 shakes the renderer's sprite offset, blinks and deactivates it.
 * spawn must run first to set the speeds, the target and the start position. drawSprite queues the
 * shadow and the landing dust before the stone itself.
 */
package com.game.AliensInvasion.enemy;

import app.core.GameScene;
import app.core.Sprite;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

// A boulder dropped by the boss. It flies in from above toward a target
// position, knocks the hero back on contact, then shakes the screen and
// raises dust where it lands.

public class BossStone extends Sprite {
    public int fallSpeed;
    public int xSpeed;
    public final int startY;
    public int startFrame;
    /**
     * Holds the target x in pixels despite its name: fall stops horizontal motion there and
     * drawShadow draws at it.
     */
    public int floorY;
    public PlayerShip stage;
    public int frameTick;
    public float velocity;
    public final int alpha;

    private static final int frames[] = {
            R.drawable.act_boss00stone00,
            0,
    };
    private static final int frameSets[][] = {
            frames,
            frames,
            frames,
    };
    private final int[][] animFrames = {
            {0, 0, 0, 0, 0, 0, 192, 1},
            {0, 0, 0, 0, 0, 0, 20672, 1},
            {0, 0, 0, 0, 0, 0, 20672, 2},
    };
    private static final int dustFrames[] = {
            R.drawable.act_boss00_dust00,
            R.drawable.act_boss00_dust01,
            R.drawable.act_boss00_dust02,
            R.drawable.act_boss00_dust03,
            R.drawable.act_boss00_dust04,
            R.drawable.act_boss00_dust05
    };

    public BossStone(PlayerShip ps) {
        this.startY = -20;
        this.alpha = 255;
        this.stage = ps;
        state.animTable = frameSets;
        state.frameTable = this.animFrames;
    }

    private void launch() {
        if (state.tick >= this.startFrame) {
            state.speedX = this.xSpeed;
            state.speedY = this.fallSpeed;
            setAnimation(1, 0);
        }
    }

    private void fall() {
        state.speedX = this.xSpeed;
        state.speedY = this.fallSpeed;
        int xPixel = state.posX >> 16;
        int yPixel = state.posY >> 16;
        // Moving right, x is clamped at the target once it is reached; moving left, once it is at
        // or below it.
        if (state.speedX > 0) {
            if (xPixel >= this.floorY) {
                state.posX = this.floorY << 16;
                state.speedX = 0;
            }
        } else if (state.speedX < 0 && xPixel <= this.floorY) {
            state.posX = this.floorY << 16;
            state.speedX = 0;
        }

        // At y 255 the stone is pinned to the ground and switches to animation 2, the landed
        // state.
        if (yPixel >= 255) {
            state.posY = 255 << 16;
            setAnimation(2, 0);
            SoundPlayer.playCountdown();
        }

        // The hit test still runs on the landing tick; a stone left of the hero pushes with
        // direction 1, otherwise 2.
        if (!this.stage.hero.canAct() || !hitsPlayer()) {
            return;
        }

        if (state.posX < this.stage.hero.state.posX) {
            this.stage.hero.applyKnockback(this.velocity, 1);
        } else {
            this.stage.hero.applyKnockback(this.velocity, 2);
        }

    }

    // Landed: shake the screen for a while, then blink and disappear.
    private void shake() {
        int yOff;
        if (state.tick < 40) {
            double phase = state.tick * 0.5235987755982988;
            // Integer arithmetic runs before the double conversion: tick 0 gives 9, tick 20 gives
            // 4, tick 39 gives 0.
            double amplitude = (40 - state.tick) * 9 / 40;
            // The phase is multiplied by the tick again; for example, tick 3 gives sin(3π/2) = -1
            // and an amplitude of 333/40 = 8, so yOff is -8.
            yOff = (int) (Math.sin(phase * state.tick) * amplitude);
            GameManager.engine.renderer.setSpriteOffset(0, yOff);
        } else {
            GameManager.engine.renderer.setSpriteOffset(0, 0);
        }

        // From tick 48 the stone blinks in 7-tick cycles: 4 ticks on the first frame entry, 3 on
        // the second.
        if (state.tick >= 48) {
            if (((state.tick - 48) % 7) < 4) {
                state.frame = 0;
            } else {
                state.frame = 1;
            }
        }

        state.spriteId = state.animTable[state.animId][state.frame];
        if (state.tick >= 98) {
            deactivate();
        }
    }

    private void spawnDust() {
        if ((state.animId == 2) && state.tick < 18) {
            int x = state.screenX;
            int y = state.screenY;
            // The dust image steps every 3 draws through the six images: frameTick 0-2 shows image
            // 0, 15-17 image 5, and then it wraps.
            int frame = (frameTick++ / 3) % 6;
            int i = GameManager.engine.renderer.addSprite(BossStone.dustFrames[frame], x, y, 2);
            i = GameManager.engine.renderer.addSprite(BossStone.dustFrames[frame], x, y, 2);
            // -1 means no sprite was returned, and then the flags are not set.
            if (i != -1) {
                GameManager.engine.renderer.setSpriteFlags(i, 1);
            }
        }
    }

    private void drawShadow() {
        // Drawn at ground level 255; x is the target x minus GameState.extraLives shifted right by
        // 16.
        GameManager.engine.renderer.addSprite(
                R.drawable.act_boss00stone01,
                this.floorY - (GameState.extraLives >> 16),
                255,
                state.zOrder);
    }

    public void spawn(float velocity, int startFrame,
                      int floorX, boolean positive) {
        this.velocity = velocity;
        this.startFrame = startFrame;
        this.fallSpeed = 38 * 65536;
        // Integer division runs before the float conversion, so this is 7, not about 7.24.
        float gap = 275 * 65536 / this.fallSpeed;
        this.xSpeed = GameState.randomInt(18) + 8;
        this.xSpeed <<= 16;
        if (!positive) {
            this.xSpeed = -this.xSpeed;
        }
        // Horizontal travel over 7 steps, in 16.16: a random part of 10 gives xSpeed 18<<16 and
        // 126 pixels here.
        this.floorY = (int) (gap * this.xSpeed);
        // The start is backed off from the target by that distance, to its left for right-moving
        // stones and to its right for left-moving ones; floorY then takes the target x.
        int startX = floorX - (this.floorY >> 16);
        this.floorY = floorX;
        this.frameTick = 0;
        activate(startX, this.startY, 0);
        state.zOrder = 5;
        state.flags |= 0x3000;
    }

    @Override
    public void drawSprite(GameScene gameScene) {
        drawShadow();
        spawnDust();
        super.drawSprite(gameScene);
    }

    @Override
    public void restartAnimation(GameScene gameScene) {
        state.flags |= 0x3000;
        // StoneSpawner.update calls this right after advance for each active stone; the tick
        // drives the start delay, the shake and the blink.
        state.tick++;
        switch (state.animId) {
            case 0:
                launch();
                break;
            case 1:
                fall();
                break;
            case 2:
                shake();
                break;
        }
    }

    public boolean hitsPlayer() {
        Hero alienSprite = this.stage.hero;
        // Tests the hero's box at its pixel x and screen y against the stone's current sprite
        // image at its own position.
        return GameManager.engine.renderer.hitTestFull(
                alienSprite.state.posX >> 16,
                alienSprite.state.screenY,
                alienSprite.state.left,
                alienSprite.state.right,
                alienSprite.state.top,
                alienSprite.state.bottom,
                state.spriteId,
                state.posX >> 16,
                state.screenY);
    }
}
