/*
 * Draws the custom keyboard by running the standard KeyboardView drawing, then repainting selected
 * keys with layout-specific backgrounds, labels and icons. attachKeyboard must be called before
 * the first draw, because onDraw reads the current keyboard and layout type from the KeyboardUtil
 * it receives. setClickEffect replaces the default key background by reflection, and onDraw uses
 * the same flag to choose the digit-key background. The flag is kept across state save and restore
 * in a Bundle.
 */
package com.calleza.developer.cpk.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.calleza.developer.cpk.R;

import java.lang.reflect.Field;
import java.util.List;

public class SoftKeyboardView extends KeyboardView {

    /**
     * Refreshed from keyboardUtil on every draw.
     */
    private Keyboard currentKeyboard;
    private KeyboardUtil keyboardUtil;
    private Paint paint;
    /**
     * Reused by drawLabel for measured text bounds; drawKeyDrawable compares key size against it.
     */
    private Rect textBounds;
    private boolean clickEffect = true;


    public SoftKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public SoftKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 48 px and centred horizontally on the x passed to drawText.
        paint.setTextSize(48);
        textBounds = new Rect();
    }

    private void drawIcon(Canvas canvas, Keyboard.Key key) {
        // Centres the icon at its intrinsic size within the key: key x 0, width 100 and icon width
        // 40 give left 30 and right 70.
        key.icon.setBounds(key.x + key.width / 2 - key.icon.getIntrinsicWidth() / 2,
                key.y + key.height / 2 - key.icon.getIntrinsicHeight() / 2,
                key.x + key.width / 2 + key.icon.getIntrinsicWidth() / 2,
                key.y + key.height / 2 + key.icon.getIntrinsicHeight() / 2);
        key.icon.draw(canvas);
    }

    private void drawKeyDrawable(Canvas canvas, Keyboard.Key key, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        int[] drawableState = key.getCurrentDrawableState();
        // Pressed or normal state is applied only to keys whose primary code is non-zero.
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        // The key's rectangle is set as bounds unless its width and height equal the right and
        // bottom of the last measured label bounds.
        if (key.width != textBounds.right || key.height != textBounds.bottom) {
            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        }
        drawable.draw(canvas);
    }

    private void drawLabel(Canvas canvas, Keyboard.Key key) {
        if (key.label != null) {
            String label = key.label.toString();
            paint.getTextBounds(label, 0, label.length(), textBounds);
            // The baseline is the key's vertical centre plus half the text height: key y 100,
            // height 80 and text height 34 give baseline 157.
            canvas.drawText(label, key.x + key.width / 2, key.y + key.height / 2 + textBounds.height() / 2, paint);
        }
    }

    public void attachKeyboard(Keyboard keyboard, KeyboardUtil util) {
        super.setKeyboard(keyboard);
        keyboardUtil = util;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        currentKeyboard = keyboardUtil.getCurrentKeyboard();
        List<Keyboard.Key> keys = currentKeyboard.getKeys();

        // Types 0 and 1 repaint digit keys (48-57) and code 46 with background and label, and give
        // delete and -10 their own drawables. Other types repaint only special keys, and the shift
        // key also gets its icon drawn.
        if (keyboardUtil.getKeyboardType() == 0 || keyboardUtil.getKeyboardType() == 1) {
            for (Keyboard.Key key : keys) {
                if ((key.codes[0] >= 48 && key.codes[0] <= 57) || key.codes[0] == 46) {
                    drawKeyDrawable(canvas, key, clickEffect ? R.drawable.b : R.drawable.d);
                    drawLabel(canvas, key);
                }
                if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    drawKeyDrawable(canvas, key, R.drawable.g);
                }
                if (key.codes[0] == -10) {
                    drawKeyDrawable(canvas, key, R.drawable.c);
                }
            }
        } else {
            for (Keyboard.Key key : keys) {
                if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    drawKeyDrawable(canvas, key, R.drawable.f);
                }
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    drawKeyDrawable(canvas, key, R.drawable.k);
                    drawIcon(canvas, key);
                }
                if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                    drawKeyDrawable(canvas, key, R.drawable.i);
                }
                if (key.codes[0] == -11) {
                    drawKeyDrawable(canvas, key, R.drawable.j);
                }
                if (key.codes[0] == -12) {
                    drawKeyDrawable(canvas, key, R.drawable.h);
                }
                if (key.codes[0] == -13) {
                    drawKeyDrawable(canvas, key, R.drawable.m);
                }
                if (key.codes[0] == -14) {
                    drawKeyDrawable(canvas, key, R.drawable.l);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState, with its "super_data" and "data" keys.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("super_data");
        clickEffect = bundle.getBoolean("data");
        super.onRestoreInstanceState(superState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        bundle.putBoolean("data", clickEffect);
        return bundle;
    }

    public void setClickEffect(boolean enabled) {
        clickEffect = enabled;
        try {
            // mKeyBackground is KeyboardView's private default key background. If it can't be
            // found or set, the error is printed and the old background stays, while clickEffect
            // is still updated.
            Field field = KeyboardView.class.getDeclaredField("mKeyBackground");
            field.setAccessible(true);
            field.set(this,
                    enabled ? getContext().getResources().getDrawable(R.drawable.e) : getContext().getResources().getDrawable(R.drawable.a));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
