/*
 * Hosts a BridgeWebView that loads a page built from Uris.web, and lets JavaScript and native code
 * call each other. The page calls the registered submitFromWeb handler, which replies and then
 * either pops this fragment or finishes the hosting activity. The native button calls the page's
 * functionInJs handler and logs its reply. onActivityResult hands a chosen file Uri, or null, to a
 * pending upload callback matched by requestCode.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;

import com.apkfuns.logutils.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import me.yokeyword.fragmentation.SupportFragment;

import opg.hongkouandroidapp.basic.Uris;
import opg.putuoandroidapp.specify.R;

public class WebViewFragment extends SupportFragment implements View.OnClickListener {

    BridgeWebView webView;
    Button button;
    ValueCallback<Uri> uploadCallback;
    int requestCode = 0;

    public static WebViewFragment newInstance() {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        initViews(view);
        return view;
    }


    /**
     * 初始化View
     */
    private void initViews(View view) {

        webView = view.findViewById(R.id.webView);
        button = view.findViewById(R.id.button);
        button.setOnClickListener(this);

        // Messages the page sends without a handler name go to DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());

        // The query parameters are appended after Uris.web returns, so they are not passed through
        // it.
        webView.loadUrl(Uris.web("http://203.0.113.10:3000/") + "gongdan/?workId=001&workName=张三&workAdress=上海市");

        //注册native的方法，供js调用

        webView.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.d("---> H5传来的数据 "+data);

                // The reply is sent before any navigation happens.
                function.onCallBack("回传 10086");
                // Only the exact payload TAG_CLOSE pops just this fragment; any other payload
                // finishes the whole hosting activity.
                if(data.equals("TAG_CLOSE")){
                    pop();
                }else{
                    getActivity().finish();
                }


            }
        });


    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and a result with no pending callback is
        // dropped.
        if (requestCode == this.requestCode) {
            if (uploadCallback == null) {
                return;
            }
            // A cancelled result, or one without an Intent, yields null. That null is still
            // delivered so the WebView's file chooser gets an answer.
            Uri uri = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            uploadCallback.onReceiveValue(uri);
            // Cleared so a later result cannot answer the same callback twice.
            uploadCallback = null;

        }
    }


    @Override
    public void onClick(View view) {
        if (button.equals(view)) {

            // The reply from the page arrives asynchronously in onCallBack and is only logged.
            webView.callHandler("functionInJs", "---> Native按钮传来的", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    LogUtils.i("---> java按钮点击后JS返回的内容 "+data);
                }
            });
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the soft keyboard when this fragment is hidden.
        hideSoftInput();
    }


}
