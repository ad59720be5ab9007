/*
 * Runs an explore screen with a query field, a search button and a list of results. onCreate takes
 * the ApplicationContext, initializes LifecycleManager and reads the current module; onViewCreated
 * binds the views, colors the query field by theme, attaches the search click and editor action
 * listeners, creates the ExploreAdapter and records a tracking event. The static helpers let those
 * listener and task classes mark a search, hide the keyboard and start ExploreSearchTask, and show
 * or dismiss a progress dialog, logging rather than throwing any exception the dialog raises.
 */
package com.wellaren.explore;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.manager.LifecycleManager;
import com.wellaren.util.ErrorLogger;
import com.wifikill.premium.R;

import info.hoang8f.widget.FButton;

import java.util.Hashtable;
import java.util.List;

public final class ExploreFragment extends Fragment {
	ApplicationContext appContext;
	ProgressDialog progressDialog;
	ExploreAdapter adapter;
	ITunesSearchResponse searchResponse;
	ListView listView;
	Hashtable<String, Module> modules = new Hashtable<String, Module>();
	private TextView emptyView;
	private ProgressBar progressBar;
	private FButton searchButton;
	AutoCompleteTextView queryInput;
	private List<Module> moduleList = null;
	private Module module = null;
	boolean searched = false;
	/**
	 * Created with the field initializers, so it holds this fragment before any view exists; it is
	 * attached to the list in onViewCreated.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ExploreItemClickListener(
			this);
	boolean pending = false;

	/**
	 * Sets the flag and returns true unconditionally.
	 */
	static boolean markSearched(ExploreFragment fragment) {
		fragment.searched = true;
		return true;
	}

	// Hides the soft keyboard and starts the search.
	static void hideKeyboardAndSearch(ExploreFragment fragment) {
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
		// The task gets the fragment and no parameters.
		new ExploreSearchTask(fragment).execute();
	}

	/**
	 * A null dialog is skipped, and any exception from dismiss is logged instead of thrown.
	 */
	static void dismissProgressDialog(ExploreFragment fragment) {
		try {
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	static void showProgressDialog(ExploreFragment fragment) {
		try {
			// Each call builds a new dialog and replaces the reference, so dismissProgressDialog
			// only closes the latest one.
			fragment.progressDialog = new ProgressDialog(fragment.getActivity());
			// Spinner style. Together with indeterminate, no percentage is shown.
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Back can cancel the dialog, while a touch outside it cannot.
			fragment.progressDialog.setCancelable(true);
			fragment.progressDialog.setIndeterminate(true);
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setMessage(fragment.getString(R.string.progress_title));
			fragment.progressDialog.show();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	}

	public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The cast requires the application object to be an ApplicationContext.
	appContext = (ApplicationContext)getActivity().getApplicationContext();
	// Runs before the module is read, on every creation of the fragment.
	LifecycleManager.initialize(appContext);
	module = appContext.moduleManager.getModule();
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout parameters are not applied
		// against a container.
		return inflater.inflate(R.layout.explore_feed, null);
	}

	public final void onPause() {
	super.onPause();
	}

	public final void onResume() {
	super.onResume();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyView = (TextView) view.findViewById(R.id.empty);
		listView = (ListView) view.findViewById(R.id.list);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		searchButton = (FButton) view.findViewById(R.id.search);
		queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
		// Only the exact value "DARK" picks white text with a grey hint; anything else gets black
		// text with a dark grey hint.
		if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
			queryInput.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			queryInput.setHintTextColor(getActivity().getResources().getColor(
					R.color.gray));
		} else {
			queryInput.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			queryInput.setHintTextColor(getActivity().getResources().getColor(
					R.color.dark_gray));
		}
		searchButton.setOnClickListener(new ExploreSearchClickListener(this));
		queryInput.setOnEditorActionListener(new ExploreQueryActionListener(this));
		// A transparent cache color hint, so scrolling does not paint an opaque fill
		// behind the rows.
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The adapter gets the application context for inflating rows and formatting titles, and
		// this fragment for the theme setting and resources.
		adapter = new ExploreAdapter(this, appContext);
		// Zero divider height removes the gap between rows.
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(itemClickListener);
		appContext.tracker.track("ExploreSource");
	}
}
