package com.game.AliensInvasion.enemy;

import app.core.GameScene;
import app.core.Sprite;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

/**
 * A floating pickup; mode selects both the frame and the effect applied when the hero touches it.
 */
public class HaloSkill extends Sprite
{
	// constants
	private static final int AMPLITUDE=1<<19,RANGE=220;
	private final int icons[]={
		R.drawable.act_weaponicon0000,
		R.drawable.act_weaponicon0002,
		R.drawable.act_weaponicon0004,
		R.drawable.act_weaponicon0006,
		R.drawable.act_weaponicon000a,
		R.drawable.act_diamond00
	};
	private final int iconSets[][]={
		icons
	};
	private final int stats[][]={{ 0, 0, 0, 0, 0, 0, 32, 1 }};
	// members
	private PlayerShip game;
	private int mode;
	// construct method
	public HaloSkill(PlayerShip p)
	{
		game=p;
		state.animTable=iconSets;
		state.frameTable=stats;
	}
	// helper methods
	private boolean inRange()
	{
		return(GameManager.engine.renderer.hitTest(state.spriteId,state.posX>>16,state.posY>>16,
			R.drawable.act_halo00,game.hero.state.posX>>16,game.hero.state.posY>>16));
	}
	private void collect()
	{
		if(game.hero.speed>0&&inRange())
		{
			int k,s,u;
			SoundPlayer.playLaser();
			u=0;
			switch(mode)
			{
				// Modes 0-3 cover slot groups of three (mode 1 covers 3-5). The highest loaded
				// slot is picked, with slot 0 as the fallback, while the price uses a random slot
				// in the group.
				case 0: case 1: case 2: case 3: // equip weapon
					k=GameState.randomInt(3);
					u=(mode*3)+k;
					s=(mode+1)*3-1;
					// highest slot of this kind that is loaded (not free)
					while(s>=(mode*3))
					{
						if(!GameState.stats.isFree(s)) break;
						--s;
					}
					if(s<(mode*3)) s=0;
					game.addAmmo(s,ItemDropper.PRICES[u]);
					break;
				case 4: // refill full ammo
					u=12;
					game.itemDropper.price=game.itemDropper.randomPrice();
					game.addCoins(game.itemDropper.price);
					break;
				case 5: // boost score
					GameState.addScore(ItemDropper.PRICES[13],false);
					u=13;
					GameState.saveScores();
					break;
			}
			game.itemDropper.item.spawn(state.posX>>16,state.screenY,u);
			deactivate();
		}
	}
	// implementation
	@Override
	public void onInit()
	{
		state.tick++;
		if(state.tick>=state.ticksPerFrame) state.tick=0;
		// Uses 16.16 fixed point: it bobs 8 pixels around y=220 over 32 counter steps, with the
		// counter (state.tick) wrapping at state.ticksPerFrame.
		state.posY=(int)(AMPLITUDE*Math.sin((state.tick*Math.PI)/16.0))+(RANGE<<16);
		state.flags|=0x3080;
		state.frame=mode;
		collect();
	}
	@Override
	public void drawSprite(GameScene s)
	{
		super.drawSprite(s);
		GameManager.engine.renderer.addSprite(R.drawable.act_halo00,
			(state.posX-GameState.extraLives)>>16,
			254,6);
	}
	// methods
	public void launch(int p)
	{
		int u,v,c;
		u=v=c=0;
		// u counts loaded base slots 0, 3, 6 and 9. The chance tables decide between mode 4 and a
		// random mode below u.
		for(int i=3;i>=0;--i)
		{
			if(!GameState.stats.isFree(i*3)) ++u;
			if(GameState.stats.getAmmo(i*3)>=(ItemDropper.PRICES[i*3]<<1)) ++v;
		}
		if(u==v)
		{
			if(game.itemDropper.slotsA[GameState.randomInt(10)]==1) c=4;
			else c=GameState.randomInt(u);
		}
		else
		{
			if(game.itemDropper.slotsB[GameState.randomInt(10)]==1) c=4;
			else c=GameState.randomInt(u);
		}
		activate(p,RANGE,0);
		state.flags|=0x1000;
		state.zOrder=6;
		mode=c;
	}
	public void activate(int p)
	{
		activate(p,RANGE,0);
		state.flags|=0x1000;
		state.zOrder=6;
		// This overload always produces the score-boost pickup.
		mode=5;
	}
}
