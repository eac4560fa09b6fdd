/*
 * Sets SearchListFragment's mRecyclerView from the recyclerView id when the view is bound and
 * clears it on unbind. The lookup throws if the view is missing or not a RecyclerView.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public final class SearchListFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
  private SearchListFragment target;

  public SearchListFragment_ViewBinding(SearchListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchListFragment target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The base class releases its own bindings after this field.
    super.unbind();
  }
}
