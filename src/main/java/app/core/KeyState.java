/*
 * Tracks 92 key codes, indices 0 to 91. press and release record raw state in heldDown and
 * releasePending, and update converts that into one-frame pressed and released edges, using
 * previouslyDown to tell a new press from a held key.
 */
package app.core;

public class KeyState
{
	// One slot per android key code
	public boolean[] pressed = new boolean[92];	// Pressed keys
	public boolean[] previouslyDown = new boolean[92];
	public boolean[] heldDown = new boolean[92];
	public boolean[] released = new boolean[92];
	public boolean[] releasePending = new boolean[92];

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Clears keys map																	*/
	/*																										*/
	/*------------------------------------------------------*/
	public void reset()
	{
		// heldDown is left as it is, so a key still down after reset reports pressed again on the
		// next update.
		for(int i=0; i<92; i++)
		{
		   pressed[i]=false;
		   previouslyDown[i]=false;
		   released[i]=false;
		   releasePending[i]=false;
		}
	}

	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Marks a key as pressed															*/
	/*																										*/
	/*------------------------------------------------------*/
	public void press(int key)
	{
		// Out-of-range codes are ignored silently.
		if(!((key < 0) || (key >= 92)))
		{
			heldDown[key]=true;
		}
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Marks a key as released															*/
	/*																										*/
	/*------------------------------------------------------*/
	public void release(int key)
	{
		if(!((key < 0) || (key >= 92)))
		{
			heldDown[key]=false;
			// A press and release within the same frame still yields released on the next update,
			// but pressed stays false because heldDown is already false.
			releasePending[key]=true;
		}
	}
	
	
	/*------------------------------------------------------*/
	/*																										*/
	/*		Fills the keys used for the next frame												*/
	/*																										*/
	/*------------------------------------------------------*/
	public void update()
	{
		for(int i=0; i<92; i++)
		{
		   if(!heldDown[i])
		   {
		      previouslyDown[i]=false;
		      pressed[i]=false;
		   }
		   else
		   {
		      // Example: a key held over three updates gives pressed true, then false, then false.
		      if(!previouslyDown[i])
		      {
		         previouslyDown[i]=true;
		         pressed[i]=true;
		      }
		      else
		      {
		         previouslyDown[i]=true;
		         pressed[i]=false;
		      }
		   }
	      released[i]=releasePending[i];
	      releasePending[i]=false;
		}
	}


	/*------------------------------------------------------*/
	/*																										*/
	/*		Just queries for key ups															*/
	/*																										*/
	/*------------------------------------------------------*/
	public boolean wasReleased(int key)
	{
	   // Unlike press and release, this does no range check; key must be 0 to 91.
	   return released[key];
	}

}

/* EOF */
