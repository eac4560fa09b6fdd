// Stand-in for SlimAdapter's load-more extension (not served): the footer row, a spinner with a line of text, or the no-more hint.
package net.idik.lib.slimadapter.ex.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleLoadMoreViewCreator {

    private final Context context;
    private String noMoreHint = "没有更多了";

    public SimpleLoadMoreViewCreator(Context context) {
        this.context = context;
    }

    public SimpleLoadMoreViewCreator setNoMoreHint(String noMoreHint) {
        this.noMoreHint = noMoreHint;
        return this;
    }

    View create() {
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        footer.addView(new TextView(context));
        return footer;
    }

    /** Loading: the spinner and "加载中..."; else the no-more hint alone. */
    void show(View footer, boolean loading) {
        ViewGroup row = (ViewGroup) footer;
        row.getChildAt(0).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((TextView) row.getChildAt(1)).setText(loading ? "加载中..." : noMoreHint);
    }
}
