/*
 * Keeps a pool of 56 reusable spark sprites. Each spawn call places four sparks with distinct
 * sprite ids from one group of six, filling the first free slots in array order. drawAll advances
 * and draws the active sparks each frame.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;

public class SparkEffects {

	// Particle arrays
	private NpcSprite[] sparks = new NpcSprite[56];
		
	public SparkEffects() {
		for (int i=0; i < 56; i++) {
			sparks[i] = new NpcSprite();
		}
	}
	
	public void deactivateAll() {
		for (int i = 0; i < 56; i++) {
			sparks[i].deactivate();
		}
	}
	
	public void spawnSparks(int x, int y, int direction) {
		int searchIndex = 0;
		int count = 0;
		
		// Marks which of the six ids are taken; the redraw loop always ends because only four of
		// the six are ever used.
		final int[] usedIndices = new int[6];

		while (count < 4) {			
			int yellowIndex;
			
			// Ensure unique sparks
			do {
				yellowIndex = GameState.randomInt(6);
			} while (usedIndices[yellowIndex] != 0);
			
			usedIndices[yellowIndex] = 1;
			// This set starts at sprite id 18
			yellowIndex += 18;
			
			// searchIndex is not reset between sparks, so each takes the next free slot; a full
			// pool ends the call early with fewer than four.
			while (true) {
				if (!sparks[searchIndex].state.active) {
					sparks[searchIndex].spawnNpc(x, y, yellowIndex, direction);
					count++;
					break;
				}
				searchIndex++;
				
				if (searchIndex >= 56) {
					return;
				}
			}
		}
	}
	
	public void spawnSparksOfType(int x, int y, int type, int direction) {
		int searchIndex = 0;
		int count = 0;
		
		final int[] usedIndices = new int[6];
		int baseIndex = 0;

		// Types 0, 1 and 2 pick id groups starting at 0, 6 and 12; any other type falls back to 0.
		switch (type) {
			case 0:
				baseIndex = 0;
				break;

			case 1:
				baseIndex = 6;
				break;

			case 2:
				baseIndex = 12;
				break;
		}

		while (count < 4) {
			int randomIndex;
			
			do {
				randomIndex = GameState.randomInt(6);
			} while (usedIndices[randomIndex] != 0);
			
			usedIndices[randomIndex] = 1;
			int spritelId = randomIndex + baseIndex;
			
			while (true) {
				if (!sparks[searchIndex].state.active) {
					sparks[searchIndex].spawnNpc(x, y, spritelId, direction);
					count++;
					break;
				}
				searchIndex++;
				
				if (searchIndex >= 56) {
					return;
				}
			}
		}
	}
	
	public void drawAll() {
		for (int i=0; i < 56; i++) {
			if (sparks[i].state.active) {
				if (!GameState.isPaused) {
					sparks[i].advance(GameManager.engine.renderer);
					sparks[i].restartAnimation(GameManager.engine.renderer);
				}
				sparks[i].drawSprite(GameManager.engine.renderer);
			}
		}
	}
	
}
