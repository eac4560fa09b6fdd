/*
 * Connects an AddOrderFragment to its inflated view once the base bindings are in place: the event
 * and time text views go into the fragment's fields, and taps on them and on the submit button
 * call event(), time() and submit(). unbind() clears the fields and all three listeners before the
 * base bindings, and refuses a second call.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

/**
 * Binds AddOrderFragment's event and time fields (a tap opens their pickers) and routes the submit button to
 * submit().
 */
public final class AddOrderFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private AddOrderFragment target;

  private View eventView;

  private View timeView;

  /**
   * The fragment has no field for the submit button; this reference exists so unbind() can remove
   * its listener.
   */
  private View submitView;

  public AddOrderFragment_ViewBinding(final AddOrderFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_event, "field 'eventTv' and method 'event'");
    target.eventTv = Utils.castView(view, R.id.tv_event, "field 'eventTv'", TextView.class);
    eventView = view;
    // Butterknife's DebouncingOnClickListener drops any click that comes before a runnable posted
    // by the last accepted click has run, so a double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.event();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'timeTv' and method 'time'");
    target.timeTv = Utils.castView(view, R.id.tv_time, "field 'timeTv'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.time();
      }
    });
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
    AddOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventTv = null;
    target.timeTv = null;

    eventView.setOnClickListener(null);
    eventView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
