// Stand-in for MPAndroidChart (not served): a chart view keeping its data, x axis, description, legend and marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** Draws the no-data text without data; with data, the subclass's plot, then description, legend and marker. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected boolean mTouchEnabled = true;
    protected Highlight mHighlight;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private MarkerView mMarker;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    /** Drops the data (and highlight): the chart shows its no-data text. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** The ranges are taken from the data at each draw, so a change only needs a redraw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void highlightValue(Highlight highlight) {
        mHighlight = highlight;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** Draws the data sets inside the room the legend leaves (its top and bottom offsets in pixels). */
    protected abstract void drawData(Canvas canvas, float top, float bottom);

    /** Where, in pixels, an entry is drawn. */
    protected abstract MPPointF getPosition(Entry e);

    /**
     * Child views are not placed here, whereas MPAndroidChart lays each child out over the chart's
     * bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data that has no entries also gets the no-data text here, whereas MPAndroidChart shows
        // that text only when the data is null and otherwise draws the empty chart.
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(px(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float legend = mLegend.isEnabled() && !mLegend.isDrawInsideEnabled() ? drawLegend(null) : 0;
        boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        drawData(canvas, top ? legend : 0, top ? 0 : legend);
        if (mLegend.isEnabled()) drawLegend(canvas);
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(px(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            MPPointF at = mDescription.getPosition();
            canvas.drawText(mDescription.getText(), at != null ? at.x : getWidth() - px(8), at != null ? at.y : getHeight() - px(8), mTextPaint);
        }
        Entry e = mHighlight == null ? null : mData.getEntryForHighlight(mHighlight);
        if (mMarker != null && e != null) {
            MPPointF at = getPosition(e);
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, at.x, at.y);
        }
    }

    /** Draws one form and label per data set (measures only, with a null canvas); returns the height taken. */
    private float drawLegend(Canvas canvas) {
        mTextPaint.setTextSize(px(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float line = mTextPaint.descent() - mTextPaint.ascent(), form = px(8), gap = px(4), pad = px(8);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        int count = mData.getDataSetCount();
        float width = 0;
        for (int i = 0; i < count; i++) {
            float w = form + gap + mTextPaint.measureText(mData.getDataSetByIndex(i).getLabel()) + 2 * gap;
            width = vertical ? Math.max(width, w) : width + w;
        }
        float height = (vertical ? count : 1) * line + pad;
        if (canvas == null) return height;
        float x0 = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? pad : getWidth() - pad - width;
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? pad / 2 : getHeight() - height + pad / 2;
        float x = x0;
        for (int i = 0; i < count; i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            float mid = y + line / 2;
            mTextPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, mid - px(1), x + form, mid + px(1), mTextPaint);
            } else {
                canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, mTextPaint);
            }
            mTextPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x + form + gap, y - mTextPaint.ascent(), mTextPaint);
            if (vertical) {
                y += line;
            } else {
                x += form + gap + mTextPaint.measureText(set.getLabel()) + 2 * gap;
            }
        }
        return height;
    }

    protected float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
