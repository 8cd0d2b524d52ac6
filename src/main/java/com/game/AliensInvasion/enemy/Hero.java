/*
 * Runs the player actor as a state machine over sixteen numbered states held in state.animId. Each
 * state has a frame list in the animation tables and a row in frameDurations. onInit draws the
 * gun, runs the handler for the current state, then always runs the reload countdown, the exit
 * check and the life bar. The input handlers read direction and fire bits from GameState.killCount
 * and choose the next state through setAnimation, sharing tryFire, snapToWall and
 * tryChopperAttack. Outside callers change the actor through applyDamage, applyKnockback,
 * jumpToDoor, heal, reset and startExit, and speed holds the hit points those hits lower.
 * Positions and speeds are 16.16 fixed point, so posX >> 16 is the pixel x.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.gun.GunAnimator;
import com.game.AliensInvasion.menu2.GameStateManager;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/**
 * The inherited state object holds position, speed, animation id, frame and tick, and every method
 * here reads and writes it. In this class kind holds the facing, 1 or 2, and only setFacing writes
 * it.
 */
public class Hero extends ActorSprite{

    /**
     * Index into game.road.obstacles and game.road.buildings for the door chosen by the last
     * accepted jumpToDoor; the jump, carry and bounce states use it.
     */
    public int targetId;
    public boolean chasing;
    public boolean finished;
    /**
     * Counts ticks spent waiting past the edge during a bonus-round exit; reset clears it.
     */
    public int waitTicks;
    /**
     * Pixel x that a jump lands on and where carried items drop; jumpToDoor sets it from its
     * second argument.
     */
    public int targetPos;
    /**
     * Written by saveState and reset; in this class only drawGun reads it.
     */
    public int lastState;
    public int lastFrame;
    /**
     * Rejects nested jumpToDoor calls. Each accepted call sets it, and only onInit clears it, in
     * states 6, 7 and 8.
     */
    private boolean busy;
    private boolean landed;
    /**
     * Ticks counted toward the next frameIndex step in the firing states; tryFire zeroes it.
     */
    private int frameTick;
    /**
     * Shot animation step shared by states 1 and 3 and passed to GunAnimator. It is compared with
     * GunAnimator.type1Limits or type3Limits to tell when a shot has played out.
     */
    private int frameIndex;
    public final int speedLevel;
    public final int altMode;
    public final int fireMode;
    /**
     * Spacing between blood bursts from applyDamage. It is set to 3 after a burst and counts down
     * only in states 4 and 5, so the next burst waits until it is 0 again.
     */
    public int cooldown;

    public PlayerShip game;

    /**
     * Set to 40 by applyDamage and heal, and to 0 by reset.
     */
    public int hurtTimer;
    /**
     * Hit-flash ticks left. Both damage methods set it to 4, and drawHurtFlash uses it up, but
     * drawHurtFlash runs only in states 4 and 5.
     */
    private int flashTicks;

    /**
     * Frames 2 and 1 repeat at the end, so the list runs 0, 1, 2, 3 and then back through 2 and 1.
     */
    private static final int[] idleFrames = new int[] {R.drawable.act_main_l_0000, R.drawable.act_main_l_0001, R.drawable.act_main_l_0002, R.drawable.act_main_l_0003, R.drawable.act_main_l_0002, R.drawable.act_main_l_0001};
    private static final int[] idleAltFrames = new int[] {R.drawable.act_main_l_0100, R.drawable.act_main_l_0101, R.drawable.act_main_l_0101};
    /**
     * Used only as row 1 of the two pistol frame-set tables, which setFacing selects for bonus 0
     * to 2.
     */
    private static final int[] pistolFrames = new int[] {R.drawable.act_main_pistol_l00, R.drawable.act_main_pistol_l01, R.drawable.act_main_pistol_l02};
    private static final int[] moveFrames = new int[] {R.drawable.act_main_l_0200, R.drawable.act_main_l_0201, R.drawable.act_main_l_0202, R.drawable.act_main_l_0203, R.drawable.act_main_l_0204, R.drawable.act_main_l_0205};
    /**
     * Holds the same six resources as moveFrames, so states 2 and 3 show the same images.
     */
    public static final int[] hitFrames = new int[] {R.drawable.act_main_l_0200, R.drawable.act_main_l_0201, R.drawable.act_main_l_0202, R.drawable.act_main_l_0203, R.drawable.act_main_l_0204, R.drawable.act_main_l_0205};
    private static final int[] deathFrames = new int[] {R.drawable.act_main_l_0300, R.drawable.act_main_l_0301, R.drawable.act_main_l_0302, R.drawable.act_main_l_0303, R.drawable.act_main_l_0304, R.drawable.act_main_l_0305};
    private static final int[] fallFrames = new int[] {R.drawable.act_main_l_0400, R.drawable.act_main_l_0401, R.drawable.act_main_l_0402, R.drawable.act_main_l_0403, R.drawable.act_main_l_0404, R.drawable.act_main_l_0405};
    private static final int[] jump2Frames = new int[] {R.drawable.act_main_l_0203};
    private static final int[] standFrames = new int[1];
    private static final int[] land2Frames = new int[] {R.drawable.act_main_l_0203};
    private static final int[] attack1Frames = new int[] {R.drawable.act_main_l_0500, R.drawable.act_main_l_0501, R.drawable.act_main_l_0502, R.drawable.act_main_l_0503, R.drawable.act_main_l_0504};
    private static final int[] attack2Frames = new int[] {R.drawable.act_main_l_0504};
    /**
     * The first resource is listed twice, so it fills two frame steps.
     */
    private static final int[] sitFrames = new int[] {R.drawable.act_main_l_0600, R.drawable.act_main_l_0600, R.drawable.act_main_l_0601, R.drawable.act_main_l_0602, R.drawable.act_main_l_0601};
    private static final int[] unusedFrames = new int[] {R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0603, R.drawable.act_main_l_0600, R.drawable.act_main_l_0600
    };
    /**
     * Row index equals the state number passed to setAnimation and read back from state.animId, so
     * all four frame-set tables must keep 16 rows in this order. Rows 11 and 12 both use
     * moveFrames for the enter and exit walks.
     */
    private static final int[][] rightFrameSets = new int[][] {
            idleFrames,
            idleAltFrames,
            moveFrames,
            hitFrames,
            deathFrames,
            fallFrames,
            jump2Frames,
            standFrames,
            land2Frames,
            attack1Frames,
            attack2Frames,
            moveFrames,
            moveFrames,
            jump2Frames,
            sitFrames,
            unusedFrames
    };
    /**
     * Holds the same arrays, row for row, as rightFrameSets. The two facings differ only in
     * state.renderFlags, which setFacing sets together with the table.
     */
    private static final int[][] leftFrameSets = new int[][] {
            idleFrames,
            idleAltFrames,
            moveFrames,
            hitFrames,
            deathFrames,
            fallFrames,
            jump2Frames,
            standFrames,
            land2Frames,
            attack1Frames,
            attack2Frames,
            moveFrames,
            moveFrames,
            jump2Frames,
            sitFrames,
            unusedFrames
    };
    /**
     * Differs from rightFrameSets only in row 1, where pistolFrames replaces idleAltFrames.
     */
    private static final int[][] pistolRightFrameSets = new int[][] {
            idleFrames,
            pistolFrames,
            moveFrames,
            hitFrames,
            deathFrames,
            fallFrames,
            jump2Frames,
            standFrames,
            land2Frames,
            attack1Frames,
            attack2Frames,
            moveFrames,
            moveFrames,
            jump2Frames,
            sitFrames,
            unusedFrames
    };
    /**
     * Same rows as pistolRightFrameSets; setFacing picks it for kind 2 when the bonus is 0 to 2.
     */
    private static final int[][] pistolLeftFrameSets = new int[][] {
            idleFrames,
            pistolFrames,
            moveFrames,
            hitFrames,
            deathFrames,
            fallFrames,
            jump2Frames,
            standFrames,
            land2Frames,
            attack1Frames,
            attack2Frames,
            moveFrames,
            moveFrames,
            jump2Frames,
            sitFrames,
            unusedFrames
    };
    /**
     * One row per state, in the same order as the frame-set tables. Apart from this table, state 1
     * takes ticksPerFrame from GunAnimator.frameDelays, state 14 takes it from
     * Chopper.stateFrames, and state 15 takes frameCount from Chopper.stateDurations.
     */
    private static final int[][] frameDurations = new int[][] {
            {0,0,0,0,0,0,6,6},
            {0,0,0,0,0,0,4,3},
            {0,0,0,0,0,0,3,6},
            {0,0,0,0,0,0,3,6},
            {0,0,0,0,0,0,2,6},
            {0,0,0,0,0,0,2,6},
            {0,0,0,0,0x0000C000,0,4,1},
            {0,0,0,0,0,0,0x38,1},
            {0,0,0,0,0x0000C000,0,4,1},
            {0,0,0,0,0,0,4,5},
            {0,0,0,0,0,0,4,1},
            {0,0,0,0,0,0,3,6},
            {0,0,0,0,0,0,3,6},
            {0,0,0,0,0x0000C000,0,4,1},
            {0,0,0,0,0,0,2,5},
            {0,0,0,0,0,0,1,0x0E}
    };

