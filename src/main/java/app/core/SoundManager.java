/*
 * Plays short sounds through one SoundPool. channels holds one entry per loaded sound, filled in
 * load order up to activeChannels and looked up by resource id. streamIds maps each playback slot
 * to the resource id last played there, so a new play in a slot first stops the previous sound's
 * stream. pauseAll and resumeAll pause streams and resume them according to each channel's timer.
 */
package app.core;

import android.content.Context;
import android.media.SoundPool;

public class SoundManager {
    public float volume;
    public int channelCount;
    public SoundChannel[] channels;
    public Context context;
    public SoundPool pool;
    public int maxStreams;
    /**
     * Holds resource ids, not SoundPool stream ids; -1 means the slot is empty.
     */
    public int[] streamIds;
    public boolean enabled;
    public int activeChannels;

    public SoundManager(Context context, int streamCount, int maxSounds) {
        this.volume = 1.0f;
        this.enabled = true;

        this.context = context;
        // The pool allows one more simultaneous stream than there are playback slots.
        pool = new SoundPool(streamCount + 1, 3, 0);
        maxStreams = streamCount;
        streamIds = new int[streamCount];
        channels = new SoundChannel[maxSounds];
        channelCount = maxSounds;
        for(int i = 0; i < maxSounds; i++) {
            channels[i] = new SoundChannel(this);
        }

        for(int i = 0; i < streamCount; i++) {
            streamIds[i] = -1;
        }

        activeChannels = 0;
    }

    private int findChannel(int resId) {
        int result = -1;
        for(int i = 0; i < channelCount; i++) {
            if(channels[i].soundId == resId) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Indexes channels up to maxStreams, so it needs at least that many channels. The pool is null
     * afterwards, so nothing may be loaded or played after this call.
     */
    public void release() {
        for(int i = 0; i < maxStreams; i++) {
            if(channels[i].streamId != -1
                    && channels[i].paused) {
                pool.stop(channels[i].streamId);
                pool.setLoop(channels[i].streamId, 0);
                pool.unload(channels[i].loadedId);
                channels[i].paused = false;
            }
            channels[i].streamId = -1;
            channels[i].soundId = -1;
            streamIds[i] = -1;
            channels[i].active = false;
        }
        pool.release();
        pool = null;
        activeChannels = 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void loadSound(int resId) {
        // Ignored when every channel is taken or the resource already has a channel. SoundPool
        // loads asynchronously, so the sound may not be ready at once.
        if(activeChannels < channelCount && findChannel(resId) == -1) {
            int sid = pool.load(context, resId, 1);
            channels[activeChannels].soundId = resId;
            channels[activeChannels].loadedId = sid;
            channels[activeChannels++].paused = false;
        }
    }

    /**
     * slot is a stream slot below maxStreams. resId is a resource id that must already be loaded.
     */
    public void playSound(int slot, int resId) {
        if(slot >= maxStreams)
            return;
        int channel = findChannel(resId);
        if(channel == -1)
            return;
        // Stops and mutes the sound previously played in this slot, but only while enabled.
        if(streamIds[slot] != -1) {
            int previous = findChannel(streamIds[slot]);
            if(enabled && channels[previous].streamId != -1) {
                pool.stop(channels[previous].streamId);
                pool.setVolume(channels[previous].streamId, 0.0f, 0.0f);
                pool.setLoop(channels[previous].streamId, -1);
                channels[previous].active = false;
            }
        }
        int priority = 0;
        int loop = 0;
        float rate = 1.0f;

        // Plays once at the current volume on both sides, with priority 0 and normal rate.
        // markStart begins the channel timer that resumeAll reads.
        int streamId = pool.play(channels[channel].loadedId, volume, volume, priority, loop, rate);
        channels[channel].streamId = streamId;
        channels[channel].paused = false;
        channels[channel].active = true;
        channels[channel].markStart();
        pool.setLoop(streamId, 0);
        streamIds[slot] = resId;
    }

    public void pauseAll() {
        for(int i = 0; i < activeChannels; i++) {
            if(channels[i].streamId != -1) {
                pool.setLoop(channels[i].streamId, 0);
                channels[i].active = false;
                // Stores how long the stream had played, which resumeAll reads back through
                // getElapsedMs.
                channels[i].captureElapsed();
                for(int j = 0; j < 50; j++) {
                    pool.pause(channels[i].streamId);
                }
            }
        }
    }

    public void resumeAll() {
        for(int i = 0; i < activeChannels; i++) {
            if(channels[i].paused) {
                pool.setLoop(channels[i].streamId, -1);
                pool.resume(channels[i].streamId);
                channels[i].active = true;
                channels[i].resumeTimer();
            } else if(channels[i].getElapsedMs() < 1000
                    && channels[i].streamId != -1) {
                pool.resume(channels[i].streamId);
                channels[i].resumeTimer();
                channels[i].active = true;
            }
        }
    }

}
