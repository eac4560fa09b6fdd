/*
 * Hosts two tabs, pending ("待处理") and processed ("已处理"), each a HandleFragment built from the same
 * classify, committeeId and privilegeType arguments and told apart by a status of 1 or 2. A
 * SegmentTabLayout and a ViewPager are kept in step by a listener on each side. Each time the
 * screen becomes visible, the page title is chosen from classify.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

import me.yokeyword.fragmentation.SupportFragment;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.widget.adapter.PagerFragmentAdapter;
import opg.putuoandroidapp.specify.R;

/**
 * 违法建筑
 */

public class IllegalConstructionFragment extends BaseSupportFragment {

    @BindView(R.id.tab_layout)
    SegmentTabLayout tab_layout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The order here must match the order in which pages are added below: index 0 is status 1 and
     * index 1 is status 2.
     */
    private String[] tabTitles = {"待处理", "已处理"};
    ArrayList<SupportFragment> fragments = new ArrayList<>();


    @Override
    protected int getContentRes() {
        return R.layout.fragment_illegal_construction;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry "classify", "committeeId" and "privilegeType". If no arguments
        // were set, getArguments returns null and the next line throws.
        Bundle bundle = getArguments();
        String classify = bundle.getString("classify");
        String committeeId = bundle.getString("committeeId");
        String privilegeType = bundle.getString("privilegeType");
        tab_layout.setTabData(tabTitles);
        // The second argument is the status passed to each page: 1 for the first tab, 2 for the
        // second.
        fragments.add(HandleFragment.newInstance(classify, 1, committeeId, privilegeType));
        fragments.add(HandleFragment.newInstance(classify, 2, committeeId, privilegeType));
        // Pages go through the child fragment manager, so they are nested in this fragment; the
        // titles are copied into a new list for the adapter.
        viewPager.setAdapter(new PagerFragmentAdapter(getChildFragmentManager(), fragments, new ArrayList<>(Arrays.asList(tabTitles))));
        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager to the same index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping the pager selects the matching tab, the reverse of the tab listener
                // above.
                tab_layout.setCurrentTab(i);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Bundle bundle = getArguments();
        String classify = bundle.getString("classify");
        String title = "";
        // Switching on a null String throws NullPointerException, so classify must be present. For
        // example, "35" gives "消防安全". Any value not listed returns before setPageTitle, leaving
        // the current title unchanged.
        switch (classify) {
            case "1":
                title = "电梯管理";
                break;
            case "3":
                title = "违法建筑";
                break;
            case "35":
                title = "消防安全";
                break;
            default:
                return;
        }
        setPageTitle(title);
    }
}
