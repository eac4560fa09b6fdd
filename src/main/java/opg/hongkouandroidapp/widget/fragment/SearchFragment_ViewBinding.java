/*
 * Binds SearchFragment's map view, segmented tab bar, view pager, search text field, address text
 * and the address and search-detail layouts from its inflated view. It also sends debounced clicks
 * on btn_search to the fragment's search method. unbind nulls each field, detaches the click
 * listener and then releases the base class, and may run only once.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.flyco.tablayout.SegmentTabLayout;
import com.xw.repo.XEditText;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class SearchFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private SearchFragment target;

  /**
   * Kept so unbind can detach the search button's listener.
   */
  private View btnSearch;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'searchEdt'", XEditText.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    // The two layouts are stored as plain View, so only their presence is checked, not their type.
    target.addressLayout = Utils.findRequiredView(source, R.id.layout_address, "field 'addressLayout'");
    target.searchDetailLayout = Utils.findRequiredView(source, R.id.search_detail_layout, "field 'searchDetailLayout'");
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
    btnSearch = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // after the first one has run, so a rapid double tap usually calls search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // target is null after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.searchEdt = null;
    target.addressTv = null;
    target.addressLayout = null;
    target.searchDetailLayout = null;

    // The listener is removed before the reference is dropped so the button can no longer call
    // into the fragment.
    btnSearch.setOnClickListener(null);
    btnSearch = null;

    // The base class releases its bindings last.
    super.unbind();
  }
}
