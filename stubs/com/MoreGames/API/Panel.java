/*
 * Stand-in for the ad SDK's banner panel, which can't be had here: it only logs the call.
 */
package com.MoreGames.API;

import android.util.Log;

public final class Panel
{
	private Panel() {}

	/** Shows or hides the ad panel. */
	public static void show(boolean visible) { Log.i(o.TAG, "Panel.show " + visible); }
}
