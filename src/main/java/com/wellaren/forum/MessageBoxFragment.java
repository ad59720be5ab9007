/*
 * Lists one forum message box, given by ARG_BOX_ID, page by page. MessageBoxLoadTask fetches each
 * page and calls back into the loading, last-page and refresh helpers. A tap opens the message in
 * ForumMessageFragment through MainActivity.show. The first page loads each time the view is
 * created, including when the user comes back from a message.
 */
package com.wellaren.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wifikill.premium.R;

/**
 * A message box of the current forum module, loaded page by page: the footer loads the next page
 * until a short page ends the box.
 */
public final class MessageBoxFragment extends Fragment {
	ApplicationContext appContext;
	String boxId;
	String messageId;
	int page;
	/**
	 * The page length; a page with fewer messages than this is the last one.
	 */
	int pageSize = 20;
	TextView emptyView;
	ListView listView;
	MessageBoxAdapter adapter;
	View footerView;
	/**
	 * Cleared by onLastPage once a short page arrives.
	 */
	boolean showFooter = true;
	View progressBar;

	static MessageBoxFragment newInstance(String boxId) {
		MessageBoxFragment fragment = new MessageBoxFragment();
		Bundle arguments = new Bundle();
		arguments.putString("ARG_BOX_ID", boxId);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		boxId = getArguments().getString("ARG_BOX_ID");
		// newInstance sets no message id, so this is null unless a caller adds it.
		messageId = getArguments().getString("ARG_MESSAGE_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_message_box, container, false);
		emptyView = (TextView) view.findViewById(R.id.empty);
		listView = (ListView) view.findViewById(R.id.list);
		progressBar = view.findViewById(R.id.progress);
		// The footer is a plain text row whose own click loads the next page.
		footerView = inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
		((TextView) footerView).setText(R.string.load_more);
		footerView.setOnClickListener(v -> loadNextPage());
		// Not selectable, so a tap on the footer never reaches the item click listener below.
		listView.addFooterView(footerView, null, false);
		// With no header rows, position is also the adapter's index.
		listView.setOnItemClickListener((list, row, position, id) -> {
			Bundle arguments = new Bundle();
			// The module id is the current module at tap time, read again for each tap.
			arguments.putLong("ARG_MODULE_ID", appContext.moduleManager.getModule().id);
			arguments.putString("ARG_BOX_ID", boxId);
			arguments.putString("ARG_MESSAGE_ID", adapter.getItem(position).id);
			ForumMessageFragment message = new ForumMessageFragment();
			message.setArguments(arguments);
			MainActivity.show(this, message);
		});
		// Starts the first page as soon as the list exists.
		loadNextPage();
		return view;
	}

	private void loadNextPage() {
		new MessageBoxLoadTask(this).execute();
	}

	void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	void onLastPage() {
		showFooter = false;
	}

	void refreshViews() {
		adapter.notifyDataSetChanged();
	}
}
