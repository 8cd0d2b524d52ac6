package app.core;

import java.util.LinkedList;

/**
 * The game's event queue, oldest event first.
 * count always equals the list size, since each add appends exactly one sample.
 */
public class EventQueue
{
	private int count;
	private LinkedList samples = new LinkedList();

	public EventQueue()
	{
		clear();
	}

	public int getCount(){return this.count;}
	
	public GameEvent getEvent(int i)
	{
		// Returns null for i at or past count. A negative i makes LinkedList.get throw.
		return i < this.count ? (GameEvent)this.samples.get(i) : null;
	}

	public void add(int id, int code, int value)
	{
		GameEvent sample = new GameEvent();
		sample.set(id, code, value);
		this.samples.add(sample);
		this.count += 1;
	}

	public void clear()
	{
		if (this.samples != null)
			for (int i = 0; i < this.count; i++)
				this.samples.removeLast();
		this.count = 0;
	}
}
