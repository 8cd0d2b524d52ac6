/*
 * Stores one weapon's flag, level and ammo, starting enabled at level 0 with no ammo.
 */
package com.game.AliensInvasion.state;

public class WeaponSlot {
	public boolean enabled;
	public int     weaponLevel;
	public int     weaponAmmo;
	final SaveData owner;
	
	public WeaponSlot(SaveData saveDataRef) {
		this.owner = saveDataRef;
		reset();
	}
	public void reset() {
		enabled = true;
		weaponLevel = 0;
		weaponAmmo  = 0;
	}
}
