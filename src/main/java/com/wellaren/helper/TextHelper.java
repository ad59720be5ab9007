/*
 * Turns titles from the service that contain HTML into displayable text, and gives an empty string
 * for null.
 */
package com.wellaren.helper;

import android.content.Context;
import android.text.Html;

public final class TextHelper {
	/** A title as the service gives it, HTML entities and tags included, as text to display. */
	public static CharSequence format(Context context, String title) {
		return title == null ? "" : Html.fromHtml(title);
	}
}
