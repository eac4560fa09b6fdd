/*
 * Binds EngineeringInstallHistoryFragment's RecyclerView and SwipeRefreshLayout to the ids
 * recyclerView and swipeRefresh. On unbind it nulls both before the superclass releases its own
 * bindings.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class EngineeringInstallHistoryFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private EngineeringInstallHistoryFragment target;

  public EngineeringInstallHistoryFragment_ViewBinding(EngineeringInstallHistoryFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Both views are required, so a missing id or mismatched type throws here rather than leaving
    // a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EngineeringInstallHistoryFragment target = this.target;
    // A repeated unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;

    super.unbind();
  }
}
