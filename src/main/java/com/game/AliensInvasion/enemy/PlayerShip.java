/*
 * Runs the player's side of a stage each frame. beginLevel or beginSpecialLevel picks the mode and
 * road layout, then startLevel clears the pools, places the hero and seeds GameState.spawnTimer.
 * draw then ticks spawners and actors (or only the gun while paused), draws effects, sprites and
 * the HUD, and handles touches on the weapon icon. fire spends ammo for the slot in
 * GameState.bonus and routes it to a pooled missile plus an ejected shell, or to the laser.
 * switchWeapon moves bonus to another group that has ammo.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.gun.GunAnim0C;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/**
 * Owns fixed pools of 10 PatrolAi missiles and 16 Shell casings, plus the HUD for ammo, coins
 * and the stage's kills.
 */
public class PlayerShip {
    // ---- Constants ----
    public final int maxCount = 10;
    /**
     * These equal the literal pool sizes (10 shots, 16 shells) used by the loops below. The loops
     * do not read these fields, so a pool size must be changed in both places.
     */
    public final int slotLimit = 16;
    private final int[][] weaponIcons = {
        {R.drawable.act_weaponicon0000, R.drawable.act_weaponicon0001},
        {R.drawable.act_weaponicon0002, R.drawable.act_weaponicon0003},
        {R.drawable.act_weaponicon0004, R.drawable.act_weaponicon0005},
        {R.drawable.act_weaponicon0006, R.drawable.act_weaponicon0007},
        {R.drawable.act_weaponicon0006, R.drawable.act_weaponicon0007}
    };
    /**
     * Entries 0-9 are the digit table for drawNumberPlain; entry 10 is drawn separately beside the
     * coin count in drawCounters.
     */
    private int[] digitIcons = {
        R.drawable.act_num0100, R.drawable.act_num0101, R.drawable.act_num0102, R.drawable.act_num0103,
        R.drawable.act_num0104, R.drawable.act_num0105, R.drawable.act_num0106, R.drawable.act_num0107,
        R.drawable.act_num0108, R.drawable.act_num0109, R.drawable.act_num010a
    };

    // ---- Fields ----
    public Hero hero;
    public AlienActor[] aliens;
    /**
     * Set from the second argument of beginLevel and beginSpecialLevel. Above 0, it enables
     * spawner ticks, road updates and the stage-kill counter.
     */
    private int mode;
    /**
     * Cleared by startLevel. While false, spawners do not tick and the road is given a speed of 0
     * instead of the hero's.
     */
    public boolean active;

    public BloodEffects blood;
    public SparkEffects sparks;
    public ItemDropper itemDropper;
    public RoadScroller road;
    public WaveSpawner waves;
    /**
     * A slot is free when its state.active is false; fireMissile takes the lowest free one.
     */
    public PatrolAi[] shots;
    public AmmoManager ammo;
    public FrameAnimation weaponSelector;
    public Shell[] shells;
    public LaserWeapon laser;
    public Chopper chopper;
    public SpawnTimer spawnTimer;
    public FireballPool fireballs;

    public PlayerShip() {
        // ammo is the shared GameState.stats object, so every ammo change made here is seen
        // through GameState.stats.
        this.ammo = GameState.stats;
        this.hero = new Hero(this);
        this.hero.refreshBounds();
        this.waves = new WaveSpawner(this);
        // aliens refers to the spawner's own array, so WaveSpawner must be built before this
        // line.
        this.aliens = this.waves.enemies;
        this.shots = new PatrolAi[10];
        for (int i = 0; i < 10; i++) {
            this.shots[i] = new PatrolAi(this);
        }
        this.road = new RoadScroller(this);
        this.blood = new BloodEffects();
        this.sparks = new SparkEffects();
        this.itemDropper = new ItemDropper(this);
        this.weaponSelector = new FrameAnimation();
        this.shells = new Shell[16];
        for (int i2 = 0; i2 < 16; i2++) {
            this.shells[i2] = new Shell();
        }
        this.laser = new LaserWeapon(this);
        this.chopper = new Chopper(this);
        this.spawnTimer = new SpawnTimer(this);
        this.fireballs = new FireballPool();
        this.mode = 1;
    }

    /**
     * Takes the lowest inactive shell. If all 16 are active, the request is dropped without
     * effect.
     */
    public void spawnShell(int i, int i2, int i3, int i4) {
        for (int i5 = 0; i5 < 16; i5++) {
            if (!this.shells[i5].state.active) {
                this.shells[i5].launch(i, i2, i3, i4);
                return;
            }
        }
    }

