/*
 * Moves one dropped item down the screen in 16.16 fixed point and draws its icon, plus a price
 * label while glowing, until its top passes y 40. spawn arms it, and the owning ItemDropper
 * supplies the icon table and, for kind 12, the price shown.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

public final class FallingItem {
  public boolean falling;
  public boolean glowing;
  public int posX;
  public int posY;
  public int kind;
  final ItemDropper owner;

  public FallingItem(final ItemDropper owner) {
    this.owner = owner;
    this.falling = false;
    this.glowing = false;
  }

  public void update() {
    if (this.falling) {
      int y = 0;
      int x = 0;
      if (!GameState.isPaused)
        this.posY -= 212992; // -3.25 in 16.16 fixed point
      // Only the integer part is drawn. For example, spawn with y 100 stores 6553600, one unpaused
      // tick leaves 6340608, and this shift gives 96.
      y = this.posY >> 16;
      if (y < 40) {
        this.falling = false;
      } else {
        // posX is kept in whole pixels and is offset by the integer part of GameState.extraLives
        // before drawing.
        x = this.posX - (GameState.extraLives >> 16);
        GameManager.engine.renderer.addSprite(
            this.owner.iconIds[this.kind],
            x,
            y,
            6);
        if (this.glowing) {
          // Kinds 0 to 11 show their fixed PRICES entry and kind 12 shows the price rolled by the
          // owner. Kind 13 shows no number.
          if (this.kind < 12) {
            GameState.drawNumberPlain(ItemDropper.PRICES[this.kind], x, y + 23,
                12, 6, 2, GameState.digitIds);
          } else {
            if (this.kind == 12) {
              GameState.drawNumberPlain(this.owner.price, x, y + 23,
                  12, 6, 2, GameState.digitIds);
            }
          }
        }
      }
    }
  }

  public void spawn(int x, int y, int target) {
    this.falling = true;
    this.glowing = true;
    this.kind = target;
    this.posX = x;
    this.posY = y << 16;
  }
}
