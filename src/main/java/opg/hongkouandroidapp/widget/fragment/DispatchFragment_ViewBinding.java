/*
 * Wires DispatchFragment's refresh container, list and empty-state background to views from the
 * inflated layout, and clears them on unbind. The superclass binds its own fields first on
 * construction and is unbound last.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class DispatchFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private DispatchFragment target;

  public DispatchFragment_ViewBinding(DispatchFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, citing the quoted field text, if the id is absent or the view
    // has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recyclerView'", RecyclerView.class);
    target.bg_layout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bg_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DispatchFragment target = this.target;
    // unbind works once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.bg_layout = null;

    super.unbind();
  }
}
