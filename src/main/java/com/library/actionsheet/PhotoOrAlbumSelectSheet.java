/*
 * Fills the base sheet's item container with two tappable rows separated by a 1-pixel view, then
 * appends a cancel button. Tapping a row hides the sheet and reports that row's fixed id,
 * R.id.firstItem or R.id.secondItem, to the listener. With a null listener, row taps neither hide
 * nor report, while cancel always just hides. The rows are built during construction, after the
 * base constructor has created itemContainer.
 */
package com.library.actionsheet;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 选择
 *
 */
public class PhotoOrAlbumSelectSheet extends ActionSheetBasePopup {

    private PopupWindowListener listener;

    public PhotoOrAlbumSelectSheet(Activity activity, PopupWindowListener listener) {
        super(activity);
        this.listener = listener;
        // Calls this class's own private initView, not the base one. It must run after super(...)
        // so that itemContainer and inflater already exist.
        initView();
    }

    private void initView() {
        // 分隔线布局
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // 第一个条目
        RelativeLayout firstItem = (RelativeLayout) inflater.inflate(R.layout.itemLayout, null);
        // Row height is read from the itemHeight dimension, already converted to pixels.
        firstItem.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.itemHeight)));
        firstItem.setBackgroundResource(R.drawable.firstItemBackground);
        firstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    hide();
                    // Reports the row's resource id constant, not the id of the inflated view.
                    listener.onItemSelected(R.id.firstItem);
                }
            }
        });

        TextView textView = firstItem.findViewById(R.id.itemText);
        textView.setText(R.string.firstItemText);

        itemContainer.addView(firstItem);

        // 分隔线
        View line = new View(activity);
        line.setLayoutParams(lineParams);

        // Children stack in add order: first row, line, second row, cancel.
        itemContainer.addView(line);

        // 第二个条目
        RelativeLayout secondItem = (RelativeLayout) inflater.inflate(R.layout.itemLayout, null);
        secondItem.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.itemHeight)));
        secondItem.setBackgroundResource(R.drawable.secondItemBackground);
        secondItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    hide();
                    listener.onItemSelected(R.id.secondItem);
                }
            }
        });

        textView = secondItem.findViewById(R.id.itemText);
        textView.setText(R.string.secondItemText);


        itemContainer.addView(secondItem);


        // 取消按钮
        RelativeLayout cancelLayout = (RelativeLayout) inflater.inflate(R.layout.cancelLayout, null);

        Button cancelButton = cancelLayout.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Added last, so the cancel button sits below both rows.
        itemContainer.addView(cancelLayout);
    }
}
