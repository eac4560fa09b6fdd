/*
 * Checked exception that carries an error code along with the message looked up for it.
 */
package com.calleza.developer.cpk.exception;

/**
 * 本类为CPK异常基类
 *
 */
public class CPKException extends Exception {

	// 错误码
	private String errorCode;

	public CPKException() {
		super();
	}

	public CPKException(String s, String errorCode) {
		super(s);
		this.errorCode = errorCode;
	}

}