    /**
     * These are raw state numbers, and names in different groups can share a value.
     * TYPE2_STATE_ATTACK_LEFT and TYPE1_STATE_ATTACK_LEFT are both 2, the move state.
     * TYPE2_STATE_COOLDOWN and TYPE3_STATE_LAND are both 8, the bounce state.
     */
    private static final int TYPE2_STATE_ATTACK_LEFT = 2;
    private static final int TYPE2_STATE_ATTACK_RIGHT = 3;
    private static final int TYPE2_STATE_COOLDOWN = 8;
    private static final int TYPE3_STATE_STAND = 0;
    private static final int TYPE3_STATE_ALT_MOVE = 1;
    private static final int TYPE3_STATE_LAND = 8;

    private static final int ATTACK_TYPE_THROW = 3;

    /**
     * State 9, which applyDamage and applyKnockback enter on a lethal hit.
     */
    private static final int BONUS_BOSS = 9;

    /**
     * Starting value of speed. drawLifeBar divides by a literal 100, so a full start gives a bar
     * ratio of 1.0, and HEAL_AMOUNT is also 100.
     */
    private static final float HP_MAX = 100.0f;

    /**
     * Chooses the event updateExit posts when leaving: 1 when set, 16 otherwise.
     */
    public boolean bossMode;

    public Hero(PlayerShip game) {
        super();
        speedLevel = 2;
        altMode = 4;
        fireMode = 5;
        state.animTable = rightFrameSets;
        state.frameTable = frameDurations;
        cooldown = 0;
        pending = false;
        pendingTicks = 0;
        this.game = game;
        hurtTimer = 0;
        flashTicks = 0;
        hitSoundPlayed = false;
        // Replaces the animTable set above with leftFrameSets or pistolLeftFrameSets, depending on
        // GameState.bonus now. Every later setFacing call picks the table again.
        setFacing(2);
        speed = HP_MAX;
        bossMode = false;
    }

    private boolean pending;
    /**
     * Cleared at the start of every onInit. The damage methods therefore play the hit sound at
     * most once between two onInit calls, however many hits arrive.
     */
    private boolean hitSoundPlayed;

    /**
     * Reload countdown. Every tryFire call that passes the pending check loads it from
     * EnemyAi.reloadTime.
     */
    private int pendingTicks;

    /**
     * Base added to the bonus to choose the sound tryFire plays; at 0 the slot number equals the
     * bonus.
     */
    private static final int NARRATOR_SLOT = 0;

    /**
     * Handler for state 3. Unlike updateStandFire it does not set state.frame, frameCount or
     * ticksPerFrame, so the sprite frames follow the state tables and only frameIndex tracks the
     * shot.
     */
    private void updateMoveFire() {
        // frameIndex advances one step each time frameTick reaches state.ticksPerFrame and stops at
        // the limit for the current bonus. The input handlers compare against that same limit to leave
        // the firing state.
        if (frameIndex < GunAnimator.type3Limits[GameState.bonus])
        {
            frameTick++;
            if (frameTick >= state.ticksPerFrame) {
                frameTick = 0;
                frameIndex++;
            }
        }
        handleMoveFireInput();
    }

