/*
 * Front end for keyboard state: key events pass to a KeyState unless inputLocked is set, and
 * nextFrame turns them into per-frame flags. The pause flag is kept on the TouchHistory, which
 * advanceTouch steps separately.
 */
package app.core;

public class InputController
{
	private int reserved1 = 0; // Free slot
	private KeyState keyState;
	private TouchHistory touchHistory;
	private int reserved2 = 0; // Free slot
	private int reserved3 = 0; // Free slot
	/**
	 * Public so callers can set it; while true, press and release events are dropped, so a key
	 * held when locking may never register its release.
	 */
	public boolean inputLocked = false;
	
	public InputController()
	{
		keyState = new KeyState();
		touchHistory = new TouchHistory();
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Pauses on main game loop														*/
	/*																										*/
	/*------------------------------------------------------*/
	public void setPaused(boolean paused)
	{
		// Stored on the touch history rather than here, so isPaused reads that same field.
		touchHistory.paused = paused;
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Returns pause status																*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean isPaused()
	{
		return touchHistory.paused;
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Resets input state																*/
	/*																										*/
	/*------------------------------------------------------*/
	public void resetKeys()
	{
		keyState.reset();
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Marks a key as pressed															*/
	/*																										*/
	/*------------------------------------------------------*/
	public void pressKey(int key)
	{
		//locked
		if(!inputLocked)
			keyState.press(key);
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Marks a key as released															*/
	/*																										*/
	/*------------------------------------------------------*/
	public void releaseKey(int key)
	{
		//locked
		if(!inputLocked)
			keyState.release(key);
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Returns key release flag														*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean isKeyReleased(int key)
	{
		// True only during the frame after the release, because KeyState.update copies and clears
		// the pending flag each frame.
		return keyState.wasReleased(key);
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Processes the elapsing of a frame in this mode					*/
	/*																										*/
	/*------------------------------------------------------*/
	public void nextFrame()
	{
		// Must run once per frame; flags from pressKey and releaseKey appear only after this call
		// and last until the next one.
		keyState.update();
	}
	
	public void advanceTouch()
	{
		touchHistory.advance();
	}
	
}

/* EOF */
