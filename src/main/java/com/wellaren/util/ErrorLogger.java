/*
 * Logs throwables at error level; String.valueOf turns a null message into the text null.
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger {
	public static void log(Throwable e) {
		Log.e("Wellaren", String.valueOf(e.getMessage()), e);
	}
}
