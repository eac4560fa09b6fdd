/*
 * Binds EngineeringInstallFragment's SlidingTabLayout and NoScrollViewPager from its layout and
 * releases them on unbind. The superclass binding runs first on construction and last on unbind.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.hongkouandroidapp.widget.view.NoScrollViewPager;
import opg.putuoandroidapp.specify.R;

public final class EngineeringInstallFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private EngineeringInstallFragment target;

  public EngineeringInstallFragment_ViewBinding(EngineeringInstallFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field text if the id is missing or the view type does not
    // match.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    EngineeringInstallFragment target = this.target;
    // unbind may run once; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
