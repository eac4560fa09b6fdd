// Stand-in for GSYVideoPlayer (not served; video playback can't run here): a player that keeps its URL and play state and decodes nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A black surface with the title and play state, a back button, a play/pause button and a
 * fullscreen button. Test hooks: {@link #getCurrentState()} and {@link #getUrl()}.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    /** Id of the fullscreen copy added over the activity's content. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    protected String url;
    protected String title;
    protected boolean cacheWithPlay;
    protected int state = CURRENT_STATE_NORMAL;
    protected VideoAllCallBack videoAllCallBack;
    protected View.OnClickListener backFromFullScreenListener;
    /** For a fullscreen copy: the inline player it came from, and whether it hid the action bar. */
    public GSYBaseVideoPlayer inlinePlayer;
    public boolean hidActionBar;

    private final TextView titleView;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        startButton = new ImageView(context);
        startButton.setOnClickListener(v -> {
            if (state == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (state == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        });
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        showState();
    }

    private void showState() {
        String shown = state == CURRENT_STATE_PLAYING ? "播放中" : state == CURRENT_STATE_PAUSE ? "暂停" : "";
        titleView.setText(title == null ? shown : title + (shown.isEmpty() ? "" : " · " + shown));
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Takes the video to play; nothing plays until startPlayLogic(). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        state = CURRENT_STATE_NORMAL;
        showState();
        return url != null && !url.isEmpty();
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        state = CURRENT_STATE_PLAYING;
        GSYVideoManager.setCurrent(this);
        showState();
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, title);
        }
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) {
            state = CURRENT_STATE_PAUSE;
            showState();
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            state = CURRENT_STATE_PLAYING;
            showState();
        }
    }

    /** Stops and forgets the playback position (the URL stays set). */
    public void release() {
        state = CURRENT_STATE_NORMAL;
        showState();
    }

    /** Takes over another player's play state (leaving fullscreen hands it back to the inline player). */
    public void takeStateFrom(GSYBaseVideoPlayer other) {
        state = other.state;
        showState();
        if (state != CURRENT_STATE_NORMAL) {
            GSYVideoManager.setCurrent(this);
        }
    }

    public int getCurrentState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Turns the drag gestures (seek, volume, brightness) on or off; this player has no gestures. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setBackFromFullScreenListener(View.OnClickListener listener) {
        backFromFullScreenListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    protected abstract GSYBaseVideoPlayer newPlayer(Context context);

    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows a copy of this player over the whole activity, hiding its action bar and status bar when
     * asked; the copy's back and fullscreen buttons leave it (through the back-from-fullscreen listener
     * when one is set, else GSYVideoManager.backFromWindowFull).
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return null;
        }
        GSYBaseVideoPlayer full = newPlayer(activity);
        full.setId(FULLSCREEN_ID);
        full.setUp(url, cacheWithPlay, title);
        full.takeStateFrom(this);
        full.inlinePlayer = this;
        full.videoAllCallBack = videoAllCallBack;
        View.OnClickListener leave = v -> {
            if (backFromFullScreenListener != null) {
                backFromFullScreenListener.onClick(v);
            } else {
                GSYVideoManager.backFromWindowFull(activity);
            }
        };
        full.getBackButton().setOnClickListener(leave);
        full.getFullscreenButton().setOnClickListener(leave);
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                full.hidActionBar = true;
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return full;
    }
}