    /**
     * Holding a direction keeps state 3 until the shot finishes, then switches to move state 2. A
     * new shot from tryFire resets frameIndex to 0, so repeated firing keeps the actor in state 3.
     */
    private void handleMoveFireInput() {
        int input = GameState.killCount;

        if ((input & 1) != 0) {
            setFacing(1);
            // −278528 is −4.25 px in 16.16 units (278528 / 65536 = 4.25). Every walk here uses
            // this same size.
            state.speedX = -278528;

            // snapToWall is true at x 20 or less; the actor then stops and stands instead of
            // continuing the shot.
            if (!snapToWall()) {
                if ((input & 4) == 0) {
                    if (frameIndex == GunAnimator.type3Limits[GameState.bonus]) {
                        setAnimation(TYPE2_STATE_ATTACK_LEFT, 1152);
                    }
                } else {
                    if (!tryFire()
                            && frameIndex == GunAnimator.type3Limits[GameState.bonus]) {
                        setAnimation(TYPE2_STATE_ATTACK_LEFT, 1152);
                    }
                }
            } else {
                setAnimation(TYPE3_STATE_STAND, 0);
            }
        } else if ((input & 2) != 0) {
            setFacing(2);
            state.speedX = 278528;

            if ((input & 4) == 0) {
                if (frameIndex == GunAnimator.type3Limits[GameState.bonus]) {
                    setAnimation(TYPE2_STATE_ATTACK_LEFT, 1152);
                }
            } else {
                if (!tryFire()) {
                    if (frameIndex == GunAnimator.type3Limits[GameState.bonus]) {
                        setAnimation(TYPE2_STATE_ATTACK_LEFT, 1152);
                    }
                }
            }
        } else {
            // With no direction held, a new shot switches to stand-fire state 1 and returns, so
            // the chopper bit is not checked this tick. Otherwise the actor stands and may enter
            // the chopper state.
            if ((input & 4) != 0) {
                if (tryFire()) {
                    setAnimation(TYPE3_STATE_ALT_MOVE, 0);
                    return;
                } else {
                    setAnimation(TYPE3_STATE_STAND, 0);
                }
            } else {
                setAnimation(TYPE3_STATE_STAND, 0);
            }

            tryChopperAttack();
        }
    }

    /**
     * Handler for state 4. When tryChopperAttack switches to state 14, input handling and the
     * flash are skipped for this tick.
     */
    private void updateHurt() {
        if (!tryChopperAttack()) {
            handleHurtInput();
            drawHurtFlash();
        }
    }

    /**
     * A hurt walk moves ±1.275 px (83558 / 65536). Holding a direction switches at once to
     * hurt-walk state 5, or to move state 2 if state 4 is on its last frame. With nothing held,
     * the actor stands only after the last frame.
     */
    private void handleHurtInput() {
        int input = GameState.killCount;
        state.speedX = 0;

        if ((input & 1) != 0) {
            setFacing(1);
            state.speedX = -83558;

            if (!snapToWall()) {
                if (!isLastFrame()) {
                    setAnimation(5, 1024);
                } else {
                    setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
                }
            }
        } else if ((input & 2) != 0) {
            setFacing(2);
            state.speedX = 83558;
            if (!isLastFrame()) {
                setAnimation(5, 1024);
            } else {
                setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
            }
        } else {
            if (isLastFrame()) {
                setAnimation(TYPE3_STATE_STAND, 0);
            }
        }
    }

    /**
     * Handler for state 5; it does the same chopper check and flash as updateHurt.
     */
    private void updateHurtMoving() {
        if (!tryChopperAttack()) {
            handleHurtMovingInput();
            drawHurtFlash();
        }
    }

    /**
     * Pressing left against the wall drops back to state 4, and a direction held to the last frame
     * moves on to state 2. Releasing every direction stands the actor from frame 2 onward, but
     * sends it to state 4 on frames 0 and 1.
     */
    private void handleHurtMovingInput() {
        int input = GameState.killCount;

        if ((input & 1) != 0) {
            setFacing(1);
            state.speedX = -83558;

            if (!snapToWall()) {
                if (isLastFrame()) {
                    setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
                }
            } else {
                setAnimation(4, 0);
            }
        } else if ((input & 2) != 0) {
            setFacing(2);
            state.speedX = 83558;
            if (isLastFrame()) {
                setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
            }
        } else {
            state.speedX = 0;

            if (state.frame >= 2) {
                setAnimation(TYPE3_STATE_STAND, 0);
            } else {
                setAnimation(4, 0);
            }
        }
    }

    /**
     * Handler for state 6. The facing set by jumpToDoor decides the direction, and x moves toward
     * targetPos with speedX of 16 px (1048576 >> 16). Once x reaches or passes the target, x is
     * set exactly to it and speedX to 0. Example: from x 100 toward 140, kind is 2 and the move is
     * +16 until x is at least 140, then x becomes 140.
     */
    private void updateJump() {
        int px = state.posX >> 16;
        switch (kind) {
            case 1:
                if (px > targetPos) {
                    state.speedX = -1048576;
                } else {
                    state.speedX = 0;
                    state.posX = targetPos << 16;
                }
                break;
            case 2:
                if (px < targetPos) {
                    state.speedX = 1048576;
                } else {
                    state.speedX = 0;
                    state.posX = targetPos << 16;
                }
                break;
        }

        // Landing test: falling (speedY > 0) at pixel y 240 or more. 15728640 is 240 << 16, so the
        // actor lands exactly at 240, enters carry state 7 and calls setOpen(false) on the target
        // obstacle.
        if (state.speedY > 0 && (state.posY >> 16) >= 240) {
            state.posY = 15728640;
            setAnimation(7, 0);

            GameState.setSoundActive(false);

            game.road.obstacles[targetId].setOpen(false);
        }

        // A new touch while airborne calls jumpToDoor again. onInit has already cleared busy for
        // this state, so the call is accepted.
        if (isScreenTapped()) {
            jumpToDoor(targetId, targetPos);
        }
    }

