/*
 * Binds HomeFragment's views in the same way: six required views go into its fields, and the
 * layout_show view gets a debounced click that calls show(). unbind clears those fields and the
 * listener once, then hands over to the base class's unbind.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.flyco.tablayout.CommonTabLayout;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class HomeFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind.
   */
  private HomeFragment target;

  private View layoutShowView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // contain all six views and layout_show.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.home_map, "field 'mMapView'", TextureMapView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_show, "method 'show'");
    layoutShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mRecyclerView = null;
    target.tabLayout = null;
    target.contentLayout = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView2 = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    layoutShowView.setOnClickListener(null);
    layoutShowView = null;

    super.unbind();
  }
}
