package com.quavelio.android.api;

/**
 * 接口返回结果接收监听器
 */
public interface ApiReturnResultListener {
	/**
	 * 返回成功调用的结果
	 * 
	 * @param requestId
	 *            请求Id
	 * @param result
	 *            返回结果
	 */
	<T> void onReturnSucceedResult(int requestId, ApiResult<T> result);

	/**
	 * 返回失败调用的结果
	 * 
	 * @param requestId
	 *            请求Id
	 * @param result
	 *            返回结果
	 */
	<T> void onReturnFailResult(int requestId, ApiResult<T> result);
	
	
	<T> void onReturnLoading(int requestId);

}
