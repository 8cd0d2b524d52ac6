/*
 * Maps fixed indexes into soundIds to engine audio calls. Each named play method sends one effect
 * to a fixed channel from 0 to 3, loadSounds loads every entry before the 0xffff end marker, and
 * the two music methods stop music channel 0 before starting a track on it. playRotatingFx cycles
 * its effect over channels 4 to 10, so repeated calls land on different channels.
 */
package com.game.AliensInvasion.state;

import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;

public class SoundPlayer{
    public static final boolean[] playedFlags    = new boolean[33];
    /**
     * Indexes count from 0 across the lines: 17 and 25 both name zm_click, 29 is a_gboom and 30 is
     * the 0xffff end marker. A resource listed more than once is loaded once for each entry.
     */
    public static final int[] soundIds ={   // <------------------------------------ game sounds -------------------
    R.raw.zm_sfx00, R.raw.zm_sfx00,  R.raw.zm_sfx00, R.raw.zm_sfx06, R.raw.zm_sfx06, 
    R.raw.zm_sfx0a,
    R.raw.zm_sfx04, R.raw.zm_sfx03, R.raw.zm_sfx05,
	R.raw.zm_sfx09, R.raw.zm_sfx09, R.raw.zm_sfx09, 
	R.raw.zm_sfx0c, R.raw.zm_sfx0c, R.raw.zm_sfx0c, 
	R.raw.zm_sfx0f, R.raw.zm_sfx10, R.raw.zm_click,
	R.raw.zm_sfx13, R.raw.zm_sfx14, R.raw.zm_sfx15, R.raw.zm_sfx12, R.raw.zm_sfx16,
	R.raw.zm_sfx17, R.raw.zm_sfx18, R.raw.zm_click,
	R.raw.zm_sfx19, R.raw.zm_sfx1a, R.raw.zm_boss00attack,
    R.raw.a_gboom, 0xffff};	
    
    // <------------------------------------ music -------------------
    private static final int[] musicIds = {R.raw.zm_menu, R.raw.zm_bginstage};
    /**
     * Passed as the third argument to playMusic, matched by index with musicIds.
     */
    public static final boolean[] musicFlags = {true, true, false, false};
    private static int nextFxIndex = 0; // <------------------------------------ rotates channel
    
    public static void loadSounds() {
    	int i=0;
    	// The loop depends on the 0xffff entry staying in the array; without it, the loop would
    	// run past the end.
    	while(soundIds[i]!=0xffff) 
			GameManager.engine.audio.loadEffect(soundIds[i++]);
    }
    public static void playSound(int sfxIndex)           {playOnChannel(0, sfxIndex);}
    public static void playOnChannel(int channel, int sfxIndex)   {GameManager.engine.audio.playEffectAt(channel, soundIds[sfxIndex]); }
    
    public static void playMenuMusic()      { stopMusic(); GameManager.engine.audio.playMusic(0, musicIds[0], musicFlags[0]);}
    public static void playStageMusic()     { stopMusic(); GameManager.engine.audio.playMusic(0, musicIds[1], musicFlags[1]);}
    public static void stopMusic()             {           GameManager.engine.audio.stopMusic(0);}
    
    public static void playSelect()          { playOnChannel(0,25); }
    public static void playFire()            { playOnChannel(0,21); }   
    public static void playLaser()           { playOnChannel(1,15); }  
    public static void playDeath()           { playOnChannel(2,19); }  
    public static void playAlert()           { playOnChannel(2,20); }  
    public static void playHurt()            { playOnChannel(1,16); }  
    public static void playPowerUp()         { playOnChannel(2,18); }
    public static void playExplosion()       { playOnChannel(0,23); }  
    public static void playSilence()         { }  
    public static void playBossAttack()      { playOnChannel(0,22); }
    public static void playBossIntro()       { playOnChannel(0,26); }
    public static void playVictory()         { playOnChannel(3,27); }
    public static void playEmptyCue()        {  }
    public static void playEmptyCueTwo()     {  }
    public static void playWarning()       { playOnChannel(2,17); }
    public static void playCountdown()       { playOnChannel(2,28); }
    public static void playRotatingFx() {
        // nextFxIndex runs from 0 to 6, so seven calls use channels 4 to 10 and the eighth call
        // goes back to channel 4.
        playOnChannel(nextFxIndex + 4,29);
        nextFxIndex++; 
        if(nextFxIndex >= 7) nextFxIndex = 0;
    }

}
