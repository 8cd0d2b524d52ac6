/*
 * Keeps three save slots in memory and moves them to and from a 271-byte file. load reads the
 * file, or resets progress and writes a new file when it cannot be opened; save packs the audio
 * flags, GameState.currentStage and every slot back into the same buffer and writes it. saveSlot
 * and captureWeapons copy live game state into the slot at GameState.currentStage, and
 * restoreWeapons copies that slot's weapons back, so currentStage must lie between 0 and 2 before
 * any of them runs.
 */
package com.game.AliensInvasion.state;

import app.core.DataStore;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.enemy.AmmoManager;
import com.game.AliensInvasion.enemy.AmmoSlot;

public class SaveData {
	// <======================== internal data components ======================== 
	private final int  offsetFlag=0,offsetHeader=1,offsetScore=2,offsetUnit=3,slotStart=7;
	private final int  zeroOffset=0,oneOffset=1,fiveOffset=5,nineOffset=9;
	private final int zeroAltOffset=0,fourOffset=4,eightOffset=8,twelveOffset=12,sixteenOffset=16,twentyOffset=20;
	private final int twentyFourOffset=24,twentyEightOffset=28,thirtyTwoOffset=32,thirtySixOffset=36,fortyOffset=40;
    private final int fortyFourOffset=44,fortyEightOffset=48;
    /**
     * Each slot uses 48 bytes of ints plus four 9-byte weapon records, 84 bytes in all, inside an
     * 88-byte stride, so the file is 7 + 3 * 88 = 271 bytes.
     */
    private final int slotSize=88, fileSize=271,maxSlotIndex=254,lastIndex=254;
    private byte[] buffer;
    public  SaveSlot[] slots;
    
    // <======================== constructor ========================
    public SaveData() {
        buffer = new byte[fileSize];
        slots = new SaveSlot[3];
        for(int i = 0; i < 3; i++) {
            slots[i] = new SaveSlot(this);
        }
    }
    
    // <======================== shared utility methods ========================
    
    public static int readInt(byte[] data, int offset) {
    	int value=0;
        for(int i=0;i<4;i++) {
			// Masking with 0xff stops sign extension; for example, the bytes 0x2C, 0x01, 0, 0 give
			// 0x2C + (0x01 << 8) = 300.
			value+=(int)((int)(data[(offset+i)]&0xff)<<(8*i)); 
        }
        return value;
    }
    
    public static void writeInt(byte[] data, int offset, int val) {
		long b=255;
        for(int i=0;i<4;i++) { 
			// The long mask picks out byte i before it is shifted down, so 300 is written as 0x2C,
			// 0x01, 0, 0 in little-endian order.
			data[(offset+i)]=(byte)(int)((val&b)>>(8*i));
            b<<=8;
        }
    }
    
    // <======================== persistent data access ========================
    
    public void resetProgress() {
		// Nothing is written to the file here; load follows this with save.
		GameManager.engine.audio.setMusicEnabled(true);
        GameManager.engine.audio.setSoundEnabled((true));
        GameState.coins = 0;
        GameState.currentStage = 1;
        GameState.bonus = 0;
        GameState.lives = 0;
		GameState.stageLevel = 0;
		GameState.stageTime = 100;
        
        GameState.levelState = 0;
        
        // Slot reset leaves all four weapons enabled at level 0 with no ammo; weapon 0 is then set
        // to disabled with 100 ammo.
        for(int i = 0; i < 3; i++) {
            slots[i].reset();
            slots[i].weapons[0].enabled = false;
		    slots[i].weapons[0].weaponLevel = 0;
            slots[i].weapons[0].weaponAmmo = 100;
        }
    }
    
    public void saveSlot(boolean realHighScore) {
        slots[GameState.currentStage].lives = GameState.lives;
		slots[GameState.currentStage].stage = GameState.score;
		slots[GameState.currentStage].highScore = GameState.coins;
		slots[GameState.currentStage].level = GameState.bonus;
		slots[GameState.currentStage].health = GameState.combo;
		slots[GameState.currentStage].shield = GameState.bestCombo;

		slots[GameState.currentStage].ammo = GameState.levelState;
		slots[GameState.currentStage].score = GameState.stageLevel;

        // The bests change only when realHighScore is true and GameState.bestScore beats the
        // stored bestStage, which starts at -1; bestLevel is raised only inside that same case.
        if(realHighScore) {
            if(slots[GameState.currentStage].bestStage<GameState.bestScore) {
		        slots[GameState.currentStage].bestStage = GameState.bestScore;
                if(slots[GameState.currentStage].bestLevel<GameState.bestBonus) slots[GameState.currentStage].bestLevel = GameState.bestBonus;
            }
        }
	}
    
