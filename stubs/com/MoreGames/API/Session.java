/*
 * Stand-in for the ad SDK's session, which can't be had here: it only logs the call.
 */
package com.MoreGames.API;

import android.util.Log;

public final class Session
{
	private Session() {}

	/** Prepares the SDK's session while the game loads. */
	public static void prepare() { Log.i(o.TAG, "Session.prepare"); }
}
