package com.game.AliensInvasion.state;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.core.DataStore;
import app.core.GameEngine;

import com.game.AliensInvasion.GameManager;

/**
 * The two save files: Alien.ps (progress, SaveData: marker 254 at byte 0) and Alien.sp (coins and gems per
 * slot, SettingsStore: marker 253). The marker is the only check the code makes on a file (Checksum has no caller).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveFilesTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void engine() {
        GameManager.engine = new GameEngine(app, 2, 1024, 256);
        GameState.levelTable = new SaveData();
        GameState.saveData = new SettingsStore();
    }

    void write(String name, byte[] data) throws Exception {
        try (OutputStream out = app.openFileOutput(name, 0)) {
            out.write(data);
        }
    }

    /** Without files, both stores start a fresh game (no lives, slot 2 of 3, 3 gems) and write it at once. */
    @Test
    public void missingFilesStartAFreshGameAndAreWritten() {
        GameState.lives = 4;
        GameState.currentStage = 0;
        GameState.resetGame();
        assertEquals(0, GameState.lives);
        assertEquals(1, GameState.currentStage);
        assertEquals(0, GameState.credits);
        assertEquals(3, GameState.gems);
        assertEquals(271, new File(app.getFilesDir(), "Alien.ps").length());
        assertEquals(60, new File(app.getFilesDir(), "Alien.sp").length());

        GameState.currentStage = 0;
        GameState.levelTable = new SaveData();
        GameState.levelTable.load();            // the written defaults read back
        assertEquals(1, GameState.currentStage);
    }

    /** The coins and gems saved for the current slot are what a new start reads for it. */
    @Test
    public void savedCoinsAndGemsReadBack() {
        GameState.currentStage = 2;
        GameState.credits = 1234;
        GameState.gems = 9;
        GameState.saveScores();

        GameState.credits = GameState.gems = 0;
        GameState.saveData = new SettingsStore();
        GameState.saveData.load();
        assertEquals(1234, GameState.credits);
        assertEquals(9, GameState.gems);
    }

    /** A file with another marker is not read; a slot past 3 and lives past 9 are capped. */
    @Test
    public void damagedFilesAreNotTrusted() throws Exception {
        byte[] progress = new byte[271];
        progress[3] = 9;                        // slot 10 of 3
        progress[7 + 2 * 88 + 4] = 50;          // 50 lives in slot 3
        byte[] coins = new byte[60];
        coins[4 + 2 * 8] = 99;                  // 99 coins in slot 3
        write("Alien.ps", progress);
        write("Alien.sp", coins);
        GameState.currentStage = 2;
        GameState.credits = 5;
        GameState.levelTable.load();
        GameState.saveData.load();
        assertEquals(5, GameState.credits);
        assertEquals(0, GameState.levelTable.slots[2].lives);

        progress[0] = (byte) 254;
        coins[0] = (byte) 253;
        write("Alien.ps", progress);
        write("Alien.sp", coins);
        GameState.resetGame();
        assertEquals(2, GameState.currentStage);
        assertEquals(9, GameState.lives);
        assertEquals(99, GameState.credits);

        coins[0] = (byte) 254;                  // marker 254: coins reset, 3 gems
        write("Alien.sp", coins);
        GameState.saveData.load();
        assertEquals(0, GameState.credits);
        assertEquals(3, GameState.gems);
    }

    /** Two stores open at once each read their own file. */
    @Test
    public void eachStoreReadsItsOwnFile() throws Exception {
        write("Alien.ps", new byte[] {1});
        write("Alien.sp", new byte[] {2});
        DataStore progress = new DataStore(), coins = new DataStore();
        progress.openForReading(app, "Alien.ps");
        coins.openForReading(app, "Alien.sp");
        byte[] b = new byte[1];
        progress.readBytes(b);
        assertEquals(1, b[0]);
    }
}
