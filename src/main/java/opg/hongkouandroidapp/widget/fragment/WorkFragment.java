/*
 * Shows either a background layout or a list of work items, chosen by a string in shared
 * preferences. The list is filled through a SlimAdapter with one fixed ListItemBean. The same
 * visibility check runs in initViews and again in onResume, so the choice follows preference
 * changes made while the fragment was paused. Tapping any row shows the same toast.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.bean.homebeans.ListItemBean;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.putuoandroidapp.specify.R;

public class WorkFragment extends SupportFragment {
    private RelativeLayout bgLayout;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        initViews(view);
        return view;
    }

    /**
     * Created and attached to recyclerView in initViews; updateData replaces its entire item list.
     */
    private SlimAdapter adapter;


    /**
     * 初始化View
     */
    private void initViews(View view) {

        bgLayout = view.findViewById(R.id.bg_layout);
        recyclerView = view.findViewById(R.id.recyler_view);
        // Exactly one of the two views is visible. The list shows only when the value stored under
        // key "10086" is that same string; any other value shows the background.
        if (!SPUtils.getInstance().getString("10086").equals("10086")) {
            bgLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            bgLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


        // A vertical linear layout manager is set so the adapter's rows can be laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Every ListItemBean row is inflated from list_item_two. The injector runs for each bound
        // row and sets the same click handler on its root layout without reading the item's data.
        adapter = SlimAdapter.create().register(R.layout.list_item_two, new SlimInjector<ListItemBean>() {

                    @Override
                    public void onInject(ListItemBean data, IViewInjector injector) {

                        injector.clicked(R.id.root_layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Every row shows this identical toast, saying the item has
                                // already been maintained.
                                Toast.makeText(getContext(), "该条目已经维护过了", Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                }).attachTo(recyclerView);
        adapter.updateData(loadItems());
    }

    private List<ListItemBean> loadItems() {

        // A new list is built on each call; it always holds exactly one entry.
        List<ListItemBean> data = new ArrayList<>();

        data.add(new ListItemBean("电梯安全检查", "", "示例企业电梯维护"));

        return data;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the check from initViews. onResume runs after onCreateView, so both views are
        // already assigned here.
        if (!SPUtils.getInstance().getString("10086").equals("10086")) {
            bgLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            bgLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the soft keyboard when this fragment stops being visible.
        hideSoftInput();
    }
}
