/*
 * Builds one shared Retrofit client whose OkHttp stack passes a login token both ways and sends
 * the user back to the login screen when a JSON reply has RespCode -1 or -2. ResponseInterceptor
 * stores any Authenticator response header through SPUtils, and RequestInterceptor reads it back
 * for every later request. Endpoints are reached through instance.kotlinService.
 */
package opg.hongkouandroidapp.http

import android.text.TextUtils

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import opg.hongkouandroidapp.basic.KotlinUris
import opg.hongkouandroidapp.http.service.KotlinService
import opg.hongkouandroidapp.utilslibrary.util.ActivityUtils
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.view.LoginActivity

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient private constructor() {
    private val retrofit: Retrofit
    val kotlinService: KotlinService

    init {
        // Interceptors run in the order they are added, so RequestInterceptor sets the header
        // before ResponseInterceptor proceeds. On the way back, ResponseInterceptor sees each
        // reply first. Logging at NONE writes nothing.
        val okHttpClient = OkHttpClient().newBuilder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(RequestInterceptor())
                .addInterceptor(ResponseInterceptor())
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()

        // Paths in KotlinService resolve against BASE_URL, which Retrofit requires to end in '/'.
        retrofit = Retrofit.Builder()
                .baseUrl(KotlinUris.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()

        kotlinService = retrofit.create(KotlinService::class.java)
    }

    companion object {
        /**
         * Lazy initialization is synchronized by default, so concurrent first calls still build
         * only one client.
         */
        val instance:ApiClient by lazy{
            ApiClient()
        }
    }

    inner class RequestInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            //添加请求头
            val token = SPUtils.getInstance().getString("Authenticator", "")
            if (!TextUtils.isEmpty(token)) {
                builder.addHeader("Authenticator", token)
            }
            val request = builder.build()
            return chain.proceed(request)
        }
    }

    inner class ResponseInterceptor : Interceptor {


        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            val authtoken = response.header("Authenticator")
            // Any reply carrying the header replaces the stored token, so later requests send the
            // newest one.
            if (authtoken != null) {
                SPUtils.getInstance().put("Authenticator", authtoken, true)
            }
            val responseBody = response.body()
            if (responseBody != null && responseBody.contentType() != null) {
                val mediaType = responseBody.contentType()
                // string() consumes the one-shot body, so a copy is rebuilt from the same text
                // below before returning.
                val responseString = responseBody.string()
                try {
                    val jsonObject = JSONObject(responseString)
                    // optInt yields 0 for a missing or non-numeric RespCode, so only an explicit
                    // -1 or -2 redirects, and the reply still reaches the caller afterwards. A
                    // top-level JSON array makes JSONObject throw, which is only logged.
                    val RespCode = jsonObject.optInt("RespCode")
                    if (RespCode == -1 || RespCode == -2) { //token 过期，跳转登录页面
                        ActivityUtils.finishOtherActivities()
                        ActivityUtils.startActivity(LoginActivity::class.java)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val newBody = ResponseBody.create(mediaType, responseString)
                return response.newBuilder().body(newBody).build()
            }
            return response
        }
    }

}
