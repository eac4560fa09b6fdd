/*
 * Wires GetCodeFragment to its layout: it looks up four text views and two buttons under source,
 * stores them in the fragment's fields, and routes clicks on the buttons to code() and submit().
 * Each lookup fails with an exception naming the quoted field if the id is missing or the view has
 * another type. unbind reverses all of it once; the fragment's view fields and the click listeners
 * are cleared before the base binding is released.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class GetCodeFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private GetCodeFragment target;

  /**
   * Kept only so unbind can detach the click listener from the code button.
   */
  private View codeView;

  private View submitView;

  @UiThread
  public GetCodeFragment_ViewBinding(final GetCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'codeTv'", TextView.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phoneEdt'", TextView.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'codeEdt'", EditText.class);
    // A single lookup serves both the field and the click method, so an error message for a
    // missing view names both.
    View view = Utils.findRequiredView(source, R.id.btn_code, "field 'codeBtn' and method 'code'");
    target.codeBtn = Utils.castView(view, R.id.btn_code, "field 'codeBtn'", Button.class);
    codeView = view;
    // DebouncingOnClickListener drops taps that follow each other too quickly, so a fast double
    // tap should not request the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.code();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submitBtn' and method 'submit'");
    target.submitBtn = Utils.castView(view, R.id.btn_submit, "field 'submitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    GetCodeFragment target = this.target;
    // A second unbind throws; the binding is single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.codeTv = null;
    target.phoneEdt = null;
    target.codeEdt = null;
    target.codeBtn = null;
    target.submitBtn = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the views no longer
    // reach the fragment.
    codeView.setOnClickListener(null);
    codeView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
