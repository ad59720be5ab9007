/*
 * Chooses black or white text to go on a given background colour.
 */
package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {
	/** White on dark colours, black on light ones (by perceived brightness). */
	public static int getContrastColor(int color) {
		// The weights sum to 1000, so brightness runs from 0 to 255. Pure red gives 76 and white
		// text; pure green gives 149 and black text.
		int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
		return brightness < 128 ? Color.WHITE : Color.BLACK;
	}
}
