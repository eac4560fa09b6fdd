package opg.hongkouandroidapp.widget.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

import opg.hongkouandroidapp.bean.kotlin.StatisticsFlowBean;

/** The flow chart's x labels: at an entry's x, the date of its StatisticsFlowBean; elsewhere none. */
public class StatisticsFlowXAxisValueFormatter implements IAxisValueFormatter {
    private final LineChart chart;
    private List<Entry> entries = new ArrayList<>();

    public StatisticsFlowXAxisValueFormatter(LineChart chart) {
        this.chart = chart;
    }

    /** The entries the labels come from; the chart is redrawn with them. */
    public void setEntries(List<Entry> entries) {
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
        chart.invalidate();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        for (Entry entry : entries) {
            if (entry.getX() == value && entry.getData() instanceof StatisticsFlowBean) {
                return ((StatisticsFlowBean) entry.getData()).getDate();
            }
        }
        return "";
    }
}
