/*
 * EditText whose visible text is not the real input. Callers feed characters through insertText
 * and deleteChar, which keep the plain text Base64-encoded in a field, recompute its length and
 * strength, and redraw either the plain text or one asterisk per character. Selection, context
 * menus and suggestions are turned off. getEncrypText hands out only an MD5 hex digest of the
 * input, and the state is saved to and restored from a Bundle.
 */
package com.calleza.developer.cpk.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calleza.developer.cpk.utils.MD5Utils;

public class EncryptEditText extends EditText {

	private static final String TAG = "EncryptEditText";

	/**
	 * Holds the Base64 of the plain text's default-charset bytes; each edit decodes it, changes it
	 * and encodes it again, and an empty value means nothing has been entered.
	 */
	private String encrypText; // Base64编码后的输入内容

	private String encrypKey = "1234567812345678"; // 加密密钥

	/**
	 * setCoutomMaxLength keeps this between 1 and 32, which keeps the asterisk substring within
	 * its string.
	 */
	private int coutomMaxLength = 32;// 用户设置的密码最大长度
	
	private boolean isMingWenShow = false; // 是否显示明文
	
	private int inputLength = 0; // 密码输入长度

	/**
	 * Code from CheckPasswordStrength, from 0 to 15, recomputed after every insert and delete.
	 */
	private int passStrengthType = 0; //密码强度
	
	public interface OnTextFinishListener{
		public void onTextFinish();
	}
	
	private OnTextFinishListener listener;
	
	public void setOnTextFinishListener(OnTextFinishListener listener){
		this.listener = listener;
	}
	
	public EncryptEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		encrypText = "";

