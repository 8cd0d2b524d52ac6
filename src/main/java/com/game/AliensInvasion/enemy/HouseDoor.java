/*
 * A door sprite tied to a Hero, driven by animation ids: 0 closed and waiting, 1 opening, 2 open,
 * 3 closing, and 4 waiting on a paused touch. onInit is called each frame and moves between these
 * ids. Touches on the door change state only while the hero overlaps it horizontally, and a door
 * hit sends the hero to the door's position. setOpen lets other code open or close the door
 * directly. setDirection picks one of three sprite sets and the offsets used for the jump target
 * and the tip.
 */
package com.game.AliensInvasion.enemy;

import app.core.GridMath;
import app.core.Sprite;
import com.game.AliensInvasion.GameManager;
import com.game.AliensInvasion.R;
import com.game.AliensInvasion.state.GameState;
import com.game.AliensInvasion.state.SoundPlayer;

public class HouseDoor extends Sprite 
{
    private Hero owner;
	private int direction;
	private int index;
	private final int tileWidth = 16;
	private final int tileHeight = 16;
	/**
	 * Each sequence is indexed by animId: 0 is one closed frame, 1 plays 01 then 02, 2 holds 02, 3
	 * plays 01 then 00, and 4 and 5 reuse the frames of 1 and 3.
	 */
	private final int[] doorA0 = new int[] {R.drawable.act_house_door_a00};
    private final int[] doorA1 = new int[] {R.drawable.act_house_door_a01, R.drawable.act_house_door_a02};
    private final int[] doorA2 = new int[] {R.drawable.act_house_door_a02};
    private final int[] doorA3 = new int[] {R.drawable.act_house_door_a01, R.drawable.act_house_door_a00};
    
    private final int[][] doorASequence = new int[][] {
            doorA0, doorA1, doorA2, doorA3, doorA1, doorA3
    };
    
    private final int[] doorB0 = new int[] {R.drawable.act_house_door_b00};
    private final int[] doorB1 = new int[] {R.drawable.act_house_door_b01, R.drawable.act_house_door_b02};
    private final int[] doorB2 = new int[] {R.drawable.act_house_door_b02};
    private final int[] doorB3 = new int[] {R.drawable.act_house_door_b01, R.drawable.act_house_door_b00};
    
    private final int[][] doorBSequence = new int[][] {
            doorB0, doorB1, doorB2, doorB3, doorB1, doorB3
    };
    
    private final int[] doorC0 = new int[] {R.drawable.act_house_door_c00};
    private final int[] doorC1 = new int[] {R.drawable.act_house_door_c01, R.drawable.act_house_door_c02};
    private final int[] doorC2 = new int[] {R.drawable.act_house_door_c02};
    private final int[] doorC3 = new int[] {R.drawable.act_house_door_c01, R.drawable.act_house_door_c00};
    
    private final int[][] doorCSequence = new int[][] {
            doorC0, doorC1, doorC2, doorC3, doorC1, doorC3
    };
    
    /**
     * offsetY is added to the door's horizontal pixel position to give the jump target, and
     * offsets holds the x and y shifts for the tip. Both are indexed by direction, so direction
     * must be 0 to 2.
     */
    private final int offsetY[] = {3, 49, 6};
    private final int offsets[][] = {
            {-1, 0}, {48, 0}, {6, 0}
    };


    private final int[][] animSequences = new int[][] {
            { 0, 0, 0, 0, 0, 0, 6, 1},
            { 0, 0, 0, 0, 0, 0, 3, 2},
            { 0, 0, 0, 0, 0, 0, 6, 1},
            { 0, 0, 0, 0, 0, 0, 3, 2},
            { 0, 0, 0, 0, 0, 0, 3, 2}
    };
	
	public HouseDoor(Hero owner)
	{
	    this.owner = owner;
	    state.frameTable = animSequences;
	    // Setting the direction here assigns animTable before the first frame.
	    setIndex(0);
	    setDirection(0);
	}
	
    private boolean checkDoorHit()
    {
        boolean bHit = false;
        // A hit needs a touch down and a hero that can move; while the game is paused the method
        // returns false.
        if (GameManager.touchInput.hasDown() && owner.canMove()) 
        {
            if (GameState.isPaused)
                return bHit;
            int iokx = state.left;
            int ioky = state.posX >> 16;
            int iokz = state.right;
            //Check proximity
            if (!GridMath.overlaps(iokx, ioky, iokz, owner.state.left, owner.state.posX >> 16, owner.state.right))
                return bHit;

            int ioh = state.posY >> 16;
            int iox = state.top;
            int ioz = state.bottom;
            int iodbo = 16;
            // Each of four pointer slots with a previous down id is tested against the door's
            // horizontal and vertical extent, and the first hit ends the loop.
            for (int i = 0; i < 4; i++) 
            {
                if (GameManager.touchInput.getPrevDownId(i) != -1) 
                {

                    int isx = GameManager.touchInput.getPrevDownX(i);
                    int isy = GameManager.touchInput.getPrevDownY(i);
                    //check if touch
                    if (!GridMath.overlaps(iokx, state.screenX, iokz, iodbo, isx, 16) || !GridMath.overlaps(iox, ioh, ioz, 16, isy, 16))
                        continue;

                    // The jump target is the door's x plus the direction offset: a door at x 100
                    // with direction 1 gives 149. Animation 3 plays the alert sound, and every
                    // other id plays the death sound.
                    if(state.animId != 4) owner.jumpToDoor(index, (state.posX >> 16) + offsetY[direction]);
                    if(state.animId != 3) SoundPlayer.playDeath();
                    else  SoundPlayer.playAlert();
                    bHit = true;

                    break;
                }
            }
        }

        return bHit;
    }
    
