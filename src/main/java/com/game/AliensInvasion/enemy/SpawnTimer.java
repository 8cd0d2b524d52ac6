/*
 * Drives one HaloSkill for the given player in two modes that share the active flag. In timed
 * mode, start arms a countdown of (randomInt(3)+3) seconds, and update calls trySpawn, which
 * launches the skill once the countdown ends. update also draws the live skill and re-arms when it
 * finishes, until eight launches have happened or stop is called. In threshold mode, shuffleSlots
 * decides whether to arm and picks a distance, and checkThreshold activates the skill once the
 * scroll distance reaches it.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

/**
 * 生成计时器 — 管理生成物的周期性发射
 *
 */
public class SpawnTimer {
    /** 是否激活 */
    private boolean active;
    /** 生成计时 */
    private long startTime;
    /** 生成次数计数 */
    private int spawnCount;
    /** 生成阈值 */
    private int spawnThreshold;
    /** 随机间隔（毫秒） */
    private int interval = 5000;
    /** 10 个位置标记（1=可触发） */
    private int[] usedSlots = null;
    /** 生成器 */
    private HaloSkill spawner;

    public SpawnTimer(PlayerShip player) {
        spawner = new HaloSkill(player);
    }

    /**
     * 间隔到时后发射一次（最多 8 次）
     */
    private void trySpawn() {
        // Launches only while armed and fewer than 8 have fired since start(); stop() pushes
        // the count to 100 so this stays false until start() runs again.
        if (active && spawnCount < 8) {
            if (System.currentTimeMillis() - startTime >= interval) {
                active = false;
                // When the integer part of the background scroll reaches half of screenHeight, the
                // launch uses half of screenHeight, otherwise 1.5 times it. With screenHeight 480
                // that is 240 or 720.
                int w = GameManager.engine.renderer.getBackgroundScrollX(0) >> 16 >= GameState.screenHeight >> 1
                        ? GameState.screenHeight >> 1
                        : (int) (GameState.screenHeight * 1.5f);
                spawner.launch(w);
                spawnCount++;
            }
        }
    }

    /**
     * 初始化生成计时器（开始倒计时）
     */
    public void start() {
        active = true;
        startTime = System.currentTimeMillis();
        spawnCount = 0;
        interval = (GameState.randomInt(3) + 3) * 1000;
    }

    /**
     * 更新生成逻辑（每帧调用）
     */
    public void update() {
        trySpawn();
        if (spawner.state.active) {
            spawner.advance(GameManager.engine.renderer);
            spawner.restartAnimation(GameManager.engine.renderer);
            spawner.drawSprite(GameManager.engine.renderer);
        } else if (!active) {
            // The timer re-arms as soon as the skill ends, but spawnCount is left unchanged, so
            // the eight-launch limit still applies.
            active = true;
            startTime = System.currentTimeMillis();
            interval = (GameState.randomInt(3) + 3) * 1000;
        }
    }

    /**
     * 停止生成并关闭当前生成物
     */
    public void stop() {
        // Any count of at least 8 stops trySpawn from launching.
        spawnCount = 100;
        spawner.deactivate();
    }

    /**
     * 随机决定是否在阈值处触发，并重置触发阈值
     */
    public void shuffleSlots() {
        if (usedSlots == null) {
            // The table is built once, and later calls reuse the same marked entries.
            usedSlots = new int[10];
            for (int i = 0; i < 10; i++) {
                usedSlots[i] = 0;
            }

            // 随机标记 6 个位置
            for (int i = 6; i > 0; i--) {
                int r;
                // Redraws until it hits an unmarked entry, so exactly six distinct entries end up
                // marked.
                do {
                    r = GameState.randomInt(10);
                } while (usedSlots[r] != 0);
                usedSlots[r] = 1;
            }
        }

        // Whether the timer arms depends on whether the random index lands on one of the six
        // marked entries.
        if (usedSlots[GameState.randomInt(10)] == 1) {
            active = true;
        } else {
            active = false;
        }

        // The threshold is a multiple of 576. A draw of 1, for example, gives 1728.
        spawnThreshold = (GameState.randomInt(6) + 2) * 576;
    }

    /**
     * 检查生成阈值
     */
    public void checkThreshold() {
        if (spawner.state.active) {
            spawner.advance(GameManager.engine.renderer);
            spawner.restartAnimation(GameManager.engine.renderer);
            spawner.drawSprite(GameManager.engine.renderer);
        }

        // Compares the integer part of extraLives plus screenHeight against the threshold.
        // Clearing active makes the skill fire once per shuffleSlots call.
        if (active && (GameState.extraLives >> 16) + GameState.screenHeight >= spawnThreshold) {
            spawner.activate(spawnThreshold);
            active = false;
        }
    }
}
