/*
 * Runs a phone-and-password sign-in screen: watchers on both fields keep the submit button enabled
 * only while both hold text, and cut input longer than 11 phone digits or 20 password characters.
 * A submit tap shows a modal progress dialog and starts MyTask, which posts the form off the main
 * thread and passes the reply body to Login. On a success code of "0", Login stores the user id,
 * token, balances and login flags, registers a push alias and opens the tab screen. When the
 * static isFromGesturePassWord flag is set, it also reads and resets the gesture-login screen's
 * static state. setPassword then opens gesture-password setup when none is saved, and reports the
 * platform through a Volley queue that stops itself after its one request.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.SharePreferenceHelper;
import com.quavelio.android.util.HttpClientHelper;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.StringUtils;
import com.quavelio.android.util.Utils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class QuaveLioLoginActivity extends QuaveLioActivity {
	private EditText loginPassword;
	private EditText phoneNumber;
	private TextView QuaveLioTitle_centerText;
	private TextView QuaveLioTitle_back_textview;
	private RequestQueue requestQueue;
	private TextView new_user;
	private TextView find_password;
	/**
	 * Set by the dataView watchers; the submit button is enabled only while this and
	 * phoneNumber_IsNotNull are both true.
	 */
	private boolean loginPassword_IsNotNull;
	private boolean phoneNumber_IsNotNull;
	private Button button_ok;
	private PushAgent mPushAgent;
	private LinearLayout back;
	/**
	 * Intent extra read once in dataView; when it is non-null the back row is shown.
	 */
	private String fromMoney;
	/**
	 * Login endpoint, set in dataView and read by MyTask; the button stays disabled until dataView
	 * has run, so it is set before any submit.
	 */
	private String url;
	 protected static final String TAG = QuaveLioStartupActivity.class.getSimpleName();
	 /**
	  * Replaced by initDialog on each submit tap; the result paths in Login and MyTask dismiss
	  * whichever dialog is current.
	  */
	 private Dialog dialog;
		/**
		 * Filled in MyTask's background step from the raw, untrimmed phone field, and stored
		 * through Utils.setPhone when login succeeds.
		 */
		private String tel;
		/**
		 * Static flag read and cleared by the success path; while true, success also consults
		 * QuaveLioGesturePassWordLoginActivity's static userId, instance and isErrorFiveTimes.
		 */
		public static boolean isFromGesturePassWord = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// initView must run first, because dataView and initlistener dereference the view fields
		// it assigns.
		initView();// 获取View控件
		dataView();
		initlistener();// 设置监听
	}
	private void setTestHao() {
		loginPassword.setText("123456");
		phoneNumber.setText("10000000000");
	}
	
	private void initlistener() {
		button_ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Utils.isFastDoubleClick filters repeated taps; every tap that passes creates a
				// fresh dialog and a fresh task.
				if(!Utils.isFastDoubleClick()){
					initDialog(QuaveLioLoginActivity.this);
					// The argument is handed over, but doInBackground posts to the url field
					// rather than reading params.
					new MyTask().execute(url);
				}
			}
			
		});
		new_user.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioRegisterActivity.class);
					startActivity(intent);
					// The screen finishes here, so Back from registration does not return to it;
					// the find-password branch below keeps it open.
					finish();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					finish();
				}
			}
		});
		find_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					Intent intent = new Intent(QuaveLioLoginActivity.this, QuaveLioFindPasswordActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	
	
	
	//登录
	protected void Login(String loginResponse) {
		// Trimming first keeps surrounding whitespace or newlines in the body from breaking the
		// JSONObject parse.
		loginResponse = loginResponse.trim();
		try {
			JSONObject jsonObject = new JSONObject(loginResponse);
			// A top-level code field is checked first, and a nonzero code shows the server message
			// and stops; without one, the status is read from a message string that is itself
			// parsed as JSON.
			if(!jsonObject.isNull("code")){
				String code = jsonObject.getString("code");
				String message = jsonObject.getString("message");
				if(!code.equals("0")){
					Toast.makeText(QuaveLioLoginActivity.this, message, Toast.LENGTH_LONG).show();
					dialog.dismiss();
					return;
				}
			}else{
				RegisterResponse registerResponse = JsonUtil.getRegisterResponse(loginResponse);
				String registerMessage = registerResponse.getMessage();
				System.out.println("registerMessage:"+registerMessage);
				try {
					JSONObject messageObject = new JSONObject(registerMessage);
					String message = messageObject.getString("message");
					String code = messageObject.getString("code");
					// For example, if the nested message parses to code "0", the success branch
					// runs; any other code shows the nested message text and dismisses the dialog.
					if(code.equals("0")){
						try {
							// The same body is parsed again, because userId, token and balances
							// are top-level fields next to the nested message.
							JSONObject loginObject = new JSONObject(loginResponse);
							Boolean loginState = true;
							String userId = loginObject.getString("userId");
							Utils.setUserId(userId);
							Utils.setPhone(tel);
							saveData("isLoginUser", true);
							// The push agent is fetched and enabled before any alias is added to
							// it.
							mPushAgent = PushAgent.getInstance(getApplicationContext());
							
							mPushAgent.setMessageChannel("友盟");//自定义安装渠道
							mPushAgent.enable();
							
							// 为该设备设置别名
							new AddAliasTask(userId).execute();
						    try {
								mPushAgent.addAlias(userId, "letter");
							} catch (JSONException e) {
								e.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
							Boolean gestureOpen = true;
				    		int error_count = 0;
				    		// Utils.getUserId returns the id stored just above, so this resets the
				    		// gesture error count to 0 for the user now signed in.
				    		Utils.setErrorCount(Utils.getUserId(), QuaveLioLoginActivity.this, error_count);
				    		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(QuaveLioLoginActivity.this);
				    		Map<String,Object> map = new HashMap<String, Object>();
				    		// The key is built per user; userId "42", for example, gives
				    		// QuaveLioUser42GesturePasswordIsOpen = true in the
				    		// GesturePasswordIsOpen preference set.
				    		map.put("QuaveLioUser"+userId+"GesturePasswordIsOpen", gestureOpen);
							sharePreferenceHelper.saveSharePreference("GesturePasswordIsOpen",map);
							// The token is required, since getString throws when it is absent and
							// control goes to the inner catch; the two balances are optional and
							// stored only when present and non-null.
							String token = loginObject.getString("token");
							if(!loginObject.isNull("availableBalance")){
								String availableBalance = loginObject.getString("availableBalance");
								Utils.setAvailableBalance(availableBalance);
							}
							if(!loginObject.isNull("returnBalance")){
								String returnBalance = loginObject.getString("returnBalance");
								Utils.setReturnBalance(returnBalance);
							}
							Utils.setToken(token);
							// Writes login = true into the loginstate preferences through
							// setMsgstate.
							setMsgstate(loginState);
							// The flag is cleared at once so a later login does not take this
							// path; backAble and isOpenLock are set before the gesture screen is
							// closed.
							if(isFromGesturePassWord){
								isFromGesturePassWord = false;
								backAble = true;
								QuaveLioGesturePassWordLoginActivity.isOpenLock = true;
								System.out.println(QuaveLioGesturePassWordLoginActivity.userId+"|||||||||||||"+Utils.getUserId());
								// Compares the user the gesture screen was locking with the user
								// just signed in. A different user goes straight to the tabs; the
								// same user also gets that user's gesture flag turned off and,
								// after five failures, the stored gesture password reset.
								if(!QuaveLioGesturePassWordLoginActivity.userId.equals(Utils.getUserId())){
									Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
									Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
									startActivity(intent);
									dialog.dismiss();
									if (QuaveLioGesturePassWordLoginActivity.instance != null) {
										QuaveLioGesturePassWordLoginActivity.instance.finish();
									}
									finish();
									Utils.setLoginPassword(loginPassword.getText()+"");
									setPassword();
								}else{
									if(fromMoney!=null){
										Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
										Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
										startActivity(intent);
										finish();
										dialog.dismiss();
									}else{
										Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
										Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
										startActivity(intent);
										finish();
										dialog.dismiss();
									}
									// Uses the gesture screen's userId, which in this branch
									// equals the id just signed in.
									Utils.setGesturePasswordIsOpen(QuaveLioGesturePassWordLoginActivity.userId, QuaveLioLoginActivity.this, false);
									if(QuaveLioGesturePassWordLoginActivity.isErrorFiveTimes){
										QuaveLioGesturePassWordLoginActivity.isErrorFiveTimes = false;
							    		Utils.resetPassWord(QuaveLioGesturePassWordLoginActivity.userId, QuaveLioLoginActivity.this, "");
							    	}
									if (QuaveLioGesturePassWordLoginActivity.instance != null) {
										QuaveLioGesturePassWordLoginActivity.instance.finish();
									}
									finish();
									Utils.setLoginPassword(loginPassword.getText()+"");
									setPassword();
								}
							}else{
								if(fromMoney!=null){
									Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
									// This runs after Utils.setToken, so the query string carries
									// the new token; tag "2" enqueues only the authentication GET.
									getDataByVolley(UrlFactory.getInformationUrl()+"?token="+Utils.getToken(), "2");
									
									Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
									startActivity(intent);
									finish();
									dialog.dismiss();
								}else{
									Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
									getDataByVolley(UrlFactory.getInformationUrl()+"?token="+Utils.getToken(), "2");
									
									Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
									startActivity(intent);
									finish();
									dialog.dismiss();
								}
								// setLoginPassword and setPassword still run after finish; the
								// activity's context remains usable for the gesture-setup
								// startActivity in setPassword.
								finish();
								Utils.setLoginPassword(loginPassword.getText()+"");
								setPassword();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(this, message, Toast.LENGTH_LONG).show();
						dialog.dismiss();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			
			System.out.println("登录错误信息："+e);
			dialog.dismiss();
			Toast.makeText(QuaveLioLoginActivity.this, "网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
		}
				
	}
	
	private void dataView() {
		back.setVisibility(View.GONE);
		// The back row is hidden by default and shown when either the fromMoney or the fromWelcome
		// extra is present.
		fromMoney = getIntent().getStringExtra("fromMoney");
		if(fromMoney!=null){
			back.setVisibility(View.VISIBLE);
		}
		boolean fromWelcome = getIntent().getBooleanExtra("fromWelcome", false);
		if(fromWelcome){
			back.setVisibility(View.VISIBLE);
		}
		// The button starts disabled and grey-free until both field watchers have seen text.
		button_ok.setEnabled(false);
		QuaveLioTitle_back_textview.setVisibility(View.GONE);
		
		url = UrlFactory.getLoginUrl();
		
		// These watchers are added after the length-limit watchers from initView. For example,
		// typing the first phone digit while the password is empty sets phoneNumber_IsNotNull, but
		// the button stays disabled and greyed out.
		phoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String textLengh = s.toString();
				if(StringUtils.isNotNullOrEmpty(textLengh)){
					phoneNumber_IsNotNull = true;
					if(phoneNumber_IsNotNull && loginPassword_IsNotNull){
						button_ok.setEnabled(true);
						button_ok.setTextColor(getResources().getColor(R.color.white));
					}else{
						button_ok.setEnabled(false);
						button_ok.setTextColor(getResources().getColor(R.color.background_color3));
					}
				}else{
					phoneNumber_IsNotNull = false;
					button_ok.setEnabled(false);
					button_ok.setTextColor(getResources().getColor(R.color.background_color3));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// This mirrors the phone watcher: clearing either field disables the button and greys its
		// text regardless of the other flag.
		loginPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String textLengh = s.toString();
				if(StringUtils.isNotNullOrEmpty(textLengh)){
					loginPassword_IsNotNull = true;
					if(phoneNumber_IsNotNull && loginPassword_IsNotNull){
						button_ok.setEnabled(true);
						button_ok.setTextColor(getResources().getColor(R.color.white));
					}else{
						button_ok.setEnabled(false);
						button_ok.setTextColor(getResources().getColor(R.color.background_color3));
					}
				}else{
					loginPassword_IsNotNull = false;
					button_ok.setEnabled(false);
					button_ok.setTextColor(getResources().getColor(R.color.background_color3));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initView() {
		loginPassword = (EditText) findViewById(R.id.loginPassword);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		QuaveLioTitle_back_textview = (TextView) findViewById(R.id.QuaveLioTitle_back_textview);
		new_user = (TextView) findViewById(R.id.new_user);
		find_password = (TextView) findViewById(R.id.find_password);
		button_ok = (Button) findViewById(R.id.button_ok);
		back = (LinearLayout) findViewById(R.id.back);
		
		// The length-limit watchers are attached here, ahead of the enable watchers that dataView
		// adds.
		phoneNumber.addTextChangedListener(mTextWatcher_phoneNumber);
		loginPassword.addTextChangedListener(mTextWatcher_loginPassword);
		
		findViewById(R.id.QuaveLioTitle_right).setVisibility(View.GONE);
	}
	
	/** A queue for one request: it stops its threads once that request has finished. */
	private RequestQueue newOneRequestQueue() {
		final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
		queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				// Volley reports finished requests whether they succeed or fail, so the queue's
				// threads stop either way; each call builds a new queue.
				queue.stop();
			}
		});
		return queue;
	}
	
	/**
	 * Builds two requests but enqueues only the one the tag selects: "1" for the login POST, "2"
	 * for the authentication GET on url.
	 */
	private void getDataByVolley(String url,String tag) {
		// Overwrites the field with a new single-use queue on every call.
		requestQueue = newOneRequestQueue();
		// 登陆
		StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String loginResponse) {
				loginResponse = loginResponse.trim();
				try {
					JSONObject jsonObject = new JSONObject(loginResponse);
					String code = jsonObject.getString("code");
					String message = jsonObject.getString("message");
					// Unlike Login, a nonzero top-level code here does not return, so parsing
					// continues into the nested message below.
					if(!code.equals("0")){
						Toast.makeText(QuaveLioLoginActivity.this, message, Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				} catch (JSONException e) {
					
					System.out.println("登录错误信息："+e);
				}
				RegisterResponse registerResponse = JsonUtil.getRegisterResponse(loginResponse);
				String registerMessage = registerResponse.getMessage();
				System.out.println("registerMessage:"+registerMessage);
				try {
					JSONObject messageObject = new JSONObject(registerMessage);
					String message = messageObject.getString("message");
					String code = messageObject.getString("code");
					if(code.equals("0")){
						try {
							JSONObject loginObject = new JSONObject(loginResponse);
							Boolean loginState = true;
							String userId = loginObject.getString("userId");
							Utils.setUserId(userId);
							Utils.setPhone(tel);
							saveData("isLoginUser", true);
							mPushAgent = PushAgent.getInstance(getApplicationContext());
							
							mPushAgent.setMessageChannel("友盟");//自定义安装渠道
							mPushAgent.enable();
							
							// 为该设备设置别名
							new AddAliasTask(userId).execute();
						    try {
								mPushAgent.addAlias(userId, "letter");
							} catch (JSONException e) {
								e.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
							Boolean gestureOpen = true;
				    		int error_count = 0;
				    		Utils.setErrorCount(Utils.getUserId(), QuaveLioLoginActivity.this, error_count);
				    		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(QuaveLioLoginActivity.this);
				    		Map<String,Object> map = new HashMap<String, Object>();
				    		map.put("QuaveLioUser"+userId+"GesturePasswordIsOpen", gestureOpen);
							sharePreferenceHelper.saveSharePreference("GesturePasswordIsOpen",map);
							String token = loginObject.getString("token");
							// Here both balances are required, and a missing one throws into the
							// catch below before the token is stored.
							String availableBalance = loginObject.getString("availableBalance");
							String returnBalance = loginObject.getString("returnBalance");
							Utils.setToken(token);
							Utils.setAvailableBalance(availableBalance);
							Utils.setReturnBalance(returnBalance);
							setMsgstate(loginState);
							if(isFromGesturePassWord){
								isFromGesturePassWord = false;
								backAble = true;
								QuaveLioGesturePassWordLoginActivity.isOpenLock = true;
								// Only the same-user case is handled on this path; a different
								// user stores nothing further.
								if(QuaveLioGesturePassWordLoginActivity.userId.equals(Utils.getUserId())){
									
									if(fromMoney!=null){
										Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
										Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
										startActivity(intent);
										finish();
										dialog.dismiss();
									}else{
										Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
										Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
										startActivity(intent);
										finish();
										dialog.dismiss();
									}
									Utils.setGesturePasswordIsOpen(QuaveLioGesturePassWordLoginActivity.userId, QuaveLioLoginActivity.this, false);
									if(QuaveLioGesturePassWordLoginActivity.isErrorFiveTimes){
										QuaveLioGesturePassWordLoginActivity.isErrorFiveTimes = false;
							    		Utils.resetPassWord(QuaveLioGesturePassWordLoginActivity.userId, QuaveLioLoginActivity.this, "");
							    	}
									if (QuaveLioGesturePassWordLoginActivity.instance != null) {
										QuaveLioGesturePassWordLoginActivity.instance.finish();
									}
									finish();
									Utils.setLoginPassword(loginPassword.getText()+"");
									setPassword();
								}
							}else{
								if(fromMoney!=null){
									Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
									getDataByVolley(UrlFactory.getInformationUrl()+"?token="+Utils.getToken(), "2");
									
									Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
									startActivity(intent);
									finish();
									dialog.dismiss();
								}else{
									Toast.makeText(QuaveLioLoginActivity.this, R.string.Login_success, Toast.LENGTH_LONG).show();
									getDataByVolley(UrlFactory.getInformationUrl()+"?token="+Utils.getToken(), "2");
									
									Intent intent = new Intent(QuaveLioLoginActivity.this,QuaveLioTabActivity.class);
									startActivity(intent);
									finish();
									dialog.dismiss();
								}
								finish();
								Utils.setLoginPassword(loginPassword.getText()+"");
								setPassword();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(QuaveLioLoginActivity.this, message, Toast.LENGTH_LONG).show();
						dialog.dismiss();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Trimmed field values are sent as POST form parameters; only the key names are
				// printed.
				Map<String, String> map = new HashMap<String, String>();
				map.put("phoneNumber", phoneNumber.getText().toString().trim());// 手机号码
				map.put("loginPassword", loginPassword.getText().toString().trim());// 密码
				System.out.println("params参数：" + map.keySet());
				return map;
			}
		};

		// A one-argument StringRequest is a GET; its reply must carry an authentication field,
		// which is stored through Utils.setAuthentication.
		StringRequest stringRequestnGet2 = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String string) {
				string = string.trim();
				try {
					JSONObject loginObject = new JSONObject(string);
					String authentication_id = loginObject.getString("authentication");
					Utils.setAuthentication(authentication_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley error:" + error);
			}
		});
		
		// The tag is compared by reference, so it matches only when callers pass string literals,
		// which Java interns; the calls here pass the literal "2".
		if(tag=="1"){
			requestQueue.add(stringRequestnPost);
		}
		if(tag=="2"){
			requestQueue.add(stringRequestnGet2);
		}
	}
	
	private void setMsgstate(Boolean loginState) {
		SharePreferenceHelper helper = new SharePreferenceHelper(this);
		Map<String, Object> map = new HashMap<String, Object>();
		// Stored under the loginstate preference set with the key login.
		map.put("login", loginState);
		helper.saveSharePreference("loginstate", map);
	}
	
	/**
	 * Length limiter for the password: onTextChanged remembers the current text, and
	 * afterTextChanged checks it after every edit.
	 */
	TextWatcher mTextWatcher_loginPassword = new TextWatcher() {  
        private CharSequence temp;  
        private int editStart;  
        private int editEnd;  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
            temp = s;  
        }  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,int after){}  
        @Override  
        public void afterTextChanged(Editable s) {  
            editStart = loginPassword.getSelectionStart();  
            editEnd = loginPassword.getSelectionEnd();
            // Over 20 characters, the character just before the cursor is deleted; typing a 21st
            // character at the end, for example, gives editStart 21 and deletes range 20 to 21.
            if(temp.length()>20){
                Toast toast = Toast.makeText(QuaveLioLoginActivity.this, "登录密码长度为6-20位！", Toast.LENGTH_SHORT); 
                toast.show();
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                // setText fires every watcher on the field again, including the enable watcher
                // from dataView.
                loginPassword.setText(s);
                loginPassword.setSelection(tempSelection);
            }
        }
    };
    TextWatcher mTextWatcher_phoneNumber = new TextWatcher() {  
        private CharSequence temp;  
        private int editStart;  
        private int editEnd;  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
            temp = s;  
        }  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,int after){}  
        @Override  
        public void afterTextChanged(Editable s) {  
            editStart = phoneNumber.getSelectionStart();  
            editEnd = phoneNumber.getSelectionEnd();
            // The same scheme as the password limiter, with a cap of 11 digits; a 12th digit typed
            // at the end is removed by deleting from editStart - 1.
            if(temp.length()>11){
                Toast toast = Toast.makeText(QuaveLioLoginActivity.this, "手机号号码长度为11位！", Toast.LENGTH_SHORT); 
                toast.show();
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                phoneNumber.setText(s);
                phoneNumber.setSelection(tempSelection);
            }
        }
    };
    
	 /**
	  * Registers the user id as a push alias of type letter off the main thread; a failure is
	  * printed and reported as false.
	  */
	 class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
	        String alias;
	        public AddAliasTask(String alias){
	            this.alias = alias;
	        }
	        @Override
	        protected Boolean doInBackground(Void... params) {
	            boolean isSuccess = false;
	            try {
	                isSuccess = mPushAgent.addAlias(alias, "letter");
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return isSuccess;
	        }
	        
	        @Override
	        protected void onPostExecute(Boolean isSuccess) {
	            // Boolean.TRUE.equals also handles a null result, and only success is logged.
	            if (Boolean.TRUE.equals(isSuccess)) {
	                Log.i(TAG, "alias was set successfully.");
	            }
	        }
	    }
	 private class MyTask extends AsyncTask<String, Void, String>{
		  
			@Override
			protected String doInBackground(String... params) {
				// The form is built from trimmed field values and posted synchronously by
				// HttpClientHelper, which is why this runs in doInBackground.
				List<NameValuePair> formparams = new ArrayList<NameValuePair>(); 
				 formparams.add(new BasicNameValuePair("phoneNumber", phoneNumber.getText().toString().trim()));
				 tel = phoneNumber.getText().toString();
				 formparams.add(new BasicNameValuePair("loginPassword", loginPassword.getText().toString().trim()));
				String result = HttpClientHelper.doPostSubmit(url, formparams);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null body is treated as a network failure: the dialog is dismissed and a short
				// toast is shown.
				if(result != null){
					Login(result);
				}else{
					dialog.dismiss();
					Toast.makeText(QuaveLioLoginActivity.this, "网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		 
	 } 
	 
	 public void setPassword(){
	    	// This acts only when no gesture password is stored for the current user. The platform
	    	// report is fire-and-forget, and the setup screen opens without waiting for it.
	    	if(StringUtils.isNullOrEmpty(Utils.getPassword(Utils.getUserId(), QuaveLioLoginActivity.this))){
	    		// 传输平台信息，并进入手势密码设置
					String volleyUrl = UrlFactory.getPassValueUrl();//获取volleyurl
					String platform = "android";
					getVolleyRequestPassValue(volleyUrl,platform,Utils.getUserId());//请求volley数据。 
					
					Intent intent = new Intent();
					intent.setClass(QuaveLioLoginActivity.this, QuaveLioSetGesturePasswordActivity.class);
					startActivity(intent);
	    	}
	    }
	 public void initDialog(Context context) {
			// Each call makes a new dialog with the MyDialog style and the dialog layout, which
			// replaces the field's earlier reference.
			dialog = new Dialog(context, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog);
			dialog.show();
			// Taps outside the dialog do not dismiss it, so it stays up until a result path
			// dismisses it.
			dialog.setCanceledOnTouchOutside(false);
		}
	 /**
	  * Posts userId and platform. The reply's message field is read as a nested JSON object, and
	  * its code "0" confirms isLoginUser = true; a network error sets it to false.
	  */
	 private void getVolleyRequestPassValue(String volleyUrl, final String platform,final String userId) {
			RequestQueue requestQueue = newOneRequestQueue();
			StringRequest stringRequest = new StringRequest(Request.Method.POST, volleyUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					s=s.trim();
					try {
						JSONObject jsonObject = new JSONObject(s);
						// getJSONObject throws when message is a string rather than an object;
						// that case is only logged.
						JSONObject jsonObjectCode = jsonObject.getJSONObject("message");
							String code=jsonObjectCode.getString("code");
							if(code.equals("0")){
							Log.i("@@@", "传输数据成功");
							saveData("isLoginUser", true);
							}
						
					} catch (JSONException e) {
						Log.i("登录错误信息：", e.toString());
					}
				}
			},new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					//传输平台信息失败时，标记为未登录
					saveData("isLoginUser", false);
					Log.i("@@@", "传输数据失败");
					
				}
			})
			{
				// POST 参数
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					map.put("platform", platform);
					
					return map;
				}
			};
			requestQueue.add(stringRequest);
			
		}
}
