/*
 * Registration page: register() reads the username, password and confirmation from three XEditText
 * fields and passes them to LoginModel.login along with an ApiObserver. On a response code of 200
 * it shows a success toast and pops the page. The fields and the register button's click are wired
 * by RegisterFragment_ViewBinding.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;

import com.xw.repo.XEditText;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.bean.LoginBean;
import opg.hongkouandroidapp.http.service.LoginModel;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;
import opg.hongkouandroidapp.utils.Utils;
import opg.putuoandroidapp.specify.R;

public class RegisterFragment extends BaseSupportFragment {

    XEditText userEdt;
    XEditText pswEdt;
    XEditText confirmPswEdt;

    void register(){
        LoginModel loginModel = new LoginModel();
        loginModel.login(getContext().getApplicationContext(), userEdt.getText().toString(),
                pswEdt.getText().toString(), confirmPswEdt.getText().toString(), new ApiObserver() {
                    public void handleRegisterResult(LoginBean loginBean) {
                        // A null bean or any code other than 200 leaves the page open, and this
                        // handler shows no message for it.
                        if(loginBean != null && loginBean.getRespCode() == 200) {
                            Utils.showToast(RegisterFragment.this.getContext().getApplicationContext(), "注册成功");
                            RegisterFragment.this.pop();
                        }
                    }

                    @Override
                    public void onResult(Object data) {
                        // The cast assumes the observer delivers a LoginBean; any other type
                        // throws ClassCastException here.
                        handleRegisterResult((LoginBean) data);
                    }
                });
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_register;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set once, when the activity is created, rather than each time the page
        // becomes visible.
        setPageTitle("注册");
    }
}
