/*
 * Stand-in for the BottomBar library (not served by any registry): a LinearLayout whose child
 * views are the tabs. A click selects a tab and tells the listener its id; setting the listener
 * tells it the selected tab, the first one, at once.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private int selectedIndex;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(index);
                }
            });
        }
        if (getChildCount() > 0) getChildAt(0).setSelected(true);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (getChildCount() > 0) listener.onTabSelected(getChildAt(selectedIndex).getId());
    }

    public void selectTabAtPosition(int position) {
        getChildAt(selectedIndex).setSelected(false);
        selectedIndex = position;
        getChildAt(position).setSelected(true);
        if (listener != null) listener.onTabSelected(getChildAt(position).getId());
    }
}
