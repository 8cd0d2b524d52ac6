/*
 * Holds a fixed pool of 60 FireballShot sprites and a set of vertical lane positions, both built
 * on the first reset. spawnShots runs only while GameState.gems is positive: it calls addBonus(-1)
 * and saveScores, then launches up to eight idle shots. draw advances and draws each live shot,
 * and clears the screen shake once none remain.
 */
package com.game.AliensInvasion.enemy;

import app.core.GameScene;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

/**
 * actFireballMgr — 火球管理器。维护 60 个 FireballShot 池，
 * 每次最多发射 8 发火球（消耗 1 个宝石），每发带不同速度和角度。
 */
public class FireballPool {

    public FireballShot[] shots;
    private boolean active;
    private int[] lanes;

    public void reset() {
        // The pool and lanes are built once. Later calls only deactivate live shots.
        if (shots == null) {
            shots = new FireballShot[60];
            for (int i = 0; i < 60; i++) {
                shots[i] = new FireballShot();
            }
            lanes = new int[9];
            // Lanes sit 60 apart, centred on half of screenHeight. With screenHeight 480 they run
            // 0, 60, 120, 180, 240, 300, 360, 420, 480.
            for (int i = 3; i >= 0; i--) {
                lanes[i] = (GameState.screenHeight >> 1) - (4 - i) * 60;
            }
            for (int i = 4; i < 9; i++) {
                lanes[i] = (GameState.screenHeight >> 1) + (i - 4) * 60;
            }
        }
        active = false;
        for (FireballShot shot : shots) {
            if (shot.state.active) {
                shot.deactivate();
            }
        }
    }

    public void draw() {
        GameScene scene = GameManager.engine.renderer;
        boolean hasActive = false;
        for (FireballShot shot : shots) {
            if (shot.state.active) {
                shot.advance(scene);
                shot.restartAnimation(scene);
                shot.drawSprite(scene);
                hasActive = true;
            }
        }
        // This clears the shake that shakeScreen() leaves on the scene once no shot is live.
        if (!hasActive) {
            scene.setSpriteOffset(0, 0);
        }
        if (active && !hasActive) {
            active = false;
        }
    }

    public void spawnShots() {
        if (GameState.gems > 0) {
            GameState.addBonus(-1);
            GameState.saveScores();
            int offset = GameState.extraLives >> 16;
            int idx = 0;
            for (FireballShot shot : shots) {
                if (!shot.state.active) {
                    // The start y is -20 minus a multiple of 70. Shot idx waits 2*idx calls before
                    // moving, and shots 0, 3 and 6 pass true as fromPlayer.
                    shot.launch(lanes[idx] + offset, -20 - GameState.randomInt(7) * 70, idx, idx % 3 == 0);
                    idx++;
                    if (idx > 7) break;
                }
            }
        }
    }
}
