/*
 * Wires a TaskDetailFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and attaches debounced click listeners that call
 * handle and inputVoice. unbind reverses this: it nulls the fragment fields and detaches both
 * listeners, then calls the base unbind. It may run only once per binding instance.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class TaskDetailFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private TaskDetailFragment target;

  /**
   * Kept only so unbind can remove the button's listener, because the fragment's handleBtn field
   * is cleared separately.
   */
  private View viewBtnHandle;

  private View viewInputVoice;

  public TaskDetailFragment_ViewBinding(final TaskDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContent'", LinearLayout.class);
    // The button is looked up once as a plain View, then cast for the field and reused for the
    // listener. A missing id throws an exception carrying the description text.
    view = Utils.findRequiredView(source, R.id.btn_handle, "field 'handleBtn' and method 'handle'");
    target.handleBtn = Utils.castView(view, R.id.btn_handle, "field 'handleBtn'", Button.class);
    viewBtnHandle = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches handle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handle();
      }
    });
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_list_layout, "field 'imageLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mRecyclerView'", RecyclerView.class);
    target.resultDescriptionEdit = Utils.findRequiredViewAsType(source, R.id.result_description_edit, "field 'resultDescriptionEdit'", EditText.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'detailLayout'", LinearLayout.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.layout_group, "field 'groupLayout'", LinearLayout.class);
    target.handleGroup = Utils.findRequiredViewAsType(source, R.id.group_handle, "field 'handleGroup'", RadioGroup.class);
    // The view itself is not stored on the fragment; only the listener is bound, and
    // viewInputVoice keeps the reference for unbind.
    view = Utils.findRequiredView(source, R.id.input_voice, "method 'inputVoice'");
    viewInputVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputVoice();
      }
    });
  }

  @Override
  public void unbind() {
    TaskDetailFragment target = this.target;
    // A second unbind fails here instead of dereferencing the view fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.handleBtn = null;
    target.imageLayout = null;
    target.mRecyclerView = null;
    target.resultDescriptionEdit = null;
    target.detailLayout = null;
    target.groupLayout = null;
    target.handleGroup = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable.
    viewBtnHandle.setOnClickListener(null);
    viewBtnHandle = null;
    viewInputVoice.setOnClickListener(null);
    viewInputVoice = null;

    super.unbind();
  }
}
