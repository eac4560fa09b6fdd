// Stand-in for FlycoTabLayout (not served): a scrollable tab row bound to a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/** One tab per page, titled by the adapter's page titles; a tap turns the pager, a page change moves the selection. */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabRow row;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            row.select(position);
            View tab = row.getChildAt(position);
            if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new TabRow(context);
        row.onTap = position -> viewPager.setCurrentItem(position);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null pager or a pager without an adapter fails here with NullPointerException, where
     * FlycoTabLayout throws IllegalStateException with its own message.
     */
    public void setViewPager(ViewPager vp) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = vp;
        PagerAdapter adapter = vp.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(String.valueOf(adapter.getPageTitle(i)));
        row.current = vp.getCurrentItem();
        row.setTabs(titles, null);
        vp.addOnPageChangeListener(pageListener);
    }
}
