package opg.hongkouandroidapp.http.service;

import android.content.Context;

import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.LoginBean;
import opg.hongkouandroidapp.http.RetrofitClient;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;

/**
 * Signs in with a user name and password (usersystem/user/login.do, the path KotlinService.login uses) and hands
 * the server's LoginBean to the observer on the main thread. RegisterFragment registers through it; no
 * registration path is known, so the confirmation (its third field) is not sent.
 */
public class LoginModel {

    public void login(Context context, String user, String psw, String confirmPsw, ApiObserver<LoginBean> observer) {
        MainModel.deliver(RetrofitClient.getInstance().create(MainService.class)
                .login(Uris.getInstance().BRAIN + "/usersystem/user/login.do", user, psw), observer);
    }
}
