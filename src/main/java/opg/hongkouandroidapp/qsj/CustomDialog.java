/*
 * Builds and shows a modal dialog for picking one of three levels, 高, 中 or 低, and reports the pick
 * through ETDialogClickListener. showLevelDialog hands off to createLevelDialog, which does four
 * things: it inflates the layout, pre-checks the radio button that matches the current level, and
 * wires the radio group and three text labels to the listener. It then sizes the window and shows
 * it. The width is 80% of the screen width in portrait and of the screen height in landscape. Each
 * pick reports the level and then dismisses the dialog.
 */
package opg.hongkouandroidapp.qsj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import opg.putuoandroidapp.specify.R;

/**
 * 自定义对话框
 */
public class CustomDialog {
    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. The metrics give
        // the current display size in pixels, so width and height swap when the device rotates.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 显示等级对话弹框
     *
     * @param context        环境
     * @param leve           等级
     * @param clickListener 点击事件
     */
    public static Dialog showLevelDialog(Context context, String leve, ETDialogClickListener clickListener) {
        return createLevelDialog(context, leve, clickListener);
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Receives the chosen level as one of the strings 高, 中 or 低, once per pick, just before the
     * dialog is dismissed.
     */
    public interface ETDialogClickListener {
        void onLevelSelected(String leve);
    }

    /**
     * 创建等级对话弹框
     */
    private static Dialog createLevelDialog(Context context, String leve, final ETDialogClickListener listener) {

        // Back and outside touches cancel the dialog without calling the listener.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_level, null);
        dialog.setContentView(view);

        RadioGroup rg_dialog = view.findViewById(R.id.rg_dialog);
        RadioButton rb_high = view.findViewById(R.id.rb_high);
        RadioButton rb_middle = view.findViewById(R.id.rb_middle);
        RadioButton rb_low = view.findViewById(R.id.rb_low);
        TextView tv_high = view.findViewById(R.id.high);
        TextView tv_middle = view.findViewById(R.id.middle);
        TextView tv_low = view.findViewById(R.id.low);

        //设置默认选中项
        switch (leve) {
            // leve must not be null, because a string switch throws NullPointerException on null.
            // Any other value leaves all three buttons unchecked. The check is set before the
            // group listener is attached, so this default neither reports a pick nor dismisses the
            // dialog.
            case "高":
                rb_high.setChecked(true);
                break;
            case "中":
                rb_middle.setChecked(true);
                break;
            case "低":
                rb_low.setChecked(true);
                break;
        }

        //点击事件监听
        rg_dialog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This fires only when the checked button changes, so tapping the button that is
                // already checked does nothing. The labels below report their level whatever is
                // checked.
                switch (checkedId) {
                    case R.id.rb_high:
                        listener.onLevelSelected("高");
                        break;
                    case R.id.rb_middle:
                        listener.onLevelSelected("中");
                        break;
                    case R.id.rb_low:
                        listener.onLevelSelected("低");
                        break;
                }
                dialog.dismiss();
            }
        });
        tv_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLevelSelected("高");
                dialog.dismiss();
            }
        });
        tv_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLevelSelected("中");
                dialog.dismiss();
            }
        });
        tv_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLevelSelected("低");
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // In landscape the height is the shorter side. Integer division truncates before the
            // multiply: a 1080 px side gives 108 * 8 = 864, and 1085 px gives the same 864.
            lp.width = getScreenHeight(context) / 10 * 8; // 宽度
        } else {
            lp.width = getScreenWidth(context) / 10 * 8; // 宽度
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
