// Stand-in for an effect of the jazzy list library: grows each item that scrolls into view from
// half its size.
package com.solnovel.jazzylistview.effects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;

public class GridItemEffect implements AbsListView.OnScrollListener {
    private int firstShown = -1;
    private int lastShown = -1;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        for (int i = 0; i < visibleCount; i++) {
            int position = firstVisible + i;
            View item = view.getChildAt(i);
            if (item != null && firstShown >= 0 && (position < firstShown || position > lastShown)) {
                Animation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                grow.setDuration(300);
                item.startAnimation(grow);
            }
        }
        firstShown = firstVisible;
        lastShown = firstVisible + visibleCount - 1;
    }
}
