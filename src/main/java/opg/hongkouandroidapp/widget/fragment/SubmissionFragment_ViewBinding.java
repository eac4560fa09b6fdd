/*
 * Sets SubmissionFragment's tickView and tipsTV from their ids when the view is bound and clears
 * both on unbind. Each lookup throws if the view is missing or of the wrong type, and unbind may
 * run only once.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.chengang.library.TickView;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class SubmissionFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private SubmissionFragment target;

  public SubmissionFragment_ViewBinding(SubmissionFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both fields must be set before SubmissionFragment's onActivityCreated and onSupportVisible
    // use them.
    target.tickView = Utils.findRequiredViewAsType(source, R.id.tickView, "field 'tickView'", TickView.class);
    target.tipsTV = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SubmissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a repeated unbind throw at the check above.
    this.target = null;

    target.tickView = null;
    target.tipsTV = null;

    // The base class releases its bindings after this class's two fields.
    super.unbind();
  }
}
