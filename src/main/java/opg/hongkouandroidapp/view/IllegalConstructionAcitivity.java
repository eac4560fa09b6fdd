package opg.hongkouandroidapp.view;

import android.os.Bundle;

import opg.hongkouandroidapp.basic.BaseSupportActivity;
import opg.hongkouandroidapp.widget.fragment.HomeFragment;
import opg.putuoandroidapp.specify.R;

public class IllegalConstructionAcitivity extends BaseSupportActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the activity_home layout. No fragment is loaded here, so the layout alone
        // decides what appears.
        setContentView(R.layout.activity_home);
        getIntent();
        /**
         * 查找对应的Fragment
         */
        findFragment(HomeFragment.class);

    }

}
