/*
 * Assigns the three views that MyOrdersFragment marks with @BindView from its layout and clears
 * them again in unbind. Each lookup must find a view of the declared type by its id; otherwise the
 * constructor throws with a message naming the field.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class MyOrdersFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private MyOrdersFragment target;

  public MyOrdersFragment_ViewBinding(MyOrdersFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recyclerView'", RecyclerView.class);
    target.bg_layout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bg_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyOrdersFragment target = this.target;
    // target is set to null by the first unbind, so a second call throws; each binding unbinds
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.bg_layout = null;

    // The fragment's own fields are cleared first, then the base binding releases what it bound.
    super.unbind();
  }
}
