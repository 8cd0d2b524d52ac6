package com.game.AliensInvasion.enemy;

import app.core.Sprite;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;

/**
 * Enemy sprite whose stats and frame sets come from per-phase tables. Phase is copied from
 * GameState.combo, so combo must stay within 0 to 2.
 */
public class Chopper extends Sprite
{

    private PlayerShip scene;
    private int mode;
    public int phase = 0;

    /**
     * Per-phase tables: burst chance out of a 100 roll, base shot power, frame delay, length of
     * animation 1, and reach in pixels against opposed aliens.
     */
    private static final int[] burstChances = new int[] {5, 10, 15};
    private static final int[] burstBaseValues = new int[] {2, 3, 4};
    public static final int[] stateFrames = new int[]{2, 2, 1};
    public static final int[] stateDurations = new int[]{13, 10, 13};
    public static final int[] attackRanges = new int[] {114, 130, 123};
    private static final int[] chopper00Frames;
    private static final int[] chopper00Blades;
    private static final int[] chopper01Frames;
    private static final int[] chopper01Blades;
    private static final int[] chopper02Frames;
    private static final int[] chopper02Blades;
    /**
     * Each set pairs a frame list (entry 0) with a blade list (entry 1); frameSetIndex picks
     * between them.
     */
    private static final int[][] chopper00Sets;
    private static final int[][] chopper01Sets;
    private static final int[][] chopper02Sets;

    static 
    {
        chopper00Frames = (new int[] {
            R.drawable.act_chopper00_l00, R.drawable.act_chopper00_l01, R.drawable.act_chopper00_l02, R.drawable.act_chopper00_l03, R.drawable.act_chopper00_l02
        });
        chopper00Blades = (new int[] {
            R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l04, 
            R.drawable.act_chopper00_l04, R.drawable.act_chopper00_l00, R.drawable.act_chopper00_l00
        });
        chopper01Frames = (new int[] {
            R.drawable.act_chopper01_l00, R.drawable.act_chopper01_l01, R.drawable.act_chopper01_l02, R.drawable.act_chopper01_l03, R.drawable.act_chopper01_l02
        });
        chopper01Blades = (new int[] {
            R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l04, R.drawable.act_chopper01_l00, R.drawable.act_chopper01_l00
        });
        chopper02Frames = (new int[] {
            R.drawable.act_chopper02_l00, R.drawable.act_chopper02_l01, R.drawable.act_chopper02_l02, R.drawable.act_chopper02_l03, R.drawable.act_chopper02_l02
        });
        chopper02Blades = (new int[] {
            R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l04, 
            R.drawable.act_chopper02_l04, R.drawable.act_chopper02_l00, R.drawable.act_chopper02_l00
        });
        chopper00Sets = (new int[][] {
            chopper00Frames, chopper00Blades
        });
        chopper01Sets = (new int[][] {
            chopper01Frames, chopper01Blades
        });
        chopper02Sets = (new int[][] {
            chopper02Frames, chopper02Blades
        });
    }

	/**
	 * Two rows, one each for animations 0 and 1 handled in onInit.
	 */
	private static final int defaultAnimData[][]; 

	static {
	    defaultAnimData = (new int[][]{
		    {
	            0, 0, 0, 0, 0, 0, 1, 5
	        }, {
	            0, 0, 0, 0, 0, 0, 1, 8
	        }
	    });
	}
	    
    public Chopper(PlayerShip scene)
    {
        this.scene = scene;
        state.frameTable = defaultAnimData;
        setMode(1);
    }

    /**
     * Stores the mode and selects the sprite set for the current variant
     *
     * @param mode 1 selects the first frame set, any other value the second
     */
    public void setMode(int mode)
    {
        this.mode = mode;
        // The frame set follows the global combo, not the mode. A combo outside 0 to 2 keeps the
        // previous animTable and makes later phase table lookups throw.
        phase = GameState.combo;
        switch(phase)
        {
        case 0: // '\0'
            state.animTable = chopper00Sets;
            break;

        case 1: // '\001'
            state.animTable = chopper01Sets;
            break;

        case 2: // '\002'
            state.animTable = chopper02Sets;
            break;
        }
        if(this.mode == 1)
            state.renderFlags = 0;
        else
            state.renderFlags = 1;
    }

