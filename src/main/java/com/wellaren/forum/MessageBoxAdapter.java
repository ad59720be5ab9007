/*
 * Lays out the message box rows with the layout resource given to the constructor. Each row shows
 * the message's sender in row_label and its subject in title.
 */
package com.wellaren.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellaren.model.forum.ForumMessage;
import com.wifikill.premium.R;

import java.util.List;

/** The rows of a message box: each message's sender and subject. */
final class MessageBoxAdapter extends ArrayAdapter<ForumMessage> {
	final MessageBoxFragment fragment;
	private final int layout;

	MessageBoxAdapter(MessageBoxFragment fragment, Context context, List<ForumMessage> messages, int layout) {
		super(context, layout, messages);
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its texts are replaced.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		// Positions index the adapter's own list; the list view's footer never reaches this
		// adapter.
		ForumMessage message = getItem(position);
		((TextView) view.findViewById(R.id.row_label)).setText(message.userName);
		((TextView) view.findViewById(R.id.title)).setText(message.subject);
		return view;
	}
}
