/*
 * Lists the current session's messages from MessageStore in an animated list and opens
 * MessageFragmentActivity at the tapped position. The adapter wraps the store's own list, so edits
 * made on the pager screen, such as removals in a favourites session, appear here when onResume
 * refreshes it. An empty list shows a toast and closes the page.
 */
package com.solnovel.status_messages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solnovel.jazzylistview.JazzyListView;

import lib.ads.AdManager;
import lib.effects.util.TransitionEffects;

public class MessageListPage extends AppCompatActivity {
	JazzyListView listView;
	MessageListAdapter adapter;
	MessageStore store = MessageStore.getInstance();
	AdManager adManager;

	/**
	 * finish() does not stop onCreate, so the rest of setup still runs on an empty list.
	 */
	private void checkMessagesAvailable() {
		if (store.getMessages().size() < 1) {
			Toast toast = Toast.makeText(this,
					getString(R.string.NOMESSAGES), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
	}

	void loadAds() {
		adManager.showBanner(this, findViewById(R.id.myAdView2));
		if (store.isAdsEnabled())
			adManager.showInterstitial(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(store.getTitle());
		adManager = new AdManager(this,new AdUnitIds());
		checkMessagesAvailable();
		adapter = new MessageListAdapter(this,
				store.getMessages());
		listView = findViewById(R.id.list_1);
		listView.setAdapter(adapter);
		listView.setTransitionEffect(TransitionEffects.create());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MessageListPage.this.getApplicationContext(),
						MessageFragmentActivity.class);
				// The list position is the index into the same store list the pager reads.
				intent.putExtra("MESSAGE_INDEX", position);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		loadAds();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkMessagesAvailable();
		adapter.notifyDataSetChanged();
		// Setting the adapter again rebinds the list after the pager screen may have removed
		// items.
		listView.setAdapter(adapter);
	}
}
