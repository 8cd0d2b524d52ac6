/*
 * Runs one menu screen per frame, picked by state: 0 handles and draws the first menu item, 2
 * draws the background, items 1 to 4 and the lives and score counters, 3 draws only the
 * background, 4 updates the options screen, and 5 runs the help screen and returns to 0. The
 * public open and reset methods switch state and set GameState.selectedStage and isPaused, which
 * BaseSprite uses as a shared focus lock. Touch input is applied to each item range before that
 * range is drawn.
 */
package com.game.AliensInvasion.menu2;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.menu3.OptionsScreen;
import com.game.AliensInvasion.help.HelpScreen;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.menu.MenuItem;

public class GameStateManager {
	// per button: type, x, y
	public static final int[][] SPAWN_TABLE=    {{7,22,24},{8,GameState.screenHeight>>1,119},{9,GameState.screenHeight>>1,177},
			{11,(GameState.screenHeight>>1)+36,227},{12,(GameState.screenHeight>>1)-36,227}};
	public int state=0;
	
	private MenuItem[] aliens;
	private OptionsScreen optionsScreen;
	private HelpScreen helpScreen;
	
	public GameStateManager() {
		initAliens();
		optionsScreen=new OptionsScreen();
		helpScreen=new HelpScreen();
	}
	
	/**
	 * Feeds up to four pointer slots to items i to j-1: down samples go in as action 0, up-event
	 * samples as action 2 and move samples as action 1.
	 */
	private void updateAliens(int i,int j) {
		int k,b,n;
		if(GameManager.touchInput.hasDown()) {
			for(k=0;k<4;k++) 
				if((n=GameManager.touchInput.getPrevDownId(k))!=-1) 
					for(b=i;b<j;b++) 
						aliens[b].handleTouch(0,n,GameManager.touchInput.getPrevDownX(k),GameManager.touchInput.getPrevDownY(k));
			// When the first item has taken a pointer, the touch token is cleared.
			if(i==0 && aliens[0].activeId!=-1)
				GameManager.engine.touch.setPaused(false);
		}
		if(GameManager.touchInput.hasUpEvents()) 
			for(k=0;k<4;k++) 
				if((n=GameManager.touchInput.getPrevUpId(k))!=-1) {
					// b counts the up samples for this pointer; when it is zero, the pointer is
					// skipped.
					b=GameManager.touchInput.getPrevUpCount(k);
					// only the latest move sample is used
					if(b>=1)
						for(int c=i;c<j;c++) 
							aliens[c].handleTouch(2,n,GameManager.touchInput.getPrevUpX(k,b-1),GameManager.touchInput.getPrevUpY(k,b-1));
				}
		if(GameManager.touchInput.hasMove()) 
			for(k=0;k<4;k++) 
				if((b=GameManager.touchInput.getPrevMoveId(k))!=-1)
					for(n=i;n<j;n++) 
						aliens[n].handleTouch(1,b,GameManager.touchInput.getPrevMoveX(k),GameManager.touchInput.getPrevMoveY(k));
	}
	private void tickAliens(int i,int j) {
		while(i<j) aliens[i++].draw();
	}
	
	private void updateStart() {
		updateAliens(0,1);
		tickAliens(0,1);
	}
	
	private void drawHud() {
		updateAliens(1,5);
		drawMenuBackground();
		tickAliens(1,5);
		
		GameManager.engine.renderer.addSprite(R.drawable.act_num000d,54,300,7);
		
		//number plain
		int a=GameState.lives,move, startX=64, startY=300, startScale=14, numScale=7;
		GameState.drawNumberPlain(a,startX, startY,startScale,numScale,0,GameState.digitIds);
		
		move = GameState.score+1;
		startX = GameState.screenHeight-30;
		GameState.drawNumberPlain(move,startX, startY,startScale,numScale,1,GameState.digitIds);
		
		// Keeps the score icon left of the number: with screenHeight 480 and three digits, startX
		// becomes 450 - (38 + 3 * 14) = 370.
		startX -= 38+GameState.countDigits(move)*startScale;
		GameManager.engine.renderer.addSprite(R.drawable.act_num000c,startX,300,7);
		
	}
	private void drawOverlay() {
		drawMenuBackground();
	}
	private void updateProgress() {
		optionsScreen.update();
		updateSprites();
	}
	private void updateSprites() {
		int i=0,count=GameManager.engine.events.getCount();
		while(i<count) {
			switch(GameManager.engine.events.getEvent(i).getCode()) {
				case 4:
					// Message type 4 closes the options screen; it falls through into the empty
					// default.
					optionsScreen.exit();
				default:
			}
			i++;
		}
	}
	
	private void resetGame() {
		helpScreen.run();
		GameState.isPaused = false;
		// Returning to state 0 here means each openHelp runs the help screen once before event 10
		// is queued.
		state=0;
		GameManager.engine.events.add(0,10,0);
	}
	
	
	private void drawMenuBackground() {
		float scaleY = GameState.screenHeight/(32f);
		GameManager.engine.renderer.addSprite(R.drawable.act_menu0008,(GameState.screenHeight>>1),160,7,0,scaleY,10,(short)0,(short)0);
	}

	public	void initAliens() {
		aliens = new MenuItem[5];
		for (int i = 0; i < 5; i++) {
			aliens[i]=new MenuItem();
			// Rows are used in order, so SPAWN_TABLE needs at least five.
			aliens[i].setIndexWithBounds(SPAWN_TABLE[i][0],SPAWN_TABLE[i][1],SPAWN_TABLE[i][2],0,7);
		}		
		state=0;
	}
	
	public void reset() {
		GameState.selectedStage = -1;
		GameState.isPaused = false;
		state=0;
	}
	
	public void openPauseMenu() {
		GameState.selectedStage = -1;
		GameState.isPaused = true;
		state=2;
	}
	
	public void openOptions() {
		GameState.selectedStage = -1;
		GameState.isPaused = true;
		state=4;
		optionsScreen.enter(false);
	}
	
	public void openHelp() {
		state=5;
	}
	
	public void update() {
		switch(state) {
			case 0:
				updateStart();
				if(aliens[0].activeId>=0) 
					GameManager.engine.touch.setPaused(false);
				break;
			case 2:
				drawHud();	
				break;
			case 3:
				drawOverlay();
				break;			
			case 4:
				updateProgress();
				break;
			case 5:
				resetGame();				
			default:
		}		
	}

}
