/*
 * Binds DispatchFragment's three view fields to views in its layout by id, after the base binding
 * does its own part, and clears them again on unbind. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
package opg.hongkouandroidapp.qsj;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class DispatchFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private DispatchFragment target;

  @UiThread
  public DispatchFragment_ViewBinding(DispatchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recyclerView'", RecyclerView.class);
    target.bg_layout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bg_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DispatchFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before the base class unbinds.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.bg_layout = null;

    super.unbind();
  }
}
