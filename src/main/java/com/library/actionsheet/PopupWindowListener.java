/*
 * Receives the id of the row picked in a sheet.
 */
package com.library.actionsheet;

public interface PopupWindowListener {

    void onItemSelected(int itemId);
}
