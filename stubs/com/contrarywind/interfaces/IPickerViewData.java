// Stand-in for Android-PickerView (not served): the text an option row shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
