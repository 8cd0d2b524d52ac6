/*
 * Resolves one shot when act runs: the shot's horizontal speed picks a side, then targets are
 * chosen among the 15 entries of stage.aliens and, in a bonus round, the active boss, and damage
 * is applied. Bonus values 0-2 and 6-8 hit only the nearest target through aimAndFire, 3-5 hit
 * every star in a distance window through aimSpread, and other values do nothing. Damage is the
 * power that setLevel copies from powerTable plus a random extra from rollBonus, so setLevel sets
 * the base before firing.
 */
package com.game.AliensInvasion.enemy;

import app.core.Sprite;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

public abstract class EnemyAi extends Sprite {
    // Chance in percent per level that rollBonus() adds its bonus.
    public static final int[] shotCost = {
            2, 5, 10, 15, 30, 45, 1, 2,
            4, 5, 8, 10
    };
    public static final int[] reloadTime = {
            7, 7, 7, 29, 27, 25, 5, 5,
            5, 5, 5, 5
    };
    public static final boolean[] enabledAt = {
            false, false, false, false,
            false, false, true, true,
            true, true, true, true
    };
    /**
     * Base damage per level; setLevel copies the entry into power, and rollBonus indexes shotCost
     * by the same level, so the level must be 0-11.
     */
    public static final float[] powerTable = {
            1.0f, 2.0f, 4.0f, 8.0f,
            12.0f, 15.0f, 2.1f, 3.3f,
            5.5f, 5.0f, 7.0f, 10.0f
    };
    /**
     * Extra damage for phase 2 stars at bonus 3, 4 and 5.
     */
    private final int[] spreadOffsets = {12, 20, 30};
    /**
     * PatrolAi.onInit reads this to choose the sign of its speed; it is set through setFacing.
     */
    public int facing;
    public int level;
    public float power;
    public PlayerShip stage;

    public EnemyAi(PlayerShip ps) {
        this.power = 0.0f;
        this.level = 0;
        this.stage = ps;
    }

    /**
     * Applies a spread hit to one star, with the star's phase as the type: phases 0 and 1 take the
     * value as is, phase 2 adds the spreadOffsets entry at bonus 3-5, and any other phase is not
     * hit.
     */
    private void fireAt(int bulletIndex, int starType, float value) {
        switch (starType) {
            case 0:
            case 1:
                this.stage.aliens[bulletIndex].takeShotHit(value, false);
                break;
            case 2:
                switch (GameState.bonus) {
                    case 3:
                    case 4:
                    case 5:
                        this.stage.aliens[bulletIndex].takeShotHit(this.spreadOffsets[GameState.bonus - 3] + value, false);
                        return;
                    default:
                        this.stage.aliens[bulletIndex].takeShotHit(value, false);
                        return;
                }
        }
    }