    /**
     * Activates the chopper at the given position and sets its mode
     *
     * @param index not used
     * @param mode mode passed to setMode
     * @param x x position
     * @param y y position
     */
    public void spawnAt(int index, int mode, int x, int y)
    {
        activate(x, y, 0);
        state.flags |= 12288;
        state.zOrder = 3;
        setMode(mode);
    }
    
    /**
     * Hits only active, hittable aliens among the first 15, measured by horizontal distance
     * alone. Aliens facing opposite to the hero are hit within attackRanges[phase] pixels,
     * aliens facing the same way only within 8.
     */
    private void aimAndFire()
    {
        int iFacing = scene.hero.kind;
        // Positions are 16.16 fixed point; shifting right by 16 gives whole pixels, e.g.
        // 0x00500000 >> 16 = 80.
        int iX = state.posX >> 16;
        for(int ii = 0; ii < 15; ii++)
        {
            if(!scene.aliens[ii].state.active || !scene.aliens[ii].isGrounded())
                continue;
            int iD = Math.abs((scene.aliens[ii].state.posX >> 16) - iX);
            if(scene.aliens[ii].facing != iFacing)
            {
                // For phase 1 a bullet 130 pixels away is still hit, one 131 away is not.
                if(attackRanges[phase] >= iD)
                    scene.aliens[ii].takeChopperHit(getShotPower(), state.frame, false);
                continue;
            }
            if(iD <= 8)
                scene.aliens[ii].takeChopperHit(getShotPower(), state.frame, true);
        }
    }
    
    /**
     * Picks the power for a shot, occasionally replacing the base value with a burst value
     *
     * @return the phase's base damage, or GameState.timeScale on a burst roll
     */
    private float getShotPower()
    {
        float fPower = burstBaseValues[phase];
        // A zero chance skips the roll. Otherwise, in phase 2 a roll below 15 replaces the base 4
        // with GameState.timeScale.
        if(burstChances[phase] > 0 && GameState.randomInt(100) < burstChances[phase])
            fPower = GameState.timeScale;
        return fPower;
    }

    /**
     * Per-frame update: animation 0 plays through into animation 1, which fires
     * while it runs and removes the chopper when it ends
     */
    @Override
    public void onInit()
    {
        state.flags |= 12288;
        switch(state.animId)
        {
        case 0: // '\0'
            // Read from the live combo every frame, unlike the phase used for damage and reach.
            state.ticksPerFrame = stateFrames[GameState.combo];
            if(isLastFrame())
            {
                setAnimation(1, 0);
            }
            break;

        case 1: // '\001'
            // Set before tick because tick compares state.frame with state.frameCount - 5.
            state.frameCount = stateDurations[GameState.combo];            
            tick();
            if(isLastFrame())
            {
                deactivate();
            }
            break;
        }
    }

    /**
     * Per-frame tick: hits nearby aliens and, in bonus rounds, the target while
     * the current animation has more than five frames left
     */
    public void tick()
    {
        // The last five frames never fire; with a duration of 13 only frames below 8 do.
        if(state.frame < state.frameCount - 5)
        {
            aimAndFire();            
            if(GameState.bonusRound)
                attackBoss();
        }
    }

    /**
     * Damages the target when it is active, can be hit and lies inside the chopper's hit box
     */
    public void attackBoss()
    {
        if(scene.waves.boss.state.active && scene.waves.boss.isActive())
            if(GameManager.engine.renderer.hitTestFull(state.posX >> 16, state.screenY, state.left, state.right, state.top, state.bottom, scene.waves.boss.state.spriteId, scene.waves.boss.state.posX >> 16, scene.waves.boss.state.screenY))
                scene.waves.boss.trigger(getShotPower());
    }
    
    /**
     * The animation advances only while unpaused, but the sprite is still drawn when paused.
     */
    public void render(){
        if(state.active)
        {
            if(!GameState.isPaused)
            {
                advance(GameManager.engine.renderer);
                restartAnimation(GameManager.engine.renderer);
            }
            drawSprite(GameManager.engine.renderer);
            
        }
    }
}
