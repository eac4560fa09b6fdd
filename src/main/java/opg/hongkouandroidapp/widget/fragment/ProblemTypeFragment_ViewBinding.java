/*
 * Binds the single RecyclerView of a ProblemTypeFragment from R.id.problem_type_list and clears it
 * in unbind.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class ProblemTypeFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private ProblemTypeFragment target;

  public ProblemTypeFragment_ViewBinding(ProblemTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.problemTypeList = Utils.findRequiredViewAsType(source, R.id.problem_type_list, "field 'problemTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProblemTypeFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.problemTypeList = null;

    super.unbind();
  }
}
