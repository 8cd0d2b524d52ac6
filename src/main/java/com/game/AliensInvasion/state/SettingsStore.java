/*
 * Keeps a 60-byte settings buffer in memory and reads or writes it as its own file. Byte 0 is a
 * marker, bytes 1 to 3 hold the music, sound and vibration flags, and from byte 4 each slot takes
 * 8 bytes, a value int followed by a high int. load copies the pair stored for
 * GameState.currentStage into GameState.credits and gems, and falls back to reset and save when
 * the file cannot be opened.
 */
package com.game.AliensInvasion.state;

import app.core.DataStore;

import com.game.AliensInvasion.GameManager;

public class SettingsStore {
	private final int slot0=0,slot1=1,slot2=2, slot3=3, slot4=4, valueOffset=0,slotStride=4, slotSize=8, bufferSize=0x3c;
	private final int marker1=0xfe,marker2=0xfd,marker3=0xfd;
 	private byte[] buffer;
	
	public SettingsStore() {
		buffer = new byte[bufferSize];
	}
	
	public int readValue(int slotIndex) {
		// Slot k's value sits at 4 + 8k, so slot 2 reads bytes 20 to 23 and its high value is at
		// bytes 24 to 27.
		return SaveData.readInt(buffer,(4+(slotIndex*slotSize)+valueOffset));
	}
	
	public void reset() {
		GameState.hasBestScore = false;
		GameState.hasBestTime = false;
		GameState.scoreDirty = false;
		GameState.credits = 0;
		GameState.gems = 0x3;
		for(int byteIndex = 0; byteIndex < bufferSize; byteIndex++) buffer[byteIndex] = 0;
		writeSlot(0, 0,0x3);
		writeSlot(1, 0,0x3);
		writeSlot(2, 0,0x3);
		buffer[0] = (byte)marker2;
	}
	public void writeSlot(int slotIndex,int value,int highValue) {
		SaveData.writeInt(buffer,(4+(slotIndex*slotSize)+valueOffset), value);	
		SaveData.writeInt(buffer,(4+(slotIndex*slotSize)+slotStride),highValue);	
	}
	
	
	public void setMusic(boolean state) {	if(state) buffer[1] = 1;else buffer[1] = 0;}
	
	public void applyBytes(byte[] rawData){
		
	}
	public int readHigh(int slotIndex){
		return SaveData.readInt(buffer,(4+(slotIndex*slotSize)+slotStride));
	}
	
	public void load() {
		DataStore store= new DataStore();
		if(store.openForReading(GameManager.engine.getContext(), "Alien.sp")) { 
			store.readBytes(buffer);
			// 0xfd, which save writes, reads back as the signed byte -3. A first byte of -2 leaves
			// the buffer as it was read and sets default credits and gems.
			switch(buffer[0]) {
				case -3: applyState(buffer); 		break;
				case -2: applyBytes(buffer);
					GameState.scoreDirty = false;
					GameState.credits = 0;
					GameState.gems = 3;
					break;
				default:   
			}
			store.closeInput();
		}else{
			reset();
			save();
		}
	}
	
	public void setSound(boolean state) {if(state) buffer[2] = 1; else buffer[2] = 0;}
	public void applyState(byte[] data){        
        GameState.credits = readValue(GameState.currentStage);
        GameState.gems = this.readHigh(GameState.currentStage);        
    }
	public void save() {
		buffer[0] = (byte) marker3;
		DataStore store = new DataStore();
		if(store.openForWriting(GameManager.engine.getContext(), "Alien.sp")) {
			store.writeBytes(buffer);
	        store.closeOutput();
		}
	}
	public void setVibration(boolean state) {if(state) buffer[3] = 1;else buffer[3] = 0;}
	public boolean isMusicOn(){ return (buffer[1] == 1); }
	public boolean isSoundOn(){ return (buffer[2] == 1); }
	
}
