/*
 * Binds the recycler view of an OrderFragment and calls its add method when R.id.btn_add is
 * tapped.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class OrderFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private OrderFragment target;

  /**
   * The add button is held only here, not on the fragment, so that unbind can clear its listener.
   */
  private View addView;

  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The listener holds the fragment through the final target parameter, so clearing it releases
    // that reference.
    addView.setOnClickListener(null);
    addView = null;

    super.unbind();
  }
}