    /**
     * Handler for state 7. While the target building is active, its item drops at (targetPos,
     * screenY − 80) when the state reaches its last frame. With score 0 and soundStopped not yet
     * set, the drop instead happens on tick 5, and setting soundStopped skips that early path
     * while the flag stays set.
     */
    private void updateCarry() {
        if (game.road.buildings[targetId].active) {
            if (GameState.score == 0 && !GameState.soundStopped && state.tick == 5) {
                GameState.soundStopped = true;
                game.road.buildings[targetId].active = false;
                game.itemDropper.drop(targetPos, state.screenY - 80);
            }
            if (isLastFrame()) {
                game.road.buildings[targetId].active = false;
                game.itemDropper.drop(targetPos, state.screenY - 80);
            }
        }

        // While carrying, the facing follows the held direction.
        if ((GameState.killCount & 1) != 0) {
            setFacing(1);
        } else if ((GameState.killCount & 2) != 0) {
            setFacing(2);
        }

        // The check on the obstacle's animId stops a held tap from restarting the obstacle's state
        // 4 and replaying the death sound.
        if (isScreenTapped() && game.road.obstacles[targetId].state.animId != 4) {
            game.road.obstacles[targetId].setAnimation(4, 0);

            SoundPlayer.playDeath();

            GameManager.engine.touch.setPaused(false);
        }
    }

    /**
     * Handler for state 8. It lands at y 260, 20 px below the jump landing at 240, and goes to
     * stand rather than carry.
     */
    private void updateBounce() {
        if (state.speedY > 0 && (state.posY >> 16) >= 260) {
            state.posY = 260 << 16;
            setAnimation(TYPE3_STATE_STAND, 0);

            game.road.obstacles[targetId].setOpen(false);
        }
    }

    /**
     * Handler for state 9. At the last frame the actor enters state 10, which has no case in
     * onInit. Event 15 is posted once, because state 9 is left in the same call.
     */
    private void updateDying() {
        if (isLastFrame()) {
            setAnimation(10, 0);

            GameManager.engine.events.add(0, 15, 0);
        }
    }

    /**
     * Handler for state 11. The actor walks in at +4.25 px until pixel x reaches
     * GameState.stageFlags, then input is handled and event 22 is posted. handleEnterInput changes
     * the state on that tick, unless a held direction plus fire meets a refused tryFire.
     */
    private void updateEnter() {
        state.speedX = 278528;

        int px = state.posX >> 16;
        if (px >= GameState.stageFlags) {
            handleEnterInput();

            GameManager.engine.events.add(0, 22, 0);
        }
    }

    /**
     * Chooses the first state after the walk-in. A direction with a new shot goes to 3, a
     * direction without fire to 2, fire alone with a new shot to 1, and anything else to 0. Unlike
     * the other walking handlers it has no wall check.
     */
    private void handleEnterInput() {
        int input = GameState.killCount;

        if (!tryChopperAttack()) {
            if ((input & 1) != 0) {
                setFacing(1);
                state.speedX = -278528;

                if ((input & 4) != 0) {
                    if (tryFire()) {
                        setAnimation(TYPE2_STATE_ATTACK_RIGHT, 1152);
                    }
                } else {
                    setAnimation(TYPE2_STATE_ATTACK_LEFT, 1152);
                }
            } else {
                if ((input & 2) != 0) {
                    setFacing(2);
                    state.speedX = 278528;

                    if ((input & 4) != 0) {
                        if (tryFire()) {
                            setAnimation(TYPE2_STATE_ATTACK_RIGHT, 1152);
                        }
                    } else {
                        setAnimation(TYPE2_STATE_ATTACK_LEFT, 1152);
                    }
                } else {
                    if ((input & 4) != 0 && tryFire()) {
                        setAnimation(TYPE3_STATE_ALT_MOVE, 0);
                    } else {
                        setAnimation(TYPE3_STATE_STAND, 0);
                    }
                }
            }
        }
    }

    /**
     * Exit state 12, entered through checkExit or startExit.
     */
    private static final int TYPE3_STATE_DESPAWN = 12;

    /**
     * Handler for state 12. The actor walks at +4.25 px until screenX reaches
     * GameState.screenHeight + 40. In a bonus round it then stops and deactivates only once
     * waitTicks passes 40, which is the 41st waiting tick after a reset. Otherwise it deactivates
     * at once.
     */
    private void updateExit() {
        state.speedX = 278528;

        int px = state.screenX;
        int cameraX = GameState.screenHeight + 40;
        if (px >= cameraX) {
            if (GameState.bonusRound) {
                state.speedX = 0;
                waitTicks++;

                if (waitTicks > 40) {
                    deactivate();

                    if (!bossMode) {
                        GameManager.engine.events.add(0, 16, 0);
                    } else {
                        GameManager.engine.events.add(0, 1, 0);
                    }
                }
            } else {
                deactivate();

                if (!bossMode) {
                    GameManager.engine.events.add(0, 16, 0);
                } else {
                    GameManager.engine.events.add(0, 1, 0);
                }
            }
        }
    }

    /**
     * Read only by updateKnockback; the other landings use the literals 240 and 260.
     */
    private static final int GROUND_Y = 260;

    /**
     * Handler for state 13. A push toward negative x stops at the wall, and a push toward positive
     * x is clamped while chasing. Landing tests screenY but writes posY as 260 << 16, then the
     * actor stands.
     */
    private void updateKnockback() {
        if (state.speedX < 0) {
            if (snapToWall()) {
                state.speedX = 0;
            }
        }

        if (state.speedX > 0) {
            clampToRightEdge();
        }

        if (state.speedY > 0 && state.screenY >= GROUND_Y) {
            state.posY = 260 << 16;
            setAnimation(TYPE3_STATE_STAND, 0);
        }
    }

    /**
     * Chopper state 14, entered through tryChopperAttack; state 15 follows it.
     */
    private static final int TYPE2_STATE_LAND = 14;

    private static final int STATE_RECOVER = 15;

    /**
     * Handler for state 15. onInit sets frameCount from Chopper.stateDurations just before this
     * call.
     */
    private void updateRecover() {
        if (isLastFrame()) {
            setAnimation(TYPE3_STATE_STAND, 0);
        }
    }

