/*
 * Checks that the main screen lists the two configured modules and that tapping one makes it
 * current in ModuleManager.
 */
package com.wellaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.wellaren.context.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void listsTheConfiguredModulesAndChoosingOneMakesItCurrent() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(android.R.id.list);
		// Prints the rows to help when the count differs.
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("Module: " + list.getItemAtPosition(i));
		assertEquals(2, list.getCount());
		assertEquals("Podcasts", list.getItemAtPosition(0).toString());

		// Position 1 is the second configured module.
		shadowOf(list).performItemClick(1);
		assertEquals("Forum", ((ApplicationContext) activity.getApplication()).moduleManager.getModule().title);
	}
}
