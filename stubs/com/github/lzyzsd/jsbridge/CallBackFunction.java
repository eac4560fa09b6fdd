// Stand-in for JsBridge (not served): carries an answer back to the side that called.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
