/*
 * Runs a short-lived beam weapon. fire arms it with a lifetime counter, a damage strength, a scale
 * and a new phase, and each later tick runs chooseTarget while the counter is nonzero.
 * chooseTarget looks for the nearest live alien ahead of the hero, or the boss in a bonus round,
 * deals damage, and turns the gap into a beam length in pixels. It passes the muzzle point and
 * that length to owner.laser.setPosition, which stores them and calls draw. draw advances the
 * three-frame animation, decrements the counter, fades the beam as the counter drops, and tiles
 * head, body segments, a scaled partial segment and tail along the facing.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.gun.GunAnim0C;
import com.game.AliensInvasion.state.GameState;

public class LaserWeapon {
    /**
     * Number of draws the beam lasts after fire; draw subtracts one per call.
     */
    private static final int LASER_LIFETIME = 7;
    private static final int FRAMES_PER_PHASE = 3;
    /**
     * Starting value of bestDist in chooseTarget; a best distance still equal to it afterwards
     * means no alien qualified.
     */
    private static final int AIM_THRESHOLD = 8000000;

    /**
     * Remaining lifetime: 0 is idle and makes tick do nothing, fire sets 7, and each draw lowers
     * it by one.
     */
    public int state;
    public int posX;
    public int posY;
    public float alpha;
    public float scale;
    public PlayerShip owner;
    public int direction;
    /**
     * Beam length in pixels, taken from the hit distance passed to setPosition; draw turns it into
     * segments.
     */
    public int frame;
    /**
     * Damage strength handed to aliens; fire sets it from getStrength, and each alien hit
     * multiplies it by 0.8, e.g. 100, then 80, then 64.
     */
    public float cooldown;
    /**
     * Counter passed with every hit; fire advances it modulo 64.
     */
    public int phase;
    public int animFrame;
    public int frameTick;

    // Beam sprite frame arrays (3 animation frames each)
    private final int[] leftHeadFrames   = { R.drawable.act_laser0009, R.drawable.act_laser000a, R.drawable.act_laser000b };
    private final int[] rightHeadFrames  = { R.drawable.act_laser0003, R.drawable.act_laser0004, R.drawable.act_laser0005 };
    private final int[] leftTailFrames   = { R.drawable.act_laser000c, R.drawable.act_laser000d, R.drawable.act_laser000e };
    private final int[] rightTailFrames  = { R.drawable.act_laser0006, R.drawable.act_laser0007, R.drawable.act_laser0008 };
    private final int[] bodyFrames       = { R.drawable.act_laser0000, R.drawable.act_laser0001, R.drawable.act_laser0002 };

    // Beam segment geometry
    private final int segmentWidth = 16;       // Pixels per segment
    private final int segmentGap = 16;         // Segment tiling distance

    public LaserWeapon(PlayerShip ship) {
        // With state 0, tick skips chooseTarget, so nothing is drawn until fire is called.
        this.state = 0; // inactive
        this.owner = ship;
        this.cooldown = 0;
        this.alpha = 0;
        this.scale = 1.0f;
        this.frame = 0;
        this.direction = 1;
        this.frameTick = 0;
        this.animFrame = 0;
        this.phase = 0;
    }

    // ─── Target Selection ─────────────────────────────────────────────────

    private void chooseTarget() {
        int bestDist = AIM_THRESHOLD;
        int bestTarget = 0;
        int playerX = owner.hero.state.posX;
        int heroKind = owner.hero.kind;

        // state is read before draw decrements it, so aliens are scanned only at counter values 7
        // down to 3; at 2 and 1 the beam is drawn but hits no alien.
        if (state >= 3) {
            // Scan aliens for the nearest target
            for (int i = 0; i < 15; i++) {
                // Only active aliens with health left whose facing differs from the hero's kind
                // are candidates.
                if (owner.aliens[i].state.active &&
                        owner.aliens[i].health > 0 &&
                        owner.aliens[i].facing != heroKind) {
                    int dist;
                    // Distance is measured along the hero's facing: kind 1 counts toward smaller
                    // x, any other kind toward larger x, so a bullet behind the hero is negative
                    // and not hit. The shift by 16 turns posX into whole pixels, e.g. 0x00280000
                    // >> 16 = 40.
                    if (heroKind == 1) {
                        dist = (playerX - owner.aliens[i].state.posX) >> 16;
                    } else {
                        dist = (owner.aliens[i].state.posX - playerX) >> 16;
                    }
                    // The strict comparison keeps the lower index on a tie, and a negative
                    // distance is ignored.
                    if (dist >= 0 && dist < bestDist) {
                        bestTarget = i;
                        bestDist = dist;
                    }
                }
            }
        }

        int hitDist = 0;
        boolean heroHit = false;

        // Bonus round check against the bullet manager's bullet
        if (GameState.bonusRound && owner.waves.boss.state.active &&
                owner.waves.boss.isActive()) {
            Hero hero = owner.hero;
            int checkX;
            // First a 1x1 point at the muzzle, shifted by the gun offset toward the facing, is
            // hit-tested against the boss sprite; an overlap counts as a hit at zero range before
            // the clamp.
            if (hero.kind == 1) {
                checkX = (hero.state.posX >> 16) - GunAnim0C.type1Offsets[0];
            } else {
                checkX = (hero.state.posX >> 16) + GunAnim0C.type1Offsets[0];
            }
            if (GameManager.engine.renderer.hitTestFull(
                    checkX, hero.state.screenY, 1, 1,
                    hero.state.top, hero.state.bottom,
                    owner.waves.boss.state.spriteId,
                    owner.waves.boss.state.posX >> 16,
                    owner.waves.boss.state.screenY)) {
                heroHit = true;
                // The boss takes the plain power-table strength, without the random roll in
                // getStrength, and cooldown is not reduced.
                owner.waves.boss.setPhase(getBaseStrength(), phase);
                hitDist = 0 - GunAnim0C.type1Offsets[0];
                if (hitDist < 0) hitDist = 0;
            } else {
                int bmMuzzleDist;
                // Without overlap, the gap runs to the boss's near edge: boss.left when the boss
                // is to the right and the hero kind is 2, or 0.6 of boss.right when it is at or
                // left of the hero and the kind is 1; any other pairing gives -1.
                if (owner.waves.boss.state.posX > owner.hero.state.posX) {
                    if (owner.hero.kind == 2) {
                        bmMuzzleDist = ((owner.waves.boss.state.posX - owner.hero.state.posX) >> 16)
                                - owner.waves.boss.state.left;
                    } else {
                        bmMuzzleDist = -1;
                    }
                } else if (owner.hero.kind == 1) {
                    bmMuzzleDist = (int)(((owner.hero.state.posX - owner.waves.boss.state.posX) >> 16)
                            - owner.waves.boss.state.right * 0.6f);
                } else {
                    bmMuzzleDist = -1;
                }
                // The boss counts only if the gap is positive and smaller than the best alien
                // distance; a boss hit then spares that alien this tick.
                if (bmMuzzleDist < bestDist && bmMuzzleDist > 0) {
                    heroHit = true;
                    owner.waves.boss.setPhase(getBaseStrength(), phase);
                    hitDist = bmMuzzleDist - GunAnim0C.type1Offsets[0];
                    if (hitDist < 0) hitDist = 0;
                }
            }
        }

        if (!heroHit) {
            if (bestDist != AIM_THRESHOLD) {
                // Found a bullet target — check path clearance
                int mode = 0;
                switch (mode) {
                    case 0:
                        // The nearest alien takes the current strength, the bonus above 9 and the
                        // phase, and the strength then shrinks by a fifth for the next hit.
                        if (owner.aliens[bestTarget].isActive()) {
                            owner.aliens[bestTarget].takeLaserHit(
                                    cooldown,
                                    GameState.bonus - 9,
                                    phase);
                            cooldown *= 0.8f;
                        }
                        break;
                }
                // The beam stops at the target, measured from the muzzle: if type1Offsets[0] were
                // 10, a target 40 px away would give 30; a negative result is clamped to 0.
                hitDist = bestDist - GunAnim0C.type1Offsets[0];
                if (hitDist < 0) hitDist = 0;
            } else {
                // With no target the beam gets the GameState.screenHeight length, the same value
                // draw uses as its right-hand bound.
                hitDist = GameState.screenHeight;
            }
        }

        // Pass the muzzle position and the hit distance on
        if (heroKind == 1) {
            // The muzzle sits type1Offsets[0] toward the hero's facing and type1Offsets[1] above;
            // hero.kind doubles as the beam direction, and draw renders only directions 1 and 2.
            owner.laser.setPosition(
                    owner.hero.state.screenX - GunAnim0C.type1Offsets[0],
                    owner.hero.state.screenY - GunAnim0C.type1Offsets[1],
                    owner.hero.kind, hitDist);
        } else {
            owner.laser.setPosition(
                    owner.hero.state.screenX + GunAnim0C.type1Offsets[0],
                    owner.hero.state.screenY - GunAnim0C.type1Offsets[1],
                    owner.hero.kind, hitDist);
        }
    }

    // ─── Strength Based on Power Level ────────────────────────────────────

    private float getStrength() {
        // When shotCost at this bonus index is positive and randomInt(100) falls below it, the
        // shot returns 65535 instead, so a shotCost of 0 never rolls.
        float base = EnemyAi.powerTable[GameState.bonus];
        if (EnemyAi.shotCost[GameState.bonus] > 0
                && GameState.randomInt(100) < EnemyAi.shotCost[GameState.bonus]) {
            return 65535.0F;
        }
        return base;
    }

    private float getBaseStrength() {
        // Same table value with no random roll; used for boss hits.
        return EnemyAi.powerTable[GameState.bonus];
    }

    // ─── Tick Logic ───────────────────────────────────────────────────────

    public void tick() {
        if (state != 0) {
            chooseTarget();
        }
    }

    // ─── Fire Activation ──────────────────────────────────────────────────

    public void fire(int x, int y, int dir) {
        // Resets the counter and geometry; frame stays 0 until the next chooseTarget sets a
        // length.
        state = LASER_LIFETIME;
        posX = x;
        posY = y;
        direction = dir;
        frame = 0;
        cooldown = getStrength();
        // Scale grows by 0.6 per bonus level above 9, e.g. bonus 9 gives 1.0 and 10 gives 1.6;
        // draw multiplies alpha by it, so alpha can exceed 1.
        scale = 1.0f + (GameState.bonus - 9) * 0.6f;
        phase = (phase + 1) & 63;
    }

    // ─── Beam Positioning ─────────────────────────────────────────────────

    public void setPosition(int x, int y, int dir, int frameSize) {
        posX = x;
        posY = y;
        direction = dir;
        frame = frameSize;
        // The counter only runs down through this call, since draw is what decrements state.
        draw();
    }


    // ─── Draw ─────────────────────────────────────────────────────────────

    public void draw() {
        // Animate laser sprite frames
        frameTick++;
        // frameTick is reset to 0 each time, so this test always passes and animFrame advances on
        // every draw: 0, 1, 2, 0.
        if (frameTick > 0) {
            frameTick = 0;
            animFrame = (animFrame + 1) % FRAMES_PER_PHASE;
        }

        state--;

        // Compute beam length in segments
        int effectiveLength = frame - 28;
        // 28 px are kept for head and tail; e.g. frame 70 leaves 42, giving 2 full segments and a
        // partial of 10/16 = 0.625. Division truncates toward zero, so frames below 28 give no
        // full segments.
        int fullSegments = effectiveLength / segmentWidth;
        float partialSegment = 0;
        // Leftovers of 4 px or less are dropped, so frame 30, leaving 2 px, takes the head-to-tail
        // gap path instead.
        if (effectiveLength > 4.8) {
            partialSegment = (effectiveLength - fullSegments * segmentWidth) / (float) segmentWidth;
        }

        if (state >= 3) {
            alpha = 1.0f;
        } else {
            // Below 3 the beam fades linearly: a counter of 2 gives 2/3, 1 gives 1/3, 0 gives 0.
            alpha = state / 3.0f;
        }
        alpha *= scale;

        int cursorX = posX;

        // Draw beam head
        if (direction == 1) { // Facing left
            // The head is drawn 30 px from the muzzle, on the facing side.
            GameManager.engine.renderer.addSprite(
                    leftHeadFrames[animFrame], cursorX - 30, posY,
                    6, 0, 1, alpha, (short)1, (short)1);
        } else if (direction == 2) { // Facing right
            GameManager.engine.renderer.addSprite(
                    rightHeadFrames[animFrame], cursorX + 30, posY,
                    6, 0, 1, alpha, (short)1, (short)1);
        }

        // Draw repeating body segments
        for (int i = 0; i < fullSegments; i++) {
            if (direction == 1) {
                // Each 16 px segment is drawn centred 8 px past the cursor, then the cursor steps
                // 16 px.
                GameManager.engine.renderer.addSprite(
                        bodyFrames[animFrame], cursorX - 8, posY,
                        6, 0, 1, alpha, (short)1, (short)1);
                cursorX -= segmentGap;
            } else if (direction == 2) {
                GameManager.engine.renderer.addSprite(
                        bodyFrames[animFrame], cursorX + 8, posY,
                        6, 0, 1, alpha, (short)1, (short)1);
                cursorX += segmentGap;
            }
        }

        // Draw partial segment (scaled)
        if (partialSegment != 0) {
            // The partial segment is scaled horizontally by its fraction and centred half its
            // scaled width past the cursor; the cursor then moves that width less 2 px, e.g. 0.625
            // gives 10 - 2 = 8 px.
            int halfScaled = (int)(segmentWidth * partialSegment / 2);
            if (direction == 1) {
                GameManager.engine.renderer.addSprite(
                        bodyFrames[animFrame], cursorX - halfScaled, posY,
                        6, 0, partialSegment, alpha, (short)1, (short)1);
                cursorX = (int)(cursorX - (segmentWidth * partialSegment - 2.0f));
                if (cursorX < 0) return;
            } else if (direction == 2) {
                GameManager.engine.renderer.addSprite(
                        bodyFrames[animFrame], halfScaled + cursorX, posY,
                        6, 0, partialSegment, alpha, (short)1, (short)1);
                cursorX = (int)(cursorX + (segmentWidth * partialSegment - 2.0f));
                // The tail is skipped once the cursor passes GameState.screenHeight on the right,
                // as it is past 0 on the left.
                if (cursorX > GameState.screenHeight) return;
            }
        }

        // Spacing between body and tail
        if (fullSegments != 0 || partialSegment != 0) {
            // Already gapped between tiles
        } else {
            // Initial head-to-tail gap
            if (direction == 1) {
                // With no body at all, the tail sits 14 px beyond the muzzle point.
                cursorX -= segmentWidth - 2;
                if (cursorX < 0) return;
            } else if (direction == 2) {
                cursorX += segmentWidth - 2;
                if (cursorX > GameState.screenHeight) return;
            }
        }

        // Draw beam tail
        if (direction == 1) {
            GameManager.engine.renderer.addSprite(
                    leftTailFrames[animFrame], cursorX, posY,
                    6, 0, 1, alpha, (short)1, (short)1);
        } else if (direction == 2) {
            GameManager.engine.renderer.addSprite(
                    rightTailFrames[animFrame], cursorX, posY,
                    6, 0, 1, alpha, (short)1, (short)1);
        }
    }
}