		initView();
	}

	public EncryptEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		encrypText = "";

		initView();
	}

	private void initView() {
		// Turning off long click, selection and the action-mode menu removes the usual ways to
		// select and copy the field's text.
		setLongClickable(false);
		setTextIsSelectable(false);
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 不使用全屏输入界面
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			public boolean onCreateActionMode(final ActionMode actionMode,
					final Menu menu) {
				return false;
			}

			public boolean onPrepareActionMode(final ActionMode actionMode,
					final Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(final ActionMode actionMode,
					final MenuItem menuItem) {
				return false;
			}

			public void onDestroyActionMode(final ActionMode actionMode) {
			}
		});
	}

	/**
	 * 禁用输入法候选词
	 */
	@Override
	public boolean isSuggestionsEnabled() {
		return false;
	}

	@Override
	public boolean onTextContextMenuItem(final int id) {
		// Consuming every menu item id makes cut, copy and paste do nothing.
		return true;//返回true，表示拦截copy paste
	}

	/**
	 * 删除密文数据，需调用此方法
	 * 
	 * @param pos
	 *            光标位置
	 */
	public void deleteChar(int pos) {
		// pos is the cursor position, so the character removed is the one before it, at pos-1;
		// with the cursor at 0 there is nothing to delete.
		if(pos==0){
			return;
		}
		if (TextUtils.isEmpty(encrypText)) {
			return;
		}
		byte[] data = Base64.decode(encrypText, Base64.DEFAULT);
		String encrypData = new String(data);//解码后的明文
		StringBuilder mingWen = new StringBuilder(encrypData);
		mingWen.delete(pos-1, pos);
		
		passStrengthType = CheckPasswordStrength.getPasswordStrength(mingWen.toString());
		inputLength = mingWen.length();
		String mingWenText = mingWen.toString();
		encrypText = Base64.encodeToString(mingWenText.getBytes(), Base64.DEFAULT); 
		String displayText = "";
		if(isMingWenShow){
			displayText = mingWenText;
		}else{
			String str32_mima = "******************************************************";
			// One asterisk per character; for example, 5 characters show "*****".
			displayText = str32_mima.substring(0, inputLength);
		}
		setText(displayText);
		setSelection(pos-1);
	}

	/**
	 * 插入字符，需调用此方法
	 * 
	 * @param pos
	 *            光标位置
	 * @param newChar
	 *            输入的字符
	 */
	public void insertText(int pos, CharSequence newChar) {
		// Inserts are refused once the cursor or the shown text reaches the maximum; for example,
		// with a maximum of 6 and 6 characters shown, 6 > 5 returns.
		if(pos>coutomMaxLength-1){
			return;
		}
		String text = getText().toString();
		int length = text.length();
		if ( length > coutomMaxLength -1) {
			return;
		}
		StringBuilder mingWen = null;
		
		// For the first character pos is ignored and the text starts at index 0.
		if (TextUtils.isEmpty(encrypText)) {
			mingWen = new StringBuilder();
			mingWen.insert(0, newChar);
		}else{
			byte[] data = Base64.decode(encrypText, Base64.DEFAULT);
			String encrypData = new String(data);//解码后的明文
			mingWen = new StringBuilder(encrypData);
			mingWen.insert(pos, newChar);
		}
		
		
		passStrengthType = CheckPasswordStrength.getPasswordStrength(mingWen.toString());
		
		inputLength = mingWen.length();
		String mingWenText = mingWen.toString();
		encrypText = Base64.encodeToString(mingWenText.getBytes(), Base64.DEFAULT); 
		String displayText = "";
		if(isMingWenShow){
			displayText = mingWenText;
		}else{
			String str32_mima = "******************************************************";
			displayText = str32_mima.substring(0, inputLength);
		}
		setText(displayText);
		setSelection(pos + 1);//光标移到插入的字符之后
		// onTextFinish fires only when this insert makes the length exactly equal to the maximum.
		if(inputLength == coutomMaxLength){
			//监听是否输入完成
			if(listener != null){
				listener.onTextFinish();
			}
		}
	}

	/**
	 * 取得加密后的密文数据 --进行MD5 Hex摘要加密
	 * 
	 * @return 加密后的密文
	 */
	public String getEncrypText() {
		if (TextUtils.isEmpty(encrypText)) {
			return "";
		}
		byte[] data = Base64.decode(encrypText, Base64.DEFAULT);
		// Callers get only the MD5 hex of the decoded plain text, or "" when nothing has been
		// entered.
		return MD5Utils.md5Hex(new String(data));
	}

	/**
	 * 取得密码输入长度
	 * 
	 * @return 密码输入长度
	 */
	public int getInputLength() {
		return inputLength;
	}

	public int getCoutomMaxLength() {
		return coutomMaxLength;
	}

	/**
	 * 设置用户设置的密码最大长度
	 * @param coutomMaxLength 密码最大长度，超出1到32时取32
	 */
	public void setCoutomMaxLength(int coutomMaxLength) {
		// Values outside 1 to 32 fall back to 32; both 0 and 33 give 32.
		if(coutomMaxLength>32 || coutomMaxLength<1){
			this.coutomMaxLength = 32;
		}else{
			this.coutomMaxLength = coutomMaxLength;
		}
	}

	/**
	 * 设置是否显示明文
	 * @param isShowMingWen 明文显示密码
	 */
	public void setMingWenShow(boolean isShowMingWen) {
		this.isMingWenShow = isShowMingWen;
	}

	/**
	 * 取得密码强度
	 * @return 密码强度
	 */
	public int getPassStrengthType() {
		return passStrengthType;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable p) {
		// Relies on onSaveInstanceState having produced a Bundle; every field is restored from it
		// before the parent receives its own saved state.
		Bundle b = (Bundle) p;
		Parcelable superData = b.getParcelable("super_data");

		this.encrypText = b.getString("data");
		this.coutomMaxLength = b.getInt("coutomMaxLength");
		this.inputLength = b.getInt("inputLength");
		this.passStrengthType = b.getInt("passStrengthType");
		this.encrypKey = b.getString("encrypKey");
		this.isMingWenShow = b.getBoolean("isMingWenShow", false);
		super.onRestoreInstanceState(superData);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle b = new Bundle();
		b.putParcelable("super_data", super.onSaveInstanceState());
		b.putString("data", encrypText);
		b.putInt("coutomMaxLength", coutomMaxLength);
		b.putInt("inputLength", inputLength);
		b.putInt("passStrengthType", passStrengthType);
		b.putString("encrypKey", encrypKey);
		b.putBoolean("isMingWenShow", isMingWenShow);
		return b;

	}

}
