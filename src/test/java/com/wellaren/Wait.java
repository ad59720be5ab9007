/*
 * Polls a condition for up to ten seconds. It idles the main looper so that posted results run,
 * and yields so that background threads can progress. It fails with "timed out" if the condition
 * never holds.
 */
package com.wellaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the background work that a test started has come back. */
public final class Wait {
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		// Checked once more so that a condition met on the final pass still passes.
		assertTrue("timed out", done.getAsBoolean());
	}
}
