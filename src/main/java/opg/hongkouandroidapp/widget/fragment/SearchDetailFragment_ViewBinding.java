/*
 * Fills SearchDetailFragment's title text, content layout and device image from their ids when the
 * view is bound, and clears all three on unbind. Each lookup throws if its view is missing or of
 * the wrong type.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class SearchDetailFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private SearchDetailFragment target;

  public SearchDetailFragment_ViewBinding(SearchDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or of the
    // wrong type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", AppCompatTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContent'", LinearLayout.class);
    target.deviceImg = Utils.findRequiredViewAsType(source, R.id.img_device, "field 'deviceImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment holds no views after
    // unbind.
    target.titleTv = null;
    target.mContent = null;
    target.deviceImg = null;

    super.unbind();
  }
}
