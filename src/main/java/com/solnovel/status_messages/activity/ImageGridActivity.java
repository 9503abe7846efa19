package com.solnovel.status_messages.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solnovel.jazzylistview.JazzyGridView;
import com.solnovel.jazzylistview.effects.GridItemEffect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import lib.ads.AdManager;

public class ImageGridActivity extends AppCompatActivity {

	AdManager adManager;
	JazzyGridView gridView;
	ImageGridAdapter adapter;
	String assetBasePath = "assets://image/";

	/**
	 * Returns bare entry names, not full paths, in the order AssetManager gives them; on
	 * IOException it returns null.
	 */
	ArrayList<String> listImages(String category) {
		AssetManager assets = getAssets();
		try {
			return new ArrayList<String>(Arrays.asList(assets.list("image/"
					+ category)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Decodes the asset, compresses it at JPEG quality 100, and returns a URI string, or an empty
	 * string when compression fails or the temp file cannot be written.
	 */
	public String cacheAssetToFile(String path){
		Bitmap bitmap = null;
		try (InputStream asset = getAssets().open(path)) {
			bitmap = BitmapFactory.decodeStream(asset);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)){
			String imagePath;
			// On Android Q and later, the bitmap is inserted into MediaStore and its returned URI
			// string is used. Older versions write the JPEG bytes to a temp file in the external
			// cache instead and share it through the FileProvider.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
			imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "pic", null);
			else{
				try {
					File f = File.createTempFile("tmp",".jpeg", getExternalCacheDir());
					imagePath = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f)
							.toString();
					// Deletion is deferred to normal JVM exit so the receiving app can still read
					// the file after this method returns.
					f.deleteOnExit();
					try (FileOutputStream fo = new FileOutputStream(f)) {
						fo.write(bytes.toByteArray());
						fo.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return "";
				}
			}
			return imagePath;
		}		
		else 
			return "";
	}

	void shareImage(String filename) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The string is a content URI from MediaStore or the FileProvider.
		Uri uri = Uri.parse(cacheAssetToFile(filename));
		try {
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			// Lets the chosen app read the content URI without holding storage permission of its
			// own.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void loadAds() {
		adManager.showBanner(this, findViewById(R.id.adview_imagegrid));
		// Both ads are requested on every entry to the grid, unlike the message screens, which
		// check isAdsEnabled first.
		adManager.showInterstitial(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegrid);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		adManager = new AdManager(this, new AdUnitIds());
		final String category = getIntent().getStringExtra("Category");
		getSupportActionBar().setTitle(category.toUpperCase());
		final ArrayList<String> images = listImages(category);
		adapter = new ImageGridAdapter(this, images, assetBasePath+category+"/");
		gridView = findViewById(R.id.list_stickers);
		gridView.setAdapter(adapter);
		gridView.setTransitionEffect(new GridItemEffect());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				shareImage("image/" + category + "/"
						+ images.get(position));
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
	}

}
