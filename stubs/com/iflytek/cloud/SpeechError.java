// Stand-in for iFlytek speech (not served; a speech service): why recognition failed.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
