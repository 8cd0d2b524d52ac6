/*
 * Holds one spawn group's stats and countdown timer, which WaveSpawner.setupWave fills from its
 * stage tables.
 */
package com.game.AliensInvasion.enemy;

public class SpawnGroup
{
	final WaveSpawner owner;
	// members
	public boolean active;
	public float posX,posY,speed;
	public int interval,timer;
	// construct method
	public SpawnGroup(WaveSpawner p)
	{
		owner=p;
		active=true;
		posX=0;
		posY=0;
		speed=2;
		interval=0;
		timer=0;
	}
}
