/*
 * Shows the module list as the first screen and swaps each module's screen into
 * main_content_frame. A tap stores the module as current before its screen is built, because the
 * forum and explore screens read the current module when they are created. Each swap goes on the
 * back stack, so Back walks back through the screens.
 */
package com.wellaren.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.explore.ExploreFragment;
import com.wellaren.forum.AccountFragment;
import com.wifikill.premium.R;

/**
 * The launcher: lists the configured modules and hosts the screen of the chosen one in
 * main_content_frame; main_custom_frame takes full-screen video.
 */
public final class MainActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Only on first creation: after a recreation the fragment manager restores the list
		// itself, and adding it again would stack a second list.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content_frame, new ModuleListFragment()).commit();
	}

	/** Shows a screen in the content frame; back returns to the one before. */
	public static void show(Fragment from, Fragment screen) {
		// The from fragment must be attached, since its fragment manager does the swap; the null
		// tag means the entries are never popped by name.
		from.getFragmentManager().beginTransaction().replace(R.id.main_content_frame, screen)
				.addToBackStack(null).commit();
	}

	/** The modules by title; choosing one makes it the current module and shows its screen. */
	public static final class ModuleListFragment extends ListFragment {
		private ApplicationContext appContext;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The cast holds only when ApplicationContext is the app's application class.
			appContext = (ApplicationContext) getActivity().getApplicationContext();
			// Each row shows Module.toString(), the title.
			setListAdapter(new ArrayAdapter<Module>(getActivity(), android.R.layout.simple_list_item_1,
					appContext.configManager.config.Modules));
		}

		@Override
		public void onListItemClick(ListView list, View view, int position, long id) {
			Module module = (Module) list.getItemAtPosition(position);
			appContext.moduleManager.setModule(module);
			// Only type FORUM opens the account screen; any other type, null included, opens the
			// explore screen.
			show(this, "FORUM".equals(module.type) ? new AccountFragment() : new ExploreFragment());
		}
	}
}
