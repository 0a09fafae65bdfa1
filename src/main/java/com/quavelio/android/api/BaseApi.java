package com.quavelio.android.api;

import android.content.Context;

/**
 * 各接口类的基类：保存 Context，并把结果交给 returnResultListener
 */
public class BaseApi {

	protected Context context;
	protected ApiReturnResultListener returnResultListener;

	public BaseApi(Context context) {
		this.context = context;
	}

	public void setReturnResultListener(ApiReturnResultListener returnResultListener) {
		this.returnResultListener = returnResultListener;
	}
}
