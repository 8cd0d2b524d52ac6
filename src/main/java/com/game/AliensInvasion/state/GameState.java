/*
 * Holds the game's shared state as static fields and the helpers that read and change it.
 * resetGame loads the two stores (levelTable for per-level slots and weapons, saveData for
 * settings and per-level credits and gems), then loadLevel copies one slot into the statics.
 * During play, addScore and addBonus clamp credits and gems, drawNumber and drawNumberPlain draw
 * digit sprites through the engine's renderer, and drawHud passes touch events to menu items.
 * finishStage, saveScores, saveProgress and saveTimes write values back and save the stores.
 */
package com.game.AliensInvasion.state;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.enemy.AmmoManager;
import com.game.AliensInvasion.enemy.HouseTip;
import com.game.AliensInvasion.menu.MenuItem;

import java.util.Calendar;
import java.util.Random;

public class GameState {
    /**
     * Ordered by digit value, so it fits the frameIds argument of drawNumber, which looks up
     * frameIds[digit] with digit in 0..9.
     */
    public static final int[] digitIds = {
            R.drawable.act_num0000, R.drawable.act_num0001, R.drawable.act_num0002, R.drawable.act_num0003, R.drawable.act_num0004,
            R.drawable.act_num0005, R.drawable.act_num0006, R.drawable.act_num0007, R.drawable.act_num0008, R.drawable.act_num0009,
    };
    public static final int[] menuIds = {
            R.drawable.act_menu0200, R.drawable.act_menu0201, R.drawable.act_menu0202, R.drawable.act_menu0203,
            R.drawable.act_menu0204, R.drawable.act_menu0205, R.drawable.act_menu0206, R.drawable.act_menu0207,
            R.drawable.act_menu0208, R.drawable.act_menu0209, R.drawable.act_menu020a,
    };
    /**
     * playSound, loadSounds and unloadSounds index this array, so valid sound ids are 0, 1 and 2.
     */
    public static final int[] soundIds = {80, 81, 82};
    public static int selectedStage;
    public static boolean isDemo = false;
    public static int timer;
    public static int screenHeight = 480;
    /**
     * Read once, when the class is initialized.
     */
    public static int startMinute = Calendar.getInstance().get(Calendar.MINUTE);

    public static int killCount = 0;
    public static int levelsCleared = 0;
    public static int fireCooldown;
    public static int credits = 0;
    public static int gems = 0;
    public static Random random = new Random();
    public static int stageFlags;
    public static int score;
    public static int combo;
    public static int stageTime;
    public static int savedDuration;
    public static int savedScore;
    /**
     * The starting values of coins and lives are replaced as soon as loadLevel copies a slot.
     */
    public static int coins = 1000;
    public static int stageLevel;
    public static int currentStage;
    public static int bonus;
    public static int savedBonus;
    public static int levelState;
    public static int comboCount;
    public static boolean scoreDirty;
    public static boolean transitioning;
    public static boolean hasBestScore;
    public static boolean hasBestTime;
    public static boolean bonusLoaded;
    public static boolean bonusRound;
    public static boolean loadFailed;
    public static boolean invincible;
    public static boolean soundStopped;
    public static float timeScale;
    public static int lives = 5;
    public static int bestScore;
    public static int bestCombo;
    public static int stageKills;
    public static int bestBonus;
    public static boolean initialized;
    public static boolean isPaused;
    public static boolean soundOn;
    public static boolean debugMode;
    public static int spawnTimer;
    public static int extraLives = 0;
    public static boolean soundActive;
    public static SaveData levelTable = new SaveData();
    public static SettingsStore saveData = new SettingsStore();
    public static AmmoManager stats = new AmmoManager();

