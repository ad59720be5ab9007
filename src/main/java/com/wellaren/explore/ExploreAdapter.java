/*
 * Lists PodcastItem rows, each with a title, an optional icon and a checkbox image that mirrors
 * the item's selected flag. Row views are reused through a holder kept in the view's tag, and the
 * title color follows the app config's PrimaryBgColor setting, read through the owning
 * ExploreFragment.
 */
package com.wellaren.explore;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.helper.TextHelper;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wifikill.premium.R;

public final class ExploreAdapter extends ArrayAdapter<PodcastItem> {
	final ExploreFragment fragment;
	private Context context;

	public ExploreAdapter(ExploreFragment fragment,
			Context context) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0);
		this.fragment = fragment;
		this.context = context;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		PodcastItem item = getItem(position);
		PodcastRowHolder holder;
		// A new row is inflated only when there is no view to recycle; its looked-up children are
		// cached in the tag for later calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.explore_podcast_row, null);
			holder = new PodcastRowHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.icon = (SimpleDraweeView) convertView
					.findViewById(R.id.icon);
			holder.checkbox = (ImageView) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (PodcastRowHolder) convertView.getTag();
		}
		// The icon view is optional. A null URL, or any exception from parsing or setting it,
		// falls back to the feed drawable, and the exception is logged.
		if (holder.icon != null) {
			if (item.imageUrl != null) {
				try {
					holder.icon.setImageURI(Uri.parse(item.imageUrl));
				} catch (Exception e) {
					ErrorLogger.log(e);
					holder.icon
							.setImageResource(R.drawable.ic_app_menu_feed);
				}
			} else {
				holder.icon
						.setImageResource(R.drawable.ic_app_menu_feed);
			}
		}
		holder.title.setText(TextHelper.format(context, item.title));
		// Only the exact string "DARK" picks the dark text color; any other value gives the light
		// one.
		if (this.fragment.appContext.configManager.config.PrimaryBgColor.equals("DARK"))
			holder.title.setTextColor(this.fragment.getResources().getColor(R.color.main_text_dark));
		else {
			holder.title.setTextColor(this.fragment.getResources().getColor(R.color.main_text_light));
		}
		// Both branches set the image and tint, since a recycled row keeps whatever the previous
		// item left on it; selected rows get a blue tint at alpha 200, others light grey.
		if (item.selected) {
			holder.checkbox
					.setImageResource(R.drawable.ic_check_box_grey600_24dp);
			holder.checkbox
					.setColorFilter(Color.argb(200, 60, 178, 239));
		} else {
			holder.checkbox
					.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_24dp);
			holder.checkbox.setColorFilter(Color.argb(200, 200,
					200, 200));
		}
		return convertView;
	}
}
