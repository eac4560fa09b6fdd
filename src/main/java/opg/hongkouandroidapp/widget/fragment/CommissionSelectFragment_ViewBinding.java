/*
 * Fills CommissionSelectFragment.problemTypeList with the layout's problem_type_list RecyclerView
 * on top of the base bindings, and empties it again when unbind() runs.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

/**
 * Binds problemTypeList on top of the base bindings.
 */
public final class CommissionSelectFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private CommissionSelectFragment target;

  public CommissionSelectFragment_ViewBinding(CommissionSelectFragment target, View source) {
    super(target, source);

    this.target = target;

    target.problemTypeList = Utils.findRequiredViewAsType(source, R.id.problem_type_list, "field 'problemTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommissionSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field is cleared, so a repeated unbind() stops at the check
    // above and does not touch the fragment again.
    this.target = null;

    target.problemTypeList = null;

    super.unbind();
  }
}
