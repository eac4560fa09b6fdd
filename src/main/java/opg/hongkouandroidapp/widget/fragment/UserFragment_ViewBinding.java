/*
 * Connects UserFragment to its layout. The two text fields are looked up by id and assigned. Seven
 * buttons each get a debounced listener that forwards the clicked view to the fragment's single
 * onClick, which tells them apart by id. Each button reference is kept in a private field only so
 * unbind can detach its listener. unbind clears the fragment fields and all seven listeners, calls
 * the base unbind, and throws if called a second time.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class UserFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as released.
   */
  private UserFragment target;

  private View viewBtnIdentify;

  private View viewBtnChangePwd;

  private View viewBtnMyScore;

  private View viewBtnAboutUs;

  private View viewBtnMyOrders;

  private View viewBtnMyDispatchOrder;

  private View viewBtnLoginout;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These are required lookups. A missing id, or a view of another type, makes construction fail
    // with an exception naming the field.
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The button views are not assigned to the fragment; only their listeners are bound, all to
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.btn_identify, "method 'onClick'");
    viewBtnIdentify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the actual clicked view so onClick can switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_pwd, "method 'onClick'");
    viewBtnChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_score, "method 'onClick'");
    viewBtnMyScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about_us, "method 'onClick'");
    viewBtnAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_orders, "method 'onClick'");
    viewBtnMyOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_dispatch_order, "method 'onClick'");
    viewBtnMyDispatchOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loginout, "method 'onClick'");
    viewBtnLoginout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // Guards against a double unbind, which would otherwise dereference button fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account = null;
    target.tv_name = null;

    // Removing each listener drops the fragment reference captured by the view, and nulling the
    // field releases the view itself.
    viewBtnIdentify.setOnClickListener(null);
    viewBtnIdentify = null;
    viewBtnChangePwd.setOnClickListener(null);
    viewBtnChangePwd = null;
    viewBtnMyScore.setOnClickListener(null);
    viewBtnMyScore = null;
    viewBtnAboutUs.setOnClickListener(null);
    viewBtnAboutUs = null;
    viewBtnMyOrders.setOnClickListener(null);
    viewBtnMyOrders = null;
    viewBtnMyDispatchOrder.setOnClickListener(null);
    viewBtnMyDispatchOrder = null;
    viewBtnLoginout.setOnClickListener(null);
    viewBtnLoginout = null;

    // Base cleanup runs only after this class has released its own bindings.
    super.unbind();
  }
}
