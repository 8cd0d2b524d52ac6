/*
 * Holds one save slot's counters and its four weapon records, and keeps a link back to the owning
 * SaveData.
 */
package com.game.AliensInvasion.state;

public class SaveSlot {
	public int  score;
	public int  lives;
	public int  level;
	public int  hits;
	public int  highScore;
	public int  stage;
	public int  bestStage;
	public int  bestLevel;
	public int  health;
	public int  shield, ammo, combo;
	
	WeaponSlot[] weapons;
	final SaveData owner;
	
	public SaveSlot(SaveData saveDataRef) {
		this.owner = saveDataRef;
		
		score = 0;
		lives = 0;
		level = 0;
		hits = 0;
		highScore = 0;
		stage = 0;
		bestStage = -1;
		bestLevel = 0;
		health = 0;
		shield = 0;
		ammo = 0;
		combo = 0;

		weapons = new WeaponSlot[4];
		for (int i = 0; i < 4; i++) {
			weapons[i] = new WeaponSlot(saveDataRef);
		}
	}
	/**
	 * Only some counters are cleared: score, level, hits, health, ammo and combo keep their
	 * values, and bestStage returns to its starting value of -1.
	 */
	public void reset() {
		lives = 0;
		highScore = 0;
		stage = 0;
		bestStage = -1;
		bestLevel = 0;
		shield = 0;

		for (int i = 0; i < 4; i++) {
			weapons[i].reset();
		}
	}


}
