/*
 * Client-side access to the backend's user account, security, bank card, payment and withdrawal
 * endpoints, plus a local cache of the signed-in user's profile and balances. Each request method
 * builds form parameters, most of them including the access token read from PreferenceSetting. It
 * then starts a one-shot AsyncTask whose doInBackground posts the parameters through
 * NetService.httpPostReturnJson and turns the HttpResultJson into an ApiResult. onPostExecute
 * hands that result, tagged with the caller's requestCode, to the inherited returnResultListener
 * on the UI thread. Login stores the token that the other calls depend on and also triggers
 * push-device registration. initUserInfo and initUserAmount parse server JSON into static fields
 * and stored preferences, and clearData, QuitLogin and LogOff wipe that state again, so the static
 * fields are shared by every UserApi instance.
 */
package com.quavelio.android.api;

import android.content.Context;
import android.os.AsyncTask;

import com.quavelio.android.bean.Bank;
import com.quavelio.android.bean.User;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.PreferenceSetting;
import com.quavelio.android.net.AccessTokenUtils;
import com.quavelio.android.net.HttpResultJson;
import com.quavelio.android.net.NetService;
import com.quavelio.android.util.DeviceUtil;
import com.quavelio.android.util.StringUtils;
import com.quavelio.android.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseApi for the context and returnResultListener fields that every task below reads.
 * Each request method builds its own AsyncTask, so the same instance can issue many requests,
 * including overlapping ones.
 */
public class UserApi extends BaseApi {
	protected static final String TAG = "UserApi";
	/**
	 * Holds the token from the most recent successful Login on this instance, written from Login's
	 * worker thread. No request in this class reads this field: each one reads the token from
	 * PreferenceSetting, so this field only mirrors what Login saved.
	 */
	public String access_token = "";
	
	/**
	 * Preference keys that initUserInfo and initUserAmount write and that clearData sets back to
	 * null. A key added here must be handled in both places, or a stale value survives logout.
	 */
	public static final String REAL_NAME = "realName";
	public static final String USER_NAME = "userName";
	public static final String EMAIL = "email";
	public static final String EMAILACTIVATE = "emailActivate";
	public static final String IDNOAUTHCOUNT = "idNoAuthCount";
	public static final String TOTAL_SUM = "totalSum";
	public static final String USABLE_SUM = "usableSum";
	public static final String REBATE_SUM = "rebateSum";
	public static final String IDNOAUTHSTATUS = "idNoAuthStatus";
	
	/**
	 * Per-instance balance copies filled by initUserAmount for totalSum, usableSum and rebateSum.
	 * clearData is static and cannot reach them, so they keep their values after logout even
	 * though the matching preference entries are cleared.
	 */
	public String totalSum;
	public String usableSum;
	public String idNoAuthCount;
	public String rebateSum;
	public String getIdNoAuthStatus;
	
	/**
	 * Withdrawal-application value copied as a raw string from the withdrawApply key by
	 * initUserAmount, and nulled by clearData.
	 */
	public static String withdrawApply;
	
	/**
	 * Account totals set by initUserAmount. The first three come from the top level of the amount
	 * JSON and freezeSum comes from its userFinanceMap object. All are kept as the server's
	 * strings and are never parsed as numbers.
	 */
	public static String totalWillReceivePI;
	public static String totalInterest;
	public static String totalFinalceMoney;
	public static String freezeSum;
	
	/**
	 * Figures from the fundPlanMap object, renamed on the way in: ordinaryDebtInvestTotal takes
	 * totalLeftAmount, profitRate takes averageYield and hasNumbers takes bitCount.
	 */
	public static String ljb_ordinaryDebtInvestTotal;
	public static String ljb_profitRate;
	public static String ljb_hasNumbers;
	
	/**
	 * Figures from the debtMap object. Unlike the group above, each JSON key matches the suffix of
	 * its field name exactly.
	 */
	public static String debt_ordinaryDebtInvestTotal;
	public static String debt_profitRate;
	public static String debt_hasNumbers;
	
	/**
	 * Identity and card data set by initUserInfo: idNo comes from the user object, and the other
	 * four come from the first entry of the bank list only. addBankInfo sends idNo from here, so
	 * it is null until initUserInfo has run and again after clearData.
	 */
	public static String idNo;
	public static String bankId;
	public static String cardNo;
	public static String bankName;
	public static String encryptCardNo;
	
	/**
	 * Age in whole years, derived by initUserInfo from the birth year alone. 0 stands for "no
	 * birthday given" and is also what clearData resets it to.
	 */
	public static int age;

	/**
	 * Only forwards the context to BaseApi. No request starts until one of the methods below is
	 * called, and the listener must be set on the instance before then for results to be
	 * delivered.
	 */
	public UserApi(Context context) {
		super(context);
	}

