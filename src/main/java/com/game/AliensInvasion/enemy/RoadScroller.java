package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

public class RoadScroller {
    /**
     * Pool length. segmentCount passed to layout must not exceed 20.
     */
    private final int poolSize = 20;
    private final int roadY = 160;
    private final int centerX = 288;
    private int segmentCount;
    public int segmentIndex;

    public PlayerShip owner;
    public SpriteState[] buildings;
    private OffsetState[] roadTiles;
    public HouseDoor[] obstacles;

    // Road edge images
    private final int[] edgeImages = {
        R.drawable.act_road_a02, R.drawable.act_road_a03
    };

    // Lane marking images per tile variant (2 sets of 2)
    private final int[][] laneImages = {
        {R.drawable.act_road_a00, R.drawable.act_road_a01},
        {R.drawable.act_road_b00, R.drawable.act_road_b01}
    };

    // Road tile images per segment parity (2 sets of 4 layers)
    private final int[][] roadImages = {
        {R.drawable.act_road_a04, R.drawable.act_road_a05, R.drawable.act_road_a06, R.drawable.act_road_a07},
        {R.drawable.act_road_b02, R.drawable.act_road_b03, R.drawable.act_road_b04, R.drawable.act_road_b05}
    };

    // House images per building type (3 sets of 3 layers)
    private final int[][] houseImages = {
        {R.drawable.act_house_a00, R.drawable.act_house_a01, R.drawable.act_house_a02},
        {R.drawable.act_house_b00, R.drawable.act_house_b01, R.drawable.act_house_b02},
        {R.drawable.act_house_c00, R.drawable.act_house_c01, R.drawable.act_house_c02}
    };

    // Window lighting overlay images per building type (3 sets of 3)
    private final int[][] lightImages = {
        {R.drawable.act_lighting_a00, R.drawable.act_lighting_a01, R.drawable.act_lighting_a02},
        {R.drawable.act_lighting_b00, R.drawable.act_lighting_b01, 0},
        {R.drawable.act_lighting_c00, R.drawable.act_lighting_c01, R.drawable.act_lighting_c02}
    };

    public RoadScroller(PlayerShip ship) {
        this.owner = ship;

        // Create building pool
        this.buildings = new SpriteState[poolSize];
        for (int i = 0; i < poolSize; i++) {
            this.buildings[i] = new SpriteState(this);
        }

        // Create road tile pool
        this.roadTiles = new OffsetState[poolSize];
        for (int i = 0; i < poolSize; i++) {
            this.roadTiles[i] = new OffsetState(this);
        }

        // Create obstacle pool
        this.obstacles = new HouseDoor[poolSize];
        for (int i = 0; i < poolSize; i++) {
            this.obstacles[i] = new HouseDoor(ship.hero);
        }
    }

    public int getLength() {
        // Each segment is 576 px wide. centerX is half of that.
        return segmentCount * 576;
    }

    void scroll(int delta) {
        if (delta != 0) {
            // extraLives holds the scroll position in 16.16 form, which is why it is read back
            // with >> 16.
            GameState.extraLives += delta;
            if (delta < 0 && segmentIndex == 0 && GameState.extraLives < 0) {
                GameState.extraLives = 0;
            }
            if (delta > 0 && segmentIndex == segmentCount - 1) {
                // Clamps at the road's end. Example: 3 segments and screenHeight 480 give a
                // maximum of 1728 - 480 = 1248 px.
                if ((GameState.extraLives >> 16) + GameState.screenHeight > segmentCount * 576) {
                    GameState.extraLives = (segmentCount * 576 - GameState.screenHeight) << 16;
                }
            }

            GameManager.engine.renderer.setBackgroundScrollX(0, GameState.extraLives);
            int scrollX = GameState.extraLives >> 16;

            if (delta < 0) {
                // counter is the segment's start (i * 576). This steps back once the view reaches
                // or passes that start, and forward once the whole segment is scrolled past. It
                // moves at most one segment per call.
                if (buildings[segmentIndex].counter + 576 - scrollX >= 576) {
                    if (segmentIndex > 0) {
                        segmentIndex--;
                    }
                }
            } else if (delta > 0) {
                if (buildings[segmentIndex].counter + 576 - scrollX <= 0) {
                    if (segmentIndex < segmentCount - 1) {
                        segmentIndex++;
                    }
                }
            }
        }

        // Advance and draw all active obstacles
        for (int i = 0; i < segmentCount; i++) {
            if (obstacles[i].state.active && obstacles[i].state.active) {
                obstacles[i].advance(GameManager.engine.renderer);
                obstacles[i].restartAnimation(GameManager.engine.renderer);
            }
        }
    }

