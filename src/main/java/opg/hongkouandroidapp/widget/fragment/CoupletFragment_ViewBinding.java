package opg.hongkouandroidapp.widget.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

/**
 * Binds the menu grid mRecyclerView on top of the base bindings.
 */
public final class CoupletFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private CoupletFragment target;

  @UiThread
  public CoupletFragment_ViewBinding(CoupletFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoupletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
