// Stand-in for iFlytek speech (not served; a speech service): told when a recogniser is ready (code 0).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
