/*
 * Copies the title and back views from a fragment's inflated layout onto its fields and reads the
 * primary colour from the view's context. Both lookups are optional, so either field may be left
 * null. unbind clears only the two view fields and leaves color set.
 */
package opg.hongkouandroidapp.basic;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import opg.putuoandroidapp.specify.R;

public class BaseSupportFragment_ViewBinding implements Unbinder {
  private BaseSupportFragment target;

  public BaseSupportFragment_ViewBinding(BaseSupportFragment target, View source) {
    this.target = target;

    target.pageTitle = Utils.findOptionalViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.pageBack = Utils.findOptionalViewAsType(source, R.id.page_back, "field 'pageBack'", LinearLayout.class);
    target.color = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
  }

  public void unbind() {
    BaseSupportFragment target = this.target;
    // A second unbind on the same binding fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitle = null;
    target.pageBack = null;
  }
}
