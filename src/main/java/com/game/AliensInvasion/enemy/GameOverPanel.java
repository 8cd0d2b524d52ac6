/*
 * Runs the end-of-game screen. start chooses the lose path (lives 0, an 80-tick wait, pack 7) or
 * the win path (a 10-tick wait, pack 8) and resets the layout. updateTransition is then called
 * each frame: it shrinks the title, waits out the duration, and then either posts an event and
 * goes idle or sets up three menu items. It draws the score board on a loss and the lives line
 * with the items on a win. stop unloads the pack chosen by the same win value.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.menu.MenuItem;
import com.game.AliensInvasion.state.GameState;

public class GameOverPanel
{
	private int itemCount;
	private MenuItem[] particles;
	private int win;
	private int stage;
	private int timer;
	private int duration;
	private PanelLayout layout;
    /**
     * Entries 0 to 9 are digit glyphs used by drawNumberPlain; entries 10 to 12 are drawn singly
     * by drawScoreBoard.
     */
    private final int digitSprites[] = { 
            R.drawable.act_num0200, R.drawable.act_num0201, R.drawable.act_num0202, R.drawable.act_num0203, R.drawable.act_num0204, R.drawable.act_num0205, R.drawable.act_num0206, R.drawable.act_num0207, R.drawable.act_num0208, R.drawable.act_num0209,
            R.drawable.act_num020a, R.drawable.act_num000b, R.drawable.act_num000c
    };
	
	public GameOverPanel()
	{
		layout = new PanelLayout(this);
		// Stage -1 means idle, so updateTransition does nothing until start is called.
		stage = -1;
		particles = new MenuItem[3];
		for(int i = 0; i < 3; i++)
		{
			particles[i] = new MenuItem();
		}
	}
	
	private void drawGameOver()
	{
	    float scale = (float)GameState.screenHeight/32.f;
	    GameManager.engine.renderer.addSprite(R.drawable.act_menu0008, GameState.screenHeight>>1, 160, 7, 0, scale, 10, (short)0, (short)0);
		if(win == 0)
			GameManager.engine.renderer.addSprite(R.drawable.act_gameover00, layout.xs[0], layout.ys[0], 7, 0, layout.scales[0]);
		else
			GameManager.engine.renderer.addSprite(R.drawable.act_gameover0100, layout.xs[0], layout.ys[0], 7, 0, layout.scales[0]);
	}
	
	public void start() 
	{
		layout.init();
		stage = 0;
		timer = 0;
		itemCount = 2;
		// Only the first two items are reset here; initParticles sets up all three later.
		for(int i = 0; i < 2; i++)
			particles[i].resetSprite();

		if(GameState.lives == 0)
		{
			win = 0;
			duration = 80;
			GameManager.engine.renderer.loadPack(7, R.raw.opeapp);
		}
		else
		{
			win = 1;
			duration = 10;
			GameManager.engine.renderer.loadPack(8, R.raw.opeapp);
		}
	}
	
	public void reset()
	{
	    GameState.selectedStage = -1;
		for(int i = 0; i < 3; i++)
		{
			particles[i].index = -1;
			particles[i].scale = 1.0f;
		}
	}
	
	public void updateTransition()
	{
		if(stage == -1)
			return;
		switch(stage)
		{
		case 0: // '\0'
			// From 1.8 the scale steps through 1.65, 1.5, 1.35, 1.2 and 1.05, then drops to 0.9 on
			// the sixth frame and is clamped to 1.0.
			layout.scales[0] -= 0.15F;
			if(layout.scales[0] <= 1.0F)
			{
				layout.scales[0] = 1.0F;
				stage = 1;
			}
			break;

		case 1: // '\001'
			timer++;
			// The test is strictly greater, so a loss waits 81 frames in stage 1 and a win waits
			// 11.
			if(timer > duration)
			{
				if(win == 0)
				{
					// A loss posts an event and goes idle. A win moves to stage 2, which no case
					// handles, so only the drawing below keeps running.
					GameManager.engine.events.add(0, 0, 0);
					stage = -1;
				}
				else
				{
					initParticles();
					stage = 2;
				}					
				com.MoreGames.API.o.c();
				com.MoreGames.API.o.e();
			}
			break;
		}
		// Drawing happens on every call while stage is not -1, including stage 2.
		if(win == 0)
			render();
		else
			renderPanels();
	}
	
	/**
	 * Unloads pack 7 or 8, matching the one start loaded for the same win value.
	 */
	public void stop()
	{
		stage = -1;
		if(win == 0)
		    GameManager.engine.renderer.unloadPack(7);
		else
		    GameManager.engine.renderer.unloadPack(8);
	}
	
	public void render()
	{
		drawScoreBoard();
	}

    public void drawScoreBoard()
	{
	    drawGameOver();
		int ioporx = layout.xs[1] + 26;
		// The displayed score is GameState.score plus one.
		GameState.drawNumberPlain(GameState.score+1, ioporx, layout.ys[1], 14, 7, 0, GameState.digitIds);
		
        ioporx = layout.xs[1] - 14;
        GameManager.engine.renderer.addSprite(digitSprites[12], ioporx, layout.ys[1], 7);		
        
        ioporx = layout.xs[2];
        GameManager.engine.renderer.addSprite(digitSprites[10], ioporx, layout.ys[2], 7);
        ioporx = layout.xs[2] - 24;
        GameManager.engine.renderer.addSprite(digitSprites[11], ioporx, layout.ys[2] - 2, 7);
        

        ioporx = layout.xs[2] + 14;
        // The best combo uses this panel's digit glyphs, while the score uses GameState.digitIds.
        GameState.drawNumberPlain(GameState.bestCombo, ioporx, layout.ys[2], 14, 7, 0, digitSprites);
	}
	public void initParticles()
	{
		reset();
		itemCount = 3;
		// The three items sit at y 280: one at x 75, one at screenHeight - 79 and one at the
		// centre.
		particles[0].setIndexWithBounds(9, 75, 280, 0, 7);
		particles[1].setIndexWithBounds(15, GameState.screenHeight - 79, 280, 0, 7);
		particles[2].setIndexWithBounds(16, GameState.screenHeight >> 1, 280, 0, 7);
	}

	public void renderPanels() 
	{
		drawStats();
		updateParticles();
	}

	public void drawStats()
	{
		drawGameOver();
		int ioporx;
		int isporx;
		int ioensp = 20;
		// The lives line is placed 20 pixels below the score row.
		isporx = layout.ys[1] + ioensp;
		ioporx = layout.xs[2] - 4 + 8;
        GameManager.engine.renderer.addSprite(R.drawable.act_num000d, ioporx, isporx, 7);
		ioporx = layout.xs[2] + 6 + 8;
		GameState.drawNumberPlain(GameState.lives, ioporx, isporx, 14, 7, 0, GameState.digitIds);
	}
	
	public void updateParticles()
	{
		int i = 0;
		// Touches are passed to the items first, then each item is drawn.
		GameState.drawHud(particles, 0, itemCount);
		for(; i < itemCount; i++)
		{
			particles[i].draw();
		}
	}

}