    public void loadFromBytes(byte[] data) {
		// header: marker, music flag, sound flag, current stage; then three slots of 88 bytes
		if((int)(data[offsetHeader]&0xff)== 1) GameManager.engine.audio.setMusicEnabled(true);
		else GameManager.engine.audio.setMusicEnabled(false);
		if((int)(data[offsetScore]&0xff)== 1)  GameManager.engine.audio.setSoundEnabled((true));
		else GameManager.engine.audio.setSoundEnabled((false));
        // Values of 2 or more become 2, the last of the three slots.
        GameState.currentStage = readInt(data, offsetUnit);
        if(GameState.currentStage>=2) GameState.currentStage = 2;
		int slotOffset=slotStart;
        int weaponOffset;
        for(int i = 0; i < 3; i++) {
            slots[i].score = readInt(data, slotOffset + zeroOffset);
            slots[i].lives = readInt(data, slotOffset + fourOffset);
            slots[i].level = readInt(data, slotOffset + eightOffset);
            slots[i].hits = readInt(data, slotOffset + twelveOffset);
            slots[i].highScore = readInt(data, slotOffset + sixteenOffset);
            // highScore is capped at 999999 and lives at 9 as they are read.
            if(slots[i].highScore>999999) slots[i].highScore = 999999;
            slots[i].stage = readInt(data, slotOffset + twentyOffset);
            if(slots[i].lives>9) slots[i].lives = 9;
			slots[i].bestStage = readInt(data, slotOffset + twentyFourOffset);
			slots[i].bestLevel = readInt(data, slotOffset + twentyEightOffset);
            slots[i].health = readInt(data, slotOffset + thirtyTwoOffset);
            slots[i].shield = readInt(data, slotOffset + thirtySixOffset);
            slots[i].ammo = readInt(data, slotOffset + fortyOffset);
            slots[i].combo = readInt(data, slotOffset + fortyFourOffset);
            weaponOffset = slotOffset + fortyEightOffset;
            // Each weapon record is one flag byte followed by the level and ammo ints, 9 bytes in
            // all; the flag counts as true only when it is exactly 1.
            for(int j = 0; j < 4; j++) {
                slots[i].weapons[j].enabled = data[weaponOffset + zeroOffset] == 1;
                slots[i].weapons[j].weaponLevel  = readInt(data, weaponOffset + oneOffset);
				slots[i].weapons[j].weaponAmmo  = readInt(data, weaponOffset + fiveOffset);
                weaponOffset += 9;
            }
            slotOffset += slotSize;
        }
	}
    
    // <======================== weapon state ========================
    
    public void captureWeapons(AmmoSlot[] ammoSlots) {
        for(int i = 0; i < 4; i++) {
            int ammoIndex = i * 3;
            // Ammo slots come in groups of three per weapon. A used first entry marks the weapon
            // not enabled, and its level is the index of the highest used entry plus one: for the
            // group at 3, 4, 5 with 3 and 4 used, the level is 2 and the ammo comes from entry 4.
            if(!ammoSlots[ammoIndex].free) {
                slots[GameState.currentStage].weapons[i].enabled = false;
                for(int j = 2; j >= 0; j--) {
                    if(!ammoSlots[ammoIndex + j].free) {
						slots[GameState.currentStage].weapons[i].weaponLevel = j + 1;
						slots[GameState.currentStage].weapons[i].weaponAmmo = ammoSlots[j + ammoIndex].ammo;						
						break;
                    }
                }
            } else {
                slots[GameState.currentStage].weapons[i].enabled = true;
                slots[GameState.currentStage].weapons[i].weaponLevel = 0;
                slots[GameState.currentStage].weapons[i].weaponAmmo  = 0;
            }
        }
        slots[GameState.currentStage].hits = GameState.stageTime;
    }
    
