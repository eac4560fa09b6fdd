/*
 * Binds SelectFragment's root layout, top bar and problem type list from its inflated view, and
 * clears all three on unbind. The root layout and top bar are stored as plain View; the list must
 * be a RecyclerView.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class SelectFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private SelectFragment target;

  public SelectFragment_ViewBinding(SelectFragment target, View source) {
    super(target, source);

    this.target = target;

    // Untyped lookups only check that the id exists.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.topBar = Utils.findRequiredView(source, R.id.topbar, "field 'topBar'");
    // Throws if the view is missing or not a RecyclerView.
    target.problemTypeList = Utils.findRequiredViewAsType(source, R.id.problem_type_list, "field 'problemTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target null, a later unbind fails at the check above.
    this.target = null;

    target.rootLayout = null;
    target.topBar = null;
    target.problemTypeList = null;

    super.unbind();
  }
}
