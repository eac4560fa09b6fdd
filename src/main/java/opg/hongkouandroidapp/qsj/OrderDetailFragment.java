/*
 * Shows one order's details. newInstance packs six strings into the argument bundle,
 * onActivityCreated copies them into text views with their labels, and the order type also becomes
 * the page title whenever the fragment turns visible.
 */
package opg.hongkouandroidapp.qsj;

import android.os.Bundle;
import android.widget.TextView;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.putuoandroidapp.specify.R;

public class OrderDetailFragment extends BaseSupportFragment {
    String type;
    String id;
    String address;
    String level;
    String status;
    String time;
    TextView tvType;
    TextView tvId;
    TextView tvAddress;
    TextView tvSuggest;
    TextView tvTime;
    TextView tvStatus;
    TextView tvReply;
    TextView tvLevel;

    /**
     * The framework recreates fragments through this empty constructor, which is why the data
     * travels in the arguments bundle.
     */
    public OrderDetailFragment(){

    }

    /**
     * These keys must match those read back in onActivityCreated.
     */
    public static OrderDetailFragment newInstance(String type, String id, String address, String level, String status, String time){
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        bundle.putString("address", address);
        bundle.putString("level", level);
        bundle.putString("status", status);
        bundle.putString("time", time);
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        orderDetailFragment.setArguments(bundle);
        return orderDetailFragment;
    }
    @Override
    protected int getContentRes() {
        return R.layout.fragment_order_detail;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        id = bundle.getString("id");
        address = bundle.getString("address");
        level = bundle.getString("level");
        status = bundle.getString("status");
        time = bundle.getString("time");
        tvAddress.setText("地址："+address);
        tvId.setText("ID："+id);
        tvLevel.setText("紧急程度："+level);
        tvTime.setText("时间："+time);
        tvType.setText(type);
        // Status "1" shows as unprocessed and "2" as processed; any other value leaves tvStatus
        // with its layout text.
        if (status.equals("1")){
            tvStatus.setText("状态：未处理");
        }else if (status.equals("2")){
            tvStatus.setText("状态：已处理");
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Uses the type read in onActivityCreated, and runs again each time the fragment becomes
        // visible.
        setPageTitle(type);
    }
}
