/*
 * Looks up the fragment's swipe container, list and empty-state background by id in the inflated
 * view and stores them in its fields; unbind sets those fields back to null.
 */
package opg.hongkouandroidapp.qsj;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class MyOrdersFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
    private MyOrdersFragment target;

    public MyOrdersFragment_ViewBinding(MyOrdersFragment target, View source) {
        super(target, source);
        this.target = target;

        // The quoted field name goes into the error raised when the id is missing or the view has
        // another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field \'refreshLayout\'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field \'recyclerView\'", RecyclerView.class);
        target.bg_layout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field \'bg_layout\'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyOrdersFragment target = this.target;
        // target is set to null on the first unbind, so a second call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // This class's fields are cleared before the base class releases its own bindings.
        target.refreshLayout = null;
        target.recyclerView = null;
        target.bg_layout = null;
        super.unbind();
    }
}
