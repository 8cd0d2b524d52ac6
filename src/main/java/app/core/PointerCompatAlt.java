/*
 * The same MotionEvent pass-throughs as PointerCompat, used by GestureTracker on API level 8 and
 * above.
 */
package app.core;

import android.view.MotionEvent;

public class PointerCompatAlt
{
	public static int getPointerCount(MotionEvent e)
	{
		return e.getPointerCount();
	}
	
	public static int getPointerId(MotionEvent e, int idx)
	{
		return e.getPointerId(idx);
	}
	
	public static float getPointerX(MotionEvent e, int idx)
	{
		return e.getX(idx);
	}
	
	public static float getPointerY(MotionEvent e, int idx)
	{
		return e.getY(idx);
	}
}