    public void load() {
        DataStore store= new DataStore();
        if(store.openForReading(GameManager.engine.getContext(), "Alien.ps")) {
            store.readBytes(buffer);
            // save writes 254 to byte 0, which reads back as the signed byte -2. With any other
            // first byte the slots keep their values, though the buffer still holds the file's
            // bytes.
            switch(buffer[0]) {
                  case -2: loadFromBytes(buffer); break;
                  default:
            }
            store.closeInput();
   
        }else{
            resetProgress();
            save();
        }
    
    }
    
    public void restoreWeapons(AmmoSlot[] ammoSlots) {        
        for(int i = 0; i < 4; i++) {
            int ammoIndex = i * 3;
            int weaponLevel = slots[GameState.currentStage].weapons[i].weaponLevel;
            // Weapon 0 always restores at least one entry, even when its saved level is 0.
            if(i == 0 && weaponLevel < 1) weaponLevel = 1;
            int j = 0;
            // Entries below the saved level get the saved ammo, capped at the weapon's
            // AmmoManager.maxAmmo. captureWeapons stores only levels 0 to 3, which keeps j inside
            // the weapon's three entries.
            while(j < weaponLevel) {
                ammoSlots[j + ammoIndex].setAmmo(slots[GameState.currentStage].weapons[i].weaponAmmo);
                if(ammoSlots[j + ammoIndex].ammo >= AmmoManager.maxAmmo[i]) ammoSlots[j + ammoIndex].ammo = AmmoManager.maxAmmo[i];
				j++;
            }
            while(j < 3) {
				ammoSlots[j + ammoIndex].free = true;
                ammoSlots[j++ + ammoIndex].ammo = 0;
            }
        }
    }
    
    public void save() {
        buffer[0] = (byte) lastIndex;
        buffer[1] = (byte) (GameManager.engine.getAudio().isMusicEnabled()? 1 : 0);
        buffer[2] = (byte) (GameManager.engine.getAudio().isSoundEnabled()? 1 : 0);
        writeInt(buffer, 3, GameState.currentStage);
        int slotOffset = slotStart;
        int weaponOffset;
        // Field order and offsets must match loadFromBytes exactly, or the file reads back into
        // the wrong fields.
        for(int i = 0; i < 3; i++) {
            writeInt(buffer, slotOffset + zeroOffset, slots[i].score);
            writeInt(buffer, slotOffset + fourOffset, slots[i].lives);
            writeInt(buffer, slotOffset + eightOffset, slots[i].level);
            writeInt(buffer, slotOffset + twelveOffset, slots[i].hits);
            writeInt(buffer, slotOffset + sixteenOffset, slots[i].highScore);
			writeInt(buffer, slotOffset + twentyOffset, slots[i].stage);
			writeInt(buffer, slotOffset + twentyFourOffset, slots[i].bestStage);
            writeInt(buffer, slotOffset + twentyEightOffset, slots[i].bestLevel);
            writeInt(buffer, slotOffset + thirtyTwoOffset, slots[i].health);
            writeInt(buffer, slotOffset + thirtySixOffset, slots[i].shield);
            writeInt(buffer, slotOffset + fortyOffset, slots[i].ammo);
            writeInt(buffer, slotOffset + fortyFourOffset, slots[i].combo);
            weaponOffset = slotOffset + fortyEightOffset;
            for(int j = 0; j < 4; j++) {
                buffer[weaponOffset + zeroOffset] = (byte) (slots[i].weapons[j].enabled? 1 : 0);
                writeInt(buffer, weaponOffset + oneOffset, slots[i].weapons[j].weaponLevel);
				writeInt(buffer, weaponOffset + fiveOffset, slots[i].weapons[j].weaponAmmo);
				weaponOffset += 9;
            }
            slotOffset += slotSize;
        }
        DataStore store = new DataStore();
        // If the file cannot be opened for writing, nothing is saved and the method returns
        // quietly.
        if(store.openForWriting(GameManager.engine.getContext(), "Alien.ps")) {
        	store.writeBytes(buffer);
        	store.closeOutput();
        }
	}
}
