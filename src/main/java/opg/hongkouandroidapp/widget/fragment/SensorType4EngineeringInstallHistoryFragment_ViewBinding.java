/*
 * Gives SensorType4EngineeringInstallHistoryFragment its recyclerView from recycler_view when
 * bound and nulls it on unbind. A missing or mistyped view makes the constructor throw.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class SensorType4EngineeringInstallHistoryFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private SensorType4EngineeringInstallHistoryFragment target;

  public SensorType4EngineeringInstallHistoryFragment_ViewBinding(SensorType4EngineeringInstallHistoryFragment target,
                                                                  View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SensorType4EngineeringInstallHistoryFragment target = this.target;
    // Once unbind has run, target is null and any repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The base class releases its bindings after this field.
    super.unbind();
  }
}
