package opg.hongkouandroidapp.widget.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Counts: grouped by thousands (12345 -> "12,345"); as an axis formatter, a label between two whole counts is blank. */
public class MyAxisValueFormatter implements IAxisValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));

    public String formatNumber(int number) {
        return format.format(number);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int whole = Math.round(value);
        return Math.abs(value - whole) < 1e-3f ? formatNumber(whole) : "";
    }
}
