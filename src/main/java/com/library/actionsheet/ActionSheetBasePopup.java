/*
 * Base class for a bottom action sheet. It wraps an inflated layout in a full-screen, focusable
 * PopupWindow and animates the layout's item container, which subclasses fill. The constructor
 * builds the window before loading the animations. show() rebuilds the window if it is null,
 * places it on the activity's decor view and plays the show animation. hide() only starts the hide
 * animation; the window is dismissed in that animation's end callback, so it stays on screen while
 * the animation plays. Taps on the content layout itself and the back key both route to hide().
 */
package com.library.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 底部弹窗基类
 *
 */
public class ActionSheetBasePopup {

    public Activity activity;
    public Resources resources;
    public RelativeLayout contentLayout;
    public LayoutInflater inflater;
    public LinearLayout itemContainer;
    public PopupWindow popupWindow;

    private Animation showAnimation;
    private Animation hideAnimation;


    public ActionSheetBasePopup(Activity activity) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView();
        initAnimations();
    }

    private void initView() {
        // Keeps a second call from replacing an existing window. show() depends on this when it
        // calls initView again.
        if (popupWindow != null) {
            return;
        }

        // 取布局
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.popupLayout, null);
        itemContainer = contentLayout.findViewById(R.id.itemContainer);

        // 点击空白位置关闭
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // 点击后退按钮关闭
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN runs hide once per back press instead of on both
                // down and up. Returning true consumes the key, so the activity does not also
                // handle back.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    hide();
                    return true;
                }
                return false;
            }
        });

        // 使用软件绘制层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The final argument makes the window focusable, which lets key events reach
        // contentLayout. MATCH_PARENT on both axes lets blank-area taps land on contentLayout.
        popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnimStyle);
    }

    private void initAnimations() {
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.hideAnim);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Dismissal waits until here so the hide animation is visible before the window
            // disappears.
            public void onAnimationEnd(Animation animation) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.showAnim);
    }

    // 隐藏
    public void hide() {
        if (itemContainer != null) {
            itemContainer.startAnimation(hideAnimation);
        }
    }

    public void show() {
        if(popupWindow == null){
            initView();
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        if (itemContainer != null) {
            itemContainer.startAnimation(showAnimation);
        }
    }
}
