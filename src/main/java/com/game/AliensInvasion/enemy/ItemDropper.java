/*
 * Decides what a destroyed enemy drops. It is either a coin reward priced from the stage and
 * score, or ammo for a weapon group the player owns. The slot tables built in the constructor set
 * the coin odds, the PlayerShip listener receives the coins or ammo, and the FallingItem shows the
 * drop falling.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

public class ItemDropper {
  /**
   * Indexed by item kind 0 to 13. Entries 0 to 11 are ammo amounts in weapon groups of three.
   */
  public static final int[] PRICES =
      { 25, 50, 75, 15, 25, 40, 50, 75, 100, 25, 35, 65, 50, 1 };

  final int[] iconIds = {
      R.drawable.act_weaponicon0000,
      R.drawable.act_weaponicon0000,
      R.drawable.act_weaponicon0000,
      R.drawable.act_weaponicon0002,
      R.drawable.act_weaponicon0002,
      R.drawable.act_weaponicon0002,
      R.drawable.act_weaponicon0004,
      R.drawable.act_weaponicon0004,
      R.drawable.act_weaponicon0004,
      R.drawable.act_weaponicon0006,
      R.drawable.act_weaponicon0006,
      R.drawable.act_weaponicon0006,
      R.drawable.act_weaponicon000a,
      R.drawable.act_diamond00
  };

  /**
   * Indexed by the weapon group a2 in drop. Ammo below this value ends that group's coin chance.
   */
  private final int[] minCosts = { 300, 100, 400, 400 }; 
  /**
   * Low and high price bounds for each currentStage, used by randomPrice.
   */
  private final int[][] ranges = {
      { 40, 60 }, { 40, 60 }, { 40, 60 } };

  public FallingItem item;
  public int[] slotsA;
  public int[] slotsB;
  public int price;
  private PlayerShip listener;

  /***************************************************************************
   * 
   * Initialize the item dropper.
   ***************************************************************************/
  public ItemDropper(final PlayerShip listener) {
    this.item = new FallingItem(this);
    this.slotsA = new int[10];
    this.slotsB = new int[10];
    this.listener = listener;
    for (int c = 0; c < 10; c++) {
      this.slotsA[c] = 0;
      this.slotsB[c] = 0;
    }
    // Marks five distinct entries of slotsA and two of slotsB with 1, drawing again whenever the
    // slot is already marked. So out of ten slots, five in slotsA and two in slotsB give a coin
    // drop.
    for (int a = 0; a < 5;) {
      int pos = GameState.randomInt(10); 
      if (this.slotsA[pos] == 1) {
        continue;
      }
      ++a;
      this.slotsA[pos] = 1;
    }
    for (int b = 0; b < 2;) {
      int val = GameState.randomInt(10); 
      if (this.slotsB[val] == 1) {
        continue;
      }
      ++b;
      this.slotsB[val] = 1;
    }
  }

  public final int randomPrice() {
    // For stage 0 and score 10 this is 40 + 80 + randomInt(20). A score of 39 already reaches 352
    // before the random part and is cut to 350.
    final int price = this.ranges[GameState.currentStage][0]
        + GameState.score
            * 8
        + GameState
            .randomInt(this.ranges[GameState.currentStage][1]
                - this.ranges[GameState.currentStage][0]);
    return (price <= 350) ? price : 350;
  }

  public void drop(final int x, final int y) {
    int c;
    int a = 0; 
    int b = 0; 
    // a counts the groups (weapons 0, 3, 6 and 9) whose first weapon is not free. b counts those
    // whose first weapon holds at least twice its price.
    for (c = 3; c >= 0; --c) {
      if (!GameState.stats.isFree(c * 3)) {
        ++a;
      }
      if (GameState.stats.getAmmo(c * 3) >= ItemDropper.PRICES[c * 3] << 1) {
        ++b;
      }
    }
    SoundPlayer.playLaser();
    // When the counts match, the coin chance uses slotsA; otherwise it uses slotsB.
    if (a == b) {
      if (this.slotsA[GameState.randomRange(10)] == 1) {
        this.price = this.randomPrice();
        this.listener.addCoins(this.price);
        this.item.spawn(x, y, 12);
        return;
      }
    } else {
      if (this.slotsB[GameState.randomRange(10)] == 1) {
        this.price = this.randomPrice();
        this.listener.addCoins(this.price);
        this.item.spawn(x, y, 12);
        return;
      }
    }
    // Picks a group below a and a kind within it. b2 sets both the ammo amount and the falling
    // icon.
    int a2 = GameState.randomRange(a); 
    int b2 = GameState.randomRange(3) + a2 * 3; 
    // Walks the group from its top weapon down, skipping free ones. The first owned weapon stops
    // the walk, and it gets a coin chance only if its ammo is at least minCosts[a2].
    for (c = (a2 + 1) * 3 - 1; c >= a2 * 3; --c) {
      if (GameState.stats.isFree(c)) {
        continue;
      }
      if (this.listener.getAmmo(c) < this.minCosts[a2]) {
        break;
      }
      if (this.slotsA[GameState.randomRange(10)] == 1) {
        this.price = this.randomPrice();
        this.listener.addCoins(this.price);
        this.item.spawn(x, y, 12);
        return;
      }
      break;
    }
    // the whole group was skipped
    if (c < a2 * 3) {
      c = a2;
    }
    // Ammo goes to weapon c. For example, with a2 1 and weapons 3 to 5 all free, c ends at 2 and
    // is then set to 1.
    this.listener.addAmmo(c, ItemDropper.PRICES[b2]);
    this.item.spawn(x, y, b2);
  }

  public void update() {
    this.item.update();
  }
}
