/*
 * Singleton entry point that activates the native GMIot library with a license string. getInstance
 * creates the GMIot object on its first call, which loads the native library, so it has to run
 * before activate. activate joins the application ID with the upper-cased signature that the
 * native side reports into a serial number, passes it and the license bytes to initLicense, and
 * turns a nonzero result into a CPKException built by CPKExceptionFactory.
 */
package com.calleza.developer.cpk;

import android.content.Context;

import com.calleza.developer.cpk.exception.CPKException;
import com.calleza.developer.cpk.exception.CPKExceptionFactory;
import com.calleza.developer.cpk.utils.Tools;

import java.io.File;

public class GMIotApi {

    // 异常工厂类
    private static final CPKExceptionFactory exceptionFactory;
    // GMIotApi唯一实例
    private static final GMIotApi instance;
    // GMIot native接口类
    private static GMIot gmIot = null;
    // License文件
    private static File licenseFile = null;

    static {
        instance = new GMIotApi();
        exceptionFactory = CPKExceptionFactory.getInstance();
    }

    private GMIotApi() {

    }

    /**
     * 创建GMIotApi实例
     *
     * @return 返回GMIotApi的实例
     */
    public static GMIotApi getInstance() {
        if (null == gmIot) {
            gmIot = new GMIot();
        }
        return instance;
    }

    /*
     * 激活，用应用ID和签名校验授权码
     */
    public void activate(Context context, String strLicense) {
        String applicationId = gmIot.getApplicationId(context);
        String signature = gmIot.getSignature(context).toUpperCase();
        String strSerialNumber = applicationId + signature;
        byte[] serialNumber = Tools.toBytes(strSerialNumber);
        byte[] license = Tools.toBytes(strLicense);

        // The int result becomes a string because it is used as an error.properties key; for
        // example, a result of 3 looks up the key "3".
        String ret = String.valueOf(gmIot.initLicense(serialNumber, license));
        if (!ret.equals("0")) {
            CPKException e = exceptionFactory.createException(ret);
            if (null != e) {
                // sneakyThrow throws by itself, so the outer throw only tells the compiler that
                // this path ends, and the checked CPKException escapes without a throws clause.
                throw sneakyThrow(e);
            }
        }
    }

    // 不声明受检异常，直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
