/*
 * Binds RegisterFragment's three input fields and routes debounced clicks on the register button
 * to register(), undoing both in unbind.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xw.repo.XEditText;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class RegisterFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private RegisterFragment target;

  private View registerView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type.
    target.userEdt = Utils.findRequiredViewAsType(source, R.id.edt_user, "field 'userEdt'", XEditText.class);
    target.pswEdt = Utils.findRequiredViewAsType(source, R.id.edt_psw, "field 'pswEdt'", XEditText.class);
    target.confirmPswEdt = Utils.findRequiredViewAsType(source, R.id.edt_confrim_psw, "field 'confirmPswEdt'", XEditText.class);
    // The button is not stored on the fragment; only its click listener is attached. registerView
    // keeps a reference so unbind can detach that listener.
    View view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    registerView = view;
    // Taps that come too quickly after an earlier one are ignored, so a double tap sends one
    // registration request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdt = null;
    target.pswEdt = null;
    target.confirmPswEdt = null;

    registerView.setOnClickListener(null);
    registerView = null;

    super.unbind();
  }
}