    /**
     * pending blocks tryFire. landed records that the fire bit (4) was released at least
     * once. When EnemyAi.enabledAt is true for the bonus, pending clears when the countdown
     * reaches zero. Otherwise the fire bit must also have been released.
     */
    private void updateReload() {
        int input = GameState.killCount;

        if (pending) {
            if ((input & 4) == 0) {
                landed = true;
            }

            // Example with enabledAt true and reloadTime 3, for a shot started inside onInit: the
            // firing tick counts 3 to 2, the next two ticks reach 0 and clear pending, and tryFire
            // succeeds again on the tick after that.
            if (EnemyAi.enabledAt[GameState.bonus]) {
                if (pendingTicks > 0) {
                    pendingTicks--;
                    if (pendingTicks == 0) {
                        pending = false;
                    }
                }
            } else {
                if (pendingTicks > 0) {
                    pendingTicks--;
                }

                // Here both the countdown and a release of fire are needed, so holding fire keeps
                // pending set after the countdown ends.
                if (pendingTicks == 0) {
                    if (landed) {
                        pending = false;
                    }
                }
            }
        }
    }

    /**
     * When not chasing, crossing spawnTimer switches the actor to state 12 once. The state check
     * keeps setAnimation from restarting the exit every tick.
     */
    private void checkExit() {
        // While chasing, only the right-edge clamp applies and the spawnTimer threshold is
        // ignored.
        if (chasing) {
            clampToRightEdge();
        } else {
            if (state.animId != TYPE3_STATE_DESPAWN) {
                int px = state.posX >> 16;

                if (px >= GameState.spawnTimer) {
                    setAnimation(TYPE3_STATE_DESPAWN, 0);
                }
            }
        }
    }

    /**
     * Draws a two-sprite life bar 120 px above the actor, on layer 6, except in states 7, 9 and
     * 10. The second sprite gets ratio = speed / 100, so 40 hit points give 0.4. The bar starts 30
     * px left of screenX for kind 1 and 40 px left for any other kind.
     */
    private void drawLifeBar() {
        switch (state.animId) {
            case 7:
            case 9:
            case 10:
                return;
        }

        float hp = speed;
        float ratio = hp / 100.0f;

        int hx;
        if (kind == 1) {
            hx = state.screenX - 30;
        } else {
            hx = state.screenX - 40;
        }

        int hy = state.screenY - 120;

        GameManager.engine.renderer.addSprite(R.drawable.act_life00, hx, hy, 6);
        GameManager.engine.renderer.addSprite(R.drawable.act_life01, hx, hy, 6, 0.0f, ratio, 1.0f, (short) 0, (short) 0);
    }

    /**
     * Draws one blood sprite 50 px above the actor, +4 px for kind 1 and −4 px for kind 2, while
     * flashTicks counts down. idx is flashTicks >> 2, capped at 1, so after the decrement values 4
     * and up pick frame 1 and 0 to 3 pick frame 0. Starting from 4, only frame 0 is shown.
     */
    private void drawHurtFlash() {
        if (flashTicks == 0) {
            return;
        }

        flashTicks--;
        int idx = flashTicks >> 2;
        if (idx > 1) {
            idx = 1;
        }

        int sy = state.screenY;
        sy -= 50;

        int sx;
        switch (kind) {
            case 1:
                sx = state.screenX + 4;
                GameManager.engine.renderer.addSprite(BloodEffects.bloodFrames8[idx], sx, sy, state.zOrder + 1);
                break;
            case 2:
                sx = state.screenX - 4;
                GameManager.engine.renderer.addSprite(BloodEffects.bloodFrames9[idx], sx, sy, state.zOrder + 1);
                break;
        }
    }

    /**
     * Triggered by bit 0x10 of GameState.levelsCleared, not killCount. It switches to state 14
     * unless already in 14 or 15, so a held bit triggers once per pass through those states.
     * GameState.timer then steps and wraps from 51 to 0, keeping it in 0..50. Callers use the
     * result to skip their own input handling.
     */
    private boolean tryChopperAttack() {
        boolean success = false;
        int input = GameState.levelsCleared;

        if ((input & 0x10) != 0) {
            if (state.animId != STATE_RECOVER && state.animId != TYPE2_STATE_LAND) {
                setAnimation(TYPE2_STATE_LAND, 0);

                game.spawnEffect();

                GameState.timer++;
                if (GameState.timer > 50) {
                    GameState.timer = 0;
                }

                success = true;
            }
        }

        return success;
    }

    private void updateIdle() {
        handleIdleInput();
    }

    /**
     * Pressing a direction the actor does not face only turns it that tick. On the next tick, now
     * facing that way, it walks in state 2, or enters state 3 when fire is held and a shot starts.
     * speedX is zeroed first, so a turn or no input leaves the actor still.
     */
    private void handleIdleInput() {
        int input = GameState.killCount;
        state.speedX = 0;

        if ((input & 1) != 0) {
            if (kind == 1) {
                setFacing(1);
                state.speedX = -278528;
                if (!snapToWall()) {
                    if ((input & 4) != 0) {
                        if (tryFire()) {
                            setAnimation(TYPE2_STATE_ATTACK_RIGHT, 1024);
                        } else {
                            setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
                        }
                    } else {
                        setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
                    }
                }
            } else {
                setFacing(1);
            }
        } else if ((input & 2) != 0) {
            if (kind == 2) {
                setFacing(2);
                state.speedX = 278528;
                if ((input & 4) != 0) {
                    if (tryFire()) {
                        setAnimation(TYPE2_STATE_ATTACK_RIGHT, 1024);
                    } else {
                        setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
                    }
                } else {
                    setAnimation(TYPE2_STATE_ATTACK_LEFT, 1024);
                }
            } else {
                setFacing(2);
            }
        } else {
            if ((input & 4) != 0 && tryFire()) {
                setAnimation(TYPE3_STATE_ALT_MOVE, 0);
            }

            // This runs even after a shot start, so the chopper bit can replace state 1 on the
            // same tick.
            tryChopperAttack();
        }
    }