    private void startLevel(int i) {
        this.blood.deactivateAll();
        this.hero.deactivate();
        // The hero is deactivated first so that activate starts it fresh at (-60, 260).
        this.hero.activate(-60, 260, 0);
        this.hero.reset();
        this.active = false;
        for (int i2 = 0; i2 < 10; i2++) {
            this.shots[i2].deactivate();
        }
        this.sparks.deactivateAll();
        for (int i3 = 0; i3 < 16; i3++) {
            this.shells[i3].deactivate();
        }
        // The selector opens on the current slot's group. For example, bonus 4 gives group 1; if
        // slot 4 is empty, it opens on group 2.
        int i4 = GameState.bonus / 3;
        if (getAmmo(GameState.bonus) == 0) {
            i4++;
        }
        this.weaponSelector.playFrames(GameState.screenHeight - 40, 40, i4, 6, this.weaponIcons);
        // For example, base 11 gives 6336, minus 140 on a 480 screen (6196) or minus 240 on a 720
        // screen (6096).
        if (GameState.screenHeight > 480) {
            GameState.spawnTimer = (i * 576) - (GameState.screenHeight / 3);
        } else {
            GameState.spawnTimer = (i * 576) - 140;
        }
        this.spawnTimer.shuffleSlots();
        this.fireballs.reset();
    }

    /**
     * The result is clamped to 0..999999. For example, 10 coins plus -25 gives 0.
     */
    public void addCoins(int i) {
        GameState.coins += i;
        if (GameState.coins < 0) {
            GameState.coins = 0;
        } else if (GameState.coins > 999999) {
            GameState.coins = 999999;
        }
    }

    public void setAmmo(int i, int i2) {
        this.ammo.setAmmo(i, i2);
    }

    public void addAmmo(int i, int i2) {
        this.ammo.addAmmo(i, i2);
    }

    /**
     * i is a weapon slot; callers here pass GameState.bonus.
     */
    public int getAmmo(int i) {
        return this.ammo.getAmmo(i);
    }

    /**
     * stageKills is reset before setupWave. Mode above 0 uses road layout (11, 5) and timer base
     * 11; otherwise layout (4, 0), base 4, and the hero is put in bossMode.
     */
    public void beginLevel(int i, int i2) {
        this.mode = i2;
        GameState.stageKills = 0;
        this.waves.setupWave(i, i2);
        int i3 = 4;
        if (i2 > 0) {
            this.road.layout(11, 5);
            this.hero.bossMode = false;
            i3 = 11;
        } else {
            this.road.layout(4, 0);
            this.hero.bossMode = true;
        }
        startLevel(i3);
    }

    public void beginSpecialLevel(int i, int i2) {
        this.mode = i2;
        GameState.stageKills = 0;
        this.waves.setupWave(i, i2);
        if (i2 > 0) {
            this.waves.startWave();
        }
        this.hero.bossMode = false;
        this.road.layout(2, 0);
        startLevel(2);
        // start runs after startLevel has already set GameState.spawnTimer and shuffled the slots.
        this.spawnTimer.start();
    }

    private void updateActors() {
        for (int i = 0; i < 16; i++) {
            if (this.shells[i].state.active) {
                this.shells[i].advance(GameManager.engine.renderer);
                this.shells[i].restartAnimation(GameManager.engine.renderer);
            }
        }
        this.waves.update();
        this.hero.advance(GameManager.engine.renderer);
        this.hero.saveState();
        this.hero.restartAnimation(GameManager.engine.renderer);
        // The road update runs after the hero has advanced, so it reads this frame's speedX and
        // screenX.
        updateStatus();
        for (int i2 = 0; i2 < 10; i2++) {
            if (this.shots[i2].state.active) {
                this.shots[i2].advance(GameManager.engine.renderer);
                this.shots[i2].restartAnimation(GameManager.engine.renderer);
            }
        }
    }

    private void drawSprites() {
        for (int i = 0; i < 16; i++) {
            if (this.shells[i].state.active) {
                this.shells[i].drawSprite(GameManager.engine.renderer);
            }
        }
        this.waves.render();
        this.hero.drawSprite(GameManager.engine.renderer);
        for (int i2 = 0; i2 < 10; i2++) {
            if (this.shots[i2].state.active) {
                this.shots[i2].drawSprite(GameManager.engine.renderer);
            }
        }
    }

    private void updateSpawners() {
        // Normal rounds tick spawns and the threshold check; bonus rounds tick groups and the
        // timer instead.
        if (this.active) {
            if (!GameState.bonusRound) {
                this.waves.tickSpawn();
                this.spawnTimer.checkThreshold();
            } else {
                this.waves.tickGroups();
                this.spawnTimer.update();
            }
        }
    }

    private void updateStatus() {
        if (this.mode > 0) {
            if (this.active) {
                this.road.update(this.hero.state.speedX, this.hero.state.screenX, this.hero.kind);
            } else {
                this.road.update(0, this.hero.state.screenX, this.hero.kind);
            }
        }
    }

