/*
 * Reuses three BossStone objects as a pool: update advances and steps each active stone, then
 * counts spawnDelay down and spawns again at zero while waveCount is positive. startWave must run
 * first, since it sets the wave size and the stones' direction and makes the first spawn. Every
 * stone targets the hero's x at the moment it spawns.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

// Manages the pool of BossStone projectiles. It keeps up to `slots` stones
// in flight, spawning new ones one at a time (spaced out by a delay) until
// a full wave has been launched.

public class StoneSpawner {
    private int waveCount;
    private final int slots;
    private boolean moreWaves;
    private int spawned;
    private float spawnSpeed;
    private int spawnDelay;
    private final int laneWidth;
    private PlayerShip stage;
    private BossStone[] stones;

    public StoneSpawner(PlayerShip ps) {
        this.slots = 3;
        this.laneWidth = 240;
        this.stage = ps;
        this.stones = new BossStone[this.slots];
        for (int i = 0; i < this.slots; i++) {
            this.stones[i] = new BossStone(ps);
        }
    }

    public void reset() {
        for (int i = 0; i < this.slots; i++) {
            this.stones[i].deactivate();
        }
        this.waveCount = 0;
    }

    public void startWave(int firstSize, float sizeScale, int count) {
        // moreWaves becomes the direction flag for spawn, and true sends the stones toward larger
        // x; for example, 3 stones with firstSize 100 need a road longer than 820.
        if ((count * this.laneWidth) + firstSize < this.stage.road.getLength()) {
            this.moreWaves = true;
        } else {
            this.moreWaves = false;
        }
        this.waveCount = count;
        this.spawned = 0;
        this.spawnSpeed = sizeScale;
        spawnStone();
    }

    public void update() {
        for (int i = 0; i < this.slots; i++) {
            if (this.stones[i].state.active) {
                this.stones[i].advance(GameManager.engine.renderer);
                this.stones[i].restartAnimation(GameManager.engine.renderer);
            }
        }
        if (this.waveCount > 0) {
            this.spawnDelay--;
            if (this.spawnDelay == 0) {
                spawnStone();
            }
        }
    }

    public void render() {
        for (int i = 0; i < this.slots; i++) {
            if (this.stones[i].state.active) {
                this.stones[i].drawSprite(GameManager.engine.renderer);
            }
        }
    }

    public void spawnStone() {
        // This random value becomes the stone's start delay in ticks, not a size.
        int size = GameState.randomInt(20) + 20;
        int x = this.stage.hero.state.posX >> 16;
        // When all three slots are busy, no stone is spawned and spawned is not counted, but the
        // delay is still reset, so the spawn is retried later.
        for (int i = 0; i < this.slots; i++) {
            if (!this.stones[i].state.active) {
                this.stones[i].spawn(this.spawnSpeed, size, x, this.moreWaves);
                this.spawned++;
                break;
            }
        }
        if (this.spawned >= this.waveCount) {
            this.waveCount = 0;
        }
        this.spawnDelay = GameState.randomInt(70) + 30;
    }

    public boolean isIdle() {
        for (int i = 0; i < this.slots; i++) {
            if (this.stones[i].state.active) {
                return false;
            }
        }
        return true;
    }
}
