/*
 * Shows one button per image category found in the app's assets and opens ImageGridActivity for
 * the tapped category. onCreate creates the ad manager and an empty name list, then
 * populateCategories fills the list from the asset folder and adds a styled button for each name
 * to the layout. A button tap comes back to onClick, which passes the button text on as the
 * "Category" extra.
 */
package com.solnovel.status_messages.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import lib.ads.AdManager;

public class CategoryImageActivity extends AppCompatActivity
		implements View.OnClickListener {

	AdManager adManager;
	ArrayList<String> categoryNames;

	/**
	 * Builds a full-width, wrap-height button with 5-pixel margins and a category icon on its
	 * left; the listener passed in is the activity itself, so onClick reads the category from the
	 * button text.
	 */
	static Button createCategoryButton(Context context, String title,
			View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(title);
		button.setTextColor(context.getResources().getColor(R.color.categoryTextColor));
		button.setTypeface(null, Typeface.BOLD_ITALIC);
		button.setBackgroundResource(R.drawable.selecter_category);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		button.setLayoutParams(params);
		button.setOnClickListener(listener);
		button.setCompoundDrawablesWithIntrinsicBounds(
				R.mipmap.ic_category, 0, 0, 0);
		return button;
	}

	private void loadCategoryNames(String path) {
		AssetManager assets = getAssets();
		try {
			// Entry names under "image" become the category names. An IOException leaves the list
			// empty, so no buttons are added. Where list() is recursive ("Cat/a.png"), each folder
			// is taken once.
			String[] list = assets.list("image");
			if (list.length > 0) {
				for (String file : list) {
					String folder = file.split("/")[0];
					if (!categoryNames.contains(folder))
						categoryNames.add(folder);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after categoryNames is created in onCreate; buttons are added in the order the
	 * names were first seen, with no sorting.
	 */
	void populateCategories() {
		loadCategoryNames("");
		LinearLayout layout = findViewById(R.id.ll_imagecategory);
		for (String name : categoryNames)
			layout.addView(createCategoryButton(this, name, this));
	}

	void loadAds() {
		adManager.showBanner(this, findViewById(R.id.adview_imagecategory));
	}

	@Override
	public void onClick(View view) {
		// The cast holds because only category buttons register this listener, and their text is
		// the asset folder name that ImageGridActivity lists.
		Button button = (Button) view;
		Intent intent = new Intent(CategoryImageActivity.this,
				ImageGridActivity.class);
		intent.putExtra("Category", button.getText());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_image);
		// The up arrow enabled here is handled in onOptionsItemSelected as a back press.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		adManager = new AdManager(this, new AdUnitIds());
		categoryNames = new ArrayList<String>();
		populateCategories();
		loadAds();
	}

}
