/*
 * Attaches the recycler view and swipe-refresh layout of a MyProblemFragment from its layout, and
 * nulls both fields in unbind. A missing id or a wrong view type makes the constructor throw,
 * naming the field.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class MyProblemFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private MyProblemFragment target;

  public MyProblemFragment_ViewBinding(MyProblemFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyProblemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;

    // The subclass clears its own fields first, then lets the base binding release its part.
    super.unbind();
  }
}
