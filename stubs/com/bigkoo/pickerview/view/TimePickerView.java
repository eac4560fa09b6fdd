// Stand-in for Android-PickerView (not served): year-to-second number wheels in a dialog that report the chosen time.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * show() opens a dialog with one wheel per field that setType shows (the others keep the current
 * value); 确定 reports the time through OnTimeSelectListener. A test can do the same without touching
 * the dialog: {@code setDate(calendar)} then {@code returnData()}.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
    }

    /** Moves the wheels to this time, as scrolling them would. */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        syncWheels();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // Passes null as the clicked view, where Android-PickerView passes the view that was
            // tapped.
            mPickerOptions.timeSelectListener.onTimeSelect(new Date(selected.getTimeInMillis()), null);
        }
        dismiss();
    }

    private int min(int i) {
        return FIELDS[i] == Calendar.YEAR ? 1900 : FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int max(int i) {
        // Years are fixed to 1900–2100, the library's default range, and no start or end date on
        // the options narrows the wheels as the library's range setting does.
        return FIELDS[i] == Calendar.YEAR ? 2100 : selected.getActualMaximum(FIELDS[i]);
    }

    /** Month is shown 1-12; every other field as Calendar holds it. */
    private int shown(int i) {
        return selected.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
    }

    private void syncWheels() {
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null) {
                int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
                wheels[i].setMinValue(min(i) + offset);
                wheels[i].setMaxValue(max(i) + offset);
                wheels[i].setValue(shown(i));
            }
        }
    }

    @Override
    protected AlertDialog createDialog() {
        LinearLayout row = new LinearLayout(mPickerOptions.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = null;
            if (i < mPickerOptions.type.length && mPickerOptions.type[i]) {
                NumberPicker wheel = new NumberPicker(mPickerOptions.context);
                // Before API 29 the content text size option is ignored, because NumberPicker has
                // no setTextSize there, while the library always applies it to its wheels.
                if (Build.VERSION.SDK_INT >= 29) {
                    wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            mPickerOptions.textSizeContent, mPickerOptions.context.getResources().getDisplayMetrics()));
                }
                final int field = FIELDS[i];
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                    int day = selected.get(Calendar.DAY_OF_MONTH);
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                    selected.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    if (field != Calendar.DAY_OF_MONTH) {
                        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    setDate(selected);
                });
                wheels[i] = wheel;
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        syncWheels();
        return new AlertDialog.Builder(mPickerOptions.context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> returnData())
                .create();
    }
}
