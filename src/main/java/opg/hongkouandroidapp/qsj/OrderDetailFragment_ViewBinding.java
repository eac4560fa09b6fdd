/*
 * Finds the detail fragment's eight required text views by id in the inflated view and writes them
 * into its fields. unbind sets each of them back to null and then lets the base class release its
 * bindings.
 */
package opg.hongkouandroidapp.qsj;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import opg.hongkouandroidapp.basic.BaseSupportFragment_ViewBinding;
import opg.putuoandroidapp.specify.R;

public class OrderDetailFragment_ViewBinding extends BaseSupportFragment_ViewBinding {
    private OrderDetailFragment target;

    /**
     * Each lookup throws if its id is absent or the view is not a TextView, so the layout must
     * contain all eight ids.
     */
    public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
        super(target, source);
        this.target = target;

        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_my_order_type, "field \'tvType\'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_my_order_id, "field \'tvId\'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_my_order_address, "field \'tvAddress\'", TextView.class);
        target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_my_order_suggest, "field \'tvSuggest\'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_my_order_time, "field \'tvTime\'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_my_order_status, "field \'tvStatus\'", TextView.class);
        target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_my_order_reply, "field \'tvReply\'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_my_order_level, "field \'tvLevel\'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailFragment target = this.target;
        // Clearing target first makes a repeated unbind fail instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field assigned in the constructor is nulled here; a newly bound view needs a
        // matching line in both places.
        target.tvType = null;
        target.tvId = null;
        target.tvAddress = null;
        target.tvSuggest = null;
        target.tvTime = null;
        target.tvStatus = null;
        target.tvReply = null;
        target.tvLevel = null;
        super.unbind();
    }
}
