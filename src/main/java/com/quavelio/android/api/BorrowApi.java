/*
 * Sends the borrow, bid and repayment requests, each as a one-shot AsyncTask: a public method
 * captures its arguments, doInBackground builds form pairs and posts them through
 * NetService.httpPostReturnJson to a UrlFactory address, and the reply is mapped into an
 * ApiResult. The pair list is this package's ArrayList, so every value except access_token is
 * encoded as it is added. onPostExecute then hands the result to the inherited
 * returnResultListener, calling the succeed callback when the result code is 1 and the fail
 * callback otherwise, tagged with the caller's requestCode so one listener can tell calls apart.
 * With no listener set, results are dropped.
 */
package com.quavelio.android.api;

import android.content.Context;
import android.os.AsyncTask;

import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.PreferenceSetting;
import com.quavelio.android.net.HttpResultJson;
import com.quavelio.android.net.NetService;
import com.quavelio.android.util.StringUtils;
import com.quavelio.android.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Every public method starts its own task and returns at once, so several requests can be in
 * flight together; the requestCode each one carries is the only thing that tells their replies
 * apart.
 */
public class BorrowApi extends BaseApi{

	/**
	 * The context goes to BaseApi, and each background task reads it back as the inherited context
	 * field when it posts.
	 */
	public BorrowApi(Context context) {
		super(context);
	}
	
