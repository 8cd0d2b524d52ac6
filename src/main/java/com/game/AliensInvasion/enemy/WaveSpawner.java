/*
 * Runs enemy waves from fixed pools of 15 AlienActor enemies and 8 MoundSprite turrets, plus a
 * StoneSpawner and a Boss, by activating and deactivating pool members. setupWave clears the pools
 * and, on a first call, turns the score and GameState.currentStage into a wave cap, three groups'
 * clamped stats and random lottery tables for enemy type, spawn kind and double spawns. tickSpawn
 * and tickGroups count down group 0's timer and, when it is due, draw from those tables to spawn
 * at a screen edge or beside a new turret near the hero until spawned reaches a cap.
 */
package com.game.AliensInvasion.enemy;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

public class WaveSpawner
{
	/**
	 * Every spawn method takes the first inactive pool slot, so at most this many enemies are
	 * active at once; a spawn with no free slot does nothing and does not count.
	 */
	public static final int MAX_ENEMIES=15;
	private static final int MAX_MOUNDS=8;
	// Level params
	private static final float groupStats[][][]={
		{ // Level 1
			{1.8f,1.5f,0.011999998f,3.0f,30.06f,0.44099998f,1.6f,5.6f,0.05714286f,110.0f,45.0f,0.9285714f},
			{1.6f,1.0f,0.020000001f,1.6f,24.0f,0.37333333f,2.4f,7.2000003f,0.06857143f,180.0f,80.0f,1.4285715f},
			{3.3f,1.875f,0.014545455f,36.0f,224.0f,1.8989899f,2.8f,10.400001f,0.10857143f,260.0f,150.0f,1.5714285f}
		},
		{ // Level 2
			{1.8f,1.2f,0.014999998f,5.0f,50.1f,0.73499995f,2.0f,7.0f,0.071428575f,110.0f,45.0f,0.9285714f},
			{1.6f,0.8f,0.025f,2.0f,30.0f,0.46666667f,3.0f,9.0f,0.08571429f,180.0f,80.0f,1.4285715f},
			{3.3f,1.5f,0.018181818f,45.0f,280.0f,2.3737373f,3.5f,13.0f,0.13571429f,260.0f,150.0f,1.5714285f}
		},
		{ // Level 3
			{1.4754097f,0.9836066f,0.018299997f,6.1000004f,61.121998f,0.89669997f,2.44f,8.54f,0.08714286f,90.16393f,36.885246f,0.9285714f},
			{1.3114754f,0.6557377f,0.0305f,2.44f,36.600002f,0.5693334f,3.66f,10.9800005f,0.10457143f,147.54099f,65.57377f,1.1709602f},
			{2.704918f,1.2295082f,0.022181818f,54.9f,341.6f,2.8959596f,4.27f,15.860001f,0.16557144f,213.11475f,122.95081f,1.2880561f}
		},
	};
	/**
	 * Rows are indexed by GameState.currentStage, so that value must be 0 to 2.
	 */
	private static final float levelParams[][]={
		// [0]:remaining enemies multiplier
		// [1]:maximum share of turret spawns
		// [2]:base share of turret spawns
		// [3]:per-level share increment of turret spawns
		// [4]:minimum distance of turret spawn from the hero
		// [5]:extra spawn fixed multiplier
		// [6]:maximum extra spawn
		// [7]:extra spawn multiplier
		// [11]:remaining enemies multiplier limit
		{0.3f,0.33f,0.2f,0.010833334f,60.0f,1.0f,2.0f,0.06666667f,2.5f,1.0f,0.125f,8.0f,1200.0f,10.0f,1800.0f,400.0f,25.0f,1200.0f},// level=1
		{0.3f,0.33f,0.2f,0.010833334f,50.0f,1.0f,2.0f,0.06666667f,2.5f,1.0f,0.125f,9.0f,1200.0f,10.0f,1800.0f,400.0f,25.0f,1200.0f},// level=2
		{0.4f,0.26f,0.13f,0.002857143f,30.0f,1.0f,2.0f,0.11111111f,2.5f,1.2f,0.086666666f,12.0f,1400.0f,10.0f,2600.0f,300.0f,20.0f,1200.0f},// level=3
	};
	// members
	private int limit;
	/**
	 * remaining caps the enemies for the wave, and 0 makes update and render skip enemies and
	 * turrets; spawned counts enemies actually placed since setupWave.
	 */
	public int stage,spawned,remaining;
	private PlayerShip game;
	/**
	 * tickGroups acts only while this is set; startWave sets it, and setupWave and stop clear it.
	 */
	public boolean spawning;
	public AlienActor enemies[];
	public SpawnGroup groups[];
	public MoundSprite turrets[];
	public StoneSpawner specials;
	public Boss boss;
	/**
	 * slotTypes and slotKinds are 100-entry lottery tables where a random index yields an enemy
	 * type (0, 1 or 2) or a spawn kind (0 side, 1 turret); extras is a 10-entry table whose ones
	 * trigger a double spawn.
	 */
	private int slotTypes[],slotKinds[],extras[];
	/**
	 * Static, so it is shared by every spawner; it counts the type 2 draws granted by tickSpawn
	 * against limit.
	 */
	public static int bonus=0;
	// construct method
	public WaveSpawner(PlayerShip p)
	{
		game=p;
		stage=0;
		spawned=0;
		enemies=new AlienActor[MAX_ENEMIES];
		for(int i=0;i<MAX_ENEMIES;++i)
		{
			enemies[i]=new AlienActor(p.hero);
			enemies[i].scene=p;
		}
		groups=new SpawnGroup[3];
		for(int i=0;i<3;++i) groups[i]=new SpawnGroup(this);
		turrets=new MoundSprite[MAX_MOUNDS];
		for(int i=0;i<MAX_MOUNDS;++i) turrets[i]=new MoundSprite(p);
		specials=new StoneSpawner(p);
		boss=new Boss(p);
		slotTypes=new int[100];
		slotKinds=new int[100];
		extras=new int[10];
	}
	/**
	 * Case 2 keeps the default of 65 when the draw exceeds it; otherwise the count is 4 plus 54%
	 * of the score, truncated, plus the random part, capped at 35 (score 40 gives 25 plus
	 * GameState.randomInt(5)).
	 */
	public static int computeCount(int l_diff){
		int count=65;
		switch(l_diff){
			case 2:
			{
				int c=12+(int)(0.64*(GameState.score-9))+GameState.randomInt(12);
				if(c<=65)count=c;
				break;
			}
			default:
				count=4+(int)(0.54*GameState.score)+GameState.randomInt(5);
				if(count>35)count=35;
				break;
		}
		return count;
	}
	public static void addBonus(int m){bonus+=m;if(bonus<0)bonus=0;}
	public void startWave()
	{
		// Integer division happens before the float conversion, so multiplier is a whole number:
		// score 25 gives 2 and a strength of 850, and scores 10 to 19 give 1 and 700 from the else
		// branch.
		float multiplier=GameState.score/10;
		int strength;
		if(multiplier>1){
			strength=(int)(700+(multiplier-1)*150);
		}else{
			strength=(int)(400+300*multiplier);
		}
		// The boss is set up only when the wave has enemies; otherwise only the specials are
		// reset.
		if(remaining>0){
			boss.setup(40,strength,multiplier);
		}else{
			specials.reset();
		}
		spawning=true;
	}
	public void setupWave(int kind,int first)
	{
		int s=0;
		for(int i=0;i<MAX_ENEMIES;++i) enemies[i].deactivate();
		for(int i=0;i<MAX_MOUNDS;++i) turrets[i].deactivate();
		boss.deactivate();
		specials.reset();
		spawning=false;
		stage=kind;
		spawned=0;
		if(first!=0)
		{ // first call, sum remaining enemies
			int lv=GameState.score;
			// Scores of 98 and above are treated as 99.
			if(lv>=98)lv=99;
			bonus=0;
			// Score 160 or higher reaches the cap of 5 type 2 enemies per wave.
			limit=3+GameState.score/80;
			if(limit>=5)limit=5;
			// Stage 0 at score 20 gives 2 + 20*0.3 = 8, which is also that stage's cap in column
			// 11.
			remaining=(int)(2+lv*levelParams[GameState.currentStage][0]);
			if(remaining>=levelParams[GameState.currentStage][11])
				remaining=(int)levelParams[GameState.currentStage][11];
			if(GameState.bonusRound)remaining=3;
			int tlv=0;
			// The three groups lag the level by 0, 4 and 9, so tlv can be negative; that pushes
			// speed above column 0 and posX below column 3, where there is no clamp.
			for(int i=0;i<3;++i){
				if(i==0)tlv=lv;
				if(i==1)tlv=lv-4;
				if(i==2)tlv=lv-9;
				if(i==0)GameState.timeScale=groups[i].posX;
				// Speed falls with level down to column 1: stage 0 group 0 at level 10 gives 1.8 -
				// 0.12 = 1.68.
				groups[i].speed=groupStats[GameState.currentStage][i][0]-tlv*groupStats[GameState.currentStage][i][2];
				if(groups[i].speed<groupStats[GameState.currentStage][i][1])groups[i].speed=groupStats[GameState.currentStage][i][1];
				groups[i].posX=groupStats[GameState.currentStage][i][3]+tlv*groupStats[GameState.currentStage][i][5];
				if(groups[i].posX>groupStats[GameState.currentStage][i][4])groups[i].posX=groupStats[GameState.currentStage][i][4];
				// GameState.timeScale ends up as group 0's newly clamped posX.
				if(i==0)GameState.timeScale=groups[i].posX;
				groups[i].posY=groupStats[GameState.currentStage][i][6]+tlv*groupStats[GameState.currentStage][i][8];
				if(groups[i].posY>groupStats[GameState.currentStage][i][7])groups[i].posY=groupStats[GameState.currentStage][i][7];
				// Stage 0 group 0 at level 20: 110 - 20*0.9285714 truncates to 91; the level-19
				// rule then gives (int)(91 - 0.8) = 90, floored at 45.
				groups[i].interval=(int)(groupStats[GameState.currentStage][i][9]-tlv*groupStats[GameState.currentStage][i][11]);
				if(lv>=19)groups[i].interval-=(lv-18)*0.4f;
				if(groups[i].interval<groupStats[GameState.currentStage][i][10])
					groups[i].interval=(int)groupStats[GameState.currentStage][i][10];
				groups[i].active=true;
				// The first timer starts 20% of the interval plus a random part of up to half in,
				// so the first spawn comes sooner than a full interval.
				groups[i].timer=(int)(groups[i].interval*0.2)+GameState.randomInt((int)(groups[i].interval*0.5));
			}
			if(GameState.bonusRound)groups[0].interval=110;
			for(int i=0;i<100;++i) slotTypes[i]=0;
			if(lv>=4)
			{ // from level 4 on, mix in type 1 enemies
				// Level 14 gives 10 + 8 = 18 of 100 slots; the retry loop needs free slots, and
				// type 1 and type 2 together take at most 33 + 18.
				int se=(int)(10+(lv-4)*0.8f);
				if(se>33)se=33;
				if(GameState.bonusRound)se=5;
				for(int i=0;i<se;++i)
				{
					do{ s=GameState.randomInt(100); } while(slotTypes[s]!=0);
					slotTypes[s]=1;
				}
			}
			// Type 2 enemies start at level 7 on stage index 2 and at level 9 otherwise.
			switch(GameState.currentStage){
				case 2:
					s=7;
					break;
				default:
					s=9;
					break;
			}
			if(lv>=s)
			{ // later on, mix in type 2 enemies
				int sd=(int)(10+(lv-s)*0.6f);
				if(sd>18)sd=18;
				for(int i=0;i<sd;++i)
				{
					// Only still-empty slots are taken, so type 2 never overwrites type 1.
					do{ s=GameState.randomInt(100); } while(slotTypes[s]!=0);
					slotTypes[s]=2;
				}
			}
			for(int i=0;i<100;++i) slotKinds[i]=0;
			int minV=(int)(100*levelParams[GameState.currentStage][1]);
			int maxV=(int)((int)(100*levelParams[GameState.currentStage][2])+lv*(100*levelParams[GameState.currentStage][3]));
			// The turret share is the smaller of columns 1 and 2 plus a per-level rise: stage 0 at
			// level 10 gives min(33, (int)(20 + 10.83)) = 30 turret slots.
			int t=((maxV<minV)?maxV:minV);
			// special case
			if(GameState.bonusRound)t*=0.8f;
			for(int i=0;i<t;++i)
			{
				do{ s=GameState.randomInt(100); } while(slotKinds[s]!=0);
				slotKinds[s]=1;
			}
			for(int i=0;i<10;++i) extras[i]=0;
			// Stage 0 at level 15 gives 1 + 1.0 = 2 (the cap), level 14 gives 1, so 10% or 20% of
			// draws double a spawn.
			t=(int)(levelParams[GameState.currentStage][5]+lv*levelParams[GameState.currentStage][7]);
			if(t>=levelParams[GameState.currentStage][6])t=(int)levelParams[GameState.currentStage][6];
			for(int i=0;i<t;++i)
			{
				do{ s=GameState.randomInt(10); } while(extras[s]!=0);
				extras[s]=1;
			}
		}
		else remaining=0;
	}
	/**
	 * Returns a facing value, 1 or 2, for the next spawn.
	 */
	public int chooseSide(int maxEnemies)
	{
		int a=0,b=0,c;
		for(int i=0;i<MAX_ENEMIES;++i) if(enemies[i].state.active)
		{
			if(enemies[i].facing==1) ++a;
			else ++b;
		}
		// c counts active enemies whose facing is not the hero's kind, for kinds 1 and 2.
		if(game.hero.kind==1){ c=b; }
		else { c=a; }
		int m=(int)(maxEnemies*0.33);
		if(m>=5) m=5;
		// balance spawns between both sides
		int r=(c<(int)(maxEnemies*0.2)?16:(c<=m?13:(c>=(int)(remaining*0.5)?4:6)));
		if((GameState.random.nextInt()&15)>=r) return(game.hero.kind);
		return(game.hero.kind==1?2:1);
	}
	/**
	 * The group's posX, posY and speed become health, velocityX and maxHealth, so type must index
	 * one of the three groups.
	 */
	public void spawnEnemy(int gx,int gy,int type,int side)
	{
		for(int i=0;i<MAX_ENEMIES;++i)
		{
			if(enemies[i].state.active) continue;
			enemies[i].activate(gx,gy+70,0);
			enemies[i].health=groups[type].posX;
			enemies[i].velocityX=groups[type].posY;
			enemies[i].maxHealth=groups[type].speed;
			enemies[i].facing=side;
			enemies[i].spawnIndex=-1;
			enemies[i].state.flags|=0x3000;
			enemies[i].state.zOrder=1;
			enemies[i].randomizeSpeedScale();
			enemies[i].setAnimation(10,0);
			enemies[i].setType(type);
			++spawned;
			break;
		}
	}
	/**
	 * Returns false when every turret is active, which makes spawnAt skip its enemy.
	 */
	public boolean spawnTurret(int g,int h,int side)
	{
		boolean v=false;
		for(int i=0;i<MAX_MOUNDS;++i)
		{
			if(turrets[i].state.active) continue;
			turrets[i].placeMound(g,h-6,side);
			SoundPlayer.playVictory();
			v=true;
			break;
		}
		return(v);
	}
	/**
	 * Only group 0 is processed, with one draw per tick; any type 2 draw is rerolled to 0 or 1,
	 * and a cap of 0 is raised to 1.
	 */
	public void tickGroups()
	{
		int effectiveRemaining;
		if(!spawning) return;
		effectiveRemaining=remaining;
		if(effectiveRemaining<1) effectiveRemaining=1;
		for(int i=0;i<1;++i)
		{
			if(!groups[i].active) continue;
			++groups[i].timer;
			if(groups[i].timer<groups[i].interval) continue;
			if(spawned<effectiveRemaining)
			{
				groups[i].timer=0;
				for(int t=0;t<1;++t)
				{
					int e=slotTypes[GameState.randomInt(100)];
					if(e==2) e=GameState.randomInt(2);
					int k=slotKinds[GameState.randomInt(100)];
					switch(k)
					{
						case 0:
							spawnFromSide(e,effectiveRemaining);
							break;
						case 1:
							spawnAt(e,effectiveRemaining);
							break;
					}
					if(spawned>=effectiveRemaining) break;
				}
			}
			else groups[i].timer=0;
		}
	}
	public void spawnFromSide(int type,int maxEnemies)
	{
		int g,o,side;
		side=chooseSide(maxEnemies);
		switch(side)
		{
			case 1:
				o=1;
				// GameState.extraLives is read as a 16.16 offset; side 1 enters 70 pixels past the
				// far edge with facing 1, the other side 70 pixels before it with facing 2.
				g=(GameState.extraLives>>16)+70+GameState.screenHeight;
				break;
			default:
				o=2;
				g=(GameState.extraLives>>16)-70;
				break;
		}
		int i,t;
		t=260;
		for(i=0;i<MAX_ENEMIES;++i)
		{
			if(enemies[i].state.active) continue;
			enemies[i].activate(g,t,0);
			enemies[i].health=groups[type].posX;
			enemies[i].velocityX=groups[type].posY;
			enemies[i].maxHealth=groups[type].speed;
			enemies[i].facing=o;
			enemies[i].spawnIndex=-1;
			enemies[i].state.flags|=0x3000;
			enemies[i].state.zOrder=5;
			enemies[i].randomizeSpeedScale();
			enemies[i].setType(type);
			++spawned;
			break;
		}
	}
	public void spawnAt(int type,int maxEnemies)
	{
		int g,e,z,v;
		v=chooseSide(maxEnemies);
		e=game.hero.state.posX>>16;
		z=GameState.randomInt(110);
		// Side 1 places the turret to the right of the hero, at least column 4's distance away (60
		// on stage 0) plus GameState.randomInt(110).
		if(v==1) g=(int)(e+(z+levelParams[GameState.currentStage][4]));
		else g=(int)(e-(z+levelParams[GameState.currentStage][4]));
		if(spawnTurret(g,260,v)) spawnEnemy(g,260,type,v);
	}
	/**
	 * Unlike tickGroups, this runs without checking spawning.
	 */
	public void tickSpawn()
	{
		int maxEnemies,man;
		maxEnemies=remaining;
		if(!game.hero.canAct())
		{
			// A hero that cannot act caps spawns at 80% of remaining, clamped to 1-3: remaining
			// 8 gives 6 and then 3.
			maxEnemies=(int)(remaining*0.8);
			// remaining 1 gives 0 here, which is raised to 1.
			if(maxEnemies<1) man=1;
			else if(maxEnemies<=3) man=maxEnemies;
			else man=3;
		}
		else man=maxEnemies;
		for(int i=0;i<1;++i)
		{
			if(!groups[i].active) continue;
			++groups[i].timer;
			if(groups[i].timer<groups[i].interval*1.0f) continue;
			int t=1;
			// Double spawns are only possible from score 7 on.
			if(GameState.score<7) t=1;
			else if(extras[GameState.randomInt(10)]==1){ t=2; }
			if(spawned<man)
			{
				groups[i].timer=0;
				for(int k=0;k<t;++k)
				{
					int e;
					e=slotTypes[GameState.randomInt(100)];
					if(e==2){
						// Type 2 draws pass until bonus reaches limit; after that they become type
						// 0 or 1.
						if(bonus<limit){
							++bonus;
						}else{
							e=GameState.randomInt(2);
						}
					}
					int h=slotKinds[GameState.randomInt(100)];
					switch(h)
					{
						case 0: // side entry
							spawnFromSide(e,man);
							break;
						case 1: // turret with an enemy near the hero
							spawnAt(e,man);
							break;
					}
					if(spawned>=man) break;
				}
			}
			else groups[i].timer=(int)(GameState.randomInt(groups[i].interval>>1)+groups[i].interval*0.20);
		}
	}
	public void update()
	{
		// The boss and specials run every bonus-round frame, even when remaining is 0.
		if(GameState.bonusRound)
		{
			if(boss.state.active){
				boss.advance(GameManager.engine.renderer);
				boss.restartAnimation(GameManager.engine.renderer);
			}
			specials.update();
		}
		if(remaining==0) return;
		for(int i=0;i<MAX_ENEMIES;++i)
		{
			if(!enemies[i].state.active) continue;
			enemies[i].advance(GameManager.engine.renderer);
			// Each enemy is advanced, then its state is saved, then its animation restarts.
			enemies[i].saveState();
			enemies[i].restartAnimation(GameManager.engine.renderer);
		}
		for(int i=0;i<MAX_MOUNDS;++i)
		{
			if(!turrets[i].state.active) continue;
			turrets[i].advance(GameManager.engine.renderer);
			turrets[i].restartAnimation(GameManager.engine.renderer);
		}
	}
	public void render()
	{
		if(GameState.bonusRound)
		{
			if(boss.state.active) boss.drawSprite(GameManager.engine.renderer);
			specials.render();
		}
		if(GameState.bonusRound&&remaining>0)
		{
			// The health bar is drawn only while the bonus-round wave has enemies.
			boss.drawHealthBar();
		}
		if(remaining==0) return;
		for(int i=0;i<MAX_ENEMIES;++i)
		{
			if(!enemies[i].state.active) continue;
			enemies[i].drawSprite(GameManager.engine.renderer);
		}
		for(int i=0;i<MAX_MOUNDS;++i)
		{
			if(!turrets[i].state.active) continue;
			turrets[i].drawSprite(GameManager.engine.renderer);
		}
	}
	/**
	 * Halts tickGroups only; tickSpawn is not gated by this flag.
	 */
	public void stop(){ spawning=false; }
}
