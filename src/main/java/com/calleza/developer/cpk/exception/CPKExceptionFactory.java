/*
 * Loads the error.properties resource once, when the class is initialised, and maps error codes to
 * CPKExceptions that carry the matching message.
 */
package com.calleza.developer.cpk.exception;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 本工厂类用读取 error.properties 错误消息描述数据，创建特定的 CPKException
 *
 */
public class CPKExceptionFactory {

	private static final CPKExceptionFactory instance = new CPKExceptionFactory();

	private final Properties errorMsg = new Properties();

	private CPKExceptionFactory() {

		try (InputStream in = getClass().getClassLoader().getResourceAsStream(
				"error.properties")) {
			// If loading fails with an IOException, the stack trace is printed and the table stays
			// empty.
			errorMsg.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static CPKExceptionFactory getInstance() {
		return instance;
	}

	private String lookupMessage(String errorCode) {
		// Codes missing from the table, including every code when loading failed, get the default
		// message "未知错误".
		return errorMsg.getProperty(errorCode, "未知错误");
	}

	/**
	 * 根据错误码，创建出相应的异常
	 * 
	 * @param errorCode
	 *            错误码
	 * @return 带有错误消息和错误码的异常
	 */
	public CPKException createException(String errorCode) {
		String message = lookupMessage(errorCode);
		CPKException ex = new CPKException(message, errorCode);
		return ex;
	}
}
