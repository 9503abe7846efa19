/*
 * Shows one message's text on a page, taking the Message from the "Parcel" argument that
 * MessagePagerAdapter sets, and shows a sent icon only when the message is marked sent.
 */
package com.solnovel.status_messages.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnovel.datamanager.Message;

public class MessageFragment extends Fragment{
	Message message;
	ImageView historyButton; 

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_message, container, false);
		message = getArguments().getParcelable("Parcel");
		TextView textView = view.findViewById(android.R.id.text1);
		textView.setText(message.getText());
		historyButton = view.findViewById(R.id.btn_history);
		// Passing null clears any image, so unsent messages show no icon.
		historyButton.setImageDrawable(message.isSent()?getResources().getDrawable(R.mipmap.ic_action_sent):null);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

}
