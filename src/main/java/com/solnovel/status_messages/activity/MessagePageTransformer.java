/*
 * Maps the page offset, clamped to 1, linearly onto scale and alpha: 0 gives full size and full
 * opacity, 0.5 gives a scale of 0.925 and an alpha of 0.5, and a page one or more widths away has
 * a scale of 0.85 and is invisible.
 */
package com.solnovel.status_messages.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and shrinks a page as it moves away from the centre of the pager.
 */
public class MessagePageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(Math.abs(position), 1f);
		float scale = 1f - (1f - MIN_SCALE) * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - distance);
	}
}
