package app.core;

import java.util.LinkedList;

/**
 * count always equals the list size, since each add appends exactly one sample.
 */
public class PointerHistory
{
	private int count;
	private LinkedList samples = new LinkedList();

	public PointerHistory()
	{
		clear();
	}

	public int getCount(){return this.count;}
	
	public PointerSample getSample(int i)
	{
		// Returns null for i at or past count. A negative i makes LinkedList.get throw.
		return i < this.count ? (PointerSample)this.samples.get(i) : null;
	}

	public void add(int id, int x, int y)
	{
		PointerSample sample = new PointerSample();
		sample.set(id, x, y);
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
