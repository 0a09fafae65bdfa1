/*
 * Wraps notice, news, settings, version and feedback endpoints as asynchronous calls that report
 * back through a listener. Each public method starts a fresh AsyncTask. Its doInBackground builds
 * a list of form pairs, usually starting with the saved access token, and posts them through
 * NetService to a URL from UrlFactory. It then copies the HttpResultJson outcome into an
 * ApiResult. onPostExecute runs on the main thread and hands that ApiResult, with the caller's
 * requestCode, to the success or failure callback of the inherited returnResultListener. The only
 * state shared between calls is the news time token that GetUnReadNoticeCount reads and rewrites.
 */
package com.quavelio.android.api;

import android.content.Context;
import android.os.AsyncTask;

import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.PreferenceSetting;
import com.quavelio.android.net.HttpResultJson;
import com.quavelio.android.net.NetService;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Declares no fields of its own. All ten methods repeat the same request and response template and
 * differ only in endpoint and parameters, so a change to result handling must be made in each of
 * them.
 */
public class NoticeApi extends BaseApi
{
	/**
	 * The context is stored by the base class and later handed to NetService for every request
	 * made here.
	 */
	public NoticeApi(Context context)
	{
		super(context);
	}

	/**
	 * Asks for the unread notice count, sending the token plus the time of the previous check. The
	 * reply's JSON body reaches the listener as the ApiResult's JSON entity under this
	 * requestCode.
	 */
	public void GetUnReadNoticeCount(final int requestCode)
	{
		// A new task is created on each call because an AsyncTask instance can be executed only
		// once. The string given to execute is ignored, since doInBackground never reads params.
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				// Starts with no result code set. If the post throws, this object is returned
				// untouched, so its result code stays at ApiResult's default.
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				try
				{
					// Any exception while filling the list is printed and swallowed, so the
					// request is still sent with whatever pairs were added before it.
					netParams.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					
					// send the time of the previous check, then store the current time for the next one
					String timetoken = Utils.getNewsTimeToken();
					netParams.add(new BasicNameValuePair("timestamp", timetoken));
					
					// The current time is stored before the request is posted, so the saved token
					// moves forward even if the post below throws. For example, 1500000000000 ms
					// is saved as the string "1500000000000", and the next call sends that as
					// timestamp.
					long time = System.currentTimeMillis();
					Utils.setNewsTimeToken(time+"");
					
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Stays null only when the post throws, and that path returns early, so the
				// result-code check below always has a response to read.
				HttpResultJson httpResultJson = null;
				try
				{
					// Blocks this background thread on the network, which keeps the main thread
					// free. A thrown exception is caught just below.
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.GetUnReadNoticeCountUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					// The listener is still called back for a network exception, through the same
					// onPostExecute path as a server-side failure, but with no fail code or
					// message set.
					return apiResult;
				}
				// A result code of 1 means success, and only then is the parsed JSON copied
				// across. Any other code copies the fail code and message instead and sets no
				// result code here.
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			// Runs on the main thread after doInBackground returns. With no listener registered,
			// the result is dropped silently. The requestCode passed back lets one listener tell
			// apart several calls in flight.
			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	/**
	 * Fetches a page of notices of the given type. type, page and pages go out unchanged as
	 * strings, so the caller formats them.
	 */
	public void GetNotice(final int requestCode,final String type,final String page,final String pages)
	{
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				try
				{
					netParams.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					netParams.add(new BasicNameValuePair("type", type));
					netParams.add(new BasicNameValuePair("page", page));
					netParams.add(new BasicNameValuePair("pages", pages));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try
				{
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.GetNoticeInfoUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					return apiResult;
				}
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	/**
	 * Changes the state of notices of the given type. The noticeId argument is sent under the key
	 * ids.
	 */
	public void UpdateNoticeState(final int requestCode,final String type,final String noticeId)
	{
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				try
				{
					netParams.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					netParams.add(new BasicNameValuePair("type", type));
					netParams.add(new BasicNameValuePair("ids", noticeId));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try
				{
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.UpdateNoticeStateUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					return apiResult;
				}
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	/**
	 * Posts a single news id, under the key id, together with the access token.
	 */
	public void UpdateUserNews(final int requestCode,final String newsid)
	{
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				try
				{
					netParams.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					netParams.add(new BasicNameValuePair("id", newsid));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try
				{
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.updateUserNewsUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					return apiResult;
				}
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	
	/**
	 * Fetches the notice settings, sending nothing but the access token.
	 */
	public void GetNoticeSetting(final int requestCode)
	{
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				try
				{
					netParams.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try
				{
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.GetNoticeSettingInfoUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					return apiResult;
				}
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	/**
	 * Saves seven notification switches in one request. Each string is sent under a key spelled
	 * like its parameter name, and every one is added whatever its value.
	 */
	public void UpdateNoticeSetting(final int requestCode,final String joinPlan,final String withdrawSuc,
			final String tenderSuc,final String tenderFail,final String receiveTenders,final String borrowUpcoming,
			final String fundplanUpcoming)
	{
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				try
				{
					netParams.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
					
					netParams.add(new BasicNameValuePair("joinPlan", joinPlan));
					netParams.add(new BasicNameValuePair("withdrawSuc", withdrawSuc));
					netParams.add(new BasicNameValuePair("tenderSuc", tenderSuc));
					netParams.add(new BasicNameValuePair("tenderFail", tenderFail));
					netParams.add(new BasicNameValuePair("receiveTenders", receiveTenders));
					netParams.add(new BasicNameValuePair("borrowUpcoming", borrowUpcoming));
					netParams.add(new BasicNameValuePair("fundplanUpcoming", fundplanUpcoming));
					
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try
				{
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.UpdateNoticeSettingUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					return apiResult;
				}
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	}
	/**
	 * Asks for the latest app version, sending only the fixed pair platform=Android. It never
	 * reads PreferenceSetting, so no access token is included.
	 */
	public void getLastVersion(final int requestCode){
		
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				try
				{

					netParams.add(new BasicNameValuePair("platform", "Android"));

				} catch (Exception e)
				{
					e.printStackTrace();
				}
				HttpResultJson httpResultJson = null;
				try
				{
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.getLastVersionUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					return apiResult;
				}
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	
	
	}
	/**
	 * Fetches a page of the user's news. Note that pages comes before page in the signature, so a
	 * call with pages 10 and page 3 sends pages="10" and page="3".
	 */
	public void getUserNews(final int requestCode,final int pages,final int page){
		
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				
						// These pairs are added outside any try block. An exception while reading
						// the token is therefore not caught inside this method.
						netParams.add(new BasicNameValuePair("access_token", PreferenceSetting.getAccessToken()));
						// Appending "" turns each int into its decimal string, so 10 becomes "10".
						netParams.add(new BasicNameValuePair("pages", pages+""));
						netParams.add(new BasicNameValuePair("page", page+""));
						HttpResultJson httpResultJson = null;
						try
						{
							httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.getUserNewsUrl(), netParams);
						} catch (Exception e)
						{
							e.printStackTrace();
							return apiResult;
						}
						if (httpResultJson.getResultCode() == 1)
						{
							apiResult.setResultCode(1);
							JSONObject resultJson = httpResultJson.getJson();
							apiResult.setJsonEntity(resultJson);
						} else
						{
							apiResult.setFailCode(httpResultJson.getFailCode());
							apiResult.setFailMessage(httpResultJson.getFailMessage());
						}
						
		
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	
	
	}
	/**
	 * Fetches a page of the news list without an access token. pages and page are converted to
	 * strings the same way as in getUserNews.
	 */
	public void getNewsList(final int requestCode,final int pages,final int page){
		
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				
				netParams.add(new BasicNameValuePair("pages", pages+""));
				netParams.add(new BasicNameValuePair("page", page+""));
				HttpResultJson httpResultJson = null;
				try
				{
					httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.getNewsListUrl(), netParams);
				} catch (Exception e)
				{
					e.printStackTrace();
					return apiResult;
				}
				if (httpResultJson.getResultCode() == 1)
				{
					apiResult.setResultCode(1);
					JSONObject resultJson = httpResultJson.getJson();
					apiResult.setJsonEntity(resultJson);
				} else
				{
					apiResult.setFailCode(httpResultJson.getFailCode());
					apiResult.setFailMessage(httpResultJson.getFailMessage());
				}
				
				
				return apiResult;
			}

			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
		
		
	}
	
	/**
	 * Sends feedback text with contact details and no access token. The response is mapped into an
	 * ApiResult like every other call.
	 */
	public void Feedback(final int requestCode,final String phone,final String qq,final String content)
	{
		new AsyncTask<Object, Integer, ApiResult<Object>>()
		{
			@Override
			protected ApiResult<Object> doInBackground(Object... params)
			{
				ApiResult<Object> apiResult = new ApiResult<Object>();
				List<NameValuePair> netParams = new ArrayList<NameValuePair>();
				
						// Appending "" turns a null argument into the text "null", so a missing qq
						// goes out as qq="null" rather than as an empty value.
						netParams.add(new BasicNameValuePair("phone", phone+""));
						netParams.add(new BasicNameValuePair("qq", qq+""));
						netParams.add(new BasicNameValuePair("content", content+""));
						HttpResultJson httpResultJson = null;
						try
						{
							httpResultJson = NetService.httpPostReturnJson(context, UrlFactory.FeedbackUrl(), netParams);
						} catch (Exception e)
						{
							e.printStackTrace();
							return apiResult;
						}
						if (httpResultJson.getResultCode() == 1)
						{
							apiResult.setResultCode(1);
							JSONObject resultJson = httpResultJson.getJson();
							apiResult.setJsonEntity(resultJson);
						} else
						{
							apiResult.setFailCode(httpResultJson.getFailCode());
							apiResult.setFailMessage(httpResultJson.getFailMessage());
						}
						
		
				return apiResult;
			}

			// Same dispatch as the other methods: a result code of 1 goes to the success callback,
			// and anything else, including an exception that left the code unset, goes to the
			// failure callback.
			protected void onPostExecute(ApiResult<Object> result)
			{
				if (returnResultListener != null)
				{
					if (result.getResultCode() == 1)
					{
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else
					{
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		}.execute("");
	
	
	}

}