    /**
     * Counts decimal digits, but stops at 8: any value of 10,000,000 or more returns 8, and any
     * negative value returns 1. For example, 4567 returns 4. The clamps in addScore and addBonus
     * keep credits and gems at eight digits or fewer.
     */
    public static int countDigits(long number) {
        return number < 10 ? 1
                : number < 100 ? 2
                : number < 1000 ? 3
                : number < 10000 ? 4
                : number < 100000 ? 5
                : number < 1000000 ? 6
                : number < 10000000 ? 7
                : 8;
    }

    /**
     * The tables are loaded before loadLevel reads from them. The saved* backups are taken only
     * after the zero-lives zeroing, so a restore brings back the zeroed values.
     */
    public static void resetGame() {
        debugMode = false;
        timer = 0;
        loadFailed = false;
        invincible = false;
        soundStopped = false;
        transitioning = false;
        bonusRound = false;
        levelTable.load();
        saveData.load();
        timeScale = 1.0F;
        loadLevel(currentStage);
        // lives here is the value loadLevel just read from the slot, not the initial 5.
        if (lives == 0) {
            coins = 0;
            score = 0;
            bonus = 0;
        }
        savedDuration = coins;
        savedScore = score;
        savedBonus = bonus;
        comboCount = 0;
        isPaused = false;
        selectedStage = -1;
        setSoundActive(true);
        hasBestScore = saveData.isMusicOn();
        hasBestTime = saveData.isSoundOn();
    }

    /**
     * level indexes levelTable.slots directly, so an index outside that array throws. The slot
     * fields go into statics with different names (ammo into levelState, highScore into coins, and
     * so on). credits and gems come from saveData for the same level, not from the slot.
     */
    public static void loadLevel(int level) {
        levelState = levelTable.slots[level].ammo;
        stageTime = levelTable.slots[level].hits;
        stageLevel = levelTable.slots[level].score;
        bestCombo = levelTable.slots[level].shield;
        lives = levelTable.slots[level].lives;
        bonus = levelTable.slots[level].level;
        score = levelTable.slots[level].stage;
        coins = levelTable.slots[level].highScore;
        combo = levelTable.slots[level].health;
        bestScore = levelTable.slots[level].bestStage;
        bestBonus = levelTable.slots[level].bestLevel;
        levelTable.restoreWeapons(stats.slots);
        credits = saveData.readValue(level);
        gems = saveData.readHigh(level);
    }

    /**
     * The sum is clamped to 0..99999999. For example, 99999990 + 20 gives 99999999, and 3 - 5
     * gives 0. When flag is true, the dirty flag and the settings' vibration value are set, and
     * nothing is saved here.
     */
    public static void addScore(int amount, boolean flag) {
        credits += amount;
        if (credits < 0) {
            credits = 0;
        } else if (credits > 99999999) {
            credits = 99999999;
        }

        if (flag) {
            scoreDirty = true;
            saveData.setVibration(true);
        }

    }

