/*
 * Writes error and info lines to Android's log only while isDebug is true; a null message logs as
 * "null".
 */
package com.rallemex.analyzer.util;

import android.util.Log;

public class LogUtil {

	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
