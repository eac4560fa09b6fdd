// Stand-in for Android-PickerView (not served): a one-level options list in a dialog that reports the chosen row.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * show() opens a dialog listing the options; tapping a row highlights it and 确定 reports it through
 * OnOptionsSelectListener. A test can do the same without touching the dialog:
 * {@code setSelectOptions(i)} then {@code returnData()}.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        selected = options.option1;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        selected = Math.max(0, Math.min(mPickerOptions.option1, items.size() - 1));
    }

    /** Highlights row option1, as moving the wheel to it would. */
    public void setSelectOptions(int option1) {
        if (option1 < 0 || option1 >= items.size()) {
            return;
        }
        selected = option1;
        if (dialog != null) {
            dialog.getListView().setItemChecked(option1, true);
        }
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(option1, 0, 0);
        }
    }

    @Override
    public void returnData() {
        if (!items.isEmpty() && mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected, 0, 0, null);
        }
        dismiss();
    }

    private String textOf(T item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    /**
     * The options show as a single-choice list in an AlertDialog, with dividers between rows,
     * where the real picker shows scrolling wheels.
     */
    @Override
    protected AlertDialog createDialog() {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(textOf(item));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mPickerOptions.context,
                android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent);
                return row;
            }
        };
        AlertDialog created = new AlertDialog.Builder(mPickerOptions.context)
                .setTitle(mPickerOptions.textContentTitle)
                .setSingleChoiceItems(adapter, selected, (d, which) -> setSelectOptions(which))
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> returnData())
                .create();
        ListView list = created.getListView();
        list.setDivider(new ColorDrawable(mPickerOptions.dividerColor));
        list.setDividerHeight(1);
        return created;
    }
}