    // align: 0 draws rightwards from x, 1 draws leftwards from x starting with the last digit, 2 centers on x
    public static void drawNumber(long number, int x, int y, float scale, int spacing, int layer, int align, int[] frameIds) {
        // Negative numbers draw nothing. An align value other than 0, 1 or 2 also draws nothing.
        if (number < 0L) {
            return;
        }
        int digits = countDigits(number);
        int pixelX;

        switch (align) {
            case 0:
                // The loop below divides by 10 once per unused leading place, leaving pixelX =
                // 10^digits and counter = 10^(digits-1). For 4567 it runs 4 times, giving 10000
                // and 1000, and the digits come out as 4567%10000/1000=4, then 5, 6 and 7, from
                // left to right. Values above eight digits keep only their low eight digits
                // because of the modulo by 10^8.
                pixelX = 100000000;
                int counter = 10000000;

                for (int i = 0; i < 8 - digits; i++) {
                    pixelX /= 10;
                    counter = pixelX / 10;
                }

                for (int i = 0; i < digits; i++) {
                    int digit = (int) (number % pixelX / counter);
                    pixelX /= 10;
                    counter = pixelX / 10;
                    GameManager.engine.getRenderer().addSprite(frameIds[digit], x, y, layer, 0.0F, 1.0F, scale, (short) 0, (short) 0);
                    x += spacing;
                }
                break;

            case 1:
                // Starts at the units place and moves left: 4567 draws 7 at x, 6 at x-spacing, and
                // so on. On the eighth digit pixelX becomes 10^9, which still fits in an int.
                pixelX = 10;
                int multiplier = 1;

                for (int i = 0; i < digits; i++) {
                    int digit = (int) (number % pixelX / multiplier);
                    pixelX *= 10;
                    multiplier = pixelX / 10;
                    GameManager.engine.getRenderer().addSprite(frameIds[digit], x, y, layer, 0.0F, 1.0F, scale, (short) 0, (short) 0);
                    x -= spacing;
                }
                break;

            case 2:
                pixelX = 100000000;
                counter = 10000000;

                for (int i = 0; i < 8 - digits; i++) {
                    pixelX /= 10;
                    counter = pixelX / 10;
                }

                // Moves left by half the span between the first and last digit centres. For 3
                // digits with spacing 20, startX = x-20, and the digits land at x-20, x and x+20.
                // The shift rounds odd spans down.
                int startX = x - ((digits - 1) * spacing >> 1);

                for (int i = 0; i < digits; i++) {
                    int digit = (int) (number % pixelX / counter);
                    pixelX /= 10;
                    counter = pixelX / 10;
                    GameManager.engine.getRenderer().addSprite(frameIds[digit], startX, y, layer, 0.0F, 1.0F, scale, (short) 0, (short) 0);
                    startX += spacing;
                }
                break;
        }
    }

    /**
     * Lays out digits exactly as drawNumber does, but uses the shorter addSprite call that takes
     * no scale or rotation arguments.
     */
    public static void drawNumberPlain(long number, int x, int y, int spacing, int layer, int align, int[] frameIds) {
        if (number < 0L) {
            return;
        }
        int digits = countDigits(number);
        int pixelX;

        switch (align) {
            case 0:
                pixelX = 100000000;
                int counter = 10000000;

                for (int i = 0; i < 8 - digits; i++) {
                    pixelX /= 10;
                    counter = pixelX / 10;
                }

                for (int i = 0; i < digits; i++) {
                    int digit = (int) (number % pixelX / counter);
                    pixelX /= 10;
                    counter = pixelX / 10;
                    GameManager.engine.getRenderer().addSprite(frameIds[digit], x, y, layer);
                    x += spacing;
                }
                break;

            case 1:
                pixelX = 10;
                int multiplier = 1;

                for (int i = 0; i < digits; i++) {
                    int digit = (int) (number % pixelX / multiplier);
                    pixelX *= 10;
                    multiplier = pixelX / 10;
                    GameManager.engine.getRenderer().addSprite(frameIds[digit], x, y, layer);
                    x -= spacing;
                }
                break;

            case 2:
                pixelX = 100000000;
                counter = 10000000;

                for (int i = 0; i < 8 - digits; i++) {
                    pixelX /= 10;
                    counter = pixelX / 10;
                }

                int startX = x - ((digits - 1) * spacing >> 1);

                for (int i = 0; i < digits; i++) {
                    int digit = (int) (number % pixelX / counter);
                    pixelX /= 10;
                    counter = pixelX / 10;
                    GameManager.engine.getRenderer().addSprite(frameIds[digit], startX, y, layer);
                    startX += spacing;
                }
                break;
        }
    }

    /**
     * resetGame fills hasBestScore from isMusicOn, and this writes it back through setMusic, so
     * the two stay paired. The store is saved whether or not flag is set.
     */
    public static void saveProgress(boolean flag) {
        if (flag) {
            saveData.setMusic(hasBestScore);
        }
        saveData.save();
    }