    /**
     * Handler for state 1. It takes ticksPerFrame and frameCount from GunAnimator for the bonus
     * and drives state.frame from frameIndex, clamped to limit − 1. Example with limit 3 and delay
     * 2: frameIndex steps every second tick to 1, 2 and 3, while state.frame shows 0, 1, 2 and
     * stays at 2.
     */
    private void updateStandFire() {
        state.ticksPerFrame = GunAnimator.frameDelays[GameState.bonus];
        if (frameIndex < GunAnimator.type1Limits[GameState.bonus])
        {
            frameTick++;
            if (frameTick >= state.ticksPerFrame) {
                frameTick = 0;
                frameIndex++;
            }
        }

        state.frameCount = GunAnimator.type1Limits[GameState.bonus];
        if (frameIndex < GunAnimator.type1Limits[GameState.bonus]) {
            state.frame = frameIndex;
        } else {
            state.frame = GunAnimator.type1Limits[GameState.bonus] - 1;
        }

        handleStandFireInput();
    }

    private static final int TYPE1_STATE_ATTACK_LEFT = 2;
    private static final int TYPE1_STATE_ATTACK_RIGHT = 3;

    private static final int TYPE1_STATE_STAND = 0;

    /**
     * Walking with fire held goes to move-fire state 3 when tryFire refuses, and to move state 2
     * when a new shot starts. Walking without fire goes to 2. Standing with fire released returns
     * to stand once frameIndex equals the type1 limit.
     */
    private void handleStandFireInput() {
        int input = GameState.killCount;
        state.speedX = 0;

        if ((input & 1) != 0) {
            setFacing(1);
            state.speedX = -278528;
            if (!snapToWall()) {
                if ((input & 4) != 0) {
                    if (!tryFire()) {
                        setAnimation(TYPE1_STATE_ATTACK_RIGHT, 1024);
                    } else {
                        setAnimation(TYPE1_STATE_ATTACK_LEFT, 1024);
                    }
                } else {
                    setAnimation(TYPE1_STATE_ATTACK_LEFT, 1024);
                }
            } else {
                setAnimation(TYPE1_STATE_STAND, 0);
            }
        } else if ((input & 2) != 0) {
            setFacing(2);
            state.speedX = 278528;
            if ((input & 4) != 0) {
                if (!tryFire()) {
                    setAnimation(TYPE1_STATE_ATTACK_RIGHT, 1024);
                } else {
                    setAnimation(TYPE1_STATE_ATTACK_LEFT, 1024);
                }
            } else {
                setAnimation(TYPE1_STATE_ATTACK_LEFT, 1024);
            }
        } else {
            if ((input & 4) == 0) {
                if (frameIndex == GunAnimator.type1Limits[GameState.bonus]) {
                    setAnimation(TYPE1_STATE_STAND, 0);
                }
            } else {
                // A repeated shot while standing restarts the sprite frame and tick for bonus 0 to
                // 2, which use the pistol tables. Other bonuses leave state.frame to the
                // frameIndex clamp in updateStandFire.
                if (tryFire()) {
                    switch (GameState.bonus) {
                        case 0:
                        case 1:
                        case 2:
                            state.frame = 0;
                            state.tick = 0;
                            break;

                        default:
                            break;
                    }
                } else {
                    if (isLastFrame()) {
                        tryChopperAttack();
                        setAnimation(TYPE1_STATE_STAND, 0);
                    }
                }
            }
        }
    }

    private void updateMove() {
        handleMoveInput();
    }

    private static final int TYPE2_STATE_STAND = 0;
    private static final int TYPE2_STATE_TURN = 1;

    /**
     * Handler for state 2. Walking keeps the state unless a shot starts (to 3) or the wall stops a
     * move toward negative x (to 0). With no direction held, the actor goes to 1 on a new shot and
     * to 0 otherwise.
     */
    private void handleMoveInput() {
        int input = GameState.killCount;

        if (!tryChopperAttack()) {
            if ((input & 1) != 0) {
                setFacing(1);
                state.speedX = -278528;
                if (!snapToWall()) {
                    if ((input & 4) != 0) {
                        if (tryFire()) {
                            setAnimation(TYPE2_STATE_ATTACK_RIGHT, 1152);
                        }
                    }
                } else {
                    setAnimation(TYPE2_STATE_STAND, 0);
                }
            } else if ((input & 2) != 0) {
                setFacing(2);
                state.speedX = 278528;
                if ((input & 4) != 0) {
                    if (tryFire()) {
                        setAnimation(TYPE2_STATE_ATTACK_RIGHT, 1152);
                    }
                }
            } else {
                if ((input & 4) != 0 && tryFire()) {
                    setAnimation(TYPE2_STATE_TURN, 0);
                } else {
                    setAnimation(TYPE2_STATE_STAND, 0);
                }
            }
        }
    }

    /**
     * Runs once per tick. drawGun draws the gun before dispatch, using lastState, not the state
     * chosen this tick. After the per-state handler, updateReload, checkExit and drawLifeBar run
     * for every state. State 10 has no case, so the actor stays in it.
     */
    @Override
    public void onInit() {
        state.flags |= 0x3000;

        hitSoundPlayed = false;
        drawGun();

        switch (state.animId) {
            case 0:
                updateIdle();
                break;

            case 1:
                updateStandFire();
                break;

            case 2:
                updateMove();
                break;

            case 3:
                updateMoveFire();
                break;

            case 4:
                if (cooldown > 0) {
                    cooldown--;
                }
                updateHurt();
                break;

            case 5:
                if (cooldown > 0) {
                    cooldown--;
                }
                updateHurtMoving();
                break;

            case 6:
                busy = false;
                updateJump();
                break;

            case 7:
                busy = false;
                updateCarry();
                break;

            case 8:
                busy = false;
                updateBounce();
                break;

            case 9:
                updateDying();
                break;

            case 11:
                updateEnter();
                break;

            case 12:
                updateExit();
                break;

            case 13:
                updateKnockback();
                break;

            // State 14 takes its ticksPerFrame from Chopper.stateFrames for the current combo. The
            // explosion sound plays once, when the actor moves on to 15.
            case 14:
                state.ticksPerFrame = Chopper.stateFrames[GameState.combo];
                if (isLastFrame()) {
                    SoundPlayer.playExplosion();
                    setAnimation(STATE_RECOVER, 0);
                }
                break;

            case 15:
                state.frameCount = Chopper.stateDurations[GameState.combo];
                updateRecover();
                break;
        }

        updateReload();
        checkExit();

        drawLifeBar();
    }

