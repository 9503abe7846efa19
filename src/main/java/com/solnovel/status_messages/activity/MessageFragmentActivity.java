/*
 * Pages through the current session's messages from MessageStore, one MessageFragment per page,
 * starting at the "MESSAGE_INDEX" extra. currentIndex follows the pager through onPageSelected,
 * and every button handler acts on messages.get(currentIndex): previous and next move the pager,
 * copy puts the text on the clipboard, share sends it as plain text and marks it sent, and the
 * favourite button either toggles the flag or, in a favourites or sent session, removes the
 * message. The list is the store's own, so changes here are seen by MessageListPage and saved by
 * MessageStore.save.
 */
package com.solnovel.status_messages.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnovel.datamanager.Message;

import java.util.List;

import lib.ads.AdManager;

public class MessageFragmentActivity extends AppCompatActivity implements
		View.OnClickListener {
	ImageView btnPrev;
	ImageView btnNext;
	ImageView btnCopy;
	ImageView btnFavourite;
	FloatingActionButton fabShare;
	ViewPager pager;
	MessagePagerAdapter pagerAdapter;
	MessageStore store = MessageStore.getInstance();
	private List<Message> messages;
	int currentIndex = 0;
	private Toast toast;
	AdManager adManager;

	int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * The null check on btnPrev makes repeated calls harmless, so listeners are attached once.
	 */
	void bindViews() {
		if (btnPrev == null) {
			btnPrev = findViewById(R.id.btn_prev);
			btnNext = findViewById(R.id.btn_next);
			btnCopy = findViewById(R.id.btn_copy);
			btnFavourite = findViewById(R.id.btn_favourite);
			fabShare = findViewById(R.id.fabShare);
			btnPrev.setOnClickListener(this);
			btnNext.setOnClickListener(this);
			btnCopy.setOnClickListener(this);
			btnFavourite.setOnClickListener(this);
			fabShare.setOnClickListener(this);
		}
	}

	/**
	 * On the last page the pager is told to stay where it is, so next does nothing visible there.
	 */
	void showNext() {
		int item = pager.getCurrentItem();
		if (item < pagerAdapter.getCount() - 1)
			pager.setCurrentItem(item + 1, true);
		else
			pager.setCurrentItem(item, true);
	}

	void showPrevious() {
		int item = pager.getCurrentItem();
		if (item > 0)
			pager.setCurrentItem(item - 1, true);
		else
			pager.setCurrentItem(item, true);
	}

	/**
	 * Marks the current message sent as soon as the chooser starts; notifyDataSetChanged makes the
	 * pager recreate its pages (getItemPosition returns POSITION_NONE) so the sent icon shows.
	 */
	void shareMessage(Message message) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		try {
			shareIntent.putExtra(Intent.EXTRA_TEXT, message.getText());
			shareIntent.setType("text/plain");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(shareIntent, "Share via"));
			messages.get(getCurrentIndex()).setSent(true);
			pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// ignore the exception; nothing to handle
		}
	}

	void loadAds() {
		// Created lazily because onCreate does not build the AdManager; the banner always loads,
		// the interstitial only when the store enables ads.
		if (adManager == null)
			adManager = new AdManager(this, new AdUnitIds());
		adManager.showBanner(this, findViewById(R.id.ll_banner_ads));
		if (store.isAdsEnabled())
			adManager.showInterstitial(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode,
			Intent intent) {
		// Request code 1 marks the current message sent, as a started share does.
		if (requestCode == 1) {
			messages.get(getCurrentIndex()).setSent(true);
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * In favourites or sent sessions the button shows a discard icon because it deletes there;
	 * otherwise the icon offers the opposite of the current favourite state.
	 */
	void updateFavouriteIcon(Message message) {
		if (store.isReplaceFavourites() || store.isReplaceSent())
			btnFavourite.setImageDrawable(getResources().getDrawable(
					R.mipmap.ic_action_discard));
		else
			btnFavourite
					.setImageDrawable(message.isFavourite() ? getResources()
							.getDrawable(R.mipmap.ic_action_non_favorite)
							: getResources().getDrawable(
									R.mipmap.ic_action_favorite));

	}

	@Override
	public void onClick(View view) {
		Message message;
		try {
			// When the list is empty or the index is stale, get throws and the screen closes
			// instead of acting.
			message = messages.get(getCurrentIndex());
		} catch (Exception e) {
			onBackPressed();
			return;
		}
		switch (view.getId()) {
		case R.id.btn_prev:
			showPrevious();
			break;
		case R.id.btn_next:
			showNext();
			break;
		case R.id.btn_favourite:
			String text;
			if (!(store.isReplaceFavourites() || store.isReplaceSent())) {
				message.setFavourite(!message.isFavourite());
				if (message.isFavourite())
					text = getResources().getString(R.string.fav_added);
				else
					text = getResources().getString(R.string.fav_removed);
			} else {
				// in a favourites or sent list the button removes the message
				messages.remove(getCurrentIndex());
				// Removing the last message saves the store, which also resets the session, and
				// closes the screen.
				if (messages.size() < 1) {
					store.save(this);
					finish();
					return;
				}
				// Refreshing first lets the pager drop the removed page before showPrevious moves
				// back one, or stays put at position 0.
				pagerAdapter.notifyDataSetChanged();
				showPrevious();
				if (store.isReplaceSent()) {
					text = getResources().getString(R.string.sent_removed);
				} else
					text = getResources().getString(R.string.fav_removed);
			}
			updateFavouriteIcon(message);
			// Cancelling the previous toast keeps rapid taps from queueing a backlog of toasts.
			if (this.toast != null)
				this.toast.cancel();
			this.toast = Toast.makeText(this, text,
					Toast.LENGTH_SHORT);
			this.toast.show();
			break;
		case R.id.fabShare:
			// An already-sent message is shared again only after Yes in a confirmation dialog; No
			// does nothing.
			if (message.isSent()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setMessage(R.string.AlertSharedMessage);
				builder.setPositiveButton(R.string.Yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								shareMessage(message);
							}
						});
				builder.setMessage(R.string.AlertSharedMessage);
				builder.setNegativeButton(R.string.No,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
			} else
				shareMessage(message);
			break;
		case R.id.btn_copy:
			// Uses android.text.ClipboardManager, whose setText puts plain text on the clipboard.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(message.getText());
			Toast.makeText(this, getString(R.string.CLIPBOARDCOPY),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fragment_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.nav_home:
			NavUtils.navigateUpTo(this, new Intent(MessageFragmentActivity.this,
					CategoryActivity.class));
			finish();
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		int index = getIntent().getIntExtra("MESSAGE_INDEX", 0);
		// The index comes from the tapped list row, so it points into the same store list read
		// just below.
		currentIndex = index;
		getSupportActionBar().setTitle(store.getTitle());
		messages = store.getMessages();
		try {
			bindViews();
			pagerAdapter = null;
			if (pager == null) {
				pager = findViewById(R.id.pager);
				// Keeps five pages on each side alive, so nearby pages are not recreated while
				// swiping.
				pager.setOffscreenPageLimit(5);
				pager.setPageTransformer(true, new MessagePageTransformer());
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						currentIndex = position;
						updateFavouriteIcon(messages.get(position));
					}
				});
			}
			pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
			pagerAdapter.setMessages(messages);
			pager.setAdapter(pagerAdapter);
			// Any failure here, such as an index past the end of an emptied list, goes back
			// instead of showing the screen, and loadAds is skipped.
			pager.setCurrentItem(index);
			updateFavouriteIcon(messages.get(index));
		} catch (Exception e) {
			onBackPressed();
			return;
		}
		loadAds();
	}
}
