// Stand-in for MPAndroidChart (not served): draws each line data set as a polyline over its axes, scaled to the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final DecimalFormat mValueFormat = new DecimalFormat("#,##0.##");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private boolean mDragEnabled = true, mScaleEnabled = true, mPinchZoom, mDrawGridBackground;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Dragging and zooming only matter for a zoomed chart; this one always shows all its data, so they are kept only. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** A tap highlights the nearest entry, whose marker is then drawn. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        // Each release highlights the nearest entry at any distance and never clears the
        // highlight, whereas in MPAndroidChart a tap on the value already highlighted removes the
        // highlight.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float d = Math.abs(x(e.getX()) - event.getX()) + Math.abs(y(e.getY()) - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = new Highlight(e.getX(), e.getY(), s);
                    }
                }
            }
            highlightValue(nearest);
        }
        return true;
    }

    @Override
    protected MPPointF getPosition(Entry e) {
        return new MPPointF(x(e.getX()), y(e.getY()));
    }

    @Override
    protected void drawData(Canvas canvas, float legendTop, float legendBottom) {
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        mXMax = Math.max(mData.getXMax(), mXMin);
        if (mXMax == mXMin) mXMax = mXMin + 1;
        // Both y axes share this one range, taken from the left axis and all data sets, so the
        // right axis's own minimum and headroom and each set's axis dependency are ignored.
        // MPAndroidChart gives each y axis its own range and also adds 10% space below the lowest
        // value.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float top = Math.max(mData.getYMax(), mYMin);
        mYMax = top + (top - mYMin) * mAxisLeft.getSpaceTop() / 100f;
        if (mYMax == mYMin) mYMax = mYMin + 1;
        float[] yLabels = labels(mAxisLeft, mYMin, mYMax), xLabels = labels(mXAxis, mXMin, mXMax);

        float pad = px(8), gap = px(4);
        mPaint.setTextSize(px(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() ? mPaint.descent() - mPaint.ascent() + gap : 0;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mContent.set(pad + yAxisRoom(mAxisLeft, yLabels), pad + legendTop + (xOnTop ? xLabelHeight : 0),
                getWidth() - pad - yAxisRoom(mAxisRight, yLabels), getHeight() - pad - legendBottom - (xOnTop ? 0 : xLabelHeight));

        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStrokeWidth(px(0.5f));
        if (mXAxis.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            float labelY = xOnTop ? mContent.top - gap - mPaint.descent() : mContent.bottom + gap - mPaint.ascent();
            for (float v : xLabels) {
                float x = x(v);
                grid(canvas, mXAxis, x, mContent.top, x, mContent.bottom);
                text(canvas, mXAxis, mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), x, labelY);
            }
            float edge = xOnTop ? mContent.top : mContent.bottom;
            if (mXAxis.isDrawAxisLineEnabled()) line(canvas, Color.GRAY, mContent.left, edge, mContent.right, edge);
        }
        drawYAxis(canvas, mAxisLeft, yLabels, mContent.left, gap);
        drawYAxis(canvas, mAxisRight, yLabels, mContent.right, -gap);

        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(x(e.getX()), y(e.getY()));
                else path.lineTo(x(e.getX()), y(e.getY()));
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(px(set.getValueTextSize()));
            float r = px(set.getCircleRadius());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x(e.getX()), y(e.getY()), r, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x(e.getX()), y(e.getY()), r / 2, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    canvas.drawText(mValueFormat.format(e.getY()), x(e.getX()), y(e.getY()) - r - px(2), mPaint);
                }
            }
        }
    }

    /** The label positions of an axis over [min, max]: count of them when forced, else round steps near that count. */
    private static float[] labels(AxisBase axis, float min, float max) {
        int count = Math.max(2, axis.getLabelCount());
        List<Float> values = new ArrayList<>();
        if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) values.add(min + (max - min) * i / (count - 1));
        } else {
            double step = (max - min) / (count - 1);
            double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
            double lead = step / magnitude;
            step = (lead > 5 ? 10 : lead > 2 ? 5 : lead > 1 ? 2 : 1) * magnitude;
            // The step is rounded up to a whole multiple of the granularity, whereas
            // MPAndroidChart only raises a smaller step to the granularity itself.
            if (axis.getGranularity() > 0) step = Math.ceil(step / axis.getGranularity() - 1e-9) * axis.getGranularity();
            double first = Math.ceil(min / step) * step + 0.0; // + 0.0 turns -0.0 into 0.0
            for (int i = 0; first + i * step <= max + step * 1e-6; i++) values.add((float) (first + i * step));
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }

    private float yAxisRoom(YAxis axis, float[] labels) {
        if (!axis.isEnabled() || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) return 0;
        mPaint.setTextSize(px(axis.getTextSize()));
        float widest = 0;
        for (float v : labels) widest = Math.max(widest, mPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        return widest + px(4);
    }

    /** Grid lines and labels of a y axis whose edge is at x; gap points away from the plot for outside labels. */
    private void drawYAxis(Canvas canvas, YAxis axis, float[] labels, float x, float gap) {
        if (!axis.isEnabled()) return;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mPaint.setTextSize(px(axis.getTextSize()));
        mPaint.setTextAlign(gap > 0 == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = outside ? x - gap : x + gap;
        for (float v : labels) {
            float y = y(v);
            grid(canvas, axis, mContent.left, y, mContent.right, y);
            text(canvas, axis, axis.getValueFormatter().getFormattedValue(v, axis), labelX, y - (mPaint.ascent() + mPaint.descent()) / 2);
        }
        if (axis.isDrawAxisLineEnabled()) line(canvas, Color.GRAY, x, mContent.top, x, mContent.bottom);
    }

    private void grid(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        if (axis.isDrawGridLinesEnabled()) line(canvas, Color.LTGRAY, x0, y0, x1, y1);
    }

    private void line(Canvas canvas, int color, float x0, float y0, float x1, float y1) {
        mPaint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    private void text(Canvas canvas, AxisBase axis, String text, float x, float y) {
        mPaint.setColor(axis.getTextColor());
        canvas.drawText(text, x, y, mPaint);
    }

    private float x(float value) {
        return mContent.left + (value - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float y(float value) {
        return mContent.bottom - (value - mYMin) / (mYMax - mYMin) * mContent.height();
    }
}
