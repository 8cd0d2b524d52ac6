/*
 * Collects touch input into per-frame buffers for up to four pointer ids and exposes the previous
 * frame's values. onTouch picks a path by ApiLevel.apiLevel, shifts raw coordinates by the static
 * offset and converts them with GridMath and the orientation maps. It then records down, move or
 * up samples into slots indexed by pointer id. advance must run once per frame: it copies the
 * current buffers into the prev arrays, counts what was recorded and clears the current slots, so
 * the getters report the frame before the last advance. offsetX and offsetY are static, shared by
 * every tracker.
 */
package app.core;

import android.view.MotionEvent;

import java.lang.reflect.Array;

public class GestureTracker
{
	/**
	 * -1 marks an empty slot; a recorded down stores its pointer id, which is also its slot index.
	 */
	public int[] downIds;
	public int[] downXs;
	public int[] downYs;
	
	public int downCount;
	public int[] prevDownIds;
	public int[] prevDownXs;
	public int[] prevDownYs;
	public int pending;
	
	public int[] moveXs;
	public int[] moveYs;
	public int moveCount;
	public int[] prevMoveXs;
	public int[] prevMoveYs;
	
	/**
	 * Number of samples written to each row of upXs and upYs this frame, from 0 to 10.
	 */
	public int[] upCounts;
	public int[][] upXs;
	public int[][] upYs;
	
	public int[] prevUpCounts;
	public int[][] prevUpXs;
	public int[][] prevUpYs;
	public boolean hasUp;
	
	private int orientation;
	
	public int[] upIds;
	public int[] prevUpIds;
	
	public int[] moveIds;
	
	public int[] prevMoveIds;
	public int pointerCapacity;

	public static int offsetX;
	public static int offsetY;
	
	public GestureTracker()
	{
		this.orientation = 0;
		ApiLevel.readApiLevel();
		reset();
		setOffset(0, 0);
	}

	private void recordDown(float x, float y, int pointerCount, int index)
	{
		// Pointer ids 4 and above are dropped; a second down for the same id in one frame
		// overwrites the first.
		if (index < 4)
		{
			this.downIds[index] = index;
			this.downXs[index] = (int)x;
			this.downYs[index] = (int)y;
		}
	}

	public static void setOffset(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}
	
	private void recordMove(float x, float y, int pointerCount, int index)
	{
		if (index < 4)
		{
			this.moveIds[index] = index;
			this.moveXs[index] = (int)x;
			this.moveYs[index] = (int)y;
		}
	}
	
	// keeps up to 10 samples per pointer
	private void recordUp(float x, float y, int pointerCount, int index)
	{
		if (index < 4)
		{
			this.upIds[index] = index;
			if (this.upCounts[index] < 10)
			{
				// X is written at the current count, then the post-increment on the Y line
				// advances it, so both land in the same slot; count 2 writes slot 2 and becomes 3,
				// and an eleventh sample in one frame is dropped.
				this.upXs[index][this.upCounts[index]] = (int)x;
				this.upYs[index][(this.upCounts[index]++)] = (int)y;
			}
		}
	}
	
	// maps the x coordinate according to the screen orientation
	private int mapX(int x, int y)
	{
		// Orientation 1 turns (x, y) into (y, viewWidth - x), 2 into (viewHeight - y, x), and
		// values outside 0 to 3 flip both axes; with viewWidth 320, (10, 50) under orientation 1
		// becomes (50, 310). orientation is private and only ever set to 0, so x currently passes
		// through unchanged.
		switch (this.orientation) {
		case 1:
			x = y;
			break;
		case 2:
			x = GameScene.getViewHeight() - y;
			break;
		case 0:
		case 3:
			break;
		default:
			x = GameScene.getViewWidth() - x;
			break;
		}
		return x;
	}
	
	// maps the y coordinate according to the screen orientation
	private int mapY(int x, int y)
	{
		// Y half of the same mapping: case 1 gives viewWidth - x, case 2 gives x, and values
		// outside 0 to 3 give viewHeight - y; both switches must stay in step.
		switch (this.orientation) {
		case 1:
			y = GameScene.getViewWidth() - x;
			break;
		case 2:
			y = x;
			break;
		case 0:
		case 3:
			break;
		default:
			y = GameScene.getViewHeight() - y;
			break;
		}
		return y;
	}
	
