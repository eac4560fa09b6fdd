// Stand-in for FlycoTabLayout (not served): a segmented tab row of titles, reporting taps to its listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.Arrays;

public class SegmentTabLayout extends FrameLayout {
    private final TabRow row;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new TabRow(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(String[] titles) {
        row.setTabs(Arrays.asList(titles), null);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        row.listener = listener;
    }

    /** Selects the tab without telling the listener, as when the pager moved. */
    public void setCurrentTab(int currentTab) {
        row.select(currentTab);
    }

    public int getCurrentTab() {
        return row.current;
    }
}
