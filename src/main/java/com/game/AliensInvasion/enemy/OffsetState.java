/*
 * Holds an x/y offset pair for its owning RoadScroller; both start at zero.
 */
package com.game.AliensInvasion.enemy;

public class OffsetState {
    final RoadScroller owner;
    int offsetX;
    int offsetY;

    OffsetState(RoadScroller roadScroller) {
        this.owner = roadScroller;
        this.offsetX = 0;
        this.offsetY = 0;
    }
}
