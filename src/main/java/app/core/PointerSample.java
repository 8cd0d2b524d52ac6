package app.core;

/**
 * One pointer's id and position. Only x and y are readable.
 */
public class PointerSample
{
	private int id = 0;
	private int x = 0;
	private int y;
	private long timestamp = 0;
	private int reserved = 0;
	private int spare = 0;
	public PointerSample()
	{
		return;
	}
	
	public int getX(){return this.x;}	
	public int getY(){return this.y;}	

	public void set(int ID, int X, int Y)
	{
		id = ID;
		x = X;
		y = Y;;
	}
}