    public void layout(int segments, int count) {
        GameState.extraLives = 0;
        this.segmentCount = segments;
        this.segmentIndex = 0;

        GameManager.engine.renderer.setBackgroundScrollX(0, 0);

        for (int i = 0; i < segmentCount; i++) {
            obstacles[i].deactivate();
        }

        for (int i = 0; i < segmentCount; i++) {
            buildings[i].delay = 0; // none
            buildings[i].active = true;
            // These start offsets are what scroll compares scrollX against.
            buildings[i].counter = i * 576;
        }

        if (count <= 0) {
            // No buildings mode, just set road tile variants
            for (int i = 0; i < segmentCount; i++) {
                roadTiles[i].offsetY = i & 1;
                roadTiles[i].offsetX = i * 576;
            }
            return;
        }

        // Pick the building type used when all buildings share one type
        int lockedType = 0;
        // Building types are 1 to 3, with 0 meaning none. When loadFailed is false, each building
        // below re-rolls its type. Otherwise all buildings share this one roll.
        if (!GameState.loadFailed) {
            if (!GameState.loadSounds()) {
                lockedType = GameState.randomInt(3) + 1;
                GameState.playSound(lockedType - 1);
            } else {
                lockedType = 1;
            }
        } else {
            lockedType = GameState.randomInt(3) + 1;
            GameState.playSound(lockedType - 1);
        }

        // Place one building at a random slot in each section
        int sectionSize = segmentCount / count;
        for (int b = 0; b < count; b++) {
            int slot = GameState.randomInt(sectionSize) + b * sectionSize;
            if (!GameState.loadFailed) {
                lockedType = GameState.randomInt(3) + 1;
            }
            // else reuse lockedType from above

            buildings[slot].delay = lockedType;
            // Obstacles sit at the segment's centre.
            obstacles[slot].activate(slot * 576 + centerX, roadY, 0);
            obstacles[slot].state.flags = 12288;
            obstacles[slot].state.zOrder = 0;
            obstacles[slot].setDirection(buildings[slot].delay - 1);
            obstacles[slot].setIndex(slot);
        }

        // Make sure the second-to-last segment has a building
        int endSlot = segmentCount - 2;
        if (buildings[endSlot].delay == 0) {
            if (!GameState.loadFailed) {
                lockedType = GameState.randomInt(3) + 1;
            }

            buildings[endSlot].delay = lockedType;
            obstacles[endSlot].activate(endSlot * 576 + centerX, roadY, 0);
            obstacles[endSlot].state.flags = 12288;
            obstacles[endSlot].state.zOrder = 0;
            obstacles[endSlot].setDirection(buildings[endSlot].delay - 1);
            obstacles[endSlot].setIndex(endSlot);
        }

        // Set road tile variants and offsets
        for (int i = 0; i < segmentCount; i++) {
            // Variants alternate 0, 1, 0, and so on, matching the i & 1 used for roadImages in
            // draw.
            roadTiles[i].offsetY = i & 1;
            roadTiles[i].offsetX = i * 576;
        }
    }

    public void update(int horizontal, int playerX, int phase) {
        if (phase == 1) {
            // Scroll back when the player is behind the threshold, forward when ahead of it
            if (playerX < GameState.fireCooldown) {
                horizontal -= 327680;
            } else if (playerX >= GameState.fireCooldown + 5) {
                horizontal += 196608;
            }
        } else {
            // Scroll forward when the player is past the threshold, back when behind it
            if (playerX > GameState.stageFlags) {
                horizontal += 327680;
            } else if (playerX <= GameState.stageFlags - 3) {
                horizontal -= 196608;
            }
        }

        // No scrolling in the bonus round while the bullet manager is inactive
        if (GameState.bonusRound) {
            if (!owner.waves.spawning) {
                horizontal = 0;
            }
        }

        // Drawing continues while paused, so the frame still renders.
        if (!GameState.isPaused) {
            scroll(horizontal);
        }
        draw();
    }

    /**
     * Draws all road tile and building segments.
     * Renders 2 visible segments (or fewer near the end of the road).
     */
    public void draw() {
        // How many road segments are visible
        int visibleCount = segmentIndex + 2;
        if (visibleCount > segmentCount) {
            visibleCount = segmentCount;
        }

        int scrollX = GameState.extraLives >> 16;

        // a. Draw road edges and ground layers
        for (int i = segmentIndex; i < visibleCount; i++) {
            int tileVariant = roadTiles[i].offsetY;
            // Screen x of the segment's centre.
            int x = roadTiles[i].offsetX + centerX - scrollX;

            if (x > -288) {
                // First edge layer
                GameManager.engine.renderer.addSprite(
                        edgeImages[0], x, roadY, 2);
                // Lane marking
                GameManager.engine.renderer.addSprite(
                        laneImages[tileVariant][0], x, roadY, 0);
            }

            // Second edge layer
            GameManager.engine.renderer.addSprite(
                    edgeImages[1], x, roadY, 2);
            // Lane marking
            GameManager.engine.renderer.addSprite(
                    laneImages[tileVariant][1], x, roadY, 0);
            // Road tiles
            for (int r = 0; r < 4; r++) {
                GameManager.engine.renderer.addSprite(
                        roadImages[i & 1][r], x, roadY, 0);
            }
        }

        // b. Draw buildings and street lighting
        for (int i = segmentIndex; i < visibleCount; i++) {
            if (buildings[i].delay != 0) {
                int typeIndex = buildings[i].delay - 1;
                int x = buildings[i].counter + centerX - scrollX;

                // House layers
                for (int h = 0; h < 3; h++) {
                    GameManager.engine.renderer.addSprite(
                            houseImages[typeIndex][h], x, roadY, 0);
                }

                // layout sets every building active, so lights are drawn unless active is cleared
                // elsewhere.
                if (buildings[i].active) {
                    for (int l = 0; l < 3; l++) {
                        GameManager.engine.renderer.addSprite(
                                lightImages[typeIndex][l], x, roadY, 0);
                    }
                }
            }
        }

        // c. Draw obstacles
        for (int i = 0; i < segmentCount; i++) {
            if (obstacles[i].state.active && obstacles[i].state.active) {
                obstacles[i].drawSprite(GameManager.engine.renderer);
                obstacles[i].drawTip();
            }
        }
    }
}
