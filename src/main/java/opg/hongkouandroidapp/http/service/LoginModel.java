package opg.hongkouandroidapp.http.service;

import android.content.Context;

import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.LoginBean;
import opg.hongkouandroidapp.http.RetrofitClient;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;

/**
 * Registers a user name with its password and confirmation (usersystem/user/register.do) and hands the server's
 * LoginBean to the observer on the main thread (RespCode 200 when the account was made). RegisterFragment's call.
 */
public class LoginModel {

    public void login(Context context, String user, String psw, String confirmPsw, ApiObserver<LoginBean> observer) {
        MainModel.deliver(RetrofitClient.getInstance().create(MainService.class)
                .login(Uris.getInstance().BRAIN + "/usersystem/user/register.do", user, psw, confirmPsw), observer);
    }
}
