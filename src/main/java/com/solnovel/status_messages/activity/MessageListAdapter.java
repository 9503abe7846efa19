/*
 * Renders each Message as a row whose label is the message text, reusing inflated rows through a
 * view holder.
 */
package com.solnovel.status_messages.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnovel.datamanager.Message;

import java.util.List;

public class MessageListAdapter extends ArrayAdapter<Message> {
	private final List<Message> messages;
	private final Activity activity;

	public MessageListAdapter(Activity activity, List<Message> messages) {
		super(activity, R.layout.rowlayout_message,messages);
		// Keeps the same list given to ArrayAdapter, so getView and getCount read one list and
		// store changes show after notifyDataSetChanged.
		this.messages = messages;
		this.activity = activity;
	}

	static class MessageViewHolder {
		public TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// convertView is an earlier row offered for reuse; a new row is inflated only when it is
		// null.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.rowlayout_message, null);
			// configure view holder
			MessageViewHolder viewHolder = new MessageViewHolder();
			// The holder stores the label lookup so recycled rows skip findViewById.
			viewHolder.text = rowView.findViewById(R.id.label);
			rowView.setTag(viewHolder);
		}

		// fill data
		MessageViewHolder holder = (MessageViewHolder) rowView.getTag();
		Message message = messages.get(position);
		holder.text.setText(message.getText());
		return rowView;
	}
}
