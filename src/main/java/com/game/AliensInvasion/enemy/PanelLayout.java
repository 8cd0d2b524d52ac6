/*
 * Holds positions and scales for three rows of the game-over panel. init centres each x at half of
 * screenHeight, sets rows at y 128, 188 and 238, and starts the title at scale 1.8.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.state.GameState;

public class PanelLayout
{	
	final GameOverPanel owner;
	public int xs[];
	public int ys[];
	public float scales[];

	public PanelLayout(GameOverPanel owner)
	{
		this.owner = owner;
		xs = new int[3];
		ys = new int[3];
		scales = new float[3];
	}
	
	public void init()
	{
		scales[0] = 1.8F;
		scales[1] = 1.0F;
		scales[2] = 1.0F;
		for(int i = 0; i < xs.length; i++)
			xs[i] = GameState.screenHeight >> 1;

		ys[0] = 128;
		ys[1] = 188;
		ys[2] = 238;
	}
}
