// Stand-in for MPAndroidChart (not served): a chart's description text and where it ends.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public class Description extends ComponentBase {
    private String text = "";
    private MPPointF position;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Where the text ends (it is right-aligned), in pixels; null for the chart's bottom right corner. */
    public MPPointF getPosition() {
        return position;
    }

    public void setPosition(float x, float y) {
        position = new MPPointF(x, y);
    }
}
