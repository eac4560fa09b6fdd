/*
 * Binds ForgetPswFragment's phone field, code field, two password EditTexts and its code button.
 * Clicks on the code and submit buttons go to codeBtn and submit through debouncing listeners.
 * Both clicked views are held in private fields so unbind can detach their listeners after nulling
 * the fragment's fields.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class ForgetPswFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private ForgetPswFragment target;

  private View codeView;

  private View submitView;

  public ForgetPswFragment_ViewBinding(final ForgetPswFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phoneEdt'", EditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'codeEdt'", EditText.class);
    target.pswEdt = Utils.findRequiredViewAsType(source, R.id.edt_psw, "field 'pswEdt'", EditText.class);
    target.confirmEdt = Utils.findRequiredViewAsType(source, R.id.edt_confirm_psw, "field 'confirmEdt'", EditText.class);
    // The same view becomes both the codeBtn field and the trigger for the codeBtn method;
    // castView requires it to be a Button.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'codeBtn' and method 'codeBtn'");
    target.codeBtn = Utils.castView(view, R.id.btn_code, "field 'codeBtn'", Button.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.codeBtn();
      }
    });
    // btn_submit only gets a click handler, so the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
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
    ForgetPswFragment target = this.target;
    // A second unbind throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdt = null;
    target.codeEdt = null;
    target.pswEdt = null;
    target.confirmEdt = null;
    target.codeBtn = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment.
    codeView.setOnClickListener(null);
    codeView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
