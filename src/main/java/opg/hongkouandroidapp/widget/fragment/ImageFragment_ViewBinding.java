/*
 * Butter Knife binding that assigns ImageFragment's HackyViewPager from the layout by id and
 * clears the field on unbind.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.hongkouandroidapp.widget.view.HackyViewPager;
import opg.putuoandroidapp.specify.R;

public class ImageFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private ImageFragment target;

  @UiThread
  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if view_pager is missing or is not a HackyViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    super.unbind();
  }
}
