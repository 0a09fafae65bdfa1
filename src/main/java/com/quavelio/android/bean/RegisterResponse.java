package com.quavelio.android.bean;

/**
 * Common reply {code, message}. message is often itself a JSON object, which fastjson keeps here
 * as its JSON text so callers can parse it again.
 */
public class RegisterResponse {
	private String code;	// 结果码，"0" 为成功
	private String message;	// 提示文字或内层 JSON

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
