/*
 * Butter Knife binding for ModifyFragment. It assigns a name label, phone and password inputs and
 * their three containing layouts, plus a submit button whose click calls submit(). unbind nulls
 * all eight fields, detaches the button's listener, then unbinds the base class.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class ModifyFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private ModifyFragment target;

  private View submitView;

  @UiThread
  public ModifyFragment_ViewBinding(final ModifyFragment target, View source) {
    super(target, source);

    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phoneEdt'", EditText.class);
    // The three LinearLayouts wrap the phone, password and new-password inputs.
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'phoneLayout'", LinearLayout.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.layout_psw, "field 'pswLayout'", LinearLayout.class);
    target.newLayout = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'newLayout'", LinearLayout.class);
    target.pswEdt = Utils.findRequiredViewAsType(source, R.id.edt_psw, "field 'pswEdt'", EditText.class);
    // newEdt is bound to the view with id edt_confrim_psw, the new-password confirmation input.
    target.newEdt = Utils.findRequiredViewAsType(source, R.id.edt_confrim_psw, "field 'newEdt'", EditText.class);
    View view;
    // One lookup serves both the submitBtn field and the click binding. castView then checks that
    // the view is a Button and throws otherwise.
    target.submitBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submitBtn' and method 'submit'"), R.id.btn_submit, "field 'submitBtn'", Button.class);
    // The same view is stored separately so unbind can remove its listener after submitBtn has
    // been nulled.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.phoneEdt = null;
    target.phoneLayout = null;
    target.pswLayout = null;
    target.newLayout = null;
    target.pswEdt = null;
    target.newEdt = null;
    target.submitBtn = null;

    // Detaching the listener stops the button from calling submit() on an unbound fragment.
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
