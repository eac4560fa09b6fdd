// Stand-in for GSYVideoPlayer (not served; video playback can't run here): told when a player starts playing.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);
}
