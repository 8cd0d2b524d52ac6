/*
 * Wraps the system volume and two players, a MusicPlayer for music slots and a SoundManager for
 * effects, behind static fields shared by every instance. The constructor reads the music stream
 * volume. loadSounds must then create both players before playEffectAt, playMusic or stopMusic are
 * used, since those calls use the players without a null check. The play and stop calls honour the
 * enabled flags, and volume reaches the players as volume divided by maxVolume.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

/*------------------------------------------------------*/
/*																										*/
/*		Android audio management with independent music	*/
/*																										*/
/*------------------------------------------------------*/
public class AudioManager2
{
	/**
	 * Static, so a new AudioManager2 resets these to null and replaces whatever an earlier
	 * instance loaded.
	 */
	public static MusicPlayer music = null;
	public static SoundManager sfx = null;

	public static float volume;
	/**
	 * One twentieth of maxVolume; a maximum of 15 gives 0.75.
	 */
	public static float volumeStep;
	public static float maxVolume;
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	private Context context;
	

	
	/** Constructor */
	public AudioManager2(Context context)
	{
		this.context = context;
		music = null;
		sfx = null;
		// Both flags start on, so sound and music play until a setter turns them off.
		soundEnabled = true;
		musicEnabled = true;

		AudioManager audioService =  (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		
		// Codigo necessario para obter o volume do sistema
		this.volume =  audioService.getStreamVolume(AudioManager.STREAM_MUSIC);
		this.maxVolume =  audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		//passo do volume
		this.volumeStep =  this.maxVolume / 20;
	}

	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Stops music and releases the effects							*/
	/*																										*/
	/*------------------------------------------------------*/
	public void release()
	{
		// The null checks let release run safely before loadSounds has created the players.
		if(music!=null)
			music.stopAll();
		
		if(sfx!=null)
			sfx.release();
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Load the uncompressed audio resources into the effects slots			*/
	/*																										*/
	/*------------------------------------------------------*/
	public void loadEffect(int sound)
	{
		if(sfx!=null)
			sfx.loadSound(sound);
	}
	

	/*------------------------------------------------------*/
	/*																										*/
	/*		Play the loaded audio resources onto the effects slots
	/*																										*/
	/*------------------------------------------------------*/
	public void playEffectAt(int sameSound, int timePosition)
	{
		// Disabled sound drops the request outright; nothing is queued for later.
		if(!soundEnabled)
			return;

		// Play sound clip
		sfx.volume = this.volume/this.maxVolume;
		// The effects volume is refreshed from the current ratio just before each play, so a
		// changed volume field applies to the next effect.
		sfx.playSound(sameSound, timePosition);
	}
	

	/*------------------------------------------------------*/
	/*																										*/
	/*		Load the audio resources																*/
	/*																										*/
	/*------------------------------------------------------*/
	public void loadSounds(int soundCount,int soundEffects,int musicCount)
	{
		// Create music slots
		music = new MusicPlayer(context,musicCount);
		// The ratio lies between 0 and 1; a system volume of 6 out of 15 gives 0.4.
		music.setVolume(this.volume/this.maxVolume);

		// Create sound slots
		sfx = new SoundManager(context,soundCount,soundEffects);
		sfx.setVolume(this.volume/this.maxVolume);
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Starts a music																		*/
	/*																										*/
	/*------------------------------------------------------*/
	public void playMusic(int slot, int rawId, boolean loop)
	{
		if(!musicEnabled)
			return;
		
		// The slot is a MusicPlayer slot index, within the musicCount passed to loadSounds.
		music.playInSlot(slot, rawId, loop);
	}
	

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Enables/disables sound effects													*/
	/*																										*/
	/*------------------------------------------------------*/
	public void setSoundEnabled(boolean enabled)
	{
		soundEnabled = enabled;
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Pauses all loaded audio														*/
	/*																										*/
	/*------------------------------------------------------*/
	public void pause()
	{
		// Calls pauseAll on both players; resume is the call that resumes them.
		if(music!=null)
			music.pauseAll();
		
		if(sfx!=null)
			sfx.pauseAll();
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Stops a music																		*/
	/*																										*/
	/*------------------------------------------------------*/
	public void stopMusic(int slot)
	{
		// When music is disabled releaseSlot is not called, so a track started before disabling
		// keeps its slot.
		if(!musicEnabled)
			return;
		
		music.releaseSlot(slot);
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Enables/disables music															*/
	/*																										*/
	/*------------------------------------------------------*/
	public void setMusicEnabled(boolean enabled)
	{
		musicEnabled = enabled;
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Restarts all loaded audio														*/
	/*																										*/
	/*------------------------------------------------------*/
	public void resume()
	{
		// resume checks the enabled flags while pause does not, so a channel disabled during a
		// pause stays paused after resume.
		if(music!=null && musicEnabled)
		{
			music.resumeAll();
		}
		
		if(sfx!=null && soundEnabled)
			sfx.resumeAll();
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Returns sound on/off status													*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean isSoundEnabled()
	{
		return soundEnabled;
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Returns music on/off status														*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean isMusicEnabled()
	{
		return musicEnabled;
	}

}

/* EOF */
