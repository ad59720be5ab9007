/*
 * Builds the search URL from the configured SearchUrl and the typed term, fetches the JSON
 * response in the background and parses it with Gson. It then refills the fragment's list. While
 * it runs it keeps the fragment's pending flag set and the progress dialog up, and it clears both
 * whatever the outcome. Rows whose feed is already in the modules map come back marked as picked.
 */
package com.wellaren.explore;

import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ErrorLogger;
import com.wifikill.premium.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Asks the podcast search service for the typed term and lists what it found. */
final class ExploreSearchTask extends BaseAsyncTask {
	final ExploreFragment fragment;
	private final String url;

	ExploreSearchTask(ExploreFragment fragment) {
		this.fragment = fragment;
		// Built on the main thread because it reads the text field; appendQueryParameter encodes
		// the term, so "a b" is sent as term=a%20b.
		this.url = Uri.parse(fragment.appContext.configManager.config.SearchUrl).buildUpon()
				.appendQueryParameter("term", fragment.queryInput.getText().toString()).build().toString();
	}

	@Override
	protected void onPreExecute() {
		// Set before the request starts and cleared in onPostExecute.
		fragment.pending = true;
		ExploreFragment.showProgressDialog(fragment);
	}

	@Override
	protected Object doInBackground() {
		// The stream is closed whatever the outcome; any failure, from the network to the parsing,
		// is logged and becomes null.
		try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, ITunesSearchResponse.class);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Cleared before the isAdded check, so a detached fragment is not left marked as pending.
		fragment.pending = false;
		ExploreFragment.dismissProgressDialog(fragment);
		if (!fragment.isAdded())
			return;
		if (result == null) {
			Toast.makeText(fragment.getActivity(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
			return;
		}
		fragment.searchResponse = (ITunesSearchResponse) result;
		fragment.adapter.clear();
		for (ITunesSearchResponse.Result found : fragment.searchResponse.results) {
			PodcastItem item = new PodcastItem();
			item.title = found.collectionName;
			item.imageUrl = found.artworkUrl100;
			item.feedUrl = found.feedUrl;
			// Keeps picks across searches: a feed picked earlier shows as picked in the new
			// results.
			item.selected = fragment.modules.containsKey(found.feedUrl);
			fragment.adapter.add(item);
		}
		fragment.listView.setAdapter(fragment.adapter);
	}
}
