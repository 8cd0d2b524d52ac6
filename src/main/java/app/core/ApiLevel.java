/*
 * Parses the platform's API level string into the static apiLevel field and logs both forms;
 * apiLevel stays 0 until readApiLevel runs.
 */
package app.core;

import android.os.Build;

/*------------------------------------------------------*/
/*																										*/
/*	Reads the android API level of this device.				*/
/*																										*/
/*------------------------------------------------------*/
public class ApiLevel {
	public static int apiLevel=0;
	
	public static void readApiLevel()
	{
		apiLevel=Integer.parseInt(Build.VERSION.SDK);
		DebugLog.log("API LEVEL " + Build.VERSION.SDK+" int="+apiLevel);
	}
}
