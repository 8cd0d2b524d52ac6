/*
 * Plays music resources through a fixed pool of MediaPlayer objects, one per loaded resource.
 * slotByResId maps a resource id to its player index plus one, so a free player is one whose index
 * plus one appears in no mapping; nextSlot counts loaded players. playInSlot adds logical slots,
 * each unloading its previous resource before the new one plays. pauseAll and resumeAll keep one
 * saved position per player, where -1 means none.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

public class MusicPlayer {
    private Context context;

    private MediaPlayer[] players;
    /**
     * Resource id last played in each logical slot, or -1 for none; only playInSlot sets it.
     */
    private int[] slotResIds;
    private int maxSounds;
    /**
     * Values start at 1. playResource and unloadResource treat 0 as not loaded and anything above
     * maxSounds as out of range.
     */
    private HashMap slotByResId;
    private int[] savedPositions;
    public float volume;
    private int extra = 0;
    private int nextSlot;

    /**
     * Every player is scanned, since loaded players need not be packed from index 0. A saved
     * position other than -1 marks a player for resumeAll.
     */
    public void pauseAll() {
        int count = players.length;
        for(int i = 0; i < count; i++) {
            if(players[i] != null && players[i].isPlaying()) {
                players[i].pause();
                savedPositions[i] = players[i].getCurrentPosition();
            }
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Every player is created up front, and unloading or stopping replaces a released player with
     * a new one.
     */
    public MusicPlayer(Context context, int slotCount) {
        this.context = context;
        this.maxSounds = slotCount;
        slotByResId = new HashMap();
        players = new MediaPlayer[maxSounds + extra];
        slotResIds = new int[maxSounds + extra];
        savedPositions = new int[maxSounds + extra];

        for(int i = 0; i < maxSounds + extra; i++) {
            players[i] = new MediaPlayer();
            savedPositions[i] = -1;
            slotResIds[i] = -1;
        }

        nextSlot = 0;
        this.volume = 1.0f;
    }

    /**
     * Slots at or above maxSounds are ignored. The slot records the resource only when playback
     * started, so a failed play leaves it at -1 after releaseSlot.
     */
    public void playInSlot(int slot, int resId, boolean loop) {
        if(slot < maxSounds) {
            releaseSlot(slot);
            if(playResource(resId, loop)) {
                slotResIds[slot] = resId;
            }
        }
    }

    /**
     * Returns false when all maxSounds players are taken, the descriptor is null or the player
     * cannot be prepared; a player that failed is reset and left free.
     */
    public boolean loadResource(int resId) {
        if(nextSlot < maxSounds) {
            // The first player that no resource maps to is free.
            int free = 0;
            // Example: with mappings 1 and 3, index 0 is taken and index 1 is free, since no
            // mapping holds 2.
            while(slotByResId.containsValue(Integer.valueOf(free + 1)))
                free++;
            AssetFileDescriptor afd = context.getResources()
                    .openRawResourceFd(resId);
            if(afd != null) {
                try {
                    // If setDataSource throws, the error is only logged, and prepare below decides
                    // the result.
                    players[free].setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(IllegalStateException e) {
                    e.printStackTrace();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The descriptor is closed after setDataSource whether or not that call
                    // succeeded.
                    afd.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
                try {
                    players[free].prepare();
                } catch(IllegalStateException e) {
                    e.printStackTrace();
                    players[free].reset();
                    return false;
                } catch(IOException e) {
                    e.printStackTrace();
                    players[free].reset();
                    return false;
                }
                // Stored as index plus one. nextSlot caps the number of loaded players at
                // maxSounds.
                slotByResId.put(Integer.valueOf(resId), free + 1);
                nextSlot++;
                return true;
            }
        }
        return false;
    }

    /**
     * Each call rewinds with seekTo(0), so playing a resource that is already playing restarts it
     * from the beginning.
     */
    public boolean playResource(int resId, boolean loop) {
        // A resource is loaded only when no player holds it yet; loadResource maps it on success.
        if(!slotByResId.containsKey(Integer.valueOf(resId)) && !loadResource(resId))
            return false;
        int slotResults = ((Integer)slotByResId.get(Integer.valueOf(resId))).intValue();
        if(slotResults > maxSounds)
            return false;
        if(slotResults != 0) {
            players[slotResults - 1].seekTo(0);
            players[slotResults - 1].setLooping(loop);
            players[slotResults - 1].start();
            // Volume is applied right after start.
            players[slotResults - 1].setVolume(this.volume, this.volume);
            return true;
        }
        return false;
    }

    /**
     * Restarts only the players that pauseAll recorded and clears their mark, so a second call
     * does nothing.
     */
    public void resumeAll() {
        int count = players.length;
        for(int i = 0; i < count; i++) {
            if(players[i] != null &&
                    savedPositions[i] != -1) {
                savedPositions[i] = -1;
                players[i].start();
            }
        }
    }

    /**
     * Unmapped ids are ignored. The player is released and replaced by a new one, which frees its
     * index for the next load, and the mapping is removed last.
     */
    public void unloadResource(int resId) {
        if(!slotByResId.containsKey(Integer.valueOf(resId)))
            return;
        int slotResults = ((Integer)slotByResId.get(Integer.valueOf(resId))).intValue();
        if(slotResults > maxSounds)
            return;
        if(slotResults != 0) {
            players[slotResults - 1].stop();
            savedPositions[slotResults - 1] = -1;
            players[slotResults - 1].release();
            players[slotResults - 1] = new MediaPlayer();
            nextSlot--;
        }
        slotByResId.remove(Integer.valueOf(resId));
    }

    /**
     * Releases and recreates every player and clears all mappings, slots and saved positions,
     * returning to the state after construction.
     */
    public void stopAll() {
        for(int i = 0; i < maxSounds + extra; i++) {
            players[i].stop();
            players[i].release();
            players[i] = new MediaPlayer();
            savedPositions[i] = -1;
            slotResIds[i] = -1;
        }
        slotByResId.clear();
        nextSlot = 0;
    }

    /**
     * Unloading goes by resource id, so it frees the player for that id even if another slot also
     * recorded the same id.
     */
    public void releaseSlot(int slot) {
        if(slot < maxSounds && slotResIds[slot] != -1) {
            unloadResource(slotResIds[slot]);
            slotResIds[slot] = -1;
        }
    }

}
