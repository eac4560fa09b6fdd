/*
 * Connects RouteGuideFragment to its inflated view. The constructor sets guideInfoList from
 * guide_info_list and sends debounced clicks on btn_go_list to goList; unbind removes both.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class RouteGuideFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private RouteGuideFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View btnGoList;

  public RouteGuideFragment_ViewBinding(final RouteGuideFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.guideInfoList = Utils.findRequiredViewAsType(source, R.id.guide_info_list, "field 'guideInfoList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_go_list, "method 'goList'");
    btnGoList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goList();
      }
    });
  }

  @Override
  public void unbind() {
    RouteGuideFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideInfoList = null;

    // Detaching the listener stops a later click from reaching the unbound fragment.
    btnGoList.setOnClickListener(null);
    btnGoList = null;

    super.unbind();
  }
}
