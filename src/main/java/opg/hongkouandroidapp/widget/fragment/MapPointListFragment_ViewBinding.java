/*
 * Butter Knife binding that assigns MapPointListFragment's RecyclerView by id and clears the field
 * on unbind.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class MapPointListFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private MapPointListFragment target;

  @UiThread
  public MapPointListFragment_ViewBinding(MapPointListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks recyclerView or that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapPointListFragment target = this.target;
    // Guards against a second unbind: target is null after the first call, so this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