	/**
	 * Fetches the signed-in user's info with the stored token as the only parameter. Nothing is
	 * parsed or cached here; the raw JSON goes to the listener, and turning it into local state is
	 * left to initUserInfo.
	 */
	public void getUserInfoUrl(final int requestCode) {
		// A new anonymous AsyncTask is built on every call, because an AsyncTask instance can
		// execute only once. The type arguments are an unused varargs input, unused progress
		// values, and the ApiResult passed from the worker thread to onPostExecute.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				// Starts empty. On every early return below, the result code is never set to 1,
				// and that is what routes the result to the listener's failure branch.
				ApiResult<Object> result = new ApiResult<Object>();
				// The trailing braces make this an anonymous ArrayList subclass. For the request
				// it behaves like any other list.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(){};
				// The token read has its own try, so if it throws, the error is only printed and
				// the request still goes out without an access_token pair.
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					// This blocking network call is allowed because doInBackground runs off the UI
					// thread. Any exception from the post is printed and the empty result is
					// returned, so the listener sees a failure with no fail code or message set.
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetUserInfoUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				// A result code of 1 is the only success value, and the response JSON is attached
				// only then. Otherwise just the fail code and message are copied, so this method's
				// failure callback cannot read the response body.
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			// Runs on the UI thread once doInBackground returns. The requestCode captured from the
			// call is echoed back so one listener can tell several concurrent requests apart.
			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				// With no listener set, the result is dropped silently even though the request has
				// already reached the server.
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		// doInBackground ignores the argument. execute returns immediately and, as AsyncTask
		// requires, is meant to be called from the UI thread.
		asyncTask.execute("");
	}
	
