/*
 * Carries onActivityResult's three arguments unchanged, so a subscriber can match its own request
 * code.
 */
package com.wellaren.event;

import android.content.Intent;

/** An activity result, posted on the event bus for the fragments that wait for it. */
public final class ActivityResultEvent {
	public final int requestCode;
	public final int resultCode;
	public final Intent data;

	public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}
}
