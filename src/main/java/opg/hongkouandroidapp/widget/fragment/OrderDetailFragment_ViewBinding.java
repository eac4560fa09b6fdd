/*
 * Looks up seven views of an OrderDetailFragment by id, stores them in its fields and sets them
 * back to null in unbind. No click handlers are bound, so unbind has no listeners to remove. Each
 * lookup is typed: R.id.img_order must be an ImageView, R.id.layout_result a LinearLayout and the
 * other five TextViews, or the constructor throws.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class OrderDetailFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private OrderDetailFragment target;

  public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.namesTv = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'namesTv'", TextView.class);
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'resultTv'", TextView.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'resultLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.imgOrder = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'imgOrder'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderDetailFragment target = this.target;
    // Guards against a second unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.timeTv = null;
    target.namesTv = null;
    target.resultTv = null;
    target.resultLayout = null;
    target.titleTv = null;
    target.imgOrder = null;

    super.unbind();
  }
}
