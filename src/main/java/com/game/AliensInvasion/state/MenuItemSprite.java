/*
 * Menu button that picks its frame pair from an index of 0 to 7. When grabbed, it plays the click
 * sound and acts on that index: 0 and 1 post events 2 and 3, 2 and 3 step GameState.currentStage
 * down or up within 0 to 2 and reload the level, 4 and 5 post event 17, and 6 and 7 toggle sound.
 */
package com.game.AliensInvasion.state;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class MenuItemSprite extends BaseSprite {
	private static final int[] selectedIcons     = {R.drawable.act_menu0002,R.drawable.act_menu0003};
	private static final int[] idleIcons     = {R.drawable.act_menu0000,R.drawable.act_menu0001};
	private static final int[] optionIds     = {2,3};
	
	private int index;
	
	/**
	 * Plays click sound effect.
	 */
	private final void playClick() {
		SoundPlayer.playSelect();
	}
	
	/**
	 * Updates sprite based on selection type.
	 */
	@Override
	public void update() {
		playClick();
		switch (index) {
			case 0:
			case 1:
				GameManager.engine.events.add(0,optionIds[index],0);
				break;
			case 2:
			case 3:
				// At stage 2, index 3 does nothing; at stage 0, index 2 does nothing.
				if (index == 3) {
					if (GameState.currentStage < 2) {
						GameState.currentStage++;
						GameState.loadLevel(GameState.currentStage);
						GameState.syncLevelData(); 
					}
				} else if (GameState.currentStage>0) {
					GameState.currentStage--;
					GameState.loadLevel(GameState.currentStage);
					GameState.syncLevelData(); 
				}
				break;
			case 4:
			case 5:
				GameManager.engine.events.add(0,17,0);
				break;
			case 6:
			case 7:
				GameManager.engine.audio.setSoundEnabled(GameManager.engine.audio.isSoundEnabled()?false:true);
				break;
			default:
		}
	}
	
	/**
	 * Configures sprite for menu item.
	 */
	public void configure(int indexType, int x, int y, int hitOffsetY, int spriteSize) {
		index = indexType;
		// Even indexes get selectedIcons and odd ones idleIcons. An index outside 0 to 7 skips
		// initSprite and keeps the previous frames, which are null on a fresh sprite, so such a
		// sprite is neither drawn nor touchable.
		switch (indexType) {
			case 0:
			case 2:
			case 4:
			case 6:
				super.initSprite(indexType,x,y,hitOffsetY,spriteSize,(short)255,selectedIcons);
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				super.initSprite(indexType,x,y,hitOffsetY,spriteSize,(short)255,idleIcons);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onSelect() {
	}
	
	@Override
	public void onHover() {
	}
	
	@Override
	public void onDeselect() {
	}
}
