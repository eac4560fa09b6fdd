// Stand-in for iFlytek speech (not served; a speech service): a listening dialog that hands back the words "heard".
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the user "says" is the text a test gave {@link #setSpokenText(String)} (used once), else the
 * JVM system property {@code speech.text}. show() opens a listening dialog; then, on the main
 * looper, the listener gets one final result (isLast true) whose JSON has the shape
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":word,"sc":0}]},...]} (words split after white space, so
 * joined they give the text back) and the dialog closes. With no text the listener gets onError.
 */
public class RecognizerDialog extends Dialog {
    private static String spokenText;

    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        if (initListener != null) {
            main.post(() -> initListener.onInit(0));
        }
    }

    /** Test hook: the next dialog shown hears this text. */
    public static void setSpokenText(String text) {
        spokenText = text;
    }

    /** Recognition settings (language, accent, ...): accepted; the text is handed back as it is. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        TextView listening = new TextView(getContext());
        listening.setText("请开始说话…");
        listening.setPadding(48, 48, 48, 48);
        setContentView(listening);
        super.show();
        String text = spokenText != null ? spokenText : System.getProperty("speech.text");
        spokenText = null;
        main.post(() -> {
            dismiss();
            if (listener == null) {
                return;
            }
            if (text == null || text.isEmpty()) {
                listener.onError(new SpeechError("您好像没有说话哦"));
            } else {
                listener.onResult(new RecognizerResult(toJson(text)), true);
            }
        });
    }

    private static String toJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : text.split("(?<=\\s)")) {
                JSONObject candidate = new JSONObject().put("w", word).put("sc", 0);
                ws.put(new JSONObject().put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
