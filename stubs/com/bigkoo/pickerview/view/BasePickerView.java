// Stand-in for Android-PickerView (not served): shows a picker as a dialog over the screen.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected AlertDialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
    }

    /** Builds the dialog: title, the wheels or list, and the 取消 / 确定 buttons. */
    protected abstract AlertDialog createDialog();

    /** Confirms the current choice as the 确定 button does: reports it and closes the picker. */
    public abstract void returnData();

    public void show() {
        dialog = createDialog();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int alpha = mPickerOptions.outSideColor >>> 24;
            if (alpha == 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.setDimAmount(alpha / 255f);
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
