/*
 * Shows the logged-in user's account and name read from shared preferences, and handles clicks
 * from the profile buttons. Four buttons only show a short toast, two push order screens onto the
 * parent MainFragment, and logout clears the stored login keys before restarting at the login
 * screen. The generated binding class attaches onClick and assigns the two TextView fields.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.qsj.MyOrderActivity;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.hongkouandroidapp.view.LoginActivity;
import opg.putuoandroidapp.specify.R;

public class UserFragment extends BaseSupportFragment implements View.OnClickListener {

    TextView account;
    TextView tv_name;

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Switches on the clicked view's id; an id with no case does nothing.
     */
    @Override
    public void onClick(View view) {
        MainFragment mMainFragment;
        switch (view.getId()) {
            case R.id.btn_identify: // 用户认证
                Toast.makeText(getContext(), "功能开发中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_change_pwd: // 修改密码
                Toast.makeText(getContext(), "功能开发中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_my_score: // 查看积分
                Toast.makeText(getContext(), "功能开发中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_about_us: // 关于
                Toast.makeText(getContext(), "功能开发中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_my_orders: // 我的工单
                // The new screen is started through the parent's stack. The cast requires this
                // fragment to be hosted inside a MainFragment.
                mMainFragment = (MainFragment) getParentFragment();
                mMainFragment.start(MyOrderActivity.newInstance());
                break;
            case R.id.btn_my_dispatch_order: // 我的派单
                mMainFragment = (MainFragment) getParentFragment();
                mMainFragment.start(opg.hongkouandroidapp.qsj.DispatchFragment.newInstance());
                break;
            case R.id.btn_loginout://退出登录
                logout();
                break;
        }
    }

    private void logout() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK discards the existing activities in the task, so Back
        // from the login screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The stored login and profile keys are removed before the login activity is started.
        SPUtils.getInstance().remove("user");
        SPUtils.getInstance().remove("psw");
        SPUtils.getInstance().remove("isLogin");
        SPUtils.getInstance().remove("areaId");
        SPUtils.getInstance().remove("userId");
        SPUtils.getInstance().remove("realName");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both labels are read again on every resume, so they follow the current stored values.
        // Appending "" turns a null value into the text "null".
        account.setText(SPUtils.getInstance().getString("user") + "");
        tv_name.setText("名字: " + SPUtils.getInstance().getString("realName"));

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the soft keyboard whenever this fragment stops being the visible one.
        hideSoftInput();
    }


}
