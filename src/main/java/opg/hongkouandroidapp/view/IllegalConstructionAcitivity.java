package opg.hongkouandroidapp.view;

import android.os.Bundle;

import opg.hongkouandroidapp.basic.BaseSupportActivity;
import opg.hongkouandroidapp.widget.fragment.HomeFragment;
import opg.putuoandroidapp.specify.R;

public class IllegalConstructionAcitivity extends BaseSupportActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tasks near me (HomeFragment) is the root page of the activity_home layout.
        setContentView(R.layout.activity_home);
        /**
         * 查找对应的Fragment
         */
        if (findFragment(HomeFragment.class) == null) loadRootFragment(R.id.fl_container, new HomeFragment());

    }

}
