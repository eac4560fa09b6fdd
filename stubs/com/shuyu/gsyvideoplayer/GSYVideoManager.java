// Stand-in for GSYVideoPlayer (not served; video playback can't run here): tracks the player now playing.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Holds the player most recently made current under a weak reference, so pause, resume and release
 * reach only it while it lives; backFromWindowFull removes the fullscreen copy, restores the bars
 * and returns its play state inline.
 */
public class GSYVideoManager {
    private static WeakReference<GSYBaseVideoPlayer> current = new WeakReference<>(null);

    public static GSYBaseVideoPlayer getCurrent() {
        return current.get();
    }

    public static void setCurrent(GSYBaseVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = current.get();
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        GSYBaseVideoPlayer player = current.get();
        if (player != null) {
            player.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = current.get();
        if (player != null) {
            player.release();
        }
        current = new WeakReference<>(null);
    }

    /**
     * Leaves window fullscreen: removes the fullscreen copy, hands its state back to the inline player
     * and restores the bars. False when no fullscreen copy is showing.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = GSYBaseVideoPlayer.activityOf(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full = content == null ? null : content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        content.removeView(full);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (full.hidActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        if (full.inlinePlayer != null) {
            full.inlinePlayer.takeStateFrom(full);
        }
        return true;
    }
}
