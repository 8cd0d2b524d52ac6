/*
 * Per-item counter, delay and active flag owned by a RoadScroller; new items start active with
 * zero delay.
 */
package com.game.AliensInvasion.enemy;

public class SpriteState {
    final RoadScroller owner;
    int counter;
    boolean active;
    int delay;

    SpriteState(RoadScroller roadScroller) {
        this.owner = roadScroller;
        this.delay = 0;
        this.active = true;
    }
}
