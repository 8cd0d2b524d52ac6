/*
 * Base state for aliens: a target Hero, health, facing, speed and the owning scene. takeDamage
 * clamps health at zero, while isTargetOverlapping and updateFacing return early when there is no
 * target or it cannot act. checkScreenBounds deactivates an enemy that leaves the horizontal range
 * and, if it still had health, removes it from the wave's spawned count.
 */
package com.game.AliensInvasion.enemy;

import app.core.GridMath;
import app.core.Sprite;
import com.game.AliensInvasion.state.GameState;

public abstract class Enemy extends Sprite 
{
    public Hero target;
	public int lockedIndex;
	public int spawnIndex;
	
	private final int minX = -150;
	private final int maxX = 150;
	
	public int wait;
	public int facing;
	public float health;
	public float velocityX;
	public float maxHealth;
	public float speedScale;
	public PlayerShip scene;
    public int phase;
	
	public Enemy()
	{
		this.target = null;
		lockedIndex = -1;
		spawnIndex = -1;
		wait = 0;
		facing = 1;
		health = 0;
		velocityX = 0;
		maxHealth = 2;
		speedScale = 1.0f;
		this.state.flags = 12288;
		phase = 0;
	}
	
	public void takeDamage(float damage) 
	{
	    health -= damage;
	    // Health never goes below zero: 3 damage on 2 health leaves 0, not -1.
	    if(health < 0.0f) health = 0.0f;
	}
	
	public boolean isTargetOverlapping()
	{
		if(target == null || !target.canAct())
		{
			return false;
		}
		
		// Only horizontal extents are compared; posX is fixed point, so the shift by 16 gives
		// pixels.
		int ioy = state.posX >> 16;
		int isy = target.state.posX >> 16;
		
		return GridMath.overlaps(state.left, ioy, state.right, target.state.left, isy, target.state.right);
	}
	
	public void updateFacing()
	{     
	    if(target == null || !target.canAct()) return;

		// Equal positions leave the previous facing unchanged.
		if(target.state.posX > state.posX)
		{
		    facing = 2;
		}
		else if(target.state.posX < state.posX)
		{
		    facing = 1;
		}
		
		// Bonus rounds mirror the facing unless the wave is still spawning.
		if(GameState.bonusRound && !scene.waves.spawning)
		{
		    if(facing == 1) facing = 2;
		    else facing = 1;
		}
	}
	
    public void checkScreenBounds()
    {
        if(!state.active)
        {
            return;
        }
        // The subtraction binds tighter than the shift, so the offset is removed in fixed point
        // before converting to pixels; the enemy stays alive between -150 and screenHeight + 150.
        int ioy = state.posX - GameState.extraLives >> 16;
        if(ioy < minX || ioy > GameState.screenHeight + maxX)
        {
            deactivate();
            // Only an enemy leaving with health left is subtracted, and only while the count is
            // above zero; a phase 2 enemy also takes one from the bonus count.
            if(scene != null && scene.waves.spawned > 0 && health > 0.0f) 
            {
                scene.waves.spawned -= 1;
                if(phase == 2) WaveSpawner.addBonus(-1);
            }
        }
    }
}
