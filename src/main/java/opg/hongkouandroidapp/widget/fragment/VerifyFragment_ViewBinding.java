/*
 * Attaches debounced click listeners to three layouts (phone, key and email) that all call
 * VerifyFragment.click with the tapped view. It keeps the three views so unbind can remove those
 * listeners. No fragment fields are assigned, and a repeated unbind throws.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class VerifyFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private VerifyFragment target;

  private View viewLayoutPhone;

  private View viewLayoutKey;

  private View viewLayoutEmail;

  /**
   * The base binding is built first with the same target and source. Any of the three ids missing
   * from source makes its lookup throw.
   */
  public VerifyFragment_ViewBinding(final VerifyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'click'");
    viewLayoutPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_key, "method 'click'");
    viewLayoutKey = view;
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
  }

  @Override
  public void unbind() {
    VerifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // fragment through the anonymous listener.
    viewLayoutPhone.setOnClickListener(null);
    viewLayoutPhone = null;
    viewLayoutKey.setOnClickListener(null);
    viewLayoutKey = null;
    viewLayoutEmail.setOnClickListener(null);
    viewLayoutEmail = null;

    super.unbind();
  }
}
