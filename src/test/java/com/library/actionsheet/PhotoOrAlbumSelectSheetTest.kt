/*
 * Shows a PhotoOrAlbumSelectSheet on a bare Activity and checks that taps on its two item rows
 * pass the app's photograph and from_photo_album ids to the callback, in tap order.
 */
package com.library.actionsheet

import android.app.Activity
import android.widget.TextView
import opg.hongkouandroidapp.R as AppR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoOrAlbumSelectSheetTest {

    @Test
    fun rowsReportTheAppIdsThatAccountFragmentComparesWith() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chosen = mutableListOf<Int>()
        val sheet = PhotoOrAlbumSelectSheet(activity) { chosen += it }
        sheet.show()

        // rows: first item, divider, second item, cancel
        val rows = sheet.itemContainer
        assertEquals(4, rows.childCount)
        assertEquals("拍照", rows.getChildAt(0).findViewById<TextView>(R.id.itemText).text.toString())
        rows.getChildAt(0).performClick()
        rows.getChildAt(2).performClick()
        // Cancel adds nothing to chosen, which must hold exactly the two item ids.
        rows.getChildAt(3).findViewById<TextView>(R.id.cancelButton).performClick()

        // AppR is the app's R under another name, because this package's own R, used above for
        // itemText and cancelButton, has the same simple name.
        assertEquals(listOf(AppR.id.photograph, AppR.id.from_photo_album), chosen)
        assertTrue(sheet.popupWindow.isShowing)
    }
}
