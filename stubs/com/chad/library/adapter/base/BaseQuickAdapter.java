// Stand-in for BaseRecyclerViewAdapterHelper (not served): binds each item to a row inflated from one layout through convert(), reports item and child clicks, pages with a load-more footer and shows an empty view.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** K must be BaseViewHolder itself: the holders are made as BaseViewHolder. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ROW = 0;
    private static final int LOADING_VIEW = 0x222;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private LoadMoreView loadMoreView = new DefaultLoadMoreView();
    private boolean loadMoreEnabled;
    private boolean loadEndGone;
    private boolean animateRows;
    private int lastAnimatedPosition = -1;

    /** The list is kept, not copied: the adapter shows and changes the caller's list. */
    // The lists are taken as they are (the app's adapters keep them): any list of T or of a subtype.
    @SuppressWarnings("unchecked")
    public BaseQuickAdapter(int layoutResId, List<? extends T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : (List<T>) data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Shows this list (kept, not copied) and starts paging over. */
    @SuppressWarnings("unchecked")
    public void setNewData(List<? extends T> data) {
        this.data = data == null ? new ArrayList<T>() : (List<T>) data;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        loadEndGone = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /** Refills the current list with these items. */
    public void replaceData(Collection<? extends T> items) {
        if (items != data) {
            data.clear();
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Rows fade in the first time they appear. */
    public void openLoadAnimation() {
        animateRows = true;
    }

    /** Shown as the only row while the list is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** Turns paging on: when the footer after the last row binds, the listener is asked once for the next page. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreRecyclerView = recyclerView;
        loadMoreEnabled = true;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    /** The page asked for has arrived: the next time the footer binds it asks again. */
    public void loadMoreComplete() {
        if (loadMoreListener == null) return;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    /** The page asked for failed: the footer shows its failed view, and a tap on it asks again. */
    public void loadMoreFail() {
        if (loadMoreListener == null) return;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyDataSetChanged();
    }

    /** No more pages: the footer shows its end view, or goes away when gone. */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreListener == null) return;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        loadEndGone = gone;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyView != null;
    }

    private boolean showsLoadMoreFooter() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty()
                && !(loadEndGone && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END);
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) return 1;
        return data.size() + (showsLoadMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) return EMPTY_VIEW;
        return position < data.size() ? ROW : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(emptyView);
            view = frame;
        } else if (viewType == LOADING_VIEW && loadMoreView instanceof DefaultLoadMoreView) {
            view = ((DefaultLoadMoreView) loadMoreView).build(mContext);
        } else {
            int layout = viewType == LOADING_VIEW ? loadMoreView.getLayoutId() : layoutResId;
            view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == LOADING_VIEW) view.setOnClickListener(v -> {
            if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) loadMoreComplete();
        });
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ROW) {
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int clicked = holder.getLayoutPosition();
                    OnItemClickListener listener = onItemClickListener;
                    if (listener != null && clicked != RecyclerView.NO_POSITION) listener.onItemClick(this, v, clicked);
                });
            }
            convert(holder, data.get(position));
        } else if (viewType == LOADING_VIEW) {
            if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                // asked after this layout pass, and only if paging is still on by then
                loadMoreRecyclerView.post(() -> {
                    if (showsLoadMoreFooter() && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                });
            }
            loadMoreView.convert(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animateRows && holder.getItemViewType() == ROW && position > lastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = position;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The footer used until setLoadMoreView: built in code, with a loading and an end line. */
    private static final class DefaultLoadMoreView extends LoadMoreView {
        private final int loadingId = View.generateViewId();
        private final int endId = View.generateViewId();

        View build(Context context) {
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(line(context, loadingId, "正在加载..."));
            frame.addView(line(context, endId, "没有更多数据"));
            return frame;
        }

        private static TextView line(Context context, int id, String text) {
            TextView view = new TextView(context);
            view.setId(id);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected int getLoadingViewId() {
            return loadingId;
        }

        @Override
        protected int getLoadFailViewId() {
            return View.NO_ID;
        }

        @Override
        protected int getLoadEndViewId() {
            return endId;
        }
    }
}
