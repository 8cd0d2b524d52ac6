/*
 * Sends a verbose Android log line under a fixed tag, but only while the static enabled flag is
 * true; package code and subclasses can switch that flag.
 */
package app.core;

import android.util.Log;

public class DebugLog
{
  private static String tag = "oms";
  protected static boolean enabled = true;

  public static void log(String string)
  {
    if (enabled)
      Log.v(tag, string);
  }
}
