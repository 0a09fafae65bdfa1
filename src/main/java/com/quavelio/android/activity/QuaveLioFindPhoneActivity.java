/*
 * Runs a three-panel screen for changing the account's mobile number, with all panels in one
 * layout that are shown and hidden in turn. The first panel posts the ID number and transaction
 * password for checking, and success reveals the second panel. There the user requests an SMS or
 * voice code for the new number, and submitting first checks the code, then on success posts the
 * full change request. A successful change stores the new number through Utils and reveals the
 * third panel, whose button closes this screen and the security screen. All network calls go
 * through getDataByVolley on one shared Volley queue, and four text watchers cap each input's
 * length.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.SendCodeCountDown_View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields, so the inline listeners and Volley callbacks read the current views
 * and token at the moment they run, not when they were created.
 */
public class QuaveLioFindPhoneActivity extends QuaveLioActivity {

	private TextView QuaveLioTitle_centerText;
	private LinearLayout back;
	/**
	 * The code moves from panel 1 to panel 2 after the identity check succeeds and from panel 2 to
	 * panel 3 after the change succeeds; nothing moves a panel back.
	 */
	private LinearLayout find_phone_1,find_phone_2,find_phone_3;
	private TextView name;
	private EditText idNo;
	private EditText transactionPassword;
	private EditText newMobile;
	private EditText verifyCode;
	private Button button_next_1,button_next_2,button_ok;
	private LinearLayout button_message,voice;
	private SendCodeCountDown_View sendCode;
	/**
	 * Set to 1 by the SMS button and 2 by the voice button just before the code request is built,
	 * and sent as verifyCodeType; it stays 0 until one of them is tapped.
	 */
	private int verifyCodeType = 0;
	/**
	 * Sent as functionType in the code request and the code check; the final POST sends the same
	 * value as a literal.
	 */
	private String functionType = "modifyMobile";
	/**
	 * Created by the first getDataByVolley call and reused by every later call, including the
	 * chained change request.
	 */
	private RequestQueue requestQueue;
	/**
	 * Read once in initData and sent with the code requests and both POSTs, so the value used is
	 * the one present when the screen was created.
	 */
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_phone_1);
		
		// initView must run first because initData and initListener use the views it looks up; the
		// watchers it attaches are fields already set when the activity object was constructed.
		initView();
		initData();
		initListener();
	}

	private void initData() {
		//设置标题
		QuaveLioTitle_centerText.setText("修改手机号");
		token = Utils.getToken();
		String fullName = Utils.getFullName();
		name.setText(fullName);
		
	}

	private void initListener() {
		//点击返回
				back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps for which Utils.isFastDoubleClick returns true are dropped; every click
					// handler here uses the same guard.
					if(!Utils.isFastDoubleClick()){
						finish();
					}
				}
				});
				
				//点击下一步
					button_next_1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!Utils.isFastDoubleClick()){
								// The checks run in order: ID not empty, ID exactly 18 characters,
								// password not empty, password at least 6. The first failure shows
								// its toast and stops. For example, a 17-character ID stops at the
								// length check. The password's upper bound of 20 is kept by its
								// watcher, not here.
								if(!idNo.getText().toString().trim().isEmpty()){
									if(idNo.getText().toString().trim().length()==18){
										if(!transactionPassword.getText().toString().trim().isEmpty()){
											if(transactionPassword.getText().toString().trim().length()>=6){
												String url = UrlFactory.getIdNoAndTransactionPwdUrl();
												// Tag 3 queues the identity POST; its parameters are
												// read from the fields when Volley calls getParams,
												// not at this point.
												getDataByVolley(url, "3");
											}else{
												Utils.showToast(getApplicationContext(),"交易密码长度为6-20位");
											}
										}else {
											Utils.showToast(getApplicationContext(),"交易密码不能为空");
										}
									}else {
										Utils.showToast(getApplicationContext(),"身份证号码长度为18位");
									}
								}else {
									Utils.showToast(getApplicationContext(),"身份证号码不能为空");
								}
							}
						}
					});
					
					//点击校验验证码
					button_next_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!Utils.isFastDoubleClick()){
								if(!newMobile.getText().toString().trim().isEmpty()){
									if(newMobile.getText().toString().trim().length()==11){
										if(!verifyCode.getText().toString().trim().isEmpty()){
											if(verifyCode.getText().toString().trim().length()>=6){
												// The trimmed code and number are appended to the
												// query string. Tag 5 queues only the code check;
												// the change itself is posted from that check's
												// response handler.
												String verifyCode_URL = UrlFactory.getCheckVerifycodeUrl()+"?verifyCode="+verifyCode.getText().toString().trim()+"&phoneNumber="+newMobile.getText().toString().trim()+"&functionType="+functionType;
												getDataByVolley(verifyCode_URL, "5");
											}else {
												Utils.showToast(getApplicationContext(),"手机验证码长度为6");
											}
										}else{
											Utils.showToast(getApplicationContext(),"手机验证码不能为空");
										}
									}else {
										Utils.showToast(getApplicationContext(),"手机号位数为11");
									}
								}else {
									Utils.showToast(getApplicationContext(),"手机号不能为空");
								}
							}
						}
					});
					
					//点击短信小按钮
					button_message.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!Utils.isFastDoubleClick()){
								System.out.println("点击短信获取");
								// Must be assigned before the URL below is built, since the URL
								// reads it.
								verifyCodeType = 1;
								String phoneNumber = newMobile.getText().toString().trim();
								// Only emptiness is checked before requesting a code; the 11-digit
								// rule is enforced only on submit and by the length watcher.
								if(phoneNumber.equals("")){
									Utils.showToast(QuaveLioFindPhoneActivity.this,"手机号不能为空");
								}else {
									String url = UrlFactory.getVerifycodeUrl()+"?token="+token+"&phoneNumber="+phoneNumber+"&verifyCodeType="+verifyCodeType+"&functionType="+functionType;
									getDataByVolley(url,"1");
								}
							}
						}
					});
					//点击语音小按钮
					voice.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!Utils.isFastDoubleClick()){
								System.out.println("点击语音获取");
								verifyCodeType = 2;
								String phoneNumber = newMobile.getText().toString().trim();
								if(phoneNumber.equals("")){
									Utils.showToast(QuaveLioFindPhoneActivity.this,"手机号不能为空");
								}else {
									String url = UrlFactory.getVerifycodeUrl()+"?token="+token+"&phoneNumber="+phoneNumber+"&verifyCodeType="+verifyCodeType+"&functionType="+functionType;
									getDataByVolley(url, "2");
								}
							}
						}
					});
					
					button_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!Utils.isFastDoubleClick()){
								// This closes both this screen and the security screen, so it
								// expects QuaveLioSecurityActivity.instance to be set while this
								// screen is open.
								finish();
								QuaveLioSecurityActivity.instance.finish();
							}
						}
					});
					
		
	}

	private void initView() {
		//返回按钮
		back=(LinearLayout) findViewById(R.id.back);
		find_phone_1 = (LinearLayout) findViewById(R.id.find_phone_1);
		find_phone_2 = (LinearLayout) findViewById(R.id.find_phone_2);
		find_phone_3 = (LinearLayout) findViewById(R.id.find_phone_3);
		//修改手机号界面控件
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		name = (TextView) findViewById(R.id.name);
		idNo = (EditText) findViewById(R.id.idNo);
		transactionPassword = (EditText) findViewById(R.id.transactionPassword);
		newMobile = (EditText) findViewById(R.id.newMobile);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		button_next_1 = (Button) findViewById(R.id.button_next_1);
		button_next_2 = (Button) findViewById(R.id.button_next_2);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_message = (LinearLayout) findViewById(R.id.button_message);
		voice = (LinearLayout) findViewById(R.id.voice);
		sendCode = (SendCodeCountDown_View) findViewById(R.id.sendAgain);
		// Watchers are attached after every view is found because each watcher reads its own
		// field's selection.
		idNo.addTextChangedListener(mTextWatcher_idNo);
		newMobile.addTextChangedListener(mTextWatcher_newMobile);
		verifyCode.addTextChangedListener(mTextWatcher_verifyCode);
		transactionPassword.addTextChangedListener(mTextWatcher_transactionPassword);
	}
	
	/**
	 * Builds all five requests on every call, but queues only the one matching tag: 1 SMS code, 2
	 * voice code, 3 identity POST, 4 change POST, 5 code check. Any other tag queues nothing. The
	 * POSTs and the check use the same url argument.
	 */
	private void getDataByVolley(String url,String tag) {
		
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		
		StringRequest stringRequestMessage = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Two response shapes are accepted. One is a top-level object with a non-null
				// code. When code is missing or null, JsonUtil builds a RegisterResponse whose
				// message string is itself parsed as an object holding code.
				String json = response.trim();// 去掉字符串的空格等
				try {
					JSONObject jsonObject = new JSONObject(json);
					if(!jsonObject.isNull("code") )
					{
						String code = jsonObject.getString("code");
						// Code "0" means the code was sent. The SMS and voice buttons are hidden
						// and disabled so no second request can be made, and the countdown view
						// takes their place.
						if(code.equals("0"))
						{
							Toast.makeText(QuaveLioFindPhoneActivity.this, "短信验证已发送", 0).show();
							button_message.setVisibility(View.GONE);
							voice.setVisibility(View.GONE);
							sendCode.setVisibility(View.VISIBLE);
							button_message.setEnabled(false);
							voice.setEnabled(false);
							// The countdown view is started with 180 and a callback. Whatever
							// isEnd is, the callback shows and re-enables both buttons and hides
							// the countdown.
							sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
								
								@Override
								public void back(boolean isEnd) {
									button_message.setVisibility(View.VISIBLE);
									voice.setVisibility(View.VISIBLE);
									sendCode.setVisibility(View.GONE);
									button_message.setEnabled(true);
									voice.setEnabled(true);
								}
							});
						}
						else
						{
							// Any code other than "0" shows this fixed toast; the server's own
							// message is not used for code requests.
							Toast.makeText(QuaveLioFindPhoneActivity.this, "请重新输入正确的验证码", 0).show();
						}
					}
					else
					{
						// This fallback repeats the success and failure handling above on the
						// inner message object.
						RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(response);
						String message = getRegisterResponse.getMessage();
						try {
							JSONObject jsonObjectMessage = new JSONObject(message);
							String code = jsonObjectMessage.getString("code");
							if(code.equals("0"))
							{
								Toast.makeText(QuaveLioFindPhoneActivity.this, "短信验证已发送", 0).show();
								button_message.setVisibility(View.GONE);
								voice.setVisibility(View.GONE);
								sendCode.setVisibility(View.VISIBLE);
								button_message.setEnabled(false);
								voice.setEnabled(false);
								sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
									
									@Override
									public void back(boolean isEnd) {
										button_message.setVisibility(View.VISIBLE);
										voice.setVisibility(View.VISIBLE);
										sendCode.setVisibility(View.GONE);
										button_message.setEnabled(true);
										voice.setEnabled(true);
									}
								});
							}
							else
							{
								Toast.makeText(QuaveLioFindPhoneActivity.this, "请重新输入正确的验证码", 0).show();
							}
						} catch (JSONException e) {
							// A malformed inner message only prints a stack trace; the screen
							// stays unchanged and shows no toast.
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
					
		},new Response.ErrorListener() {
			// A Volley error leaves the buttons and panels as they are.
			@Override
			public void onErrorResponse(VolleyError error) {
							
			}
		});
				
		// Handled the same way as the SMS request; only the success toast text differs.
		StringRequest stringRequestVoice = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String json = response.trim();// 去掉字符串的空格等
				try {
					JSONObject jsonObject = new JSONObject(json);
					if(!jsonObject.isNull("code") )
					{
						String code = jsonObject.getString("code");
						if(code.equals("0"))
						{
							Toast.makeText(QuaveLioFindPhoneActivity.this, "语音验证已发送", 0).show();
							button_message.setVisibility(View.GONE);
							voice.setVisibility(View.GONE);
							sendCode.setVisibility(View.VISIBLE);
							button_message.setEnabled(false);
							voice.setEnabled(false);
							sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
		
								@Override
								public void back(boolean isEnd) {
									button_message.setVisibility(View.VISIBLE);
									voice.setVisibility(View.VISIBLE);
									sendCode.setVisibility(View.GONE);
									button_message.setEnabled(true);
									voice.setEnabled(true);
								}
							});
						}
						else
						{
							Toast.makeText(QuaveLioFindPhoneActivity.this, "请重新输入正确的验证码", 0).show();
						}
					}
					else
					{
						RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(response);
						String message = getRegisterResponse.getMessage();
						try {
							JSONObject jsonObjectMessage = new JSONObject(message);
							String code = jsonObjectMessage.getString("code");
							if(code.equals("0"))
							{
								Toast.makeText(QuaveLioFindPhoneActivity.this, "语音验证已发送", 0).show();
								button_message.setVisibility(View.GONE);
								voice.setVisibility(View.GONE);
								sendCode.setVisibility(View.VISIBLE);
								button_message.setEnabled(false);
								voice.setEnabled(false);
								sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
		
									@Override
									public void back(boolean isEnd) {
										button_message.setVisibility(View.VISIBLE);
										voice.setVisibility(View.VISIBLE);
										sendCode.setVisibility(View.GONE);
										button_message.setEnabled(true);
										voice.setEnabled(true);
									}
								});
							}
							else
							{
								Toast.makeText(QuaveLioFindPhoneActivity.this, "请重新输入正确的验证码", 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		

		/**
		 * volley框架发送url请求获取数据之POST请求方式
		 */
		StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, url,
		new  Response.Listener<String>() {
			@Override
		public void onResponse(String response) {
		//Volley异步请求到的字符串response
				String json = response.trim();// 去掉字符串的空格等
				try {
					JSONObject jsonObject = new JSONObject(json);
					if(!jsonObject.isNull("code"))
					{
						String code = jsonObject.getString("code");
						// message is read before code is tested, so a response with code but no
						// message throws JSONException; it is caught below and the panel does not
						// change.
						String message = jsonObject.getString("message");
						if(code.equals("0"))
						{
							// Success advances from panel 1 to panel 2.
							find_phone_1.setVisibility(View.GONE);
							find_phone_2.setVisibility(View.VISIBLE);
						}
						else
						{
							// On failure the server's message is shown as is.
							Toast.makeText(QuaveLioFindPhoneActivity.this, message, 0).show();
						}
						
					}
					else
					{
						RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(json);
						String message = getRegisterResponse.getMessage();
						try {
							JSONObject jsonObjectMessage = new JSONObject(message);
							String code = jsonObjectMessage.getString("code");
							String message2 = jsonObjectMessage.getString("message");
							if(code.equals("0"))
							{
								find_phone_1.setVisibility(View.GONE);
								find_phone_2.setVisibility(View.VISIBLE);
							}
							else
							{
								Toast.makeText(QuaveLioFindPhoneActivity.this, message2, 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Printed after parsing, whether parsing succeeded or not.
				System.out.println("Volley的response:" + json);
							}
						},  new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("Volley的error:" + error);
				}
		}) {
			@Override
		protected Map<String, String> getParams() {
			Map<String, String> params =new HashMap<String, String>();
			// Volley calls getParams when it builds the request body, so these are the field
			// values at that moment. Only the key names are printed below, not the values.
			params.put("token", token);
			params.put("idNo",idNo.getText().toString().trim());
			params.put("transactionPassword", transactionPassword.getText().toString().trim());
			System.out.println("Post的参数是：" + params.keySet());
				return params;
				}
			};
			
			/**
			 * volley框架发送url请求获取数据之POST请求方式
			 */
			StringRequest stringRequestnPost2 = new StringRequest(Request.Method.POST, url,
			new  Response.Listener<String>() {
				@Override
			public void onResponse(String response) {
			//Volley异步请求到的字符串response
					String json = response.trim();// 去掉字符串的空格等
					try {
						JSONObject jsonObject = new JSONObject(json);
						if(!jsonObject.isNull("code"))
						{
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							if(code.equals("0"))
							{
								// The new number is saved through Utils only after the server
								// returns code "0"; then panel 2 is replaced by panel 3.
								Utils.setPhone(newMobile.getText().toString().trim());
								find_phone_2.setVisibility(View.GONE);
								find_phone_3.setVisibility(View.VISIBLE);
							}
							else
							{
								// On failure the user stays on panel 2 and can resubmit, which
								// repeats the code check before posting again.
								Toast.makeText(QuaveLioFindPhoneActivity.this, message, 0).show();
							}
							
						}
						else
						{
							RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(json);
							String message = getRegisterResponse.getMessage();
							try {
								JSONObject jsonObjectMessage = new JSONObject(message);
								String code = jsonObjectMessage.getString("code");
								String message2 = jsonObjectMessage.getString("message");
								if(code.equals("0"))
								{
									Utils.setPhone(newMobile.getText().toString().trim());
									find_phone_2.setVisibility(View.GONE);
									find_phone_3.setVisibility(View.VISIBLE);
								}
								else
								{
									Toast.makeText(QuaveLioFindPhoneActivity.this, message2, 0).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					System.out.println("Volley的response:" + json);
								}
							},  new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
					}
			}) {
				@Override
			protected Map<String, String> getParams() {
				// Carries everything from both panels, so the ID and password fields from panel 1
				// must still hold their values when this runs.
				Map<String, String> params =new HashMap<String, String>();
				params.put("token", token);
				params.put("newMobile",newMobile.getText().toString().trim());
				params.put("idNo",idNo.getText().toString().trim());
				params.put("transactionPassword", transactionPassword.getText().toString().trim());
				params.put("verifyCode", verifyCode.getText().toString().trim());
				// Written as a literal rather than read from functionType, which holds the same
				// value.
				params.put("functionType", "modifyMobile");
				System.out.println("Post的参数是：" + params.keySet());
				return params;
				}
			};
				StringRequest stringRequestnVerifyCode = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String json = response.trim();// 去掉字符串的空格等
						try {
							JSONObject jsonObject = new JSONObject(json);
							if(!jsonObject.isNull("code") )
							{
								String code = jsonObject.getString("code");
								if(code.equals("0"))
								{
									// A passing check chains straight into the change POST by
									// calling getDataByVolley again with tag 4; the nested call
									// reuses the queue created earlier.
									String url = UrlFactory.getModificationUrl();
									getDataByVolley(url, "4");
								}
								else
								{
									// A rejected code shows this toast and does not post the
									// change.
									Toast.makeText(QuaveLioFindPhoneActivity.this, "验证码错误，请重新输入", 0).show();
								}
							}
							else
							{
								RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(response);
								String message = getRegisterResponse.getMessage();
								try {
									JSONObject jsonObjectMessage = new JSONObject(message);
									String code = jsonObjectMessage.getString("code");
									if(code.equals("0"))
									{
										String url = UrlFactory.getModificationUrl();
										getDataByVolley(url, "4");
									}
									else
									{
										Toast.makeText(QuaveLioFindPhoneActivity.this, "验证码错误，请重新输入", 0).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
							
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
									
					}
				});
		// Each check queues at most one request, so one call sends one network request.
		if(tag == "1"){
			requestQueue.add(stringRequestMessage);
		}
		if(tag == "2"){
			requestQueue.add(stringRequestVoice);
		}
		if(tag == "3"){
			requestQueue.add(stringRequestnPost);
		}
		if(tag == "4"){
			requestQueue.add(stringRequestnPost2);
		}
		if(tag == "5"){
			requestQueue.add(stringRequestnVerifyCode);
		}
	}
				
  //身份证号码长度控制
  			TextWatcher mTextWatcher_idNo = new TextWatcher() {
				// temp keeps the sequence last passed to onTextChanged, and afterTextChanged
				// measures its length.
				private CharSequence temp;

				private int editStart ;
				private int editEnd ;

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					temp = s;
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				// Above 18 characters, the range from one before the selection start to the
				// selection end is deleted. For example, typing a 19th digit at the end removes
				// that digit and leaves 18.
				public void afterTextChanged(Editable s) {
					/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
					editStart = idNo.getSelectionStart();
					editEnd = idNo.getSelectionEnd();
					if (temp.length() > 18) {
						Toast.makeText(QuaveLioFindPhoneActivity.this, "身份证号码长度不能超过18位！", Toast.LENGTH_SHORT).show();
							s.delete(editStart - 1, editEnd);
							int tempSelection = editStart;
							// setText calls this watcher again, but the shortened text is within
							// the limit, so the second pass changes nothing.
							idNo.setText(s);
							idNo.setSelection(tempSelection);
					}
				}
			};

	//交易密码长度控制
			TextWatcher mTextWatcher_transactionPassword = new TextWatcher() {
				private CharSequence temp;

				private int editStart ;
				private int editEnd ;

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					temp = s;
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				public void afterTextChanged(Editable s) {
					/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
					editStart = transactionPassword.getSelectionStart();
					editEnd = transactionPassword.getSelectionEnd();
					// Same trimming as the ID watcher with a limit of 20, the upper end of the
					// 6–20 range; the lower end is checked only on submit.
					if (temp.length() > 20) {
						Toast.makeText(QuaveLioFindPhoneActivity.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
							s.delete(editStart - 1, editEnd);
							int tempSelection = editStart;
							transactionPassword.setText(s);
							transactionPassword.setSelection(tempSelection);
					}
				}
			};	
		
		//手机号码长度控制
			TextWatcher mTextWatcher_newMobile = new TextWatcher() {
				private CharSequence temp;

				private int editStart ;
				private int editEnd ;

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					temp = s;
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				public void afterTextChanged(Editable s) {
					/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
					editStart = newMobile.getSelectionStart();
					editEnd = newMobile.getSelectionEnd();
					// Same trimming with a limit of 11; a 12th digit is removed as soon as it is
					// typed.
					if (temp.length() > 11) {
						Toast.makeText(QuaveLioFindPhoneActivity.this, "手机号码长度为11位！", Toast.LENGTH_SHORT).show();
							s.delete(editStart - 1, editEnd);
							int tempSelection = editStart;
							newMobile.setText(s);
							newMobile.setSelection(tempSelection);
					}
				}
			};	
		
		//手机验证码长度控制
			TextWatcher mTextWatcher_verifyCode = new TextWatcher() {
				private CharSequence temp;

				private int editStart ;
				private int editEnd ;

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					temp = s;
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				public void afterTextChanged(Editable s) {
					/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
					editStart = verifyCode.getSelectionStart();
					editEnd = verifyCode.getSelectionEnd();
					// Same trimming with a limit of 6. Submit requires at least 6, so only a
					// 6-character code passes both.
					if (temp.length() > 6) {
						Toast.makeText(QuaveLioFindPhoneActivity.this, "手机验证码长度为6位！", Toast.LENGTH_SHORT).show();
							s.delete(editStart - 1, editEnd);
							int tempSelection = editStart;
							verifyCode.setText(s);
							verifyCode.setSelection(tempSelection);
					}
				}
			}; 
}
