/*
 * Runs the creditor-related requests for the app: listing claims in three states and fetching
 * details for one borrow or one investment. Each public method starts its own AsyncTask that
 * builds form parameters with the stored access token, POSTs them through NetService to a URL from
 * UrlFactory, and copies the outcome into an ApiResult. On the main thread the result goes to the
 * listener inherited from BaseApi, tagged with the caller's requestCode so that one listener can
 * tell concurrent calls apart.
 */
package com.quavelio.android.api;

import android.content.Context;
import android.os.AsyncTask;

import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.PreferenceSetting;
import com.quavelio.android.net.HttpResultJson;
import com.quavelio.android.net.NetService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds no state of its own; the context and returnResultListener used below come from BaseApi.
 */
public class CreditorApi extends BaseApi {
	/**
	 * The context is handed to BaseApi and later passed to every NetService call.
	 */
	public CreditorApi(Context context) {
		super(context);
	}

	// 回收中债权
	public void GetRecyclingCreditor(final int requestCode, final String page, final String pages) {

		// doInBackground runs on a worker thread and onPostExecute on the main thread, so the
		// listener callbacks may touch UI. The page and pages strings are captured as final and
		// sent unchanged.
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... arg0) {

				// A fresh result per request. If the network step fails, it is returned as
				// created, with no fail code or message set.
				ApiResult<Object> apiResult = new ApiResult<Object>();
				HttpResultJson resultJson = null;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					// The token is read when the task runs, not when the method is called, so a
					// token saved in between is the one sent. If reading it throws, the catch
					// below logs it and the request still goes out with whatever pairs were added
					// before the failure.
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Any exception from the POST is logged and ends the task early with the bare
				// result, so onPostExecute still runs and reports it.
				try {
					resultJson = NetService.httpPostReturnJson(context, UrlFactory.GetRecyclingCreditorUrl(),
							nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}

				// Success is signalled by the value 1 only. In that case the parsed JSON body is
				// attached and the result code set to 1. Every other value falls into the failure
				// branch.
				if (resultJson.getResultCode() == 1) {
					apiResult.setResultCode(1);

					JSONObject jsonObject = resultJson.getJson();
					apiResult.setJsonEntity(jsonObject);
				} else {
					// The fail code and message are copied from the HTTP layer, and the result
					// code is left as created.
					apiResult.setFailCode(resultJson.getFailCode());
					apiResult.setFailMessage(resultJson.getFailMessage());
				}

				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> returnResult) {
				// If no listener is set, the result is dropped silently. Otherwise a result code
				// of 1 goes to onReturnSucceedResult and anything else, including an early return
				// after an exception, goes to onReturnFailResult.
				if (returnResultListener != null) {
					if (returnResult.getResultCode() == 1)
						returnResultListener.onReturnSucceedResult(requestCode, returnResult);
					else
						returnResultListener.onReturnFailResult(requestCode, returnResult);
				}
			}

		}.execute("");
	}

	// 已回款债权
	public void GetPaidCreditor(final int requestCode, final String page, final String pages) {

		// The same flow as the first method, posting the same token, page and pages parameters to
		// a different URL.
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... arg0) {

				ApiResult<Object> apiResult = new ApiResult<Object>();
				HttpResultJson resultJson = null;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Only the URL differs from the other paged requests.
					resultJson = NetService.httpPostReturnJson(context, UrlFactory.GetPaidCreditorUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}

				if (resultJson.getResultCode() == 1) {
					apiResult.setResultCode(1);

					JSONObject jsonObject = resultJson.getJson();
					apiResult.setJsonEntity(jsonObject);
				} else {
					apiResult.setFailCode(resultJson.getFailCode());
					apiResult.setFailMessage(resultJson.getFailMessage());
				}

				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> returnResult) {
				if (returnResultListener != null) {
					if (returnResult.getResultCode() == 1)
						returnResultListener.onReturnSucceedResult(requestCode, returnResult);
					else
						returnResultListener.onReturnFailResult(requestCode, returnResult);
				}
			}

		}.execute("");
	}

	// 招标中债权
	public void GetBiddingCreditor(final int requestCode, final String page, final String pages) {

		// A third paged list request. The parameter building, error handling and listener dispatch
		// are identical to the two methods above.
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... arg0) {

				ApiResult<Object> apiResult = new ApiResult<Object>();
				HttpResultJson resultJson = null;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The requestCode captured from this call is the one reported back to the
					// listener.
					resultJson = NetService
							.httpPostReturnJson(context, UrlFactory.GetBiddingCreditorUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}

				if (resultJson.getResultCode() == 1) {
					apiResult.setResultCode(1);

					JSONObject jsonObject = resultJson.getJson();
					apiResult.setJsonEntity(jsonObject);
				} else {
					apiResult.setFailCode(resultJson.getFailCode());
					apiResult.setFailMessage(resultJson.getFailMessage());
				}

				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> returnResult) {
				if (returnResultListener != null) {
					if (returnResult.getResultCode() == 1)
						returnResultListener.onReturnSucceedResult(requestCode, returnResult);
					else
						returnResultListener.onReturnFailResult(requestCode, returnResult);
				}
			}

		}.execute("");
	}

	// 查看债权明细
	public void GetRecyclingCreditorInfo(final int requestCode, final String borrowId) {

		// A detail request keyed by a single identifier instead of paging values.
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... arg0) {

				ApiResult<Object> apiResult = new ApiResult<Object>();
				HttpResultJson resultJson = null;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					// borrowId is sent as given, and no check is made for null or empty before
					// posting.
					nameValuePairs.add(new BasicNameValuePair("borrowId", borrowId));

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					resultJson = NetService.httpPostReturnJson(context, UrlFactory.GetRecyclingCreditorInfoUrl(),
							nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}

				if (resultJson.getResultCode() == 1) {
					apiResult.setResultCode(1);

					JSONObject jsonObject = resultJson.getJson();
					apiResult.setJsonEntity(jsonObject);
				} else {
					apiResult.setFailCode(resultJson.getFailCode());
					apiResult.setFailMessage(resultJson.getFailMessage());
				}

				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> returnResult) {
				if (returnResultListener != null) {
					if (returnResult.getResultCode() == 1)
						returnResultListener.onReturnSucceedResult(requestCode, returnResult);
					else
						returnResultListener.onReturnFailResult(requestCode, returnResult);
				}
			}

		}.execute("");

	}

	// 查看回款详情
	public void GetPaidCreditorInfo(final int requestCode, final String investId) {

		// A detail request keyed by investId. It follows the same success and failure rules as the
		// other methods.
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... arg0) {

				ApiResult<Object> apiResult = new ApiResult<Object>();
				HttpResultJson resultJson = null;

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					// investId is sent as given, after the access token.
					nameValuePairs.add(new BasicNameValuePair("investId", investId));

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					resultJson = NetService
							.httpPostReturnJson(context, UrlFactory.GetPaidCreditorInfoUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}

				if (resultJson.getResultCode() == 1) {
					apiResult.setResultCode(1);

					JSONObject jsonObject = resultJson.getJson();
					apiResult.setJsonEntity(jsonObject);
				} else {
					apiResult.setFailCode(resultJson.getFailCode());
					apiResult.setFailMessage(resultJson.getFailMessage());
				}

				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> returnResult) {
				// The listener is read at callback time, so one set or cleared while the request
				// is running decides where this result goes.
				if (returnResultListener != null) {
					if (returnResult.getResultCode() == 1)
						returnResultListener.onReturnSucceedResult(requestCode, returnResult);
					else
						returnResultListener.onReturnFailResult(requestCode, returnResult);
				}
			}

		}.execute("");
	}
}
