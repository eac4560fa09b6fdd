// Stand-in for GSYVideoPlayer (not served; video playback can't run here): turns the activity between portrait and landscape for a player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Rotates only on request (no orientation sensor here); isLand is 1 while it holds landscape. */
public class OrientationUtils {
    private final Activity activity;
    private int isLand;
    private boolean released;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
    }

    /** Toggles between landscape and portrait, as the fullscreen button asks. */
    public void resolveByClick() {
        if (released) {
            return;
        }
        isLand = isLand == 1 ? 0 : 1;
        activity.setRequestedOrientation(isLand == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back to portrait if landscape is held. */
    public void backToProtVideo() {
        if (isLand == 1) {
            isLand = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getIsLand() {
        return isLand;
    }

    /** Stops following rotation requests (the activity keeps its current orientation). */
    public void releaseListener() {
        released = true;
    }
}
