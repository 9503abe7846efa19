/*
 * Creates a MessageFragment for each position from a message list set through setMessages, which
 * must be called before the pager asks for getCount.
 */
package com.solnovel.status_messages.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solnovel.datamanager.Message;

import java.util.List;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {
	private List<Message> messages;
	
	public MessagePagerAdapter(FragmentManager fm){
		super(fm);
	}
	@Override
	public int getCount() {
		return messages.size();
	}

	// forces the pager to recreate its pages when the data changes
	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE; 
	}
	
	@Override
	public Fragment getItem(int position) {
		// Each call builds a fresh fragment; the message travels as a Parcelable under "Parcel",
		// which MessageFragment reads back.
		Bundle args = new Bundle();
		Fragment messageFragment = new MessageFragment();
		args.putParcelable("Parcel", messages.get(position));
		messageFragment.setArguments(args);
		return messageFragment;
	}
	
	public void setMessages(List<Message> messages){
		this.messages = messages;
	}


}