	/**
	 * Current and previous id slots start at -1, except prevMoveIds and prevUpIds, which start at
	 * 0.
	 */
	private void reset()
	{
		this.pointerCapacity = 0;
		this.downIds = new int[4];
		this.downXs = new int[4];
		this.downYs = new int[4];
		this.downCount = 0;
		this.prevDownIds = new int[4];
		this.prevDownXs = new int[4];
		this.prevDownYs = new int[4];
		this.pending = 0;
		this.moveIds = new int[4];
		this.moveXs = new int[4];
		this.moveYs = new int[4];
		this.moveCount = 0;
		this.prevMoveIds = new int[4];
		this.prevMoveXs = new int[4];
		this.prevMoveYs = new int[4];
		this.upIds = new int[4];
		this.upCounts = new int[4];
		this.upXs = ((int[][])Array.newInstance(Integer.TYPE, new int[] { 4, 10 }));
		this.upYs = ((int[][])Array.newInstance(Integer.TYPE, new int[] { 4, 10 }));
		this.prevUpIds = new int[4];
		this.prevUpCounts = new int[4];
		this.prevUpXs = ((int[][])Array.newInstance(Integer.TYPE, new int[] { 4, 10 }));
		this.prevUpYs = ((int[][])Array.newInstance(Integer.TYPE, new int[] { 4, 10 }));
		this.hasUp = false;
		for (int i = 0; i < 4; i++)
		{
			this.downIds[i] = -1;
			this.downXs[i] = 0;
			this.downYs[i] = 0;
			this.prevDownIds[i] = -1;
			this.prevDownXs[i] = 0;
			this.prevDownYs[i] = 0;
			this.moveIds[i] = -1;
			this.moveXs[i] = 0;
			this.moveYs[i] = 0;
			this.prevMoveIds[i] = 0;
			this.prevMoveXs[i] = 0;
			this.prevMoveYs[i] = 0; 
			this.upIds[i] = -1;
			this.upCounts[i] = 0;
			this.prevUpIds[i] = 0;
			this.prevUpCounts[i] = 0;
			
			for (int j = 0; j < 10; j++)
			{
				this.upXs[i][j] = 0;
				this.upYs[i][j] = 0;
				this.prevUpXs[i][j] = 0;
				this.prevUpYs[i][j] = 0;
			}
		}
	}

	public int getPrevDownId(int i)
	{
		// Indexes 4 and above give 0 instead of throwing; a negative index still throws.
		return i < 4 ? this.prevDownIds[i] : 0;
	}

	public void advance()
	{
		// downCount and moveCount count the non-empty slots of the frame just ended, so hasDown
		// and hasMove describe the same frame as the prev arrays.
		this.downCount = 0;
		for (int downIdx = 0; downIdx < 4; downIdx++)
		{
			if (this.downIds[downIdx] != -1)
				this.downCount += 1;
			this.prevDownIds[downIdx] = this.downIds[downIdx];
			this.prevDownXs[downIdx] = this.downXs[downIdx];
			this.prevDownYs[downIdx] = this.downYs[downIdx];
			this.downIds[downIdx] = -1;
		}
		this.moveCount = 0;
		for (int moveIdx = 0; moveIdx < 4; moveIdx++)
		{
			if (this.moveIds[moveIdx] != -1)
				this.moveCount += 1;
			this.prevMoveIds[moveIdx] = this.moveIds[moveIdx];
			this.prevMoveXs[moveIdx] = this.moveXs[moveIdx];
			this.prevMoveYs[moveIdx] = this.moveYs[moveIdx];
			this.moveIds[moveIdx] = -1;
		}
		this.hasUp = false;
		for (int upIdx = 0; upIdx < 4; upIdx++)
		{
			if (this.upIds[upIdx] != -1)
				this.hasUp = true;
			this.prevUpIds[upIdx] = this.upIds[upIdx];
			if (this.upIds[upIdx] != -1)
				this.hasUp = true;
			// All 10 slots are copied and upXs is never cleared, so entries at or past
			// prevUpCounts hold leftovers from earlier frames.
			for (int coordIdx = 0; coordIdx < 10; coordIdx++)
			{
				this.prevUpXs[upIdx][coordIdx] = this.upXs[upIdx][coordIdx];
				this.prevUpYs[upIdx][coordIdx] = this.upYs[upIdx][coordIdx];
			}
			this.prevUpCounts[upIdx] = this.upCounts[upIdx];
			this.upCounts[upIdx] = 0;
			this.upIds[upIdx] = -1;
		}
		return;
	}	

	protected void onPointerEvent(MotionEvent e)
	{
		int pointerCount = PointerCompatAlt.getPointerCount(e);
		// Codes 0, 1 and 2 are recorded for every pointer in the event, while 5 and 6 apply only
		// to the one pointer the action names. Code 1 (ACTION_UP) and 6 (pointer up) go to
		// recordMove, and 2 (ACTION_MOVE) goes to recordUp. Each frame, the up rows therefore
		// collect up to 10 move samples per pointer and the move slots keep the release point.
		int event = e.getAction();
		for (int pointer = 0; pointer < pointerCount; pointer++)
		{
			int id = PointerCompatAlt.getPointerId(e, pointer);
			float rawX = PointerCompatAlt.getPointerX(e, pointer);
			float rawY = PointerCompatAlt.getPointerY(e, pointer);
			
			// Raw position minus the shared offset is converted by GridMath first; mapX and mapY
			// both receive the converted pair.
			int adjX = (int)(rawX - GestureTracker.offsetX);
			int adjY = (int)(rawY - GestureTracker.offsetY);
			
			int gridX = mapX(GridMath.toGridX(adjX), GridMath.toGridY(adjY));
			int gridY = mapY(GridMath.toGridX(adjX), GridMath.toGridY(adjY));
			// bits 8-15 of the action hold the index of the pointer that went down or up
			switch (event & 0xFF)
			{
			case 0:
				recordDown(gridX, gridY, pointerCount, id);
				break;
			case 1:
				recordMove(gridX, gridY, pointerCount, id);
				break;
			case 2:
				recordUp(gridX, gridY, pointerCount, id);
				break;
			case 5:
				if ((event & 0xFF00) >> 8 == pointer)
					recordDown(gridX, gridY, pointerCount, id);
				break;
			case 6:
				if ((event & 0xFF00) >> 8 == pointer)
					recordMove(gridX, gridY, pointerCount, id);
				break;
			}
		}
	}
	