	/**
	 * 获取借款列表
	 */
	public void GetBorrowList(final int requestCode, final String page, final String pages){
		// The "" passed to execute is never read; doInBackground works from the final parameters
		// captured by this anonymous class.
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				// Nothing is set on this result yet, so any early return below delivers it with no
				// result code, fail code or message.
				ApiResult<Object> apiResult = new ApiResult<Object>();
				// Because only java.util.List is imported, this resolves to the same-package
				// ArrayList, so page and pages are encoded on add while access_token stays
				// readable.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// If an add throws, for example when encoding fails, the remaining pairs are
				// skipped and the request is still posted with the pairs added so far.
				try {
					// The token is read from PreferenceSetting when the background work runs, not
					// when GetBorrowList is called.
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					// This blocking network call runs in doInBackground, off the main thread.
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.getBorrowListUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the post ends the task here with the empty apiResult,
					// which onPostExecute then delivers.
					return apiResult;
				}
				// A result code of 1 is the only success case; copying it into apiResult is what
				// later selects the succeed callback.
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
					// Only the first page is cached. For example, page "1" replaces the stored
					// list with the whole reply JSON as text, while page "2" leaves the cache as
					// it was.
					if(page.equals("1"))
					Utils.setBorrowList(context, data.toString());
				}else{
					// On failure the fail code and message are passed through from the HTTP result
					// unchanged, and the result code is left unset.
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				// This runs on the main thread after doInBackground returns. The listener field is
				// read at this point, not when the request started.
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	/**
	 * 获取借款详情
	 */
	public void GetBorrowDetail(final int requestCode, final String borrowId, final String isPush) {
		// Unlike the other calls here, this one sends no access_token, so both borrowId and isPush
		// go through the list's encoding.
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... mparams) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("borrowId", borrowId));
					// isPush is sent only when StringUtils.isNotNullOrEmpty accepts it; otherwise
					// the pair is left out and not sent with an empty value.
					if(StringUtils.isNotNullOrEmpty(isPush)){
						nameValuePairs.add(new BasicNameValuePair("isPush", isPush));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.getBorrowDetailUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject jsonObject = httpResultJson.getJson();
					// The whole reply JSON becomes the entity, and picking out fields is left to
					// the listener.
					apiResult.setJsonEntity(jsonObject);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	
	/**
	 * Sends an investment of investAmount on borrowId, along with dealpwd and useRebate. All
	 * values arrive as the caller's strings and are passed on unchecked, and all but the token are
	 * encoded before posting.
	 */
	public void Bid(final int requestCode, final String borrowId, final String investAmount, final String dealpwd, final String useRebate){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("borrowId", borrowId));
					nameValuePairs.add(new BasicNameValuePair("investAmount", investAmount));
					nameValuePairs.add(new BasicNameValuePair("dealpwd", dealpwd));
					// The order of adds sets the order of pairs in the list handed to NetService.
					nameValuePairs.add(new BasicNameValuePair("useRebate", useRebate));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.bidUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				// Unlike GetBorrowList, success here writes no cache; the reply goes only to the
				// listener.
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	/**
	 * Posts a borrowId and investAmount with the token to UrlFactory.GetBidInvestProfitUrl(). It
	 * builds pairs like Bid but sends no dealpwd or useRebate.
	 */
	public void GetBidInvestProfit(final int requestCode, final String borrowId, final String investAmount){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("borrowId", borrowId));
					nameValuePairs.add(new BasicNameValuePair("investAmount", investAmount));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.GetBidInvestProfitUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				// The same success rule applies: only code 1 fills the entity, and every other
				// code copies the fail fields.
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	
	/**
	 * Pages through the records from UrlFactory.BorrowBackAccountQueryUrl(), filtered by
	 * repayStatus. page and pages are strings sent as given.
	 */
	public void BorrowBackAccountQuery(final int requestCode, final String repayStatus, final String page, final String pages){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("repayStatus", repayStatus));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.BorrowBackAccountQueryUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					// On a post exception this returns the bare result, so the listener gets the
					// fail callback unless ApiResult starts with code 1.
					return apiResult;
				}
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	/**
	 * The parameter is spelled brorrowId but is sent under the key borrowId, as in the methods
	 * below.
	 */
	public void BidRecord(final int requestCode, final String brorrowId, final String page, final String pages){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("borrowId", brorrowId));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					// The list is posted to UrlFactory.BidRecordUrl() with the same token,
					// borrowId, page and pages layout as the other paged calls.
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.BidRecordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	
	/**
	 * The pairs go out in the order token, borrowId, borrowStatus, paymentMode, page, pages, even
	 * though paymentMode comes before borrowStatus in the signature.
	 */
	public void replaymentRecord(final int requestCode, final String brorrowId, final String paymentMode, final String borrowStatus, final String page, final String pages){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("borrowId", brorrowId));
					nameValuePairs.add(new BasicNameValuePair("borrowStatus", borrowStatus));
					nameValuePairs.add(new BasicNameValuePair("paymentMode", paymentMode));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					// The post goes to UrlFactory.ReplaymentRecordUrl(). Its result is handled
					// exactly as in the other methods.
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.ReplaymentRecordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	
	/**
	 * This takes the same parameters as replaymentRecord and builds the same six pairs; only the
	 * address, UrlFactory.ReplaymentPlanUrl(), is different.
	 */
	public void replaymentPlan(final int requestCode, final String brorrowId, final String paymentMode, final String borrowStatus, final String page, final String pages){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("borrowId", brorrowId));
					nameValuePairs.add(new BasicNameValuePair("borrowStatus", borrowStatus));
					nameValuePairs.add(new BasicNameValuePair("paymentMode", paymentMode));
					nameValuePairs.add(new BasicNameValuePair("page", page));
					nameValuePairs.add(new BasicNameValuePair("pages", pages));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					// Any exception from the post skips the result mapping below and delivers the
					// unset apiResult.
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.ReplaymentPlanUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	
	/**
	 * Posts the token and borrowId to UrlFactory.checkUrl() and delivers the reply JSON through
	 * the usual callbacks.
	 */
	public void check(final int requestCode, final String brorrowId){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("borrowId", brorrowId));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					// Any exception here returns the empty result, which is still delivered to the
					// listener.
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.checkUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	
	/**
	 * Posts to the same UrlFactory.checkUrl() as check, sending planId in place of borrowId along
	 * with the token.
	 */
	public void checkPlan(final int requestCode, final String planId){
		new AsyncTask<Object, Integer, ApiResult<Object>>() {

			@Override
			protected ApiResult<Object> doInBackground(Object... params) {
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("planId", planId));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try {
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.checkUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return apiResult;
				}
				// Success again means result code 1, and the whole reply JSON is passed on
				// untouched.
				if(httpResultJson.getResultCode() == 1){
					apiResult.setResultCode(1);
					JSONObject data = httpResultJson.getJson();
					apiResult.setJsonEntity(data);
				}else{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				// As in every method here, the listener is looked up when the reply arrives, so a
				// listener replaced between call and reply receives the result.
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	
}
