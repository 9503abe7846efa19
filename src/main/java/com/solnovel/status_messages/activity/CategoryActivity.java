/*
 * Builds the home screen from the asset's categories and turns each tap into a MessageStore
 * session that holds the list behind the tapped button, then opens MessageListPage. onCreate hands
 * the store the saved favourite and sent lists before any session can start. onResume calls
 * store.save, so the changes of the last session are written back each time the user returns here.
 * Pictures bypasses the store entirely.
 */
package com.solnovel.status_messages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.solnovel.datamanager.DataManager;
import com.solnovel.datamanager.Message;

import java.util.List;

import lib.ads.AdManager;

/**
 * The home screen: one button per message category, then Favourites, Sent and Pictures. A
 * category button starts a store session and opens its list; coming back here saves the session.
 */
public class CategoryActivity extends AppCompatActivity
		implements View.OnClickListener {

	AdManager adManager;
	MessageStore store = MessageStore.getInstance();
	DataManager dataManager = DataManager.getInstance();
	/**
	 * The fixed buttons are kept so onClick can recognise them by identity rather than by label,
	 * which keeps them apart from a category that might have the same name.
	 */
	Button favouritesButton, sentButton, picturesButton;

	void populateCategories() {
		LinearLayout layout = findViewById(R.id.ll_category);
		// Category buttons come first, in asset order, and the three fixed buttons are always
		// appended after them.
		for (String name : dataManager.getCategories(this))
			layout.addView(CategoryImageActivity.createCategoryButton(this, name, this));
		layout.addView(favouritesButton = CategoryImageActivity.createCategoryButton(this,
				getString(R.string.favourites), this));
		layout.addView(sentButton = CategoryImageActivity.createCategoryButton(this,
				getString(R.string.sent), this));
		layout.addView(picturesButton = CategoryImageActivity.createCategoryButton(this,
				getString(R.string.pictures), this));
	}

	@Override
	public void onClick(View view) {
		// Pictures opens its own screen and starts no store session.
		if (view == picturesButton) {
			startActivity(new Intent(this, CategoryImageActivity.class));
			return;
		}
		// For a category button the label is the category name used to look up its messages; for
		// Favourites and Sent it only serves as the session's name.
		String name = ((Button) view).getText().toString();
		List<Message> messages;
		if (view == favouritesButton)
			messages = dataManager.getFavourites(this);
		else if (view == sentButton)
			messages = dataManager.getSent(this);
		else
			messages = dataManager.getMessages(this, name);
		// The two flags tell the store what kind of list the session is, so a category session
		// passes false, false and Favourites passes true, false.
		store.startSession(this, name, "", messages, view == favouritesButton,
				view == sentButton);
		startActivity(new Intent(this, MessageListPage.class));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow behaves like back and finishes this screen.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		adManager = new AdManager(this, new AdUnitIds());
		// The store merges every session into these lists, so they are set before any save.
		store.setFavourites(dataManager.getFavourites(this));
		store.setSent(dataManager.getSent(this));
		populateCategories();
		adManager.showBanner(this, findViewById(R.id.adview_category));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Saves and resets the session that ended by coming back here.
		store.save(this);
	}
}
