/*
 * Builds one shared Retrofit the first time getInstance is called, then hands out service proxies
 * from it. Every request passes through an OkHttp interceptor that reads the token again from
 * SPUtils. A token saved after the client was built is therefore still sent on later calls.
 */
package opg.hongkouandroidapp.http;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on Uris.BASE for the Java screens' services (MainService): Gson answers, Call or Rx methods, and the
 * session token in the "Authenticator" header, as ApiClient's RequestInterceptor sends it.
 */
public class RetrofitClient {

    private static RetrofitClient instance;

    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // An empty or missing token adds no header at all, rather than an empty one,
                    // so calls made before login go out bare.
                    String token = SPUtils.getInstance().getString("Authenticator", "");
                    if (!TextUtils.isEmpty(token)) {
                        builder.addHeader("Authenticator", token);
                    }
                    return chain.proceed(builder.build());
                })
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Retrofit needs a base URL ending in "/". BASE is read only once, here, so a later change
        // to it does not reach this client. A method given a full URL through @Url ignores the
        // base.
        retrofit = new Retrofit.Builder()
                .baseUrl(Uris.getInstance().BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * The method is synchronized so that two threads calling it first at the same moment cannot
     * build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
