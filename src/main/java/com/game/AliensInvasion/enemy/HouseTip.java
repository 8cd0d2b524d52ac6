/*
 * Draws a two-part hint sprite while score is 0 or less and sound is active, bobbing the upper
 * part between about -8 and 8 pixels. offset and direction are shared static state in 16.16 fixed
 * point, advanced once per unpaused draw and cleared by resetOffset.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

public class HouseTip {
  // Animation

  public static int offset = 0;
  public static int direction = 0;

  public static void resetOffset() {
    HouseTip.offset = 0;
    HouseTip.direction = 0;
  }

  public static void drawHouseTip(int x, int y) {
    if (GameState.score <= 0 && GameState.soundActive) {
      GameManager.engine.renderer.addSprite(R.drawable.act_housetip00, x, y - 56,
          1);
      // While paused, both sprites are still drawn but the offset does not move.
      if (!GameState.isPaused) {
        // Each step moves 1.875 pixels. Going up from 0, the fifth step reaches -9.375, whose
        // shift gives -10, so the offset is pinned to -8 and the direction flips.
        switch (HouseTip.direction) {
          case 0: {
            HouseTip.offset -= 122880;
            if (HouseTip.offset >> 16 < -8) {
              HouseTip.offset = -524288;
              HouseTip.direction = 1;
            }
          }
            break;
          case 1: {
            HouseTip.offset += 122880;
            if (HouseTip.offset >> 16 > 8) {
              HouseTip.offset = 524288;
              HouseTip.direction = 0;
            }
          }
            break;
        }
      }
      GameManager.engine.renderer.addSprite(R.drawable.act_housetip01, x,
          (HouseTip.offset >> 16) + y, 1);
    }
  }
}