	/**
	 * 获取激活码
	 * @param requestCode
	 */
	public void getActivecode(final int requestCode,final String phone){
		// Asks for a verification code for the given phone. No access token is sent, so this works
		// before login, for example during registration.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The empty catch means any problem adding the pair passes without a trace. A null
				// phone is still added, as a pair whose value is null.
				try {
					nameValuePairs.add(new BasicNameValuePair("phone",
							phone));
				} catch (Exception e) {
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetVerifyCodeUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				// Uses the same mapping as getUserInfoUrl: code 1 attaches the JSON, and anything
				// else copies only the fail code and message.
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 登录
	 * 
	 * @param requestCode
	 * @param account
	 * @param pwd
	 */
	public void Login(final int requestCode, final String account, final String pwd) {

		// Signs the credentials with an HMAC-SHA1 signature in OAuth 1.0 style and posts them. On
		// success it saves the returned token, which every token-based request in this class reads
		// from PreferenceSetting.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				
				/** 设置密钥参数 **/
				String oauth_consumer_key = "0000000000";
				// The consumer key and secret are fixed in the app. The secret is only used to
				// compute the signature and is never added to the request parameters.
				String oauth_consumer_secret = "0000000000";
				// The timestamp must be whole seconds. currentTimeMillis has 13 digits, so the
				// first branch keeps the leading 10; for example, 1234567890123 becomes
				// 1234567890.
				String oauth_timestamp = String.valueOf(System.currentTimeMillis());
				if (oauth_timestamp != null && oauth_timestamp.length() > 10) {
					oauth_timestamp = oauth_timestamp.substring(0, 10);
				} else if (oauth_timestamp != null) {
					// Padding branch for values shorter than 10 digits. Each pass appends one zero
					// and raises len until len reaches 10, so a 9-digit value gets exactly one
					// trailing zero.
					int len = oauth_timestamp.length();
					for (int i = 0; 10 - len > 0; len++) {
						oauth_timestamp = oauth_timestamp + "0";
					}
				}
				oauth_timestamp = oauth_timestamp.trim();
				// The nonce is a second currentTimeMillis reading kept in milliseconds, so it is a
				// separate value from the truncated timestamp and can differ from its source by
				// the time between the two calls.
				String oauth_nonce = String.valueOf(System.currentTimeMillis());
				String oauth_signature_method = "HMAC-SHA1";
				String oauth_version = "1.0";
				String x_auth_mode = "client_auth";
				String baseString = "";

				// The eight values that enter the signature. platform, imei, channel and the
				// signature itself are added to the request later and are not signed.
				Map<String, String> paramsVlues1 = new HashMap<String, String>();
				paramsVlues1.put("oauth_consumer_key", oauth_consumer_key);
				paramsVlues1.put("oauth_nonce", oauth_nonce);
				paramsVlues1.put("oauth_signature_method", oauth_signature_method);
				paramsVlues1.put("oauth_timestamp", oauth_timestamp);
				paramsVlues1.put("oauth_version", oauth_version);
				// The key is x_auth_model here and in the request pairs below. The two must stay
				// identical, because the signature covers the map while the server receives the
				// pairs.
				paramsVlues1.put("x_auth_model", x_auth_mode);
				// Password and username go into the signed set exactly as the caller passed them,
				// with no hashing or trimming.
				paramsVlues1.put("x_auth_password", pwd);
				paramsVlues1.put("x_auth_username", account);
				// Copies the entries into a list in HashMap iteration order, which is not the
				// order they were put in. getBaseString receives them in that order.
				Iterator<?> it = paramsVlues1.entrySet().iterator();
				Map.Entry<String, String> entry;
				Collection<Map.Entry<String, String>> set = new java.util.ArrayList<Map.Entry<String, String>>();
				while (it.hasNext()) {
					entry = (Map.Entry<String, String>) it.next();
					set.add(entry);
				}
				baseString = AccessTokenUtils.getBaseString(set);

				// The base string is signed with the consumer secret. The pairs below repeat the
				// same names and values as the map, so a value changed in one place has to change
				// in the other for the signature to match what is sent.
				String oauth_signature = AccessTokenUtils.getSignature(baseString, oauth_consumer_secret);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("oauth_consumer_key",
							oauth_consumer_key));
					nameValuePairs.add(new BasicNameValuePair("oauth_nonce",
							oauth_nonce));
					nameValuePairs.add(new BasicNameValuePair("oauth_signature_method",
							oauth_signature_method));
					nameValuePairs.add(new BasicNameValuePair("oauth_timestamp",
							oauth_timestamp));
					nameValuePairs.add(new BasicNameValuePair("oauth_version",
							oauth_version));
					nameValuePairs.add(new BasicNameValuePair("x_auth_model",
							x_auth_mode));
					nameValuePairs.add(new BasicNameValuePair("x_auth_password",
							pwd));
					nameValuePairs.add(new BasicNameValuePair("x_auth_username",
							account));
					nameValuePairs.add(new BasicNameValuePair("oauth_signature",
							oauth_signature));
					// Client metadata sent with the login but outside the signed set.
					// DeviceUtil.getDeviceID supplies the imei value that Logoff sends again
					// later.
					nameValuePairs.add(new BasicNameValuePair("platform","Android"));
					nameValuePairs.add(new BasicNameValuePair("imei",DeviceUtil.getDeviceID()));
					nameValuePairs.add(new BasicNameValuePair("channel","sampleapp"));
				} catch (Exception e) {
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetLoginUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed post returns before any token is touched, so whatever token was
					// stored earlier stays in PreferenceSetting.
					return result;
				}
				// The token is saved here on the worker thread, before onPostExecute runs. A
				// listener reacting to success can therefore start token-based requests right
				// away.
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
					
					// getJsonEntity returns the object just set, so user is the whole response
					// body rather than a user record. The token sits under its data key.
					JSONObject user = result.getJsonEntity();

					try {
						// A missing data object or token throws JSONException, which is only
						// printed. The result stays marked as success, but no new token is saved.
						access_token = user.getJSONObject("data").getString("access_token");
						PreferenceSetting.saveAccessToken(access_token);
						// Registers the device for push only when the stored flag says it is not
						// yet registered. LogOff clears that flag, so the next login registers
						// again. addDevice is called from this worker thread with requestCode -1.
						if(!PushApi.isRegisteredDevice(context)){
							PushApi api = new PushApi(context); 
							api.addDevice(-1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 注册接口
	 * 
	 * @param requestCode
	 * @param phone
	 * @param password
	 * @param pay_password
	 * @param verify_code
	 * @param recommendPhone
	 */
	public void Regedit(final int requestCode, final String phone,
			final String password,final String pay_password,final String verify_code,
			final String recommendPhone) {

		// Registers a new account. Unlike Login, the signed text is a fixed sequence of values
		// joined by ampersands, not a collection of name/value entries.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					/** 设置密钥参数 **/
					String oauth_consumer_key = "0000000000";
					String oauth_consumer_secret = "0000000000";
					
					// The base string is secret&key&phone&password&pay_password&verify_code in
					// that order. With phone P, password A, pay password B and code C, it reads
					// secret&key&P&A&B&C. A null argument is appended as the four letters null.
					StringBuffer code = new StringBuffer();
					code.append(oauth_consumer_secret).append("&");
					code.append(oauth_consumer_key).append("&");
					code.append(phone).append("&");
					code.append(password).append("&");
					code.append(pay_password).append("&");
					code.append(verify_code);
					
					// Signed with the same secret that also opens the base string. The secret
					// itself is not among the parameters sent.
					String oauth_signature = AccessTokenUtils.getSignature(code.toString(), oauth_consumer_secret);
	
					nameValuePairs.add(new BasicNameValuePair("oauth_consumer_key",oauth_consumer_key));
					nameValuePairs.add(new BasicNameValuePair("phone",phone));
					nameValuePairs.add(new BasicNameValuePair("password",password));
					nameValuePairs.add(new BasicNameValuePair("pay_password",pay_password));
					nameValuePairs.add(new BasicNameValuePair("verify_code",verify_code));
					nameValuePairs.add(new BasicNameValuePair("oauth_signature",oauth_signature));
					
					nameValuePairs.add(new BasicNameValuePair("platform","Android"));
					nameValuePairs.add(new BasicNameValuePair("imei",DeviceUtil.getDeviceID()));
					nameValuePairs.add(new BasicNameValuePair("channel","sampleapp"));
					// recommendPhone is sent only when it is non-empty and is not part of the
					// signed string, so adding or omitting it does not change the signature.
					if(StringUtils.isNotNullOrEmpty(recommendPhone)){
						nameValuePairs.add(new BasicNameValuePair("recommendPhone", recommendPhone));
					}

					// Building, posting and mapping the response all sit inside the outer try. Any
					// exception from here on ends in the outer catch, and the result goes back
					// without a success code.
					HttpResultJson HRJ = null;
					try {
						HRJ = NetService.httpPostReturnJson(context,
								UrlFactory.GetRegeditUrl(), nameValuePairs);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (HRJ.getResultCode() == 1) {
						result.setResultCode(1);
						JSONObject jsonEntity = HRJ.getJson();
						result.setJsonEntity(jsonEntity);
					} else {
						result.setFailCode(HRJ.getFailCode());
						result.setFailMessage(HRJ.getFailMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 实名认证
	 */
	public void getVerifyUserRealNameUrl(final int requestCode, final String realName, final String idNo) {
		// Submits a real name and ID number together with the stored token for identity
		// verification.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("realName",
							realName));
					nameValuePairs.add(new BasicNameValuePair("idNo",
							idNo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetVerifyUserRealNameUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
					// Unlike most methods here, the failure path also attaches the response JSON,
					// so the failure callback can read server details beyond the fail code and
					// message.
					result.setJsonEntity(HRJ.getJson());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 发送银行验证码
	 */
	public void sendBankCode(final int requestCode, final String type) {
		// Requests a bank-related verification code. The type string is forwarded exactly as
		// given, with the stored token.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("type",
							type));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.sendBankCodeUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 验证银行验证码
	 */
	public void verifyBankCode(final int requestCode, final String verifyCode, final String verifyPhone) {
		// Checks a bank verification code against the phone it was sent to, together with the
		// stored token.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("verifyCode",
							verifyCode));
					nameValuePairs.add(new BasicNameValuePair("verifyPhone",
							verifyPhone));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.verifyBankCodeUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
					// As in the real-name call, the response body is attached on failure too, so
					// the listener can inspect it.
					result.setJsonEntity(HRJ.getJson());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 获取银行列表，无参数
	 */
	public void getBank(final int requestCode) {
		// Fetches the bank list with an empty parameter list. No token is sent, so it does not
		// depend on login.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetBankUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 查找银行 
	 */
	public void queryBank(final int requestCode, final String bankid, final String cityid, final String bankName) {
		// Searches banks by id, city id and name without a token. All three pairs are always
		// added, even when a value is empty or null.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("bankid",bankid));
					nameValuePairs.add(new BasicNameValuePair("cityid",cityid));
					nameValuePairs.add(new BasicNameValuePair("bankName",bankName));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.QueryBankUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	

	/**
	 * 获取城市列表 
	 */
	public void getCityList(final int requestCode) {
		// The same parameterless post as getBank, sent to the city-list URL.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetCityListUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 获取省下面的城市列表 
	 */
	public void getCity(final int requestCode, final String parentId) {
		// Fetches the cities below parentId, which is the only parameter. No token is sent.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("parentId",parentId));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetCityUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 添加绑定银行卡信息
	 */
	public void addBankInfo(final int requestCode, final String cardNo, final String confirmCardNo, final String bankId,
			final String bankName, final String bankProvince, final String bankCity, final String verifyCode) {
		// Binds a bank card. cardNo, bankId and bankName here are the method's own parameters,
		// which shadow the static fields of the same names, so the values the caller passes are
		// sent rather than the cached card.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("cardNo",cardNo));
					nameValuePairs.add(new BasicNameValuePair("confirmCardNo",confirmCardNo));
					nameValuePairs.add(new BasicNameValuePair("bankId",bankId));
					nameValuePairs.add(new BasicNameValuePair("bankName",bankName));
					nameValuePairs.add(new BasicNameValuePair("bankProvince",bankProvince));
					nameValuePairs.add(new BasicNameValuePair("bankCity",bankCity));
					nameValuePairs.add(new BasicNameValuePair("verifyCode",verifyCode));
					// idNo has no parameter, so this is the static field filled by initUserInfo.
					// Before that has run, or after clearData, a null value is sent.
					nameValuePairs.add(new BasicNameValuePair("idNo",idNo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetAddBankInfoUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	

	/**
	 * 招商银行在线支付生成订单
	 */
	public void cmbGenerateOrder(final int requestCode, final String payMoney) {
		// Creates an online-payment order. payMoney is passed through as the caller's string, with
		// no formatting or validation here.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("payMoney",
							payMoney));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.cmbGenerateOrderUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	
	/**
	 * 生成订单
	 */
	public void generateOrder(final int requestCode, final String payMoney) {
		// Same two parameters as cmbGenerateOrder, posted to the GenerateOrderUrl endpoint
		// instead.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("payMoney",
							payMoney));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GenerateOrderUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 支付订单
	 */
	public void paymentOrder(final int requestCode, final String order) {
		// Pays the order identified by the order string, together with the stored token.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("order",
							order));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.PaymentOrderUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
/*******************************************************安全中心接口*******************************************************/
	
	/**
	 * 验证交易密码
	 */
	public void verifyPayPassword(final int requestCode, final String payPassword) {
		// Checks the transaction password. The password is sent exactly as given, without hashing
		// in this method.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("payPassword",
							payPassword));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.VerifyPayPasswordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 *  验证交易密码、身份证号
	 */
	public void verifyPayPasswordAndIdCard(final int requestCode, final String payPassword, final String idCard) {
		// Checks the transaction password and an ID card number together in one request.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("payPassword",
							payPassword));
					nameValuePairs.add(new BasicNameValuePair("idCard",
							idCard));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.VerifyPayPasswordAndIdCardUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 修改手机号验证
	 */
	public void modifyUserTelVerify(final int requestCode, final String payPassword, final String idCard, 
			final String phone, final String type) {
		// Sends pay password, ID card, new phone and type for the phone-change check. The change
		// itself is the separate modifyUserTel call, which carries a code instead.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("payPassword",
							payPassword));
					nameValuePairs.add(new BasicNameValuePair("idCard",
							idCard));
					nameValuePairs.add(new BasicNameValuePair("phone",
							phone));
					nameValuePairs.add(new BasicNameValuePair("type",
							type));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ModifyUserTelVerifyUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}	
	
	
	/**
	 * 修改用户手机号
	 */
	public void modifyUserTel(final int requestCode, final String phone, final String code) {
		// Sets the account phone, confirmed by code. The phone cached in Utils is not updated
		// here; it only changes when initUserInfo runs again.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("phone",
							phone));
					nameValuePairs.add(new BasicNameValuePair("code",
							code));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ModifyUserTelUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 修改密码
	 */
	public void modifyPassword(final int requestCode, final String password, final String oldPassword) {
		// Changes the login password. The new value goes under password and the current one under
		// oldPassword, both as given.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("password",
							password));
					nameValuePairs.add(new BasicNameValuePair("oldPassword",
							oldPassword));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ModifyPasswordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 修改交易密码
	 */
	public void modifyPayPassword(final int requestCode, final String password, final String oldPassword) {
		// Uses the same two fields as modifyPassword but posts them to the transaction-password
		// endpoint, so swapping the URL is the only difference between the two calls.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("password",
							password));
					nameValuePairs.add(new BasicNameValuePair("oldPassword",
							oldPassword));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ModifyPayPasswordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 修改交易密码(忘记交易密码)
	 */
	public void forgetPayPassword(final int requestCode, final String type) {
		// Starts transaction-password recovery. Only the token and the type string are sent.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("type",
							type));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ForgetPayPasswordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 验证交易密码（忘记交易密码，手机找回）
	 */
	public void verifyPayPasswordMobile(final int requestCode, final String idCard, final String code, final String phone) {
		// Checks ID card, code and phone during transaction-password recovery by phone, with the
		// stored token.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("idCard",
							idCard));
					nameValuePairs.add(new BasicNameValuePair("code",
							code));
					nameValuePairs.add(new BasicNameValuePair("phone",
							phone));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.VerifyPayPasswordMobileUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 修改交易密码（忘记交易密码，手机找回）
	 */
	public void modifyPayPasswordForMobile(final int requestCode, final String code, final String idCard, 
			final String phone, final String password) {
		// Sets a new transaction password through phone recovery. Code, ID card and phone are sent
		// again with the new password, because nothing from verifyPayPasswordMobile is kept on the
		// client.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("code",
							code));
					nameValuePairs.add(new BasicNameValuePair("idCard",
							idCard));
					nameValuePairs.add(new BasicNameValuePair("phone",
							phone));
					nameValuePairs.add(new BasicNameValuePair("password",
							password));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ModifyPayPasswordForMobileUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 设置验证邮箱
	 */
	public void setVerifyEmail(final int requestCode, final String password, final String email) {
		// Sets the verification email, confirmed by the login password sent alongside it.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("password",
							password));
					nameValuePairs.add(new BasicNameValuePair("email",
							email));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.SetVerifyEmailUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 发送激活邮件
	 */
	public void sendActiveEmail(final int requestCode) {
		// Only the token is sent; no address is passed with this request.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.SendActiveEmailUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 发送修改邮箱验证码
	 */
	public void sendModifyEmailCode(final int requestCode, final String type) {
		// Requests an email-change code. The type string is forwarded exactly as given.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("type",
							type));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.SendModifyEmailCodeUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 验证修改邮箱验证码
	 */
	public void verifyVerifyEmailCode(final int requestCode, final String idCard, final String code) {
		// Checks the email-change code together with the ID card number.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("idCard",
							idCard));
					nameValuePairs.add(new BasicNameValuePair("code",
							code));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.VerifyVerifyEmailCodeUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 修改验证邮箱
	 */
	public void modifyVerifyEmail(final int requestCode, final String code, final String email) {
		// Sets the new email, confirmed by the code from the step above. The cached EMAIL
		// preference is not updated here.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("code",
							code));
					nameValuePairs.add(new BasicNameValuePair("email",
							email));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ModifyVerifyEmailUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 验证手机号
	 */
	public void checkAccount(final int requestCode, final String phone, final String type) {
		// Checks a phone number for the given type. The token pair is always added, even when the
		// stored token is the empty string that QuitLogin leaves.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String url = UrlFactory.CheckAccount();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("phone",
							phone));
					nameValuePairs.add(new BasicNameValuePair("type",
							type));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							url, nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					// Printed to standard output rather than a tagged log. The fail code and
					// message are still copied for the listener.
					System.out.println("返回码不正确");
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,
								result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,
								result);
					}
				}
			}
		};
		asyncTask.execute("");
	}

	
