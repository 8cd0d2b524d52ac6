/*
 * Draws one frame from a two-dimensional frame table at a stored position, layer and scale on each
 * update while active. It can add a pop effect in which the scale grows to maxScale and then
 * returns to 1. playFrames sets the table, position, layer and row without any pop. play only
 * switches the row and starts the pop, so frames must already have been set by playFrames for
 * anything to draw.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;

/**
 * actFrameAni — 帧动画管理
 *
 */
public class FrameAnimation {
    /** 是否激活 */
    public boolean active = false;

    /** 当前动画播放的行索引 */
    public int row;
    /** 当前列索引 */
    public int column;
    /** 最后显示的帧ID */
    public int lastFrame = 0;
    /** 当前阶段（0=无, 1=放大, 2=缩小） */
    public int phase;
    /** 动画播放图层 */
    public int layer;

    /** 帧数组（2D帧ID数组） */
    public int[][] frames = null;
    /** 当前缩放比例 */
    public float scale = 1f;
    /** 最大缩放比例 */
    public final float maxScale = 1.3f;

    /** X 坐标 */
    public int posX;
    /** Y 坐标 */
    public int posY;

    /**
     * 更新 — 每帧调用，根据当前阶段执行缩放过渡并绘制当前帧
     */
    public void update() {
        if (active) {
            switch (phase) {
                case 1:
                    // Grows by 0.1 per update. Once scale reaches 1.3 it is clamped, and shrinking
                    // starts on the next update.
                    if (scale < maxScale) {
                        scale += 0.1f;
                    } else {
                        scale = maxScale;
                        phase = 2;
                    }
                    break;
                case 2:
                    if (scale > 1.0f) {
                        // From 1.3 the scale falls to 1.1, then to 0.9, which is clamped to 1.0,
                        // ending the pop on the second shrink update.
                        scale -= 0.2f;
                    }
                    if (scale <= 1.0f) {
                        scale = 1.0f;
                        phase = 0;
                    }
                    break;
            }

            if (frames != null) {
                // column is never changed in this class, so it keeps whatever value the caller
                // set.
                GameManager.engine.renderer.addSprite(frames[row][column], posX, posY, layer, 0.0F, scale);
                lastFrame = frames[row][column];
            }
        }
    }

    /**
     * 播放动画（切换到指定行并开始放大）
     */
    public void play(int rowIndex) {
        active = true;
        phase = 1;
        row = rowIndex;
    }

    /**
     * 播放帧动画（指定坐标和帧数组）
     */
    public void playFrames(int xPos, int yPos, int rowIndex, int zOrder, int[][] animFrames) {
        active = true;
        posX = xPos;
        posY = yPos;
        // Phase 0 leaves scale as it is, so a pop interrupted by this call keeps its current size.
        phase = 0;
        row = rowIndex;
        layer = zOrder;
        frames = animFrames;
    }
}
