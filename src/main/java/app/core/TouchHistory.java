/*
 * Keeps per-frame touch samples for three channels, down, move and second, each with a one-slot
 * flag, coordinate buffers of 20, a count and a copy of the previous frame. advance turns the
 * current frame into the previous one. It sets wasDown, wasMoving and hadSecond from the flags,
 * picks one point per channel, copies the first count samples into the prev buffers and resets
 * flags and counts. The flags, buffers and counts must be filled before each advance, and counts
 * above 20 make the copy loops throw.
 */
package app.core;

public class TouchHistory
{
  /** InputController's paused flag (setPaused/isPaused). advance leaves it alone. */
  public boolean paused;
  public boolean spareFlag;
  public boolean wasDown;

  public int downX;
  public int downY;
  public boolean wasMoving;
  public int moveX;
  public int moveY;
  public boolean hadSecond;
  public int secondX;
  public int secondY;

  public int downCount;
  public int prevDownCount;
  public int moveCount;
  public int prevMoveCount;
  public int secondCount;
  public int prevSecondCount;
  /**
   * Holds 1 when a down happened this frame; advance treats any other value as no down.
   */
  public int[] downFlags = new int[1];
  public int[] downXs = new int[20];
  public int[] downYs = new int[20];
  public int[] prevDownXs = new int[20];

  public int[] prevDownYs = new int[20];
  public int[] moveFlags = new int[1];
  public int[] moveXs = new int[20];
  public int[] moveYs = new int[20];
  public int[] prevMoveXs = new int[20];

  public int[] prevMoveYs = new int[20];
  /**
   * advance reads this slot to set hadSecond, pairing it with secondXBuf and secondYBuf.
   */
  public int[] moveFlagBuf = new int[1];
  public int[] secondXBuf = new int[20];
  public int[] secondYBuf = new int[20];
  public int[] prevSecondXs = new int[20];

  public int[] prevSecondYs = new int[20];

  public TouchHistory()
  {
    this.downFlags[0] = 0;
    this.moveFlagBuf[0] = 0;
    for (int i = 0; i < 20; i++)
    {
    	 this.downXs[i] = 0;
    	 this.downYs[i] = 0;
          this.prevDownXs[i] = 0;
          this.prevDownYs[i] = 0;
          this.secondXBuf[i] = 0;
          this.secondYBuf[i] = 0;
          this.prevSecondXs[i] = 0;
          this.prevSecondYs[i] = 0;
    }
    this.moveFlags[0] = 0;
    for (int k = 0; k < 20; k++)
    {
    	 this.moveXs[k] = 0;
    	 this.moveYs[k] = 0;
          this.prevMoveXs[k] = 0;
          this.prevMoveYs[k] = 0;
    }
 
  }

  // moves the samples collected since the last call into the "previous" buffers
  public void advance()
  {
    if (this.downFlags[0] == 1)
    {
      this.wasDown = true;
    }
    else
      this.wasDown = false;
    // Slot 0 is read whatever downCount is, and the down buffers are never zeroed, so with no new
    // down this repeats an older point.
    this.downX = this.downXs[0];
    this.downY = this.downYs[0];
    
    this.downFlags[0] = 0;
    for (int j = 0; j < this.downCount; j++)
    {
      this.prevDownXs[j] = this.downXs[j];
      this.prevDownYs[j] = this.downYs[j];
    }
    this.prevDownCount = this.downCount;
    this.downCount = 0;
    if (this.moveFlags[0] == 1)
    {
      this.wasMoving = true;
    }
    else
      this.wasMoving = false;
    this.moveFlags[0] = 0;
    // Move keeps the latest sample, so moveCount 3 takes slot 2; with none it falls back to slot
    // 0, which earlier advances zero.
    if (this.moveCount > 0)
    {
      this.moveX = this.moveXs[(this.moveCount - 1)];
      this.moveY = this.moveYs[(this.moveCount - 1)];
    }     
    else
    {
    this.moveX = this.moveXs[0];   	
    this.moveY = this.moveYs[0];
    }
    for (int k = 0; k < this.moveCount; k++)
    {
      this.prevMoveXs[k] = this.moveXs[k];
      this.prevMoveYs[k] = this.moveYs[k];
      this.moveXs[k] = 0;
      this.moveYs[k] = 0;
    }
    this.prevMoveCount = this.moveCount;
    this.moveCount = 0;
    if (this.moveFlagBuf[0] == 1)
      this.hadSecond = true;
    else
      this.hadSecond = false;
    this.secondX = this.secondXBuf[0];
    this.secondY = this.secondYBuf[0];
    this.moveFlagBuf[0] = 0;
    for (int m = 0; m < this.secondCount; m++)
    {
      this.prevSecondXs[m] = this.secondXBuf[m];
      this.prevSecondYs[m] = this.secondYBuf[m];
      this.secondXBuf[m] = 0;
      this.secondYBuf[m] = 0;
    }
    this.prevSecondCount = this.secondCount;
    this.secondCount = 0;
  }
}