    // Used for bonus levels 0-2 and 6-8: hits the nearest eligible target
    // ahead on our side, or the bonus-round target if that one is nearer.
    private void aimAndFire(int side) {
        // minDist starts at 8000000 as the marker for no star found; targetStar keeps the chosen
        // star's phase and targetBullet its index.
        int targetStar = 0;
        int targetBullet = 0;
        int minDist = 8000000;

        for (int i = 0; i < 15; i++) {
            // facing != side skips stars that face the way the shot flies.
            if (this.stage.aliens[i].state.active && this.stage.aliens[i].isActive()
                    && this.stage.aliens[i].health > 0.0f && this.stage.aliens[i].facing != side) {
                // Side 1 measures toward smaller x and side 2 toward larger x. A star on the other
                // side gives a negative distance and is not in the shot's path.
                int dist = side == 1
                        ? (this.state.posX - this.stage.aliens[i].state.posX) >> 16
                        : (this.stage.aliens[i].state.posX - this.state.posX) >> 16;
                // Strict less-than keeps the lower index when two stars are equally far.
                if (dist >= 0 && dist < minDist) {
                    minDist = dist;
                    targetStar = this.stage.aliens[i].phase;
                    targetBullet = i;
                }
            }
        }

        if (GameState.bonusRound && this.stage.waves.boss.state.active
                && this.stage.waves.boss.isActive()) {
            Hero hero = this.stage.hero;
            // An overlap of the hero's box with the boss sprite hits the boss at once and ends the
            // shot, ahead of any star.
            if (GameManager.engine.renderer.hitTestFull(hero.state.posX >> 16, hero.state.screenY, hero.state.left,
                    hero.state.right, hero.state.top, hero.state.bottom,
                    this.stage.waves.boss.state.spriteId,
                    this.stage.waves.boss.state.posX >> 16,
                    this.stage.waves.boss.state.screenY)) {
                this.stage.waves.boss.applyHit(computeDamage());
                deactivate();
                return;
            }
            // Distance stays -1 unless the hero's kind faces the target: kind 2 with the target at
            // larger x, kind 1 with it at smaller x. On the smaller-x side it is measured to 0.6
            // of the target's right extent (state.right).
            int dist = -1;
            if (this.stage.waves.boss.state.posX > hero.state.posX) {
                if (hero.kind == 2) {
                    dist = ((this.stage.waves.boss.state.posX - hero.state.posX) >> 16)
                            - this.stage.waves.boss.state.left;
                }
            } else if (hero.kind == 1) {
                dist = (int) ((((hero.state.posX - this.stage.waves.boss.state.posX) >> 16)
                        - (this.stage.waves.boss.state.right * 0.6f)));
            }
            // The boss is hit only when it is nearer than the nearest star; for example, a boss
            // 100 pixels right of a kind 2 hero with a left extent of 30 gives 70, which beats a
            // star at 90.
            if (dist < minDist && dist > 0) {
                this.stage.waves.boss.applyHit(computeDamage());
                deactivate();
                return;
            }
        }

        // With no star found and no boss hit, the method returns without deactivating.
        if (minDist == 8000000) {
            return;
        }
        switch (targetStar) {
            case 0:
            case 1:
                // These hits pass true, while hits made through fireAt pass false.
                this.stage.aliens[targetBullet].takeShotHit(computeDamage(), true);
                break;
            case 2:
                switch (GameState.bonus) {
                    case 3:
                    case 4:
                    case 5:
                        this.stage.aliens[targetBullet].takeShotHit(computeDamage() + this.spreadOffsets[GameState.bonus - 3], false);
                        break;
                    default:
                        this.stage.aliens[targetBullet].takeShotHit(computeDamage(), true);
                        break;
                }
                break;
        }
        deactivate();
    }

    // Used for bonus levels 3-5. Collects every eligible target ahead on our
    // side, sorts them by distance and hits all of them within a distance
    // window, each hit doing 0.8 times the damage of the one before.
    private void aimSpread(int side) {
        // Each slot holds an alien index and a distance; unused slots keep the distance -1.
        int[][] starIndices = new int[15][];
        for (int i = 0; i < 15; i++) {
            starIndices[i] = new int[]{0, -1};
        }
        int count = 0;
        int ownX = this.state.posX;
        // Rolled once, so every star in this shot starts from the same damage; the boss hits that
        // call computeDamage roll again.
        float shotDamage = computeDamage();

        for (int i = 0; i < 15; i++) {
            // Unlike aimAndFire, this filter excludes animation id 10 instead of calling isActive.
            if (this.stage.aliens[i].state.active
                    && this.stage.aliens[i].state.animId != 10
                    && this.stage.aliens[i].health > 0.0f
                    && this.stage.aliens[i].facing != side) {
                int d = side == 1
                        ? (ownX - this.stage.aliens[i].state.posX) >> 16
                        : (this.stage.aliens[i].state.posX - ownX) >> 16;
                // A star behind the shot is not in its path.
                if (d < 0)
                    continue;
                starIndices[count][0] = i;
                starIndices[count][1] = d;
                count++;
            }
        }

        int aimDist;
        if (count > 0) {
            sortByDistance(starIndices, count);
            // After sorting, slot 0 is the nearest star, and its distance is the centre of the hit
            // window unless the boss takes it over.
            aimDist = starIndices[0][1];
        } else {
            aimDist = 0;
        }

        if (GameState.bonusRound && this.stage.waves.boss.state.active
                && this.stage.waves.boss.isActive()) {
            Hero hero = this.stage.hero;
            // savedDist keeps the star-based centre so that it can be restored when the boss does
            // not become the centre.
            int savedDist;
            if (GameManager.engine.renderer.hitTestFull(hero.state.posX >> 16, hero.state.screenY, hero.state.left,
                    hero.state.right, hero.state.top, hero.state.bottom,
                    this.stage.waves.boss.state.spriteId,
                    this.stage.waves.boss.state.posX >> 16,
                    this.stage.waves.boss.state.screenY)) {
                // After this overlap hit both distances are 0, so stars within the window around
                // distance 0 are still struck below.
                this.stage.waves.boss.applyHit(computeDamage());
                deactivate();
                aimDist = 0;
                savedDist = 0;
            } else if (this.stage.waves.boss.state.posX > hero.state.posX) {
                if (hero.kind == 2) {
                    int targetDist = ((this.stage.waves.boss.state.posX - hero.state.posX) >> 16)
                            - this.stage.waves.boss.state.left;
                    savedDist = aimDist;
                    aimDist = targetDist;
                } else {
                    savedDist = aimDist;
                    aimDist = -1;
                }
            } else if (hero.kind == 1) {
                int targetDist = (int) ((((hero.state.posX - this.stage.waves.boss.state.posX) >> 16)
                        - (this.stage.waves.boss.state.right * 0.6f)));
                savedDist = aimDist;
                aimDist = targetDist;
            } else {
                savedDist = aimDist;
                aimDist = -1;
            }
            if (aimDist > 0) {
                if (count > 0) {
                    // If the boss is nearer than every star, it takes the first, undiminished hit
                    // and becomes the window centre. If it is behind the nearest star but within
                    // the window width, it is hit without reducing the star damage and the centre
                    // returns to the nearest star. Otherwise the boss is skipped.
                    if (starIndices[0][1] > aimDist) {
                        this.stage.waves.boss.applyHit(shotDamage);
                        shotDamage = 0.8f * shotDamage;
                    } else if (aimDist - starIndices[0][1] < ((GameState.bonus - 3) * 10) + 40) {
                        this.stage.waves.boss.applyHit(shotDamage);
                        aimDist = savedDist;
                    } else {
                        aimDist = savedDist;
                    }
                } else if (starIndices[0][1] < aimDist) {
                    this.stage.waves.boss.applyHit(computeDamage());
                    deactivate();
                } else {
                    aimDist = savedDist;
                }
            } else {
                aimDist = savedDist;
            }
        }

        if (count > 0) {
            // The width is 40 at bonus 3, 50 at 4 and 60 at 5. At bonus 4 with shotDamage 10,
            // stars at 30, 60 and 120 around a centre of 30 differ by 0, 30 and 90, so the first
            // two take 10 and 8.
            int spread = ((GameState.bonus - 3) * 10) + 40;
            for (int i = 0; i < count; i++) {
                if (Math.abs(starIndices[i][1] - aimDist) < spread) {
                    fireAt(starIndices[i][0], this.stage.aliens[starIndices[i][0]].phase, shotDamage);
                    shotDamage *= 0.8f;
                }
            }
            // The shot ends here only when at least one star was collected.
            deactivate();
        }
    }

