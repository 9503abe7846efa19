/*
 * Adapts a list of image file names to grid cells, loading each into an ImageView through
 * Universal Image Loader after prefixing the name with a base URL.
 */
package com.solnovel.status_messages.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ImageGridAdapter extends ArrayAdapter<String> {

	private final List<String> imagePaths;
	private String baseUrl;
	private final Activity activity;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageGridAdapter(Activity activity,List<String> imagePaths,String baseUrl){
		super(activity,R.layout.rowlayout_image,imagePaths);
		this.activity = activity;
		this.imagePaths = imagePaths;
		this.baseUrl=baseUrl;
	}
		
	static class ImageViewHolder {
		public ImageView imageView;
	}
	
	@Override
	public View getView (int position, View view, ViewGroup parent){
		View rowView = view;
	
		if(rowView==null){
			// Runs only when a new cell is inflated, so the shared loader singleton is initialised
			// before the first displayImage call.
			imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.rowlayout_image, null);
			ImageViewHolder imageviewHolder = new ImageViewHolder();
			imageviewHolder.imageView = rowView.findViewById(R.id.image_sticker1);
			// Caps the cell image at 80 pixels high and 120 wide.
			imageviewHolder.imageView.setMaxHeight(80);
			imageviewHolder.imageView.setMaxWidth(120);
			rowView.setTag(imageviewHolder);
		}
		
		// Recycled cells keep the holder stored at inflation, so only the image source changes per
		// position.
		ImageViewHolder holder = (ImageViewHolder) rowView.getTag();
		imageLoader.displayImage(baseUrl + imagePaths.get(position), holder.imageView);
		
		return rowView;
	}
}
