package app.core;

/**
 * One queued event: an id, its code (x) and a value (y). Only the code and the value are readable.
 */
public class GameEvent
{
	private int id = 0;
	private int x = 0;
	private int y;
	private long timestamp = 0;
	private int reserved = 0;
	private int spare = 0;
	public GameEvent()
	{
		return;
	}
	
	public int getCode(){return this.x;}	
	public int getValue(){return this.y;}	

	public void set(int ID, int X, int Y)
	{
		id = ID;
		x = X;
		y = Y;
	}
}
