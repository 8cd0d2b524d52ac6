package app.core;

/**
 * Tracks one loaded sound, its current stream and how long that stream has been playing.
 */
class SoundChannel {
    public int soundId;
    public int loadedId;
    public int streamId;
    public boolean paused;
    public boolean active;
    public int elapsedMs; // Elapsed time captured on pause
    public long startTime;
    final SoundManager owner;

    public SoundChannel(SoundManager manager) {
        this.owner = manager;
        reset();
    }

    public void reset() {
        this.soundId = 1;
        this.streamId = -1;
        this.loadedId = -1;
        this.paused = false;
        this.active = false;
        this.elapsedMs = 0;
        this.startTime = 0;
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
        this.elapsedMs = 0; // Reset cached elapsed time
    }

    /**
     * Save the current elapsed time before pausing
     */
    public void captureElapsed() {
        long now = System.currentTimeMillis();

        // Clock is behind the start time: add one day
        if (now < this.startTime) {
            now += 86400000;
        }

        // For example, start 1000 and now 3500 give 2500.
        this.elapsedMs = (int)(now - this.startTime);
    }

    /**
     * Adjust the start time to account for already elapsed playback
     */
    public void resumeTimer() {
        // Moves the start time back by the frozen elapsed time so counting continues. For example,
        // elapsed 2500 and now 10000 give a start of 7500.
        long now = System.currentTimeMillis();

        if (now < this.elapsedMs) {
            now += 86400000;
        }

        this.startTime = now - this.elapsedMs;
        this.elapsedMs = 0; // Reset cached value
    }
    /**
     * A frozen value wins until resumeTimer or markStart clears it. Since 0 means nothing is
     * frozen, a capture of exactly 0 reads the live clock.
     */
    public int getElapsedMs() {
        if (this.elapsedMs != 0) {
            return this.elapsedMs;
        }

        long now = System.currentTimeMillis();

        if (now < this.startTime) {
            now += 86400000;
        }

        return (int)(now - this.startTime);
    }
}
