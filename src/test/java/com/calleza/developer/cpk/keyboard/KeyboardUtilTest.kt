/*
 * Runs KeyboardUtil on a bare Robolectric Activity. A touch on an EncryptEditText that has a
 * KeyboardTouchListener opens the SoftKeyboardView, and each key press is a down and an up touch
 * at the key's centre. The checks cover three things: typed keys reach the field only as MD5, a
 * field at the bottom of the screen stays directly above the keyboard, and the private
 * click-effect flag survives a save and restore of the view.
 */
package com.calleza.developer.cpk.keyboard

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.calleza.developer.cpk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KeyboardUtilTest {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        // a layout change opens the keyboard 400 ms later when the system keyboard was up
        if (action == MotionEvent.ACTION_UP) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun press(keyboardView: SoftKeyboardView, code: Int) {
        // first throws NoSuchElementException if the keyboard now shown has no key with this code,
        // which is why '1' is pressed only after -12.
        val key = keyboardView.keyboard.keys.first { it.codes[0] == code }
        // Key x and y are within the keyboard view, so a key at x 10 with width 40 is touched at
        // 30.
        touch(keyboardView, MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f)
        touch(keyboardView, MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f)
    }

    @Test
    fun passwordTypedOnTheKeyboardIsEncrypted() {
        // as the login screen wires it: the password field opens the letter keyboard (type 2)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val psw = EncryptEditText(activity, null).apply { id = View.generateViewId() }
        activity.setContentView(LinearLayout(activity).apply { addView(psw) })
        val keyboardUtil = KeyboardUtil(activity)
        psw.setOnTouchListener(KeyboardTouchListener(keyboardUtil, 2))
        // Only ACTION_UP is sent, at (1, 1) inside the field, and the helper's idle lets the
        // opening run before the keyboard is looked up.
        touch(psw, MotionEvent.ACTION_UP, 1f, 1f)

        val keyboardView = activity.findViewById<SoftKeyboardView>(R.id.keyboard_view)
        assertTrue(keyboardView.isShown)
        // shift, 'A', 'b' (shift was one-shot), delete, to numbers, '1'
        for (code in intArrayOf(-1, 'A'.code, 'b'.code, -5, -12, '1'.code)) press(keyboardView, code)
        assertEquals("**", psw.text.toString())
        assertEquals("27F237E6B7F96587B6202FF3607AD88A", psw.encrypText) // MD5 of "A1"

        activity.findViewById<View>(R.id.keyboard_complete).performClick()
        assertFalse(keyboardView.isShown)
    }

    @Test
    fun aFieldAtTheFootOfTheScreenStaysJustAboveTheKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val psw = EncryptEditText(activity, null).apply { id = View.generateViewId() }
        activity.setContentView(LinearLayout(activity).apply { gravity = Gravity.BOTTOM; addView(psw) })
        // Lets layout run first, so the field already sits at the bottom when the keyboard opens.
        shadowOf(Looper.getMainLooper()).idle()
        psw.setOnTouchListener(KeyboardTouchListener(KeyboardUtil(activity), 2))
        touch(psw, MotionEvent.ACTION_UP, 1f, 1f)

        val keyboardView = activity.findViewById<SoftKeyboardView>(R.id.keyboard_view)
        fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]
        // on opening, and as shift goes to upper case, caps lock and back
        repeat(4) {
            // Each check runs before its press, so the four checks see the states after zero to
            // three shift presses. The top of the keyboard's container must equal the bottom of
            // the field on screen.
            assertEquals(top(keyboardView.parent as View), top(psw) + psw.height)
            press(keyboardView, -1)
        }
    }

    @Test
    fun theClickEffectOutlivesASavedAndRestoredKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        KeyboardUtil(activity) // its click effect is on
        val keyboardView = activity.findViewById<SoftKeyboardView>(R.id.keyboard_view)
        keyboardView.onRestoreInstanceState(keyboardView.onSaveInstanceState())
        // Reads the private field clickEffect by reflection; if it is renamed, this throws
        // NoSuchFieldException.
        assertTrue(SoftKeyboardView::class.java.getDeclaredField("clickEffect").apply { isAccessible = true }.getBoolean(keyboardView))
    }
}
