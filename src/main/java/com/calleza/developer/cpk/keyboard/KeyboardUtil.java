/*
 * Attaches a custom on-screen keyboard to an activity's content view and sends its keys into a
 * chosen EditText. attachTo records the field and suppresses the system keyboard through
 * disableSystemInput. It then opens the keyboard, waiting 400 ms if the system keyboard was just
 * hidden. openKeyboard loads one of five layouts, and applyKeyboard shuffles keys per inputFlags,
 * hands the layout to SoftKeyboardView and scrolls content up if the field would be covered. The
 * action listener edits the field, cycles shift, switches layouts through attachTo and plays a
 * sound. hideKeyboard cancels a pending open, undoes the scroll and clears the field.
 */
package com.calleza.developer.cpk.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calleza.developer.cpk.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class KeyboardUtil {

    private Activity activity;
    private ViewGroup rootView;
    private View keyboardContainer;
    private SoftKeyboardView keyboardView;
    private EditText currentEditText;
    private TextView completeView;
    private SoundPool soundPool;
    private int soundId;
    private OnKeyboardStateChangeListener stateListener;
    /**
     * Screen y of the field's bottom edge, set in attachTo and disableSystemInput; applyKeyboard
     * compares it with the visible frame and lowers it by each scroll it performs.
     */
    private int editBottom;
    /**
     * Total pixels the content's first child has been scrolled up; hideKeyboard scrolls back by
     * this amount and zeroes it.
     */
    private int scrollOffset = 0;
    /**
     * True between openKeyboard and hideKeyboard; it gates scrolling in applyKeyboard and the
     * early return in attachTo.
     */
    private boolean shown = false;
    /**
     * Shift state for letter layouts: both false means lowercase, shiftOn alone is a one-shot
     * capital, and both true is caps lock.
     */
    private boolean shiftOn = false;
    private boolean capsLock = false;
    /**
     * currentKeyboard is what the view shows and what SoftKeyboardView draws from; modeKeyboard is
     * the layout loaded for keyboardType, which shift handling edits in place.
     */
    private Keyboard currentKeyboard, modeKeyboard;
    private OnClickCompleteListener completeListener;
    // 键盘布局类型，0 - 4
    private int keyboardType;
    /**
     * Bit mask read by randomizeKeysByFlags: 0x1 shuffles digit keys, 0x10 letter keys, 0x100 keys
     * that carry text.
     */
    private int inputFlags = 0;
    /**
     * When true, every typed key reapplies the current keyboard, which also reshuffles it.
     */
    private boolean refreshOnKey = false;
    private boolean clickEffect = true;

    private boolean soundEnabled = false;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
        // The keyboard is added to this content frame, and the frame's first child is what gets
        // scrolled when the field would be covered.
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Field initializers run before the constructor body, so keyActionListener and handler
        // already exist when the view is built here.
        createKeyboardView(rootView);
        // Allows up to 10 simultaneous streams on the system stream; the one click sound is loaded
        // once and its id kept for later play calls.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this.activity, R.raw.a, 1);
        // The keyboard leaves the window when the activity is destroyed, and the sounds go with it.
        keyboardContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                soundPool.release();
            }
        });
    }

    private Handler handler = new Handler();
    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Codes -11 to -14 switch layouts (-11 to type 2, -12 and -14 to type 3, -13 to type
            // 4), clearing shift flags first. Because attachTo returns early for an unchanged type
            // while shown, pressing -12 on type 3 only clears the flags.
            switch (primaryCode) {
                case Keyboard.KEYCODE_SHIFT:
                    toggleShift();
                    break;
                case Keyboard.KEYCODE_DELETE:
                    if (currentEditText != null) {
                        int index = currentEditText.getSelectionStart();
                        if (currentEditText instanceof EncryptEditText) {
                            ((EncryptEditText) currentEditText).deleteChar(index);
                        } else {
                            Editable text = currentEditText.getText();
                            // Removes the character before the selection start: text "abc" with
                            // the cursor at 2 loses "b". At index 0 or on empty text nothing
                            // changes.
                            if (text.length() > 0 && index > 0) {
                                text.delete(index - 1, index);
                            }
                        }
                    }
                    break;
                case Keyboard.KEYCODE_CANCEL:
                    hideKeyboard();
                    break;
                case -12:
                    shiftOn = false;
                    capsLock = false;
                    attachTo(currentEditText, 3);
                    break;
                case -14:
                    shiftOn = false;
                    capsLock = false;
                    attachTo(currentEditText, 3);
                    break;
                case -13:
                    shiftOn = false;
                    capsLock = false;
                    attachTo(currentEditText, 4);
                    break;
                case -11:
                    shiftOn = false;
                    capsLock = false;
                    attachTo(currentEditText, 2);
                    break;
                case -10:
                // These codes change nothing here; only the click sound below follows.
                case Keyboard.KEYCODE_ALT:
                case Keyboard.KEYCODE_DONE:
                case Keyboard.KEYCODE_MODE_CHANGE:
                    break;
                default:
                    if (currentEditText != null) {
                        int index = currentEditText.getSelectionStart();
                        // The key code becomes one UTF-16 char inserted at the selection start;
                        // any selected text is not replaced.
                        String text = String.valueOf((char) primaryCode);
                        if (currentEditText instanceof EncryptEditText) {
                            ((EncryptEditText) currentEditText).insertText(index, text);
                        } else {
                            currentEditText.getText().insert(index, text);
                        }

                        // A one-shot shift on layout 2 ends after one character. Capital codes
                        // 65-90 go up by 32 ('A' 65 becomes 'a' 97), labels are lowercased and the
                        // shift key gets icon o. Caps lock skips this.
                        if (keyboardType == 2 && shiftOn && !capsLock) {
                            List<Keyboard.Key> keys = modeKeyboard.getKeys();
                            for (Keyboard.Key key : keys) {
                                if (key.label != null && key.codes[0] >= 65 && key.codes[0] <= 90) {
                                    key.label = key.label.toString().toLowerCase();
                                    key.codes[0] = key.codes[0] + 32;
                                } else if (key.sticky && key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                    key.icon = activity.getResources().getDrawable(R.drawable.o);
                                }
                            }
                            shiftOn = false;
                            // Reapplying redraws the changed keys and also reshuffles them
                            // according to inputFlags.
                            applyKeyboard(modeKeyboard);
                        }
                    }
                    if (currentKeyboard != null && refreshOnKey) {
                        applyKeyboard(currentKeyboard);
                    }
                    break;
            }
            // The sound follows every key, including delete, cancel and layout switches, at volume
            // 0.32 on both channels.
            if (soundEnabled) {
                soundPool.play(soundId, 0.32f, 0.32f, 0, 0, 1);
            }
        }


        @Override
        public void onText(CharSequence text) {
            // Multi-character key text is inserted at the selection start, the same way single
            // characters are.
            if (currentEditText != null) {
                int index = currentEditText.getSelectionStart();
                if (currentEditText instanceof EncryptEditText) {
                    ((EncryptEditText) currentEditText).insertText(index, text);
                } else {
                    currentEditText.getText().insert(index, text);
                }
            }
            if (currentKeyboard != null && refreshOnKey) {
                applyKeyboard(currentKeyboard);
            }
            if (soundEnabled) {
                // Left channel 0.2 and right 0.32, so text keys sound slightly off-centre.
                soundPool.play(soundId, 0.2f, 0.32f, 0, 0, 1);
            }
        }


        @Override
        public void swipeDown() {
        }


        @Override
        public void swipeUp() {
        }


        @Override
        public void swipeLeft() {
        }


        @Override
        public void swipeRight() {
        }

    };

    /**
     * Makes k current, reshuffles it, then scrolls content up if the keyboard would cover the
     * field. Example: container height 600, editBottom 1500, visible bottom 1800 gives a
     * difference of 300, so content scrolls up 300 px, scrollOffset grows by 300 and editBottom,
     * which moves with the field, drops to 1200. The height is measured here because the
     * container is not laid out yet when it has just been made visible.
     */
    private void applyKeyboard(Keyboard k) {
        currentKeyboard = k;
        // Shuffling happens before the keyboard reaches the view, so the view only ever draws the
        // shuffled order.
        randomizeKeysByFlags(k);
        // Also hands the view this instance, which its onDraw queries for the current keyboard and
        // type.
        keyboardView.attachKeyboard(k, this);
        Rect rect = new Rect();
        // 获取当前界面底部可视位置
        rootView.getWindowVisibleDisplayFrame(rect);
        keyboardContainer.measure(View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int heightDifference = keyboardContainer.getMeasuredHeight() + editBottom - rect.bottom;
        if (heightDifference > 0 && shown) {
            scrollOffset += heightDifference;
            editBottom -= heightDifference;
            rootView.getChildAt(0).scrollBy(0, heightDifference);
        }
    }

    private void createKeyboardView(ViewGroup rootView) {
        // Inflated with no parent, then given bottom gravity so it sits over the bottom of the
        // content frame; it stays GONE until openKeyboard.
        keyboardContainer = LayoutInflater.from(activity).inflate(R.layout.a, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        keyboardContainer.setLayoutParams(lp);
        keyboardContainer.setVisibility(View.GONE);
        rootView.addView(keyboardContainer);
        keyboardView = keyboardContainer.findViewById(R.id.keyboard_view);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        keyboardView.setClickEffect(clickEffect);
        // Returning true for ACTION_MOVE consumes moves before KeyboardView handles them, so drags
        // across keys go nowhere. Down and up still reach the view.
        keyboardView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截move事件的传递
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        completeView = keyboardContainer.findViewById(R.id.keyboard_complete);
        // The listener runs before hideKeyboard, so getCurrentEditText still returns the field
        // during onComplete.
        completeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (completeListener != null) {
                    completeListener.onComplete();
                }
                hideKeyboard();
            }
        });
    }

    /**
     * Each enabled group is collected by primary code and shuffled on its own, so digits only
     * trade places with digits and letters with letters. A key that has a letter code and also
     * carries text can be shuffled twice when both flags are set.
     */
    private void randomizeKeysByFlags(Keyboard keyboard) {
        List<Keyboard.Key> keys = keyboard.getKeys();
        // 数值键盘检测
        if ((inputFlags & 1) == 1) {
            List<Keyboard.Key> digitKeys = new ArrayList<Keyboard.Key>();
            for (int i = 0; i < keys.size(); i++) {
                Keyboard.Key k = keys.get(i);
                if (k.codes[0] >= 48 && k.codes[0] <= 57) {
                    digitKeys.add(k);
                }
            }
            shuffleKeys(digitKeys);
        }

        if ((inputFlags & 0x10) == 0x10) {
            List<Keyboard.Key> letterKeys = new ArrayList<Keyboard.Key>();
            for (int i = 0; i < keys.size(); i++) {
                Keyboard.Key k = keys.get(i);
                // Both cases count, since shift moves letter codes between 65-90 and 97-122.
                if ((k.codes[0] >= 65 && k.codes[0] <= 90) || (k.codes[0] >= 97 && k.codes[0] <= 122)) {
                    letterKeys.add(k);
                }
            }
            shuffleKeys(letterKeys);
        }

        // 字面符号键盘检测
        if ((inputFlags & 0x100) == 0x100) {
            List<Keyboard.Key> textKeys = new ArrayList<Keyboard.Key>();
            for (int i = 0; i < keys.size(); i++) {
                Keyboard.Key k = keys.get(i);
                if (!TextUtils.isEmpty(k.text)) {
                    textKeys.add(k);
                }
            }
            shuffleKeys(textKeys);
        }
    }

    /**
     * For each position, swaps primary code, label and text with a random position in the same
     * list, possibly itself. Icons and other codes stay with the key's place. Empty and
     * one-element lists end unchanged.
     */
    private void shuffleKeys(List<Keyboard.Key> keys) {
        Random random = new Random();
        for (int i = 0; i < keys.size(); i++) {
            int randomIndex = random.nextInt(keys.size());
            int code = keys.get(i).codes[0];
            CharSequence label = keys.get(i).label;
            CharSequence text = keys.get(i).text;
            keys.get(i).codes[0] = keys.get(randomIndex).codes[0];
            keys.get(i).label = keys.get(randomIndex).label;
            keys.get(i).text = keys.get(randomIndex).text;
            keys.get(randomIndex).codes[0] = code;
            keys.get(randomIndex).label = label;
            keys.get(randomIndex).text = text;
        }
    }

    /**
     * shown is set before loading the layout because applyKeyboard scrolls only while shown.
     */
    private void openKeyboard(EditText editText) {
        if (keyboardContainer != null) {
            keyboardContainer.setVisibility(View.VISIBLE);
        }
        shown = true;
        if (stateListener != null) {
            stateListener.onKeyboardStateChanged(1, editText);
        }
        loadKeyboardLayout();
    }

    /**
     * A new Keyboard is built from XML on every load, so earlier shuffles and shift edits are
     * dropped. Types outside 0-4 return without applying, leaving whatever keyboard was shown.
     */
    private void loadKeyboardLayout() {
        switch (keyboardType) {
            case 0:
                modeKeyboard = new Keyboard(activity, R.xml.b);
                break;
            case 1:
                modeKeyboard = new Keyboard(activity, R.xml.c);
                break;
            case 2:
                modeKeyboard = new Keyboard(activity, R.xml.a);
                break;
            case 3:
                modeKeyboard = new Keyboard(activity, R.xml.d);
                break;
            case 4:
                modeKeyboard = new Keyboard(activity, R.xml.e);
                break;
            default:
                return;
        }
        applyKeyboard(modeKeyboard);
    }

    /**
     * Cycles lowercase to one-shot shift to caps lock and back. First press: codes 97-122 drop by
     * 32 ('a' 97 to 'A' 65) with labels uppercased and icon n. Second press: letters stay capital,
     * icon p. Third press: adds 32 back, icon o. Needs modeKeyboard set by loadKeyboardLayout.
     */
    private void toggleShift() {
        List<Keyboard.Key> keys = modeKeyboard.getKeys();
        if (capsLock) {
            // 大写键盘转成小写键盘输出
            for (Keyboard.Key key : keys) {
                if (key.label != null && key.codes[0] >= 65 && key.codes[0] <= 90) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                } else if (key.sticky && key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    key.icon = activity.getResources().getDrawable(R.drawable.o);
                }
            }
            shiftOn = false;
            capsLock = false;
        } else {
            if (shiftOn) {
                // 锁定大写键盘
                Iterator<Keyboard.Key> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    Keyboard.Key key = iterator.next();
                    if (key.sticky && key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        key.icon = activity.getResources().getDrawable(R.drawable.p);
                    }
                }
                this.shiftOn = true;
                capsLock = true;
            } else {
                // 小写键盘转成大写键盘输出
                Iterator<Keyboard.Key> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    Keyboard.Key key = iterator.next();
                    if (key.label != null && key.codes[0] >= 97 && key.codes[0] <= 122) {
                        key.label = key.label.toString().toUpperCase();
                        key.codes[0] = key.codes[0] - 32;
                    } else if (key.sticky && key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        key.icon = activity.getResources().getDrawable(R.drawable.n);
                    }
                }
                this.shiftOn = true;
                capsLock = false;
            }
        }
        applyKeyboard(modeKeyboard);
    }

    /**
     * Hides the system keyboard for this window as well as the custom one.
     */
    public void dismiss() {
        hideSystemInput();
        hideKeyboard();
    }

    public void setInputFlags(int flags) {
        this.inputFlags = flags;
    }

    /**
     * editText must be non-null, since equals is called on it. The field's bottom is measured now,
     * before any scrolling, for applyKeyboard's overlap check.
     */
    public void attachTo(final EditText editText, int keyboardType) {
        // 编辑框已经获得焦点且键盘类型未发生改变，不需要重新布局
        if (editText.equals(currentEditText) && keyboardType == this.keyboardType && shown) {
            return;
        }
        currentEditText = editText;

        // 获取可输入框信息
        int[] editLocation = new int[2];
        editText.getLocationOnScreen(editLocation);
        editBottom = editLocation[1] + editText.getHeight();
        this.keyboardType = keyboardType;

        // 系统键盘被收起时延迟弹出
        if (disableSystemInput(editText)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    openKeyboard(editText);
                }
            }, 400);
        } else {
            openKeyboard(editText);
        }
    }

    /**
     * 键盘是否根据输入而刷新
     *
     * @param refresh
     */
    public void setRefreshOnKey(boolean refresh) {
        this.refreshOnKey = refresh;
    }

    /**
     * Returning false leaves the touch to the field, so it still focuses and places the cursor
     * while the custom keyboard closes on finger-up.
     */
    public void hideOnTouch(EditText... editText) {
        for (EditText et : editText) {
            et.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideKeyboard();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 禁用系统键盘
     *
     * @param editText  EditText
     * @return  关闭成功或失败
     */

    public boolean disableSystemInput(EditText editText) {
        // Sets the current field and editBottom in the same way attachTo does.
        this.currentEditText = editText;

        // 获取可输入框信息
        int[] editLocation = new int[2];
        editText.getLocationOnScreen(editLocation);
        editBottom = editLocation[1] + editText.getHeight();

        // 输入类型框屏蔽系统键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean hiden = false;
        // Hiding is tried only while the input method manager is active; otherwise the result
        // stays false and attachTo opens at once.
        if (imm != null && imm.isActive()) {
            hiden = imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        String methodName = null;
        // API 16+ calls setShowSoftInputOnFocus(false) and API 14-15
        // setSoftInputShownOnFocus(false), both by reflection. Older versions, or a missing
        // method, fall back to TYPE_NULL. Other reflection failures are only printed, and the
        // field keeps its input type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> clazz = EditText.class;
            Method method;
            try {
                method = clazz.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return hiden;
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSystemInput() {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // Uses the container's window token, which belongs to the activity window, so it hides
            // the system keyboard whichever field holds it.
            im.hideSoftInputFromWindow(keyboardContainer.getWindowToken(), 0);
        }
    }

    /**
     * 设置是否有按键音效
     *
     * @param enabled   true表示有，false表示没有
     */
    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    /**
     * 设置是否有按下键盘的点击效果
     *
     * @param clickEffect   true表示有，false表示没有
     */
    public void setClickEffect(boolean clickEffect) {
        this.clickEffect = clickEffect;
        if (keyboardView != null) {
            keyboardView.setClickEffect(clickEffect);
        }
    }

    /**
     * Drops an opening still waiting for the system keyboard to go, then does nothing more unless
     * shown. Listener state 2 receives the field before it is cleared.
     */
    public void hideKeyboard() {
        handler.removeCallbacksAndMessages(null);
        if (shown) {
            if (keyboardContainer != null && keyboardContainer.isShown()) {
                keyboardContainer.setVisibility(View.GONE);
            }
            shown = false;
            if (stateListener != null) {
                stateListener.onKeyboardStateChanged(2, currentEditText);
            }
            // scrollOffset is never negative, since it only grows by positive differences;
            // scrolling by its negation undoes every earlier scroll, e.g. 300 up then 300 down.
            if (scrollOffset > 0 && !shown) {
                rootView.getChildAt(0).scrollBy(0, -scrollOffset);
                scrollOffset -= scrollOffset;
            }
            currentEditText = null;
        }
    }

    /**
     * Package-level getters that SoftKeyboardView reads while drawing.
     */
    Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    EditText getCurrentEditText() {
        return currentEditText;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public interface OnKeyboardStateChangeListener {

        // state: 1 显示键盘，2 隐藏键盘
        public void onKeyboardStateChanged(int state, EditText editText);
    }

    public interface OnClickCompleteListener {

        public void onComplete();
    }
}
