package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

/**
 * Binds the avatar and the info rows of AccountFragment; the avatar goes to onImgAccountClick(), the name, phone,
 * email and password rows to click(View).
 */
public final class AccountFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private AccountFragment target;

  private View viewImgAccount;

  private View viewLayoutName;

  private View viewLayoutPhone;

  private View viewLayoutEmail;

  private View viewLayoutPsw;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_account, "field 'accountImage' and method 'onImgAccountClick'");
    target.accountImage = Utils.castView(view, R.id.img_account, "field 'accountImage'", ImageView.class);
    viewImgAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgAccountClick();
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.roleTv = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'roleTv'", TextView.class);
    target.organizationTv = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'organizationTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.idNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'idNumberTv'", TextView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'accountTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_name, "method 'click'");
    viewLayoutName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'click'");
    viewLayoutPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email, "method 'click'");
    viewLayoutEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_psw, "method 'click'");
    viewLayoutPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountImage = null;
    target.nameTv = null;
    target.roleTv = null;
    target.organizationTv = null;
    target.phoneTv = null;
    target.idNumberTv = null;
    target.accountTv = null;
    target.emailTv = null;

    viewImgAccount.setOnClickListener(null);
    viewImgAccount = null;
    viewLayoutName.setOnClickListener(null);
    viewLayoutName = null;
    viewLayoutPhone.setOnClickListener(null);
    viewLayoutPhone = null;
    viewLayoutEmail.setOnClickListener(null);
    viewLayoutEmail = null;
    viewLayoutPsw.setOnClickListener(null);
    viewLayoutPsw = null;

    super.unbind();
  }
}