    /**
     * bestBonus can only be raised to bestCombo when the current score sets a new best score. The
     * slot is then written with saveSlot, weapon state is captured if flag is set, and the whole
     * table is saved last.
     */
    public static void finishStage(boolean flag, boolean flag1) {
        if (score > bestScore) {
            bestScore = score;
            if (bestBonus < bestCombo) {
                bestBonus = bestCombo;
            }
        }
        levelTable.saveSlot(flag1);
        if (flag) {
            levelTable.captureWeapons(stats.slots);
        }
        levelTable.save();
    }

    // forwards pressed (0), moved (2) and released (1) pointers to the items in [startBank, endBank)
    public static void drawHud(MenuItem[] items, int startBank, int endBank) {
        int weapon, rounds;
        // Each event kind is checked for up to 4 pointer indices, and an id of -1 means no pointer
        // at that index. In one call, down events go out first with code 0, then up events with
        // code 2, then moves with code 1, to every item from startBank up to but not including
        // endBank.
        if (GameManager.touchInput.hasDown()) {
            for (int i = 0; i < 4; i++) {
                weapon = GameManager.touchInput.getPrevDownId(i);
                if (weapon == -1) {
                    continue;
                }
                for (int k = startBank; k < endBank; k++) {
                    items[k].handleTouch(0, weapon, GameManager.touchInput.getPrevDownX(i), GameManager.touchInput.getPrevDownY(i));
                }
            }
        }
        if (GameManager.touchInput.hasUpEvents()) {
            for (int i = 0; i < 4; i++) {
                weapon = GameManager.touchInput.getPrevUpId(i);
                // An up event needs at least one recorded position. The decrement turns the count
                // into count-1, the last index, which is passed as the second argument of
                // getPrevUpX and getPrevUpY.
                if (weapon == -1 || (rounds = GameManager.touchInput.getPrevUpCount(i)) < 1) {
                    continue;
                }
                rounds--;
                for (int k = startBank; k < endBank; k++) {
                    items[k].handleTouch(2, weapon, GameManager.touchInput.getPrevUpX(i, rounds), GameManager.touchInput.getPrevUpY(i, rounds));
                }
            }
        }
        if (GameManager.touchInput.hasMove()) {
            for (int i = 0; i < 4; i++) {
                weapon = GameManager.touchInput.getPrevMoveId(i);
                if (weapon == -1) {
                    continue;
                }
                for (int k = startBank; k < endBank; k++) {
                    items[k].handleTouch(1, weapon, GameManager.touchInput.getPrevMoveX(i), GameManager.touchInput.getPrevMoveY(i));
                }
            }
        }
    }

    public static boolean checkCollision(int side, int otherSide, int spriteSide, int townSide, int triangleSide) {
        // The four size arguments are fixed at 16, and only the given coordinates vary.
        return GameManager.engine.renderer.hitTestFull(side, otherSide, 16, 16, 16, 16, spriteSide, townSide, triangleSide);
    }

    public static void updateBonusFlag() {
        // Set only when the last decimal digit of score is 9, for example 19 or 109. A negative
        // score never qualifies, because Java's % keeps the sign of the dividend.
        if (score % 10 == 9) {
            bonusRound = true;
        } else {
            bonusRound = false;
        }
    }


    /**
     * Uses the same 0..99999999 clamp as addScore, but for gems, and with no dirty flag.
     */
    public static void addBonus(int amount) {
        gems += amount;
        if (gems < 0) {
            gems = 0;
        } else if (gems > 99999999) {
            gems = 99999999;
        }
    }

    /**
     * Works like saveProgress for the sound setting: hasBestTime is read from isSoundOn in
     * resetGame and written back with setSound here.
     */
    public static void saveTimes(boolean sound) {
        if (sound) {
            saveData.setSound(hasBestTime);
        }
        saveData.save();
    }

