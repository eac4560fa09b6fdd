// Stand-in for JsBridge (not served): a WebView whose page and native code call each other's named handlers.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Once a page has loaded, this view gives it window.WebViewJavascriptBridge (init, registerHandler,
 * callHandler, send; document event "WebViewJavascriptBridgeReady"). Messages travel as JSON:
 * page to native {handlerName, data, callbackId} or {responseId, responseData}, and the same shapes
 * native to page. Calls made before the page is ready wait for it.
 * Test hook: {@link #receiveFromWeb(String)} takes a message as the page would send it; the native
 * side's callback ids are "java_cb_1", "java_cb_2", ... in call order.
 */
public class BridgeWebView extends WebView {
    private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var hs={},cbs={},uid=0,dh=null;function send(m){BridgeNative.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={init:function(f){dh=f;},registerHandler:function(n,f){hs[n]=f;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};if(cb){var id='js_cb_'+(++uid);cbs[id]=cb;m.callbackId=id;}send(m);},"
            + "send:function(d,cb){this.callHandler(null,d,cb);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var f=cbs[m.responseId];delete cbs[m.responseId];if(f)f(m.responseData);return;}"
            + "var h=hs[m.handlerName]||dh;var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};if(h)h(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<JSONObject> waiting = new ArrayList<>();
    private BridgeHandler defaultHandler;
    private boolean pageReady;
    private int uid;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String json) {
                post(() -> receiveFromWeb(json));
            }
        }, "BridgeNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(SCRIPT, null);
                pageReady = true;
                for (JSONObject message : waiting) {
                    dispatch(message);
                }
                waiting.clear();
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName with data; its answer comes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            if (callBack != null) {
                String id = "java_cb_" + (++uid);
                callbacks.put(id, callBack);
                message.put("callbackId", id);
            }
            dispatch(message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A message from the page: an answer to a native call, or a call of a native handler. */
    public void receiveFromWeb(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = text(message, "responseId");
            if (responseId != null) {
                CallBackFunction callBack = callbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(text(message, "responseData"));
                }
                return;
            }
            String callbackId = text(message, "callbackId");
            CallBackFunction reply = callbackId == null ? data -> { } : data -> {
                try {
                    dispatch(new JSONObject().put("responseId", callbackId).put("responseData", data));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            };
            BridgeHandler handler = handlers.get(text(message, "handlerName"));
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                handler.handler(text(message, "data"), reply);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a bridge message: " + json, e);
        }
    }

    private static String text(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }

    private void dispatch(JSONObject message) {
        if (!pageReady) {
            waiting.add(message);
            return;
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + message + ");", null);
    }
}
