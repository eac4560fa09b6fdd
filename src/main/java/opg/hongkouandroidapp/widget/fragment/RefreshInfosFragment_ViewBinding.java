/*
 * Connects RefreshInfosFragment's view fields to the views in its inflated layout, on top of the
 * base fragment's bindings, and routes debounced taps on the call view to target.call(). unbind
 * reverses all of this.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class RefreshInfosFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private RefreshInfosFragment target;

  private View callView;

  public RefreshInfosFragment_ViewBinding(final RefreshInfosFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.propertyList = Utils.findRequiredViewAsType(source, R.id.property_list, "field 'propertyList'", LinearLayout.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commitBtn'", TextView.class);
    target.fireFightingLayout = Utils.findRequiredViewAsType(source, R.id.fire_fighting_layout, "field 'fireFightingLayout'", LinearLayout.class);
    target.fireStatusSpinner = Utils.findRequiredViewAsType(source, R.id.fire_status_spinner, "field 'fireStatusSpinner'", Spinner.class);
    target.resultDescriptionEdit = Utils.findRequiredViewAsType(source, R.id.result_description_edit, "field 'resultDescriptionEdit'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'call'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", TextView.class);
    // The call view is kept in callView as well as on the target, so unbind can detach its
    // listener after the target's field is cleared.
    callView = view;
    // DebouncingOnClickListener ignores taps that follow too quickly after an earlier one, so a
    // double tap opens the dialer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    target.imgRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'imgRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RefreshInfosFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.propertyList = null;
    target.commitBtn = null;
    target.fireFightingLayout = null;
    target.fireStatusSpinner = null;
    target.resultDescriptionEdit = null;
    target.call = null;
    target.imgRecyclerView = null;

    // Removing the listener means the view no longer refers to the fragment through the click
    // handler.
    callView.setOnClickListener(null);
    callView = null;

    super.unbind();
  }
}
