/*
 * Stand-in for the outside "more games" / ad SDK, which can't be had here.
 * Nothing of the SDK is rebuilt: each call the game makes is only logged under the tag "MoreGames".
 */
package com.MoreGames.API;

import android.app.Activity;
import android.util.Log;

public final class o
{
	static final String TAG = "MoreGames";

	private o() {}

	/** Binds the SDK to the game's activity. */
	public static void a(Activity activity, boolean flag) { Log.i(TAG, "a: bound to " + activity.getClass().getSimpleName() + ", " + flag); }

	/** Shows an interstitial ad (stage clear, game over). */
	public static void c() { Log.i(TAG, "c: ad"); }

	/** Start of the session. */
	public static void d() { Log.i(TAG, "d: start"); }

	/** Shows an ad banner. */
	public static void e() { Log.i(TAG, "e: banner"); }

	/** Opens the "more games" page. */
	public static void f() { Log.i(TAG, "f: more games"); }

	/** The game became active. */
	public static void g() { Log.i(TAG, "g: active"); }

	/** The activity was paused. */
	public static void h() { Log.i(TAG, "h: pause"); }

	/** The activity was resumed. */
	public static void i() { Log.i(TAG, "i: resume"); }

	/** The activity is finishing. */
	public static void j() { Log.i(TAG, "j: finish"); }
}
