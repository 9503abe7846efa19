// Stand-in for the list view of the jazzy list library: a ListView that plays a transition
// effect on each item as it scrolls into view.
package com.solnovel.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.solnovel.jazzylistview.effects.GridItemEffect;

public class JazzyListView extends ListView {
    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(GridItemEffect effect) {
        setOnScrollListener(effect);
    }
}
