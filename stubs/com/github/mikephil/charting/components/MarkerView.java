// Stand-in for MPAndroidChart (not served): a view from a layout resource that a chart draws at the highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart<?> chart) {
        chartView = chart;
    }

    public Chart<?> getChartView() {
        return chartView;
    }

    /** Where the marker's top left corner goes relative to the value's point. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    /** Called before each draw with the highlighted entry; overrides fill the views, then call this to size the marker. */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
