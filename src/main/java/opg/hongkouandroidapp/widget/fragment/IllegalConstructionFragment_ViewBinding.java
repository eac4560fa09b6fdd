/*
 * Butter Knife binding for IllegalConstructionFragment. After the base binding, it looks up the
 * tab layout and the pager by id and stores them in the fragment's fields; unbind clears them
 * again.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class IllegalConstructionFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private IllegalConstructionFragment target;

  @UiThread
  public IllegalConstructionFragment_ViewBinding(IllegalConstructionFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", SegmentTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    IllegalConstructionFragment target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.viewPager = null;

    // The base class is unbound last, after this class's own fields.
    super.unbind();
  }
}
