// Stand-in for FlycoTabLayout (not served): a tab row built from tab entities, reporting taps to its listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends FrameLayout {
    private final TabRow row;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new TabRow(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * An empty list just gives an empty row here; FlycoTabLayout throws IllegalStateException for
     * a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity e : tabEntities) titles.add(e.getTabTitle());
        row.setTabs(titles, tabEntities);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        row.listener = listener;
    }
}