    /**
     * Ignored once speed is 0 or less. A hit with no direction held gives state 4, and one with a
     * direction held gives state 5. The second argument is 128 when switching between 4 and 5, or
     * when entering 5 while speedX is nonzero. States 14 and 15 keep their state. stageTime copies
     * the remaining hit points truncated, so 62.5 becomes 62.
     */
    public void applyDamage(float damage) {
        int input = GameState.killCount;
        if (speed <= 0.0f) {
            return;
        }

        hurtTimer = 40;
        if (state.animId != STATE_RECOVER && state.animId != TYPE2_STATE_LAND) {
            if ((input & 3) == 0) {
                if (state.animId != 4) {
                    if (state.animId != 5) {
                        setAnimation(4, 0);
                    } else {
                        setAnimation(4, 128);
                    }
                }
            } else {
                if (state.animId != 5) {
                    if (state.animId != 4) {
                        if (state.speedX == 0) {
                            setAnimation(5, 0);
                        } else {
                            setAnimation(5, 128);
                        }
                    } else {
                        setAnimation(5, 128);
                    }
                }
            }
        }

        flashTicks = 4;

        // The hurt state is set before the health check, so a lethal hit passes through state 4 or
        // 5 to state 9 within one call.
        speed -= damage;
        if (speed <= 0.0f) {
            setAnimation(BONUS_BOSS, 0);
            SoundPlayer.playHurt();
            SoundPlayer.playBossAttack();
            game.sparks.spawnSparks(state.posX >> 16, state.posY >> 16, kind);
        } else {
            if (!hitSoundPlayed) {
                SoundPlayer.playFire();
                hitSoundPlayed = true;
            }
        }

        GameState.stageTime = (int) speed;

        if (cooldown == 0) {
            game.blood.spawnBloodCount(state.posX >> 16, (state.posY >> 16) - 50, 2);
            cooldown = 3;
        }
    }

    private static final int HEAL_AMOUNT = 100;

    /**
     * Skips the hurtTimer, cooldown and state 14/15 checks of applyDamage. A surviving hit turns
     * the actor to dir, launches it at −6.5 px (425984 / 65536) and pushes it 5.25 px against its
     * walking direction (+ for kind 1, − for kind 2) in state 13. Every call past the dead check
     * deactivates the chopper and spawns blood with count 4.
     */
    public void applyKnockback(float damage, int dir) {
        if (speed <= 0.0f) {
            return;
        }

        flashTicks = 4;

        speed -= damage;
        if (speed <= 0.0f) {
            setAnimation(BONUS_BOSS, 0);
            SoundPlayer.playHurt();
            SoundPlayer.playBossAttack();
            game.sparks.spawnSparks(state.posX >> 16, state.posY >> 16, kind);
        } else {
            if (!hitSoundPlayed) {
                SoundPlayer.playFire();
                hitSoundPlayed = true;
            }

            setFacing(dir);
            state.speedY = -425984;

            switch (kind) {
                case 1:
                    state.speedX = 344064;
                    break;
                case 2:
                    state.speedX = -344064;
                    break;
            }

            setAnimation(13, 1024);
        }

        game.chopper.deactivate();
        GameState.stageTime = (int) speed;

        game.blood.spawnBloodCount(state.posX >> 16, (state.posY >> 16) - 50, 4);
    }

    /**
     * The parameter shadows the kind field. Bonus 0–2 selects the pistol sets. A kind other than 1
     * or 2 leaves animTable unchanged but still sets renderFlags to 1.
     */
    public void setFacing(int kind) {
        this.kind = kind;
        switch (GameState.bonus) {
            case 0:
            case 1:
            case 2:
                switch (this.kind) {
                    case 1:
                        state.animTable = pistolRightFrameSets;
                        break;
                    case 2:
                        state.animTable = pistolLeftFrameSets;
                        break;
                }
                break;

            default:
                switch (this.kind) {
                    case 1:
                        state.animTable = rightFrameSets;
                        break;
                    case 2:
                        state.animTable = leftFrameSets;
                        break;
                }
                break;
        }
        if (this.kind == 1) {
            state.renderFlags = 0;
        } else {
            state.renderFlags = 1;
        }
    }

    /**
     * Starts or chains a jump toward pixel x spawnY. States 0–5 launch at −8 px into state 6.
     * State 6 reverses vertical speed and state 7 launches at about −4.8 px (314572 / 65536), both
     * into bounce state 8. State 8 reverses vertical speed back into state 6. Other states change
     * nothing but still store the target and set busy.
     */
    public void jumpToDoor(int id, int spawnY) {
        if (busy) {
            return;
        }
        busy = true;

        int px = state.posX >> 16;
        targetId = id;
        targetPos = spawnY;

        // Facing points at the target. An equal x keeps the current facing, and updateJump then
        // snaps straight to the target.
        if (px > targetPos) {
            setFacing(1);
        } else if (px < targetPos) {
            setFacing(2);
        }

        switch (state.animId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                state.speedY = -524288;
                state.speedX = 0;
                setAnimation(6, 1024);
                break;

            case 6:
            case 7:
                if (state.animId == 7) {
                    state.speedY = -314572;
                } else {
                    state.speedY = -state.speedY;
                }
                state.speedX = 0;
                setAnimation(TYPE2_STATE_COOLDOWN, 1024);

                // After a chained jump, held direction input overrides the facing chosen from the
                // target.
                if ((GameState.killCount & 1) != 0) {
                    setFacing(1);
                } else if ((GameState.killCount & 2) != 0) {
                    setFacing(2);
                }
                break;

            case 8:
                state.speedY = -state.speedY;
                setAnimation(6, 1024);

                if ((GameState.killCount & 1) != 0) {
                    setFacing(1);
                } else if ((GameState.killCount & 2) != 0) {
                    setFacing(2);
                }
                break;
        }
    }

