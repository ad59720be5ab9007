/*
 * Toggles a search result between picked and unpicked, keeping the fragment's modules map in step
 * with the rows. The map is keyed by feed URL, so picking a feed again replaces its entry instead
 * of adding a second one.
 */
package com.wellaren.explore;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.data.Module;

/** A row tap picks the podcast, or drops it when it was picked. */
final class ExploreItemClickListener implements AdapterView.OnItemClickListener {
	final ExploreFragment fragment;

	ExploreItemClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PodcastItem item = fragment.adapter.getItem(position);
		// The row's flag and the map change together, so the search task can rebuild the flags
		// from the map.
		item.selected = !item.selected;
		if (item.selected) {
			Module module = new Module();
			module.type = "FEED";
			module.title = item.title;
			module.url = item.feedUrl;
			fragment.modules.put(item.feedUrl, module);
		} else {
			fragment.modules.remove(item.feedUrl);
		}
		// Redraws the rows so the checkbox follows the new flag.
		fragment.adapter.notifyDataSetChanged();
	}
}
