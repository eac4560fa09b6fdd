package opg.hongkouandroidapp.widget.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import opg.hongkouandroidapp.R;
import opg.hongkouandroidapp.bean.kotlin.StatisticsFlowBean;

/** The flow chart's marker: the highlighted entry's day and date, and its value (by the formatter) with the unit. */
public class StatisticsFlowLineChartMarkerView extends MarkerView {
    private final IAxisValueFormatter formatter;
    private final TextView title;
    private final TextView value;
    private String unit = "";

    public StatisticsFlowLineChartMarkerView(Context context, IAxisValueFormatter formatter) {
        super(context, R.layout.view_flow_chart_marker);
        this.formatter = formatter;
        title = findViewById(R.id.flow_marker_title);
        value = findViewById(R.id.flow_marker_value);
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() instanceof StatisticsFlowBean) {
            StatisticsFlowBean bean = (StatisticsFlowBean) e.getData();
            title.setText((bean.getDay() + " " + bean.getDate()).trim());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        value.setText(formatter.getFormattedValue(e.getY(), null) + unit);
        super.refreshContent(e, highlight);
    }

    /** Centred above the value's point. */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth() / 2f, -getHeight());
    }
}