	private boolean overlapsDoor()
	{
		boolean bHit = false;
		// Unlike checkDoorHit, this test needs the engine touch to be paused, does not check
		// owner.canMove, and has no side effects.
		if (GameManager.touchInput.hasDown() && GameManager.engine.touch.isPaused()) 
		{
		    if (GameState.isPaused)
                return bHit;
            int ioky = state.posX >> 16;
            int iokx = state.left;
            int iokz = state.right;
            //Check proximity
            if (GridMath.overlaps(iokx, ioky, iokz, owner.state.left, owner.state.posX >> 16, owner.state.right))
            {
                int ioh = state.posY >> 16;
                int iox = state.top;
                int ioz = state.bottom;
                int iodbo = 16;
                for (int i = 0; i < 4; i++) 
                {
                    if (GameManager.touchInput.getPrevDownId(i) != -1) 
                    {

                        int isx = GameManager.touchInput.getPrevDownX(i);
                        int isy = GameManager.touchInput.getPrevDownY(i);
                        //check if touch
                        if (!GridMath.overlaps(iokx, state.screenX, iokz, iodbo, isx, 16) || !GridMath.overlaps(iox, ioh, ioz, 16, isy, 16))
                            continue;
                        bHit = true;
                        break;
                    }
                }
            }
		}
		
		return bHit;		
		
	}
	
	    @Override
    public void onInit()
    {
        // The base update runs before the state transitions below.
        super.onInit();
        switch(state.animId)
        {

        case 0: // '\0'
            // A touch on the door in the closed state starts the opening animation.
            if(checkDoorHit())
                setAnimation(1, 0);
            break;            
        // Opening ends in animation 2, which has no case here, so the door stays open until
        // setOpen(false) plays the closing animation.
        case 1: // '\001'
            if(isLastFrame())
                setAnimation(2, 0);
            break;
            
        case 3: // '\003'
            if(isLastFrame())
                setAnimation(0, 0); 
            break;
            
        case 4: // '\004'
            // A touch un-pauses the engine touch and closes the door. If no touch arrives before
            // the animation ends, the hero is sent to the door and it is shown open.
            if(overlapsDoor())
            {
                GameManager.engine.touch.setPaused(false);
                SoundPlayer.playAlert();
                setAnimation(3, 0);
            }
            else if(isLastFrame())
            {
                owner.jumpToDoor(index, (state.posX >> 16) + offsetY[direction]);
                setAnimation(2, 0);
            }
            break;
        }
    }
	
	public void setDirection(int direction) 
	{
	    this.direction = direction;
	    // Only values 0 to 2 assign a table; any other value keeps the previous animTable.
	    switch (this.direction) 
	    {
	    case 0:
	        state.animTable = doorASequence;
	        break;
	   
	    case 1:
	        state.animTable = doorBSequence;
            break;
            
	    case 2:
	        state.animTable = doorCSequence;
            break;
	    }
	}
	
	public void setOpen(boolean active) 
	{
	    // Opening plays animation 1, which onInit turns into 2. Closing plays 3, which returns to
	    // 0.
	    if(active) 
	    {
            setAnimation(1, 0);
            SoundPlayer.playDeath();
	    }
	    else
	    {
	        setAnimation(3, 0);
            SoundPlayer.playAlert();
	    }
	}
	    
	public void drawTip()
	{
	    if(isNearTarget())
	    {
	        // The tip is drawn at the door's screen position plus the direction offset; direction
	        // 1 shifts it 48 pixels to the right.
	        HouseTip.drawHouseTip(state.screenX+offsets[ direction][0], state.screenY+offsets[ direction][1]);
	    }
	}


    public void setIndex(int index) 
    {
        this.index = index;
    }
    
    public boolean isNearTarget()
    {
        // This is the same horizontal overlap test that checkDoorHit uses for proximity.
        int ioky = state.posX >> 16;
        int iokx = state.left;
        int iokz = state.right;
        //Check proximity
        return GridMath.overlaps(iokx, ioky, iokz, owner.state.left, owner.state.posX >> 16, owner.state.right);
    }
}
