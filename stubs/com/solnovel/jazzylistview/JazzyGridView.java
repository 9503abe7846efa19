// Stand-in for the grid view of the jazzy list library: a GridView that plays a transition
// effect on each item as it scrolls into view.
package com.solnovel.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.solnovel.jazzylistview.effects.GridItemEffect;

public class JazzyGridView extends GridView {
    public JazzyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(GridItemEffect effect) {
        setOnScrollListener(effect);
    }
}