    public void setLevel(int lvl) {
        this.level = lvl;
        this.power = powerTable[this.level];
    }

    /**
     * Sorts the index/distance pairs so that the closest target is first.
     */
    public void sortByDistance(int[][] starArray, int starCount) {
        boolean swapped;
        // Bubble sort on distance: each pass stops at the previous pass's last swap, since the
        // entries after it are already in order. Equal distances keep their order, and a count of
        // 0 or 1 runs one empty pass.
        int lastSwap = starCount - 1;
        do {
            swapped = false;
            int lastIndex = lastSwap;
            lastSwap = 0;
            for (int idx = 0; idx < lastIndex; idx++) {
                if (starArray[idx][1] > starArray[idx + 1][1]) {
                    int tmpIdx = starArray[idx][0];
                    int tmpDist = starArray[idx][1];
                    starArray[idx][0] = starArray[idx + 1][0];
                    starArray[idx][1] = starArray[idx + 1][1];
                    starArray[idx + 1][0] = tmpIdx;
                    starArray[idx + 1][1] = tmpDist;
                    swapped = true;
                    lastSwap = idx;
                }
            }
        } while (swapped);
    }

    /**
     * Returns the full shot damage: base power plus an optional random bonus.
     *
     * @return shot damage
     */
    public float computeDamage() {
        // Each call rolls the bonus anew, so two calls for one shot can differ.
        return this.power + rollBonus();
    }

    public void setFacing(int dir) {
        this.facing = dir;
    }

    public float rollBonus() {
        // The extra is GameState.timeScale when the roll from randomInt(100) is at or below the
        // level's shotCost entry; for example, level 3 adds it on a roll of 15 or less.
        return (shotCost[this.level] > 0 && GameState.randomInt(100) <= shotCost[this.level])
                ? GameState.timeScale : 0.0f;
    }

    public void act() {
        if (this.stage == null) {
            return;
        }
        // A speed of 0 counts as side 1, the smaller-x direction.
        int side = 1;
        if (this.state.speedX > 0) {
            side = 2;
        }

        // Bonus values outside 0-8 leave the shot untouched.
        switch (GameState.bonus) {
            case 0:
            case 1:
            case 2:
                aimAndFire(side);
                break;
            case 3:
            case 4:
            case 5:
                aimSpread(side);
                break;
            case 6:
            case 7:
            case 8:
                aimAndFire(side);
                break;
        }
    }
}
