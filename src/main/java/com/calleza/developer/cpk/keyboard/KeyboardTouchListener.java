/*
 * Touch listener that, when the finger lifts, attaches the custom keyboard in the given mode to
 * the touched EditText, or only disables system input when that field is already the current one.
 */
package com.calleza.developer.cpk.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {
	private KeyboardUtil keyboardUtil;
	private int mode = 0;

	public KeyboardTouchListener(KeyboardUtil keyboardUtil, int mode) {
		super();
		this.keyboardUtil = keyboardUtil;
		this.mode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// With a null keyboardUtil both tests pass and the method returns before attachTo; a
			// non-null keyboardUtil with no current field falls through to attachTo.
			if (keyboardUtil == null || keyboardUtil.getCurrentEditText() == null || keyboardUtil.getCurrentEditText().getId() == v.getId()) {
				if (keyboardUtil == null || keyboardUtil.getCurrentEditText() != null) {
					// 点中的还是当前的输入框
					if (keyboardUtil != null) {
						keyboardUtil.disableSystemInput((EditText) v);
					}
					return false;
				}
			}
			// 还没有附着的输入框，或点中了其它输入框：将键盘附着到此输入框
			keyboardUtil.attachTo((EditText) v, mode);
		}
		// Returning false leaves the touch to the view's own handling.
		return false;
	}

}
