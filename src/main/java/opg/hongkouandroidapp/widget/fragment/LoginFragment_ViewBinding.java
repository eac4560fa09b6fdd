/*
 * Butter Knife binding for LoginFragment. It assigns the user, password and key edit fields by id
 * and routes taps on the login and register buttons to the fragment's login() and register()
 * methods. unbind clears the fields, detaches both click listeners, then unbinds the base class.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calleza.developer.cpk.keyboard.EncryptEditText;
import com.xw.repo.XEditText;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class LoginFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private LoginFragment target;

  /**
   * The clickable views are kept here only so that unbind can remove their listeners.
   */
  private View loginView;

  private View registerView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.userEdt = Utils.findRequiredViewAsType(source, R.id.edt_user, "field 'userEdt'", XEditText.class);
    target.pswEdt = Utils.findRequiredViewAsType(source, R.id.edt_psw, "field 'pswEdt'", EncryptEditText.class);
    // The key field uses the same XEditText type as the user field, while the password field uses
    // EncryptEditText.
    target.mykeyEdi = Utils.findRequiredViewAsType(source, R.id.edt_mykey, "field 'mykeyEdi'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
    // DebouncingOnClickListener ignores further clicks that come in right after one has been
    // handled, so a quick double tap calls login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdt = null;
    target.pswEdt = null;
    target.mykeyEdi = null;

    // Removing the listeners stops the views from holding references to the fragment after
    // unbinding.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    super.unbind();
  }
}
