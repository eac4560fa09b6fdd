// Stand-in for FlycoTabLayout (not served): the row of tab text views the tab layouts show.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;
import java.util.function.IntConsumer;

/** Lays the tabs out in a row, marks the selected one (colour and an underline) and reports taps. */
final class TabRow extends LinearLayout {
    private static final int SELECTED = Color.rgb(0x1E, 0x88, 0xE5), UNSELECTED = Color.rgb(0x75, 0x75, 0x75);
    private final Paint indicator = new Paint();
    private List<? extends CustomTabEntity> entities;
    int current = -1;
    OnTabSelectListener listener;
    /** Where a tap that changes the tab goes first (the pager of a SlidingTabLayout), or null. */
    IntConsumer onTap;

    TabRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(SELECTED);
    }

    /** Replaces the tabs by one per title; entities, when given, supply the icons. */
    void setTabs(List<String> titles, List<? extends CustomTabEntity> entities) {
        this.entities = entities;
        removeAllViews();
        int pad = dp(12);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(v -> tap(position));
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(current < 0 || current >= titles.size() ? 0 : current);
    }

    void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : UNSELECTED);
            if (entities != null) {
                CustomTabEntity e = entities.get(i);
                int icon = i == position ? e.getTabSelectedIcon() : e.getTabUnselectedIcon();
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
        invalidate();
    }

    private void tap(int position) {
        if (position == current) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        if (onTap != null) onTap.accept(position);
        select(position);
        if (listener != null) listener.onTabSelect(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(current);
        if (tab != null) canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), indicator);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