/*****************************提现********************************/
	/**
	 * 获取用户的金额信息
	 */
	public void getUserAmount(final int requestCode) {
		// Fetches the user's balances with only the token. Nothing is stored here; the static
		// balance fields change only when the caller passes the JSON to initUserAmount.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",
							PreferenceSetting.getAccessToken()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetUserAmount(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 申请提现
	 */
	public void applyWithdraw(final int requestCode, final String dealpwd, final String money,
			final String bankId, final String useCoupon) {
		// Applies for a withdrawal of money to the card bankId, confirmed by the transaction
		// password in dealpwd.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("dealpwd",dealpwd));
					nameValuePairs.add(new BasicNameValuePair("money",money));
					nameValuePairs.add(new BasicNameValuePair("bankId",bankId));
					// useCoupon is optional. A null or empty value leaves the pair out entirely
					// instead of sending an empty value.
					if(StringUtils.isNotNullOrEmpty(useCoupon)){
						nameValuePairs.add(new BasicNameValuePair("useCoupon",useCoupon));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ApplyWithdraw(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 忘记登录密码
	 */
	public void forgetLoginPassword(final int requestCode, final String phone, final String type) {
		// Login-password recovery runs while logged out, so this method and the two after it send
		// no token.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("phone",phone));
					nameValuePairs.add(new BasicNameValuePair("type",type));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,UrlFactory.ForgetLoginPasswordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 验证登录密码（忘记登录密码，手机找回）
	 */
	public void verifyLoginPasswordMobile(final int requestCode, final String code, final String phone) {
		// Checks the recovery code for phone, without a token.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("code",code));
					nameValuePairs.add(new BasicNameValuePair("phone",phone));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.VerifyLoginPasswordMobileUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 修改登录密码（忘记登录密码，手机找回）
	 */
	public void modifyLoginPasswordForMobile(final int requestCode, final String code, 
			final String phone, final String password) {
		// Sets the new login password with code and phone in the same request. The client keeps no
		// state from verifyLoginPasswordMobile, so the code is sent again here.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("code",code));
					nameValuePairs.add(new BasicNameValuePair("phone",phone));
					nameValuePairs.add(new BasicNameValuePair("password",password));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.ModifyLoginPasswordForMobileUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 获取交易记录
	 */
	public void getTradRecord(final int requestCode, final String startTime, final String endTime,
			final String momeyType, final String page, final String pages) {
		// Loads one page of transaction records. The three filters are optional and are dropped
		// when null or empty, while page and pages are always added, even as null.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
					// For example, with startTime and endTime set and momeyType empty, the list
					// holds five pairs: token, startTime, endTime, page and pages.
					if(StringUtils.isNotNullOrEmpty(startTime)){
						nameValuePairs.add(new BasicNameValuePair("startTime",startTime));
					}
					if(StringUtils.isNotNullOrEmpty(endTime)){
						nameValuePairs.add(new BasicNameValuePair("endTime",endTime));
					}
					if(StringUtils.isNotNullOrEmpty(momeyType)){
						nameValuePairs.add(new BasicNameValuePair("momeyType",momeyType));
					}
					nameValuePairs.add(new BasicNameValuePair("page",page));
					nameValuePairs.add(new BasicNameValuePair("pages",pages));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetTradRecordUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}

	/**
	 * 获取邀请地址
	 */
	public void getInviteUrl(final int requestCode) {
		// Fetches the invite link. This call works with or without a login.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					// The token is added only when it is non-empty, so after QuitLogin, which
					// stores an empty string, the request goes out with no parameters at all.
					if(StringUtils.isNotNullOrEmpty(PreferenceSetting.getAccessToken())){
						nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetInviteUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	

	/**
	 * 获取邀请信息
	 */
	public void getInviteInfo(final int requestCode) {
		// Posts no parameters, not even the token, so the response cannot depend on who is logged
		// in.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetInviteInfoUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 提现费用计算
	 */
	public void calculateWithdrawFee(final int requestCode, final String withdrawalMoney, final String useCoupon) {
		// Asks the server for the fee on withdrawalMoney, using the same optional useCoupon rule
		// as applyWithdraw. A fee can therefore be quoted with and without a coupon through
		// identical calls.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("withdrawalMoney",withdrawalMoney));
					if(StringUtils.isNotNullOrEmpty(useCoupon)){
						nameValuePairs.add(new BasicNameValuePair("useCoupon",useCoupon));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.CalculateWithdrawFeeUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 提现提前领取优惠券 
	 */
	public void withdrawalCoupon(final int requestCode) {
		// Only the token is sent; the response JSON goes to the listener unchanged.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.WithdrawalCouponUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	

	/**
	 * 获取用户提现相关费用/用户信息
	 */
	public void getWithdrawFee(final int requestCode) {
		// Token-only request; the response JSON is passed on without being parsed here.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetWithdrawFeeUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 获取用户提现列表
	 */
	public void getWithdraDetail(final int requestCode) {
		// Token-only request for the withdrawal list. Unlike getTradRecord, it sends no paging or
		// filter parameters.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.GetWithdraDetailUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	
	/**
	 * 撤销提现申请
	 */
	public void cancelWithdraw(final int requestCode, final String wid) {
		// Cancels the withdrawal identified by wid, together with the stored token.
		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",PreferenceSetting.getAccessToken()));
					nameValuePairs.add(new BasicNameValuePair("wid",wid));
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,
							UrlFactory.CancelWithdrawUrl(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 记录本地用户信息数据
	 * 
	 * @param jsonString
	 */
	public void initUserInfo(String jsonString) {
		// Clears all cached user state first, so nothing from a previous account survives if
		// parsing stops partway. A failure inside clearData is only printed, and parsing goes on.
		try{
			clearData();	
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			// The JSON must hold a user object and a bank array. A missing key throws
			// JSONException, which is caught at the end and leaves whatever was stored before the
			// failing step.
			JSONObject jsonDataObject = new JSONObject(jsonString);
			String userjson = jsonDataObject.getString("user");
			Gson gson = new Gson();
			// Gson maps the user JSON onto User. userjson is already a String, so toString returns
			// it unchanged.
			User person = gson.fromJson(userjson.toString(), User.class);
			String phone = person.getCellPhone();
			
			// The id and phone go to Utils, and the profile strings go to PreferenceSetting under
			// the key constants, which clearData resets the same way.
			Utils.setUserId(person.getId());
			Utils.setUserPhone(phone);
			PreferenceSetting.saveStaticData(REAL_NAME, person.getRealName());
			PreferenceSetting.saveStaticData(USER_NAME, person.getUserName());
			PreferenceSetting.saveStaticData(EMAIL, person.getEmail());
			PreferenceSetting.saveStaticData(EMAILACTIVATE, person.getEmailActivate());
			PreferenceSetting.saveStaticData(IDNOAUTHCOUNT, person.getIdNoAuthCount());
			PreferenceSetting.saveStaticData(IDNOAUTHSTATUS, person.getIdNoAuthStatus());
			
			/**
			 * 计算用户年龄
			 */
			idNo = person.getIdNo();
			// Age is the current year minus the first four characters of birthday, ignoring month
			// and day. If the current year is 30 past the birth year, age is 30 whether or not the
			// birthday has passed yet.
			Calendar c = Calendar.getInstance();
			if(StringUtils.isNotNullOrEmpty(person.getBirthday())){
				String birthday = person.getBirthday().substring(0, 4);
				// parseInt throws NumberFormatException when those four characters are not digits,
				// and a birthday shorter than four characters makes substring throw. Neither is a
				// JSONException, so both leave the method uncaught.
				int birth = Integer.parseInt(birthday);
				int age = c.get(Calendar.YEAR) - birth;
				UserApi.age = age;
			}else{
				UserApi.age = 0;
			}
			
			/**
			 * 设置用户绑定的银行卡信息
			 */
			String bankjson = jsonDataObject.getString("bank");
			// TypeToken preserves the generic List<Bank> type Gson needs; List.class alone would
			// lose the element type.
			Type lt = new TypeToken<List<Bank>>() {}.getType();
			List<Bank> bank = gson.fromJson(bankjson.toString(), lt);
			// Only the first bound card is cached. With a null or empty list the bank fields keep
			// the null that clearData set.
			if(bank!=null && bank.size()>0){
				bankId = bank.get(0).getId();
				cardNo = bank.get(0).getCardNo();
				bankName = bank.get(0).getBankName();
				
				// 取卡号最后一组（不超过4位）
				for(int i=0; i<cardNo.length(); i+=4){
					// Walks the card number in steps of four from the start and keeps the group
					// that reaches the end. Length 16 stops at i=12 and keeps 4 digits, length 19
					// stops at i=16 and keeps 3, and length 18 keeps 2. An empty card number never
					// enters the loop, so encryptCardNo stays null.
					if((i + 4)>=cardNo.length()){
						encryptCardNo = cardNo.substring(i,cardNo.length());
						break;
					}
				}
			}
			// The raw JSON is stored through Utils only after every step above has succeeded; an
			// exception earlier skips this step.
			Utils.setUserInfo(context, jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 记录本地用户的财务数据
	 * 
	 * @param jsonString
	 */
	public void initUserAmount(String jsonString) {
		// Unlike initUserInfo, this method does not clear first. A parse failure leaves a mix of
		// new values, assigned before the failing key, and old ones.
		try {
			// The top level must hold totalWillReceivePI, totalInterest, totalFinalceMoney and
			// withdrawApply, plus three nested objects: userFinanceMap, fundPlanMap and debtMap.
			JSONObject jsonDataObject = new JSONObject(jsonString);
			String totalWillReceivePI = jsonDataObject.getString("totalWillReceivePI");
			// The locals shadow the static fields of the same name, which is why each assignment
			// uses the explicit UserApi prefix.
			UserApi.totalWillReceivePI = totalWillReceivePI;
			String totalInterest = jsonDataObject.getString("totalInterest");
			UserApi.totalInterest = totalInterest;
			String totalFinalceMoney = jsonDataObject.getString("totalFinalceMoney");
			UserApi.totalFinalceMoney = totalFinalceMoney;
			/**
			 * 用户余额信息
			 */
			String userAmountjson = jsonDataObject.getString("userFinanceMap");
			// getString returns the nested object as JSON text, which is parsed again into its own
			// JSONObject. fundPlanMap and debtMap go through the same round trip.
			JSONObject userFinanceMapObject = new JSONObject(userAmountjson);
			
			// Three balances go both to the instance fields and to preferences. freezeSum goes
			// only to its static field, so no preference entry exists for it.
			usableSum = userFinanceMapObject.getString("usableSum");
			PreferenceSetting.saveStaticData(USABLE_SUM, usableSum);
			totalSum = userFinanceMapObject.getString("totalSum");
			PreferenceSetting.saveStaticData(TOTAL_SUM, totalSum);
			rebateSum = userFinanceMapObject.getString("rebateSum");
			PreferenceSetting.saveStaticData(REBATE_SUM, rebateSum);
			freezeSum = userFinanceMapObject.getString("freezeSum");
			
			/**
			 * fundPlan 数据 
			 */
			String ljbjson = jsonDataObject.getString("fundPlanMap");
			JSONObject ljbObject = new JSONObject(ljbjson);
			
			// The fund-plan keys are read under different names than the fields they fill, so a
			// key change on the server side must be made here, not in the field names.
			ljb_ordinaryDebtInvestTotal = ljbObject.getString("totalLeftAmount");
			ljb_profitRate = ljbObject.getString("averageYield");
			ljb_hasNumbers = ljbObject.getString("bitCount");
			
			/**
			 * 债权转让数据 
			 */
			String debtjson = jsonDataObject.getString("debtMap");
			JSONObject debtObject = new JSONObject(debtjson);
			
			debt_ordinaryDebtInvestTotal = debtObject.getString("ordinaryDebtInvestTotal");
			debt_profitRate = debtObject.getString("profitRate");
			debt_hasNumbers = debtObject.getString("hasNumbers");
			
			// withdrawApply is read last. If it is missing, all the balances above have already
			// been replaced, but the raw JSON is not saved.
			withdrawApply = jsonDataObject.getString("withdrawApply");
			
			// The raw JSON goes to Utils only when every key above was found.
			Utils.setUserAmount(context, jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 退出登录接口
	 * @param requestCode
	 */
	public void Logoff(final int requestCode) {
		// The token is read here, on the caller's thread, before the task starts. LogOff calls
		// QuitLogin right after this returns and that empties the stored token, so reading it
		// inside doInBackground could send an empty one.
		final String accessToken = PreferenceSetting.getAccessToken();

		AsyncTask<Object, Integer, ApiResult<Object>> asyncTask = new AsyncTask<Object, Integer, ApiResult<Object>>() {
			@Override
			protected ApiResult<Object> doInBackground(Object... area) {
				ApiResult<Object> result = new ApiResult<Object>();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				try {
					nameValuePairs.add(new BasicNameValuePair("access_token",accessToken));
					// The device id is sent with the token, the same imei value that Login sent.
					nameValuePairs.add(new BasicNameValuePair("imei",DeviceUtil.getDeviceID()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				HttpResultJson HRJ = null;
				try {
					HRJ = NetService.httpPostReturnJson(context,UrlFactory.getLogOff(), nameValuePairs);
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}

				// The outcome is only reported to the listener. Local state is cleared by LogOff
				// and QuitLogin, not here.
				if (HRJ.getResultCode() == 1) {
					result.setResultCode(1);
					JSONObject jsonEntity = HRJ.getJson();
					result.setJsonEntity(jsonEntity);
				} else {
					result.setFailCode(HRJ.getFailCode());
					result.setFailMessage(HRJ.getFailMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(ApiResult<Object> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode,result);
					} else {
						returnResultListener.onReturnFailResult(requestCode,result);
					}
				}
			}
		};
		asyncTask.execute("");
	}
	
	/**
	 * 静态退出登录接口
	 * @param context
	 */
	public static void LogOff(Context context){
		// 退出登录,请求服务器一次LogOff接口
		UserApi userApi = new UserApi(context);
		// Fires the server logout without waiting for it, so the local cleanup below happens at
		// once, whatever the server answers. No listener is set on this new instance, so
		// requestCode -1 goes to whatever listener it starts with.
		userApi.Logoff(-1);
		// Marks push registration as gone, so the next successful Login calls addDevice again.
		PushApi.setIsRegisteredDevice(context,false);
		// Clears the token and cached data right away, while the logout request captured in Logoff
		// still carries the old token.
		QuitLogin();
	}
	
	/**
	 * 清除系统登录用户
	 */
	public static void QuitLogin(){
		// The token becomes the empty string, not null. getInviteUrl's non-empty check then leaves
		// it out, while most other methods still send it as an empty value.
		PreferenceSetting.saveAccessToken("");
		// Token first, then profile and balance caches, so no request started afterwards sees the
		// old token with partly cleared data.
		clearData();
	}
	
	
	/**
	 * 清空账号的个人数据信息
	 */
	public static void clearData(){
		// Resets every preference key the init methods write, plus the static caches. The instance
		// fields totalSum, usableSum and rebateSum are out of reach of this static method and keep
		// their values.
		Utils.setUserPhone(null);
		PreferenceSetting.saveStaticData(REAL_NAME, null);
		PreferenceSetting.saveStaticData(USER_NAME, null);
		PreferenceSetting.saveStaticData(EMAIL, null);
		PreferenceSetting.saveStaticData(EMAILACTIVATE, null);
		PreferenceSetting.saveStaticData(IDNOAUTHCOUNT, null);
		PreferenceSetting.saveStaticData(TOTAL_SUM, null);
		PreferenceSetting.saveStaticData(USABLE_SUM, null);
		PreferenceSetting.saveStaticData(REBATE_SUM, null);
		PreferenceSetting.saveStaticData(IDNOAUTHSTATUS,null);
		
		// Static balance caches from initUserAmount go back to null.
		totalInterest = null;
		totalWillReceivePI = null;
		totalFinalceMoney = null;
		freezeSum = null;
		
		ljb_ordinaryDebtInvestTotal = null;
		ljb_profitRate = null;
		ljb_hasNumbers = null;
		debt_ordinaryDebtInvestTotal = null;
		debt_profitRate = null;
		debt_hasNumbers = null;
		
		// Card and identity data from initUserInfo are nulled, and age returns to 0, the same
		// value initUserInfo uses for a missing birthday.
		cardNo = null;
		encryptCardNo = null;
		bankId = null;
		bankName = null;
		withdrawApply = null;
		idNo = null;
		age = 0;
		
		// Utils holds both the user id and the phone, and both are nulled in this method.
		Utils.setUserId(null);
	}
}
