// Stand-in for Android-PickerView (not served): the settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public String textContentTitle = "";
    /** Row text size in sp. */
    public int textSizeContent = 18;
    public int dividerColor = 0xFFD5D5D5;
    /** Colour of the mask behind the picker; its alpha sets how much the screen behind is dimmed. */
    public int outSideColor = 0x60000000;
    public int option1;
    /** With linked levels, moving level 1 resets the lower levels (this stand-in has one level). */
    public boolean isRestoreItem;
    /** Labels only on the centre row (the options here carry no labels). */
    public boolean isCenterLabel = true;
    /** Year, month, day, hour, minute, second: which time wheels show. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
}
