/*
 * Binds six views of a NavigationFragment and routes taps on two views to its show and handle
 * methods. The constructor looks up each id and throws at once when one is missing or has the
 * wrong type. It keeps the two clicked views in showView and handleView so unbind can remove their
 * listeners. unbind then nulls the fragment's fields, clears both listeners and passes on to the
 * base binding.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.flyco.tablayout.CommonTabLayout;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class NavigationFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private NavigationFragment target;

  /**
   * Kept only to detach its click listener in unbind; the fragment has no field for this view.
   */
  private View showView;

  private View handleView;

  public NavigationFragment_ViewBinding(final NavigationFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_show, "method 'show'");
    showView = view;
    // A debounced listener, so quick repeated taps on R.id.layout_show call show only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.show();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_handle, "method 'handle'");
    handleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handle();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.tabLayout = null;
    target.mMapView = null;
    target.mRecyclerView = null;
    target.timeTv = null;
    target.distanceTv = null;

    // The anonymous listeners hold the final target, so clearing them stops these views from
    // keeping the fragment reachable after unbind.
    showView.setOnClickListener(null);
    showView = null;
    handleView.setOnClickListener(null);
    handleView = null;

    super.unbind();
  }
}
