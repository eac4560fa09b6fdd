/*
 * Calls EncryptEditText's insertText and deleteChar directly, then checks the masked text, the
 * upper-case MD5 in encrypText, the length limit and the finish listener.
 */
package com.calleza.developer.cpk.keyboard

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EncryptEditTextTest {

    private val edit = EncryptEditText(RuntimeEnvironment.getApplication(), null)

    @Test
    fun insertAndDeleteAtTheCursorKeepThePlainTextHidden() {
        assertEquals("", edit.encrypText)
        edit.insertText(0, "a")
        edit.insertText(1, "b")
        // Inserting at index 1 places c between a and b, so the plain text becomes acb.
        edit.insertText(1, "c")
        assertEquals("***", edit.text.toString())
        assertEquals("5FF832D9BCA8241D653279756F3CCD11", edit.encrypText) // MD5 of "acb"
        edit.deleteChar(0) // nothing before the cursor
        // Removes the character before index 2, which is the c, leaving ab.
        edit.deleteChar(2)
        assertEquals("**", edit.text.toString())
        assertEquals("187EF4436122D1CC2F40DC2B92F0EBA0", edit.encrypText) // MD5 of "ab"
    }

    @Test
    fun inputStopsAtTheMaxLengthAndReportsItOnce() {
        var finished = 0
        edit.setOnTextFinishListener { finished++ }
        edit.setCoutomMaxLength(2)
        edit.setMingWenShow(true)
        "abc".forEachIndexed { i, c -> edit.insertText(i, c.toString()) }
        assertEquals("ab", edit.text.toString())
        // The listener fires when the limit is reached, and not again for the refused c.
        assertEquals(1, finished)
        edit.setCoutomMaxLength(40)
        // A limit above 32 is stored as 32.
        assertEquals(32, edit.coutomMaxLength)
    }
}