    public static void checkBonus() {
        // Only runs while levelState is 0 and no transition is pending.
        if (levelState != 0 || transitioning) return;

        int i = 0;
        // Checks stats indices 9, 6, 3 and 0. If two or more are occupied and hold ammo,
        // setLevelState(true) starts a transition. For example, slots 0 and 6 with ammo, and slot
        // 3 empty, gives a count of 2.
        for (int slot = 3; slot >= 0; --slot) {
            if (!stats.isFree(slot * 3)) {
                if (stats.getAmmo(slot * 3) > 0) {
                    ++i;
                }
            }
        }
        if (i > 1) setLevelState(true);
    }

    public static void playSound(int id) {
        // An id outside 0..2 throws on the soundIds lookup.
        GameManager.engine.renderer.loadPack(soundIds[id], R.raw.opeapp);
    }

    public static void setSoundActive(boolean b) {
        soundActive = b;
        // Turning sound on also clears soundStopped and resets HouseTip's offset. Turning it off
        // only clears soundActive.
        if (b) {
            soundStopped = false;
            HouseTip.resetOffset();
        }
    }

    public static int randomInt(int bound) {
        // A bound of 0 is treated as 1, so the result is 0. Random.nextInt throws for a negative
        // bound. Otherwise the result lies in [0, bound).
        if (bound == 0) {
            bound = 1;
        }
        return random.nextInt(bound) % bound;
    }

    /**
     * Records the same three values that resetGame stores after its zero-lives check.
     */
    public static void backupState() {
        savedDuration = coins;
        savedScore = score;
        savedBonus = bonus;
    }

    public static void setLevelState(boolean state) {
        // true only marks a transition, and only when the level is in state 0 and no transition is
        // pending. false forces levelState to 1 and clears the pending transition.
        if (state) {
            if (levelState == 0 && !transitioning) {
                transitioning = true;
            }
        } else {
            levelState = 1;
            transitioning = false;
        }
    }

    public static int randomRange(int m) {
        // A value of 0 is treated as 1, which always returns 0. Otherwise a draw from [0,
        // 10,000,000) is reduced modulo m.
        if (m == 0) {
            m = 1;
        }
        return random.nextInt(10000000) % m;
    }

    public static void saveScores() {
        // Stores credits and gems for currentStage, the same per-level values that loadLevel reads
        // back with readValue and readHigh.
        saveData.writeSlot(currentStage, credits, gems);
        saveData.save();
    }

    public static void debugCheck() {
        if (debugMode) {
        }
    }

    /**
     * Reloads the current slot and backs it up, without the zero-lives zeroing that resetGame
     * applies, then rebuilds the weapon icons.
     */
    public static void restartLevel() {
        loadLevel(currentStage);
        backupState();
        stats.unloadIcons();
        stats.reloadIcons();
    }

    public static void syncLevelData() {
        levelTable.captureWeapons(stats.slots);
    }

    /**
     * Saves the table as it stands. Weapon state is only included if syncLevelData ran first.
     */
    public static void refreshLevel() {
        levelTable.save();
    }

    public static boolean loadSounds() {
        // Once loadFailed is set, loading is skipped and the method returns true. resetGame clears
        // the flag.
        if (!loadFailed) {
            try {
                for (int i = 0; i < 3; i++) {
                    GameManager.engine.renderer.loadPack(soundIds[i], R.raw.opeapp);
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                GameManager.engine.renderer.unloadPack(3);
                GameManager.engine.renderer.unloadPack(6);
                unloadSounds();
                loadFailed = true;
                return false;
            }
        }
        return true;
    }

    public static void unloadSounds() {
        for (int i = 0; i < 3; i++) {
            GameManager.engine.renderer.unloadPack(soundIds[i]);
        }
    }

    public static void releaseAll() {
        // The engine is released first, then the touch state of both the engine and touchInput
        // moves on to the next frame.
        GameManager.engine.release();
        GameManager.engine.touch.nextFrame();
        GameManager.touchInput.advance();
    }
}
