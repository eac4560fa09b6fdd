/*
 * Hosts HomeItemDetailFragment as the root fragment in fl_container, with horizontal slide
 * animations between fragments.
 */
package opg.hongkouandroidapp.view;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import opg.hongkouandroidapp.basic.BaseSupportActivity;
import opg.hongkouandroidapp.widget.fragment.HomeItemDetailFragment;
import opg.putuoandroidapp.specify.R;

/**
 * <pre>
 *     desc    : 容器的最底层，任务详情时复写的Activity
 * </pre>
 */
public class DetailActivity extends BaseSupportActivity {

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向(和安卓4.x动画相同)
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // After the activity is recreated, the restored fragment is already present, so it is
        // loaded only when missing to avoid a second copy.
        HomeItemDetailFragment detailF = findFragment(HomeItemDetailFragment.class);
        if (detailF == null) {
            loadRootFragment(R.id.fl_container, HomeItemDetailFragment.newInstance());
        }

    }
}
