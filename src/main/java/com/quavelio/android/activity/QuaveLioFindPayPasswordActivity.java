/*
 * Runs a three-step recovery of the transaction password inside one layout. Panel 1 asks for a
 * code sent by SMS or voice to the stored phone number. Panel 2 takes the new password twice, and
 * panel 3 confirms that the change succeeded. Each button handler checks input length and calls
 * getDataByVolley with a tag. The matching response handler then switches panels or starts a
 * 180-step resend countdown, while text watchers cap the code at 6 characters and each password at
 * 20 as the user types.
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
 * 描述：找回交易密码 
 */
public class QuaveLioFindPayPasswordActivity extends QuaveLioActivity {
	
	private LinearLayout find_pay_password_1,find_pay_password_2,find_pay_password_3,button_message,voice,back;
	private TextView QuaveLioTitle_centerText,phone_text;
	private Button button_next_1,button_next_2,button_ok;
	private SendCodeCountDown_View sendCode; 
	private RequestQueue requestQueue;
	private EditText verifyCode,new_password,new_password2;
	/**
	 * Set to 1 by the SMS button and to 2 by the voice button just before the request URL is
	 * built. The starting 0 is never sent, because only those two handlers read it.
	 */
	private int verifyCodeType = 0;
	/**
	 * Sent in the URL that requests a code and again in the URL that checks it, so both calls
	 * carry the same value.
	 */
	private String functionType = "retrieveTransactionPassword";//功能类型
	private String phoneNumber;
	/**
	 * Read once in initData. It goes into the code-request URLs as a query parameter and into the
	 * password POST as a form field, but the code-check URL does not include it.
	 */
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData and initListener, because both of them dereference
		// view fields that stay null until findViewById assigns them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pay_password_1);	
		initView(); 
		initData();
		initListener();
	}
	private void initData() {
		QuaveLioTitle_centerText.setText("找回交易密码");
		// Token and phone number are read only here. Later requests reuse these values and do not
		// fetch them again.
		token = Utils.getToken();	
		phoneNumber = Utils.getPhone();	
		phone_text.setText(phoneNumber);
	}
	private void initListener() {
		
		back.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		// Every handler ignores a tap that Utils.isFastDoubleClick reports as a repeat, so
	    		// a double tap cannot send two requests or call finish twice.
	    		if(!Utils.isFastDoubleClick()){
	    			finish();
	    		}
				
			}
		});
		button_next_1.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(!Utils.isFastDoubleClick()){
	    			String verifyCodeURL = verifyCode.getText().toString().trim();
	    			// Only a minimum of 6 is checked here, and the watcher enforces the maximum.
	    			// Non-digits are not rejected, so "12ab56" is passed on to the server.
	    			if (verifyCodeURL.length() < 6) {
						Toast.makeText(QuaveLioFindPayPasswordActivity.this,
								"手机验证码为6位数字",Toast.LENGTH_SHORT).show();
					} else {
						// The code, phone number and function type are concatenated into the query
						// string as they are, with no URL encoding.
						String verifyCode_URL = UrlFactory.getCheckVerifycodeUrl()+"?verifyCode="+verifyCodeURL + "&phoneNumber="+ phoneNumber + "&functionType="+ functionType;
						getDataByVolley(verifyCode_URL,"3");
					}
	    		}
				
			}
		});
		button_next_2.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(!Utils.isFastDoubleClick()){
	    			// Each field is checked only for a minimum length of 6. Whether the two fields
	    			// match is not checked here; both values are sent, and any mismatch comes back
	    			// through the server's message toast.
	    			if(new_password.getText().toString().length()<6 || new_password2.getText().toString().length()<6){
	    				Utils.showToast(getApplicationContext(), "交易密码长度为6-20位");
	    			}else{
	    				String url = UrlFactory.getRetrieveTransactionUrl();
	    				// Tag "4" selects the POST request. Its fields are read from the EditTexts
	    				// in getParams when Volley builds the body, not at this moment.
	    				getDataByVolley(url,"4");
	    			}

	    		}
			}
		});
		button_ok.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		if(!Utils.isFastDoubleClick()){
	    			// Closes this screen. If QuaveLioSecurityActivity has set its static instance,
	    			// that screen is closed too.
	    			finish();
	    			if(QuaveLioSecurityActivity.instance != null){
	    				QuaveLioSecurityActivity.instance.finish();
	    			}
	    		}
			}
		});
		
		button_message.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if(!Utils.isFastDoubleClick()){
						System.out.println("点击短信获取");
						verifyCodeType = 1;
						// Tag "1" routes the reply to the SMS response handler in getDataByVolley.
						String url = UrlFactory.getVerifycodeUrl()+ "?token=" + token + "&phoneNumber="+ phoneNumber + "&verifyCodeType="+ verifyCodeType+"&functionType="+functionType;
						getDataByVolley(url, "1");
					}}
				});
		voice.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if(!Utils.isFastDoubleClick()){
						System.out.println("点击语音获取");
						verifyCodeType = 2;
						// Same URL as the SMS request, except that verifyCodeType is 2. Tag "2"
						// routes the reply to the voice handler.
						String url = UrlFactory.getVerifycodeUrl()+ "?token=" + token + "&phoneNumber="+ phoneNumber + "&verifyCodeType="+ verifyCodeType+"&functionType="+functionType;
						getDataByVolley(url, "2");
					}}
				});
		
	}	
		
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		find_pay_password_1 = (LinearLayout) findViewById(R.id.find_pay_password_1);
		find_pay_password_2 = (LinearLayout) findViewById(R.id.find_pay_password_2);
		find_pay_password_3 = (LinearLayout) findViewById(R.id.find_pay_password_3);
		button_message = (LinearLayout) findViewById(R.id.button_message);
		voice = (LinearLayout) findViewById(R.id.voice);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		phone_text = (TextView) findViewById(R.id.phone_text);		
		verifyCode = (EditText) findViewById(R.id.verifyCode);	
		new_password = (EditText) findViewById(R.id.new_password);	
		new_password2 = (EditText) findViewById(R.id.new_password2);	
		// The watchers are attached here rather than in initListener. Their callbacks touch the
		// EditText fields, so those fields must already be assigned.
		new_password.addTextChangedListener(mTextWatcher_new_password);
		new_password2.addTextChangedListener(mTextWatcher_new_password2);
		verifyCode.addTextChangedListener(mTextWatcher_verifyCode);
		button_next_1 = (Button) findViewById(R.id.button_next_1);
		button_next_2 = (Button) findViewById(R.id.button_next_2);
		button_ok = (Button) findViewById(R.id.button_ok);
		sendCode = (SendCodeCountDown_View) findViewById(R.id.sendAgain);

	}
	
	/**
	 * This field initializer runs before onCreate. Its callbacks only use new_password on a text
	 * change, which happens after initView has assigned it.
	 */
	TextWatcher mTextWatcher_new_password = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps a reference to the field's text, so the length checked in afterTextChanged is
			// the length after the edit.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = new_password.getSelectionStart();;
			editEnd = new_password.getSelectionEnd();
			// When typing the 21st character at the end, editStart is 21. delete(20, 21) removes
			// that character and leaves 20, and the text and cursor are then written back to the
			// field.
			if (temp.length() > 20) {
				Toast.makeText(QuaveLioFindPayPasswordActivity.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				new_password.setText(s);
				new_password.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Same 20-character cap as the first password watcher, applied to the confirmation field.
	 */
	TextWatcher mTextWatcher_new_password2 = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = new_password2.getSelectionStart();;
			editEnd = new_password2.getSelectionEnd();
			if (temp.length() > 20) {
				Toast.makeText(QuaveLioFindPayPasswordActivity.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				new_password2.setText(s);
				new_password2.setSelection(tempSelection);
			}
		}
	};
	/**
	 * Same pattern as the password watchers, with a limit of 6. A 7th typed character at the end
	 * is removed with delete(6, 7).
	 */
	TextWatcher mTextWatcher_verifyCode = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = verifyCode.getSelectionStart();;
			editEnd = verifyCode.getSelectionEnd();
			if (temp.length() > 6) {
				Toast.makeText(QuaveLioFindPayPasswordActivity.this, "手机验证码长度为6位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				verifyCode.setText(s);
				verifyCode.setSelection(tempSelection);
			}
		}
	};
	
	
	
	/**
	 * 根据tag发送请求：1短信验证码，2语音验证码，3校验验证码，4提交新交易密码。
	 */
	private void getDataByVolley(String url, String tag) {
		// A new RequestQueue is created on every call and stored in the field, replacing the
		// previous one.
		requestQueue = Volley.newRequestQueue(this);
		//获取短信验证码
		StringRequest stringRequestMessage = new StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {
					public void onResponse(String json) {
						String trim = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(trim);
							// Two reply shapes are accepted. One has a top-level "code". In the
							// other, "code" is missing or null, and JsonUtil.getRegisterResponse
							// yields a message that is itself a JSON string with its own "code".
							if(!jsonObject.isNull("code")){
								String code = jsonObject.getString("code");
								if (code.equals("0")) {
									Toast.makeText(QuaveLioFindPayPasswordActivity.this, "短信验证已发送",
											Toast.LENGTH_SHORT).show();
									// On success, both send buttons are hidden and disabled, and
									// the countdown view takes their place. This blocks another
									// request until the countdown ends.
									button_message.setVisibility(View.GONE);
									voice.setVisibility(LinearLayout.GONE);
									sendCode.setVisibility(View.VISIBLE);
									button_message.setEnabled(false);
									voice.setEnabled(false);
									// 180 is passed to SendCodeCountDown_View. When the view calls
									// back, both send buttons are restored, and the ok flag is
									// ignored.
									sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
										public void back(boolean ok) {
											button_message.setVisibility(View.VISIBLE);
											voice.setVisibility(LinearLayout.VISIBLE);
											sendCode.setVisibility(View.GONE);
											button_message.setEnabled(true);
											voice.setEnabled(true);
										}
									});
								}else{
									Toast.makeText(QuaveLioFindPayPasswordActivity.this, "请重新输入正确的验证码",
											Toast.LENGTH_SHORT).show();
								}
							}else{	
								// Fallback for the nested shape. It parses the raw json, not the
								// trimmed copy, and runs the same success and failure steps as the
								// flat branch.
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String message = registerResponse.getMessage();
								try {
									JSONObject jsonObject1 = new JSONObject(message);
									String code = jsonObject1.getString("code");
									if (code.equals("0")) {
										Toast.makeText(QuaveLioFindPayPasswordActivity.this, "短信验证已发送",
												Toast.LENGTH_SHORT).show();
										button_message.setVisibility(View.GONE);
										voice.setVisibility(LinearLayout.GONE);
										sendCode.setVisibility(View.VISIBLE);
										button_message.setEnabled(false);
										voice.setEnabled(false);
										sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
											public void back(boolean ok) {
												button_message.setVisibility(View.VISIBLE);
												voice.setVisibility(LinearLayout.VISIBLE);
												sendCode.setVisibility(View.GONE);
												button_message.setEnabled(true);
												voice.setEnabled(true);
											}
										});
									}else{
										Toast.makeText(QuaveLioFindPayPasswordActivity.this, "请重新输入正确的验证码",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							// A malformed reply only prints a stack trace. The screen stays as it
							// was and no toast is shown.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network failures are ignored here, so the user gets no feedback and can tap
					// again.
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		//校验验证码是否正确
		StringRequest stringRequestnVerifyCode = new StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {
					public void onResponse(String json) {
						String trim = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(trim);
							if(!jsonObject.isNull("code")){
								String code = jsonObject.getString("code");
								if (code.equals("0")) {
									// A correct code only swaps panel 1 for panel 2. No token or
									// flag is kept from this reply for the later POST.
									find_pay_password_1.setVisibility(View.GONE);
									find_pay_password_2.setVisibility(LinearLayout.VISIBLE);
								}else{
									Toast.makeText(QuaveLioFindPayPasswordActivity.this, "验证码错误，请重新输入",
											Toast.LENGTH_SHORT).show();
								}
							}else{	
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String message = registerResponse.getMessage();
								try {
									JSONObject jsonObject1 = new JSONObject(message);
									String code = jsonObject1.getString("code");
									if (code.equals("0")) {
										find_pay_password_1.setVisibility(View.GONE);
										find_pay_password_2.setVisibility(LinearLayout.VISIBLE);
									}else{
										Toast.makeText(QuaveLioFindPayPasswordActivity.this, "验证码错误，请重新输入",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		
		//语音验证码
		StringRequest stringRequestVoice = new StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {
					public void onResponse(String json) {
						String trim = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(trim);
							if(!jsonObject.isNull("code")){
								String code = jsonObject.getString("code");
								// Handles the same reply shapes as the SMS handler. Only the
								// success toast text differs, and the same 180 countdown hides
								// both buttons.
								if (code.equals("0")) {
									Toast.makeText(QuaveLioFindPayPasswordActivity.this, "语音验证已发送",
											Toast.LENGTH_SHORT).show();
									button_message.setVisibility(View.GONE);
									voice.setVisibility(LinearLayout.GONE);
									sendCode.setVisibility(View.VISIBLE);
									button_message.setEnabled(false);
									voice.setEnabled(false);
									sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
										public void back(boolean ok) {
											button_message.setVisibility(View.VISIBLE);
											voice.setVisibility(LinearLayout.VISIBLE);
											sendCode.setVisibility(View.GONE);
											button_message.setEnabled(true);
											voice.setEnabled(true);
										}
									});
								}else{
									Toast.makeText(QuaveLioFindPayPasswordActivity.this, "请重新输入正确的验证码",
											Toast.LENGTH_SHORT).show();
								}
							}else{	
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String message = registerResponse.getMessage();
								try {
									JSONObject jsonObject1 = new JSONObject(message);
									String code = jsonObject1.getString("code");
									if (code.equals("0")) {
										Toast.makeText(QuaveLioFindPayPasswordActivity.this, "语音验证已发送",
												Toast.LENGTH_SHORT).show();
										button_message.setVisibility(View.GONE);
										voice.setVisibility(LinearLayout.GONE);
										sendCode.setVisibility(View.VISIBLE);
										button_message.setEnabled(false);
										voice.setEnabled(false);
										sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
											public void back(boolean ok) {
												button_message.setVisibility(View.VISIBLE);
												voice.setVisibility(LinearLayout.VISIBLE);
												sendCode.setVisibility(View.GONE);
												button_message.setEnabled(true);
												voice.setEnabled(true);
											}
										});
									}else{
										Toast.makeText(QuaveLioFindPayPasswordActivity.this, "请重新输入正确的验证码",
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		
		// The URL carries no query string. All fields go in the POST body that getParams supplies.
		StringRequest stringRequestnPost = new StringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String json = response;
						json = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(json);
							if(!jsonObject.isNull("code")){
								String code = jsonObject.getString("code");
								// "message" is read before "code" is tested. If a reply lacks
								// "message", getString throws, control jumps to the catch, and
								// even a "0" code does not move to panel 3.
								String message = jsonObject.getString("message");
								if (code.equals("0")) {
									find_pay_password_2.setVisibility(View.GONE);
									find_pay_password_3.setVisibility(LinearLayout.VISIBLE);
								}else{
									// On failure, the server's own message is shown as it is. This
									// covers cases such as mismatched passwords.
									Toast.makeText(QuaveLioFindPayPasswordActivity.this, message,
											Toast.LENGTH_SHORT).show();
								}
							}else{	
								// The nested-shape fallback must have both "code" and "message"
								// inside the inner JSON string, or the catch below swallows the
								// reply.
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String message0 = registerResponse.getMessage();
								try {
									JSONObject jsonObject1 = new JSONObject(message0);
									String code = jsonObject1.getString("code");
									String message = jsonObject1.getString("message");
									if (code.equals("0")) {
										find_pay_password_2.setVisibility(View.GONE);
										find_pay_password_3.setVisibility(LinearLayout.VISIBLE);
									}else{
										Toast.makeText(QuaveLioFindPayPasswordActivity.this, message,
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Logs the trimmed body after parsing, whatever the outcome, including a
						// parse failure.
						System.out.println("Volley的response:" + json);
					}
				}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Logs only the error. The screen stays on panel 2, so the user can resubmit.
					System.out.println("Volley的error:" + error);
				}
			}) {
				/**
				 * 重写该方法，完成POST提交数据
				 */
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", token);	
					params.put("newPassword", new_password.getText().toString().trim());
					params.put("confirmNewPassword", new_password2.getText().toString().trim());
					// Logs only the key names. The password values themselves are not printed.
					System.out.println("Post的参数是："+params.keySet());
					return params;
				};
		};		
		// All four requests are built on every call, but only the one matching the tag is queued.
		// Tags are compared with ==, which matches because every caller passes a string literal
		// and Java interns literals. Any other tag queues nothing.
		if(tag == "1"){
			requestQueue.add(stringRequestMessage);
		}
		if(tag == "2"){
			requestQueue.add(stringRequestVoice);
		}
		if(tag == "3"){
			requestQueue.add(stringRequestnVerifyCode);
		}
		if(tag == "4"){
			requestQueue.add(stringRequestnPost);
		}
	}



}
