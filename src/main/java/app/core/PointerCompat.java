/*
 * Static pass-throughs to MotionEvent's per-index pointer getters; GestureTracker uses them on API
 * levels 5 to 7.
 */
package app.core;

import android.view.MotionEvent;

public class PointerCompat
{
	public static int getPointerCount(MotionEvent e)
	{
		return e.getPointerCount();
	}
	
	public static int getPointerId(MotionEvent e, int i)
	{
		return e.getPointerId(i);
	}

	public static float getPointerX(MotionEvent e, int i)
	{
		return e.getX(i);
	}
	
	public static float getPointerY(MotionEvent e, int i)
	{
		return e.getY(i);
	}
}
