package com.calleza.developer.cpk;

import android.content.Context;

/**
 * 本类提供CPK物联网所需要的C函数原型
 *
 */
class GMIot
{
	static
	{
		System.loadLibrary("GMIot");
	}

	/**
	 * 取得应用ID。
	 *
	 * @param context 上下文
	 *
	 * @return 应用ID
	 */
	native String getApplicationId(Context context);

	/**
	 * 取得应用签名。
	 *
	 * @param context 上下文
	 *
	 * @return 应用签名
	 */
	native String getSignature(Context context);

	/**
	 * 校验授权码。
	 *
	 * @param strSerialNumber 由应用ID和签名组成的序列号
	 * @param strLicense       授权码
	 *
	 * @return 校验通过返回0，否则返回错误码。error code与error.properties中定义的错误提示关联。
	 */
	native int initLicense(byte[] strSerialNumber, byte[] strLicense);
}
