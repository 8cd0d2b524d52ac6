/*
 * Maps five on-screen buttons to bits in GameState.killCount and GameState.levelsCleared.
 * buttonIndex picks both the image pair used at init and the bit each callback touches. update and
 * onSelect set bits, and onDeselect and onHover clear them. Buttons 0 and 1 refuse to set their
 * bit while the other button's killCount bit is set.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.BaseSprite;
import com.game.AliensInvasion.state.GameState;

/**
 * UI control button that sets and clears input bits in the game state.
 */
public class ControlButton extends BaseSprite {
    /**
     * Values 0 to 4 are handled; any other index draws nothing and makes every callback a no-op.
     */
    public int buttonIndex = 0;

    // Directional button image groups
    private final int[] idleImages   = { R.drawable.act_ctrlbtn00, R.drawable.act_ctrlbtn01 };
    private final int[] downImages   = { R.drawable.act_ctrlbtn02, R.drawable.act_ctrlbtn03 };
    private final int[] hoverImages  = { R.drawable.act_ctrlbtn04, R.drawable.act_ctrlbtn05 };
    private final int[] activeImages = { R.drawable.act_ctrlbtn06, R.drawable.act_ctrlbtn07 };
    private final int[] wideImages   = { R.drawable.act_ctrlbtn0100, R.drawable.act_ctrlbtn0101 };

    @Override
    public void update() {
        switch (buttonIndex) {
            case 0:
                // Bits 0x01 and 0x02 exclude each other: button 0 sets its bit only while 0x02 is
                // clear in killCount, and button 1 mirrors this with 0x01.
                if ((GameState.killCount & 0x02) == 0) {
                    GameState.killCount |= 0x01;
                    GameState.levelsCleared |= 0x01;
                }
                break;
            case 1:
                if ((GameState.killCount & 0x01) == 0) {
                    GameState.killCount |= 0x02;
                    GameState.levelsCleared |= 0x02;
                }
                break;
            case 2:
                GameState.killCount |= 0x04;
                GameState.levelsCleared |= 0x04;
                break;
            case 3:
                GameState.killCount |= 0x10;
                GameState.levelsCleared |= 0x10;
                break;
            case 4:
                // Button 4 touches only bit 0x20 of levelsCleared, and only while bit 0x04 there
                // is clear; no callback in this class clears 0x20.
                if ((GameState.levelsCleared & 0x04) == 0) {
                    GameState.levelsCleared |= 0x20;
                }
                break;
        }
    }

    public void init(int index, int x, int y, int depth) {
        this.buttonIndex = index;
        switch (index) {
            // Each index gets its own two-image set; an index outside 0 to 4 skips initSprite
            // entirely.
            case 0: super.initSprite(index, x, y, depth, 6, (short)255, idleImages); break;
            case 1: super.initSprite(index, x, y, depth, 6, (short)255, downImages); break;
            case 2: super.initSprite(index, x, y, depth, 6, (short)255, hoverImages); break;
            case 3: super.initSprite(index, x, y, depth, 6, (short)255, activeImages); break;
            case 4: super.initSprite(index, x, y, depth, 6, (short)255, wideImages); break;
        }
        this.stickyFocus = true;
    }

    @Override
    public void onSelect() {
        // Unlike update, onSelect sets only the killCount bit and keeps the same exclusion for
        // buttons 0 and 1; button 4 does nothing here.
        switch (buttonIndex) {
            case 0:
                if ((GameState.killCount & 0x02) == 0) {
                    GameState.killCount |= 0x01;
                }
                break;
            case 1:
                if ((GameState.killCount & 0x01) == 0) {
                    GameState.killCount |= 0x02;
                }
                break;
            case 2:
                GameState.killCount |= 0x04;
                break;
            case 3:
                GameState.killCount |= 0x10;
                break;
        }
    }

    @Override
    public void onDeselect() {
        switch (buttonIndex) {
            // Both fields lose the button's bit, undoing what update set; button 4 is not handled.
            case 0: GameState.killCount &= ~0x01; GameState.levelsCleared &= ~0x01; break;
            case 1: GameState.killCount &= ~0x02; GameState.levelsCleared &= ~0x02; break;
            case 2: GameState.killCount &= ~0x04; GameState.levelsCleared &= ~0x04; break;
            case 3: GameState.killCount &= ~0x10; GameState.levelsCleared &= ~0x10; break;
        }
    }

    @Override
    public void onHover() {
        switch (buttonIndex) {
            // Hover clears the same bits as deselect.
            case 0: GameState.killCount &= ~0x01; GameState.levelsCleared &= ~0x01; break;
            case 1: GameState.killCount &= ~0x02; GameState.levelsCleared &= ~0x02; break;
            case 2: GameState.killCount &= ~0x04; GameState.levelsCleared &= ~0x04; break;
            case 3: GameState.killCount &= ~0x10; GameState.levelsCleared &= ~0x10; break;
        }
    }
}
