// Stand-in for iFlytek speech (not served; a speech service): one recognition result as JSON (ws[].cw[].w are the words).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