    private boolean isWeaponIconTouched() {
        if (GameManager.touchInput.hasDown()) {
            // Only the first four pointer slots are checked; an id of -1 marks an empty slot.
            for (int i = 0; i < 4; i++) {
                if (GameManager.touchInput.getPrevDownId(i) != -1 && GameState.checkCollision(GameManager.touchInput.getPrevDownX(i), GameManager.touchInput.getPrevDownY(i), this.weaponSelector.lastFrame, this.weaponSelector.posX, this.weaponSelector.posY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void drawCounters() {
        // The counters' right edge sits 8 in from the edge on surfaces under 480 wide, otherwise
        // 16.
        int screenHeight = GameManager.engine.viewWidth < 480 ? GameState.screenHeight - 8 : GameState.screenHeight - 16;
        GameState.drawNumberPlain(GameState.coins, screenHeight, 92, 16, 5, 1, this.digitIcons);
        // The icon sits left of the number. For example, with coins 1234 and edge 464, it is
        // placed at 464 - (4 × 16 + 6) = 394.
        GameManager.engine.renderer.addSprite(this.digitIcons[10], screenHeight - ((GameState.countDigits(GameState.coins) * 16) + 6), 92, 5);
        GameState.drawNumberPlain(GameState.credits, screenHeight, 122, 16, 5, 1, this.digitIcons);
        GameManager.engine.renderer.addSprite(R.drawable.act_diamond01, screenHeight - ((GameState.countDigits(GameState.credits) * 16) + 12), 122, 5);
        if (this.mode > 0) {
            GameManager.engine.renderer.addSprite(R.drawable.act_num000e, 50, 70, 5);
            GameState.drawNumberPlain(GameState.stageKills, 58, 70, 14, 5, 0, GameState.digitIds);
        }
    }

    /**
     * While paused, updateSpawners and updateActors are skipped and hero.drawGun runs instead.
     * updateStatus is then called later so the status bar still updates.
     */
    public void draw() {
        if (!GameState.isPaused && this.mode > 0) {
            updateSpawners();
        }
        drawHud();
        this.chopper.render();
        this.laser.tick();
        if (!GameState.isPaused) {
            updateActors();
        } else {
            this.hero.drawGun();
        }
        this.blood.drawAll();
        this.sparks.drawAll();
        this.itemDropper.update();
        if (GameState.isPaused) {
            updateStatus();
        }
        drawSprites();
        this.fireballs.draw();
        SwitchWeaponTip.draw();
    }

    public void spawnEffect() {
        // Positions are 16.16 fixed point, so >> 16 yields whole pixels.
        this.chopper.spawnAt(0, this.hero.kind, this.hero.state.posX >> 16, this.hero.state.posY >> 16);
    }

    /**
     * Returns false if all 10 shots are active, and then no shell is spawned either. The shell
     * goes 27 to the left with direction 1 when hero.kind is 1, otherwise 27 to the right with
     * direction 2.
     */
    public boolean fireMissile(int i) {
        for (int i2 = 0; i2 < 10; i2++) {
            if (!this.shots[i2].state.active) {
                this.shots[i2].activate(this.hero.state.posX >> 16, 260, 0);
                this.shots[i2].state.flags |= 4096;
                this.shots[i2].setFacing(this.hero.kind);
                this.shots[i2].setLevel(GameState.bonus);
                if (this.hero.kind == 1) {
                    spawnShell((this.hero.state.posX >> 16) - 27, this.hero.state.screenY - 34, 1, i);
                } else {
                    spawnShell((this.hero.state.posX >> 16) + 27, this.hero.state.screenY - 34, 2, i);
                }
                return true;
            }
        }
        return false;
    }

    public void playSelector(int i) {
        this.weaponSelector.play(i);
    }

    public boolean fire() {
        // An empty slot triggers a switch first, so tryConsume applies to whichever slot bonus
        // holds afterwards.
        if (this.ammo.getAmmo(GameState.bonus) == 0) {
            switchWeapon();
        }
        boolean tryConsume = this.ammo.tryConsume(GameState.bonus);
        if (tryConsume) {
            // Slots 0-2, 3-5 and 6-8 fire missiles with shell types 0, 1 and 2; slots 9-14 fire
            // the laser from the gun offset, added to x when hero.kind is 2 and subtracted
            // otherwise.
            switch (GameState.bonus) {
                case 0:
                case 1:
                case 2:
                    tryConsume = fireMissile(0);
                    break;
                case 3:
                case 4:
                case 5:
                    tryConsume = fireMissile(1);
                    break;
                case 6:
                case 7:
                case 8:
                    tryConsume = fireMissile(2);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    if (this.hero.kind == 2) {
                        this.laser.fire(this.hero.state.screenX + GunAnim0C.type1Offsets[0], this.hero.state.screenY - GunAnim0C.type1Offsets[1], this.hero.kind);
                        break;
                    } else {
                        this.laser.fire(this.hero.state.screenX - GunAnim0C.type1Offsets[0], this.hero.state.screenY - GunAnim0C.type1Offsets[1], this.hero.kind);
                        break;
                    }
            }
        } else if ((GameState.levelsCleared & 4) != 0) {
            SoundPlayer.playBossIntro();
        }
        return tryConsume;
    }

    public void drawHud() {
        // b is read before any touch-driven switch below, so the icon and count show the slot as
        // it was at the start of the frame.
        int b = getAmmo(GameState.bonus);
        // The icon is 40 in from the edge, or 32 on surfaces under 480 wide.
        int screenHeight = GameState.screenHeight - 40;
        if (GameManager.engine.viewWidth < 480) {
            screenHeight += 8;
        }
        if (b > 0) {
            GameManager.engine.renderer.addSprite(R.drawable.act_weaponicon0008, screenHeight, 40, 6, 0.0f, this.weaponSelector.scale);
        } else {
            GameManager.engine.renderer.addSprite(R.drawable.act_weaponicon0009, screenHeight, 40, 6, 0.0f, this.weaponSelector.scale);
        }
        if (getAmmo(GameState.bonus) > 0) {
            this.weaponSelector.column = 0;
        } else {
            this.weaponSelector.column = 1;
        }
        this.weaponSelector.update();
        int i = screenHeight + 13;
        // Counts above 999 shift right by 7 more. For example, with the icon at 440, 1500 is drawn
        // at 460 instead of 453.
        if (b > 999) {
            i += 7;
        }
        GameState.drawNumberPlain(b, i, 56, 14, 6, 1, GameState.digitIds);
        // The weapon switches on touch only while the hero has HP left and the game is unpaused.
        // setLevelState runs only if the slot actually changed. The touch is cleared so one press
        // switches once.
        if (isWeaponIconTouched() && this.hero.speed > 0.0f && !GameState.isPaused) {
            int i2 = GameState.bonus;
            switchWeapon();
            if (i2 != GameState.bonus) {
                GameState.setLevelState(false);
            }
            GameManager.engine.touch.setPaused(false);
        }
        drawCounters();
    }

    public void showReserveIcon(int i, int phase) {
        this.ammo.showReserveIcon(i, phase);
    }

    // Cycles through the weapon groups of three, picking the first usable slot with ammo
    public void switchWeapon() {
        // The search starts at the next group (mod 4), covering slots 0-11. Within a group it
        // checks from the highest slot down and skips slots where isFree is true. The first slot
        // that is not free ends that group's search: it is chosen if it has ammo, otherwise the
        // search moves to the next group.
        int i = GameState.bonus / 3;
        // For example, bonus 4 gives i = 1, so groups 2, 3 and 0 are searched in that order. The
        // current group is never searched. For bonus 0-11, if no other group qualifies, the
        // selector replays group i and bonus is left unchanged.
        int i2 = i + 1;
        int i3 = i2 % 4;
        while (true) {
            int i4 = (i3 * 3) + 2;
            while (true) {
                if (i4 < i3 * 3) {
                    break;
                } else if (this.ammo.isFree(i4)) {
                    i4--;
                } else if (this.ammo.getAmmo(i4) > 0) {
                    this.weaponSelector.play(i3);
                    SoundPlayer.playPowerUp();
                    GameState.bonus = i4;
                    return;
                } else {
                    break;
                }
            }
            i3 = (i3 + 1) % 4;
            if (i3 == i) {
                this.weaponSelector.play(i);
                return;
            }
        }
    }

    public void showSlotIcon(int i, int i2) {
        this.ammo.showSlotIcon(i, i2);
    }

    public void completeStage() {
        GameState.score++;
        if (!GameState.bonusRound) {
            GameState.updateBonusFlag();
        } else {
            GameState.bonusRound = false;
        }
        // The backup is taken after the score and bonus-round updates and before finishStage.
        GameState.backupState();
        GameState.finishStage(true, false);
    }

    public final void spawnPanelShots() {
        // Shots are spawned only when the 32 bit of levelsCleared is set.
        if ((GameState.levelsCleared & 32) != 0) {
            this.fireballs.spawnShots();
        }
    }

    public void drawGems() {
        if (!GameState.isPaused) {
            // The display is capped at 99, so it never needs more than two digits; nothing is
            // drawn while paused.
            if (GameState.gems < 100) {
                GameState.drawNumberPlain(GameState.gems, (GameState.screenHeight - 48) + 24, 198, 14, 6, 1, GameState.digitIds);
            } else {
                GameState.drawNumberPlain(99, (GameState.screenHeight - 48) + 24, 198, 14, 6, 1, GameState.digitIds);
            }
        }
    }
}