	public int getPrevDownX(int i)
	{
		return i < 4 ? this.prevDownXs[i] : 0;
	}

	public int getPrevUpX(int i, int j)
	{
		// No range check: i must be 0 to 3 and j 0 to 9, and only j below getPrevUpCount(i) holds
		// the previous frame's data.
		return this.prevUpXs[i][j];
	}
	
	protected void handleLegacyTouch(MotionEvent event)
	{
		int pointerCount = PointerCompat.getPointerCount(event);
		// The action is compared whole instead of masked: 261 is 5 + (1 << 8) and 517 is 5 + (2 <<
		// 8), with 6, 262 and 518 likewise, so only pointer indexes 0 to 2 are matched. Codes not
		// listed record nothing.
		int action = event.getAction();
		
		for (int i = 0; i < pointerCount; i++)
		{
			int eventId = PointerCompat.getPointerId(event, i);
			
			float rawX = PointerCompat.getPointerX(event, i);
			float rawY = PointerCompat.getPointerY(event, i);
			
			int adjX = (int)(rawX - GestureTracker.offsetX);
			int adjY = (int)(rawY - GestureTracker.offsetY);
			
			int gridX = mapX(GridMath.toGridX(adjX), GridMath.toGridY(adjY));
			int gridY = mapY(GridMath.toGridX(adjX), GridMath.toGridY(adjY));
			
			// pointer down/up actions carry the pointer index in the high byte
			switch (action) {
			case 0:
				recordDown(gridX, gridY, pointerCount, eventId);
				break;
			case 5:
				if (i == 0)
					recordDown(gridX, gridY, pointerCount, eventId);
				break;
			case 261:
				if (i == 1)
					recordDown(gridX, gridY, pointerCount, eventId);
				break;
			case 517:
				if (i == 2)
					recordDown(gridX, gridY, pointerCount, eventId);
				break;
			case 1:
				recordMove(gridX, gridY, pointerCount, eventId);
				break;
			case 6:
				if (i == 0)
					recordMove(gridX, gridY, pointerCount, eventId);
				break;
			case 262:
				if (i == 1)
					recordMove(gridX, gridY, pointerCount, eventId);
				break;
			case 518:
				if (i == 2)
					recordMove(gridX, gridY, pointerCount, eventId);
				break;
			case 2:
				recordUp(gridX, gridY, pointerCount, eventId);
			}
		}
	}

	public boolean hasDown()
	{
		return this.downCount > 0;
	}
	
	public int getPrevDownY(int i)
	{
		return i < 4 ? this.prevDownYs[i] : 0;
	}

	public int getPrevUpY(int i, int j)
	{
		return this.prevUpYs[i][j];
	}

	public void onTouch(MotionEvent event)
	{
		// API level 8 and up takes the masked path and 5 to 7 the unmasked one; below 5 a single
		// pointer is read with getX and getY and stored in slot 0.
		if (ApiLevel.apiLevel >= 5)
		{
			if (ApiLevel.apiLevel >= 8)
				onPointerEvent(event);
			else
				handleLegacyTouch(event);
		}
		else
		{
			int action = event.getAction();
			float rawX = event.getX();
			float rawY = event.getY(); 
			
			int adjX = (int)(rawX - GestureTracker.offsetX);
			int adjY = (int)(rawY - GestureTracker.offsetY);
			
			int gridX = mapX(GridMath.toGridX(adjX), GridMath.toGridY(adjY));
			int gridY = mapY(GridMath.toGridX(adjX), GridMath.toGridY(adjY));
			
			switch (action) {
			case 0:
				recordDown(gridX, gridY, 1, 0);
				break;
			case 1:
				recordMove(gridX, gridY, 1, 0);
				break;
			case 2:
				recordUp(gridX, gridY, 1, 0);
			}
		}
	}

	public boolean hasMove()
	{
		return this.moveCount > 0;
	}
	
	public int getPrevMoveId(int i)
	{
		return i < 4 ? this.prevMoveIds[i] : 0;
	}

	public boolean hasUpEvents()
	{
		return this.hasUp;
	}
	
	public int getPrevMoveX(int i)
	{
		return i < 4 ? this.prevMoveXs[i] : 0;
	}

	public int getPrevMoveY(int i)
	{
		return i < 4 ? this.prevMoveYs[i] : 0;
	}

	public int getPrevUpId(int i)
	{
		// Unchecked like getPrevUpX; -1 means that pointer recorded no up sample in the previous
		// frame.
		return this.prevUpIds[i];
	}
	
	public int getPrevUpCount(int i)
	{
		return this.prevUpCounts[i];
	}
}