    /**
     * The actor restarts in the enter state 11. lastState is set to match, so the first drawGun
     * draws the gun for that state.
     */
    public void reset() {
        hurtTimer = 0;
        setFacing(2);

        // The hurt flash draws at zOrder + 1, so layer 4 after a reset.
        state.zOrder = 3;

        setAnimation(11, 0);

        lastState = 11;
        lastFrame = 0;
        chasing = false;
        finished = false;
        waitTicks = 0;
    }

    /**
     * Records the state for the next drawGun call; lastFrame is stored alongside it.
     */
    public void saveState() {
        lastState = state.animId;
        lastFrame = state.frame;
    }

    /**
     * Passes both the sprite frame and the shot step frameIndex, so GunAnimator can follow either.
     */
    public void drawGun() {
        GunAnimator.drawGunFrame(kind, lastState, state.frame, frameIndex, state.screenX, state.screenY);
    }

    private static final int TYPE3_STATE_ATTACK_LEFT = 6;
    private static final int TYPE3_STATE_ATTACK_RIGHT = 7;

    /**
     * False in states 6 to 13 (jump, carry, bounce, dying, enter, exit and knockback). True
     * otherwise, including the chopper states 14 and 15.
     */
    public boolean canAct() {
        switch (state.animId) {
            case TYPE3_STATE_ATTACK_LEFT:
            case TYPE3_STATE_ATTACK_RIGHT:
            case TYPE3_STATE_LAND:
            case 9:
            case 10:
            case 11:
            case TYPE3_STATE_DESPAWN:
            case 13:
                return false;
            default:
                return true;
        }
    }

    /**
     * False only in states 9, 10, 11, 14 and 15. Unlike canAct it allows the jump and knockback
     * states.
     */
    public boolean canMove() {
        switch (state.animId) {
            case 9:
            case 10:
            case 11:
            case TYPE2_STATE_LAND:
            case STATE_RECOVER:
                return false;
            default:
                return true;
        }
    }

    /**
     * True only when the game is not paused, a touch is down and the engine touch is paused. No
     * previous-down pointer among the first four may lie where x ≤ SPAWN_TABLE[0][1] + 16 and y <
     * SPAWN_TABLE[0][2] + 16. Example: if those entries were 60 and 40, a touch at (70, 50)
     * blocks, and one at (77, 30) does not. An id of −1 marks an empty slot and is skipped.
     */
    public boolean isScreenTapped() {
        if (GameState.isPaused) {
            return false;
        }

        if (!GameManager.touchInput.hasDown()) {
            return false;
        }

        if (GameManager.engine.getTouch().isPaused()) {
            int maxPointers = 4;
            for (int i = 0; i < maxPointers; i++) {
                if (GameManager.touchInput.getPrevDownId(i) != -1) {
                    int tx = GameManager.touchInput.getPrevDownX(i);
                    int ty = GameManager.touchInput.getPrevDownY(i);
                    int margin = 16;

                    if (tx <= GameStateManager.SPAWN_TABLE[0][1] + margin
                            && ty < GameStateManager.SPAWN_TABLE[0][2] + margin) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    private static final int TYPE3_FX_1 = 1;
    private static final int TYPE3_FX_2 = 2;

    /**
     * Refuses while pending. Otherwise it loads pendingTicks from EnemyAi.reloadTime even if
     * game.fire then fails; pending stays false in that case, so updateReload ignores the value. A
     * started shot zeroes the shot counters, sets pending, clears landed, starts gun effect 1 for
     * bonus 6–8 (2 otherwise) and plays sound NARRATOR_SLOT + bonus.
     */
    public boolean tryFire() {
        boolean started = false;

        if (pending) {
            return false;
        }

        pendingTicks = EnemyAi.reloadTime[GameState.bonus];
        if (game.fire()) {
            started = true;
            frameTick = 0;
            frameIndex = 0;
            pending = true;
            landed = false;

            switch (GameState.bonus) {
                case 6:
                case 7:
                case 8:
                    GunAnimator.start(TYPE3_FX_1, ATTACK_TYPE_THROW);
                    break;

                default:
                    GunAnimator.start(TYPE3_FX_2, ATTACK_TYPE_THROW);
                    break;
            }

            SoundPlayer.playSound(NARRATOR_SLOT + GameState.bonus);
        }

        return started;
    }

    /**
     * Refills only from below 100: 35 becomes 100 and the method returns true. At 100 or above
     * nothing changes and it returns false.
     */
    public boolean heal() {
        if (speed < HEAL_AMOUNT) {
            hurtTimer = 40;
            speed = HEAL_AMOUNT;
            return true;
        }
        return false;
    }

    /**
     * The left wall is at pixel x 20. At 20 or less, x is set to exactly 20 (1310720 = 20 << 16)
     * and movement stops. Since x 20 itself counts, pushing against the wall keeps returning true,
     * and callers stand the actor instead of walking it.
     */
    public boolean snapToWall() {
        int px = state.posX >> 16;
        if (px <= 20) {
            state.posX = 1310720;
            state.speedX = 0;
            return true;
        }
        return false;
    }

    /**
     * Compares screenX but writes posX: x is set to screenHeight − 20 px, with extraLives added as
     * raw fractional units. Always returns false.
     */
    public boolean clampToRightEdge() {
        // Acts only while chasing with positive speedX. Example: with screenHeight 480, screenX
        // 463 meets the target of 460.
        if (chasing && state.speedX > 0) {
            int px = state.screenX;
            int target = GameState.screenHeight - 20;
            if (px >= target) {
                state.posX = (GameState.screenHeight - 20 << 16) + GameState.extraLives;
                state.speedX = 0;
            }
        }
        return false;
    }

    /**
     * Stops spawnTimer and waves, deactivates the chopper and enters exit state 12 facing kind 2,
     * so updateExit walks the actor out at +4.25 px. Clearing chasing turns off the right-edge
     * clamp, and finished marks that the exit has begun.
     */
    public void startExit() {
        game.spawnTimer.stop();
        game.waves.stop();

        setAnimation(TYPE3_STATE_DESPAWN, 0);

        setFacing(2);
        game.chopper.deactivate();
        chasing = false;
        finished = true;
    }
}
