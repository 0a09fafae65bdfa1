/*
 * Drives a three-step phone sign-up screen. Step one (register_1) takes a phone number and a login
 * password. Step two (register_2) collects the image code, an SMS or voice code, a nickname, a
 * transaction password and an optional referee, and step three (register_3) confirms success.
 * Every server call goes through getDataByVolley, which takes a URL and a tag from "0" to "7" and
 * queues only the request whose listener belongs to that tag; those listeners switch the step
 * panels, show toasts and dismiss the shared progress dialog opened by initDialog. A background
 * MyTask downloads the captcha image and keeps the first response cookie in generatedImageCode,
 * which the SMS and voice requests send back together with the typed image code. Two sets of text
 * watchers share the input fields: one caps each field's length, and the other keeps per-field
 * non-empty flags that enable the register and submit buttons.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.StringUtils;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.SendCodeCountDown_View;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state lives in fields that anonymous listeners read and write. Volley response listeners are
 * delivered on the main thread by the queue built in onCreate, so they can touch views directly;
 * MyTask.doInBackground is the one method here that writes a field from a worker thread.
 */
public class QuaveLioRegisterActivity extends QuaveLioActivity {

	/**
	 * The two agreement toggles; each must be on for checkEdit to pass.
	 */
	private ToggleButton checkbox;
	private ToggleButton checkbox1;
	private TextView agreement;
	/**
	 * Both flags start true, so submission is allowed until a toggle is switched off. The
	 * listeners in initListener copy each toggle's state here, and checkEdit refuses to submit
	 * while either flag is false.
	 */
	private boolean checkbox_ok=true;
	private boolean checkbox_ok2=true;
	/**
	 * Step one panel with the phone and login password; it is hidden once the tag "0" phone check
	 * returns code "0".
	 */
	private LinearLayout register_1;
	private Button button_register;
	/**
	 * Step two panel; it is replaced by register_3 after a successful registration POST.
	 */
	private LinearLayout register_2;
	private TextView phone_text;
	private EditText nickname;
	private EditText transactionPassword;
	private EditText verifyCode;
	private EditText referee;
	private Button submit;
	private LinearLayout register_3;
	private Button button_ok;
	/**
	 * Progress dialog shared by all steps. initDialog replaces it, and the handlers and check
	 * methods dismiss it through this field, so it must have been created before any path that
	 * calls dismiss on it.
	 */
	private Dialog dialog;
	private EditText register_phone;
	private EditText register_password;
	private TextView change;
	private ImageView image;
	/**
	 * Value taken from the first cookie of the captcha image response. It is sent as
	 * generatedImageCode with the SMS and voice code requests, next to the typed inputImageCode.
	 */
	private String generatedImageCode;
	/**
	 * Last code-request URL, built by the SMS or voice button handler.
	 */
	private String cood_url=null;
	/**
	 * Set to 1 by the SMS button and to 2 by the voice button just before cood_url is built.
	 */
	private int verifyCodeType=0;
	/**
	 * Set to 1 by both code buttons and sent as the whetherCheckImageCode query parameter.
	 */
	private int whetherCheckImageCode=0;
	/**
	 * Sent as functionType with the code requests and with the verification-code check.
	 */
	private String functionType="register";
	private SendCodeCountDown_View sendCode;
	private LinearLayout button_message;
	private LinearLayout voice;
	private EditText inputImageCode;
	private RequestQueue requestQueue;
	private TextView QuaveLioTitle_centerText;
	private TextView QuaveLioTitle_back_textview;
	private ImageView QuaveLioTitle_back;
	/**
	 * Trimmed image code, copied from inputImageCode each time a code button is pressed.
	 */
	private String inputImageCodeUrl;
	private String phoneNumber;
	private String message;
	/**
	 * Non-empty flags kept by the watchers in initLayout: the phone and password flags gate
	 * button_register, and the nickname, transaction password and verification code flags gate
	 * submit.
	 */
	private boolean phone_IsNotNull;
	private boolean password_IsNotNull;
	private boolean nickname_IsNotNull;
	private boolean pay_password_IsNotNull;
	private boolean verifyCode_IsNotNull;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// A single queue serves the activity for its whole lifetime; every getDataByVolley call
		// adds to it.
		requestQueue = Volley.newRequestQueue(this);
		
		// initView must run first, because the other three init methods and the MyTask result
		// dereference the views it looks up.
		initView();
		initData();
		initLayout();
		// Listeners are attached last. The captcha fetch that follows fills image and
		// generatedImageCode asynchronously, so a code request made before it finishes carries the
		// text "null" for generatedImageCode.
		initListener();
		//获取验证码图片  
		new MyTask().execute(UrlFactory.getImageUrl());
		
	}
	
	/**
	 * 处理点击事件
	 */
	private void initListener() {
		// Stays disabled until the nickname, verifyCode and transactionPassword watchers all
		// report non-empty text.
		submit.setEnabled(false);
		
		change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click starts a new MyTask, which fetches a fresh image and overwrites
				// generatedImageCode with the new cookie value.
				if(!Utils.isFastDoubleClick()){
					//更换验证码图片
					new MyTask().execute(UrlFactory.getImageUrl());
				}
			}
		});
		// Shown on step three. It opens the login screen and finishes this activity, so Back does
		// not return to the completed form.
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					// 跳转到登陆页面的intent
					Intent intent = new Intent(QuaveLioRegisterActivity.this,
							QuaveLioTabLoginActivity_un.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		
		
		// The title-bar image and the title-bar text both return to QuaveLioTabActivity and
		// finish, discarding anything entered.
		QuaveLioTitle_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					//注册页面返回上一个页面的intent
					Intent intent = new Intent(QuaveLioRegisterActivity.this,
							QuaveLioTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		QuaveLioTitle_back_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					//注册页面返回上一个页面的intent
					Intent intent = new Intent(QuaveLioRegisterActivity.this,
							QuaveLioTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		button_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!Utils.isFastDoubleClick()){
					System.out.println("点击短信获取");
					// The image code is read at click time. The query built below looks like
					// ?phoneNumber=<phone>&verifyCodeType=1&inputImageCode=<typed>&generatedImageCode=<cookie>&whetherCheckImageCode=1&functionType=register.
					inputImageCodeUrl = inputImageCode.getText().toString().trim();
					verifyCodeType = 1;
					whetherCheckImageCode = 1;
					cood_url = UrlFactory.getLoginVerifycodeUrl()+"?phoneNumber="+register_phone.getText().toString().trim()
							+"&verifyCodeType="+verifyCodeType+"&inputImageCode="+inputImageCodeUrl+"&generatedImageCode="+generatedImageCode
							+"&whetherCheckImageCode="+whetherCheckImageCode+"&functionType="+functionType;
					System.out.println("cood_url:"+cood_url);
					// Tag "1" sends the URL through the SMS request, whose success response hides
					// both code buttons and starts the countdown.
					getDataByVolley(cood_url,"1");
				}
			}
		});
		
		
		voice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!Utils.isFastDoubleClick()){
					System.out.println("点击语音获取");
					// Builds the same request as the SMS button, except that verifyCodeType is 2
					// and the response goes to the tag "2" voice handler, which differs only in
					// its toast text.
					inputImageCodeUrl = inputImageCode.getText().toString().trim();
					verifyCodeType = 2;
					whetherCheckImageCode = 1;
					cood_url = UrlFactory.getLoginVerifycodeUrl()+"?phoneNumber="+register_phone.getText().toString().trim()
							+"&verifyCodeType="+verifyCodeType+"&inputImageCode="+inputImageCodeUrl+"&generatedImageCode="+generatedImageCode
							+"&whetherCheckImageCode="+whetherCheckImageCode+"&functionType="+functionType;
					System.out.println("cood_url:"+cood_url);
					getDataByVolley(cood_url,"2");
				}
			}
		});
		
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirrors the toggle into checkbox_ok; nothing else reacts until checkEdit reads
				// the flag on submit.
				if(isChecked){
					checkbox_ok=true;
				}else{
					checkbox_ok=false;
				}
			}
		});
		
		checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox_ok2=true;
				}else{
					checkbox_ok2=false;
				}
			}
		});
		
		agreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the agreement screen without finishing this one, so coming back from it
				// keeps the entered form.
				if(!Utils.isFastDoubleClick()){
					//注册协议
					Intent intent = new Intent(QuaveLioRegisterActivity.this,
							QuaveLioAgreementActivty.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Relies on initView having bound both title views.
		QuaveLioTitle_centerText.setText("注册");
		QuaveLioTitle_back_textview.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		//标题栏控件
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		QuaveLioTitle_back_textview = (TextView) findViewById(R.id.QuaveLioTitle_back_textview);
		
		QuaveLioTitle_back = (ImageView) findViewById(R.id.QuaveLioTitle_back);
		
		//来回切换注册控件
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		
		register_1 = (LinearLayout) findViewById(R.id.register_1);
		button_register = (Button) findViewById(R.id.button_register);
		
		register_2 = (LinearLayout) findViewById(R.id.register_2);
		phone_text = (TextView) findViewById(R.id.phone_text);
		
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		
		change = (TextView) findViewById(R.id.change);
		
		inputImageCode = (EditText) findViewById(R.id.inputImageCode);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		nickname = (EditText) findViewById(R.id.nickname);
		transactionPassword = (EditText) findViewById(R.id.transactionPassword);
		referee = (EditText) findViewById(R.id.referee);
		submit = (Button) findViewById(R.id.submit);
		button_message = (LinearLayout) findViewById(R.id.button_message);
		voice = (LinearLayout) findViewById(R.id.voice);
		button_ok = (Button) findViewById(R.id.button_ok);
		image = (ImageView) findViewById(R.id.image);
		
		//倒计时
		sendCode = (SendCodeCountDown_View) findViewById(R.id.sendAgain);
		
		checkbox = (ToggleButton) findViewById(R.id.checkbox);
		checkbox1 = (ToggleButton) findViewById(R.id.checkbox1);
		agreement = (TextView) findViewById(R.id.duomei_agreement);
		
		register_3 = (LinearLayout) findViewById(R.id.register_3);
		button_ok = (Button) findViewById(R.id.button_ok);
		
		
		// These watchers only cap length. initLayout adds a second watcher to register_phone,
		// register_password, nickname, transactionPassword and verifyCode to track whether they
		// are empty, and both watchers run on every edit.
		register_phone.addTextChangedListener(mTextWatcher_register_phone);
		register_password.addTextChangedListener(mTextWatcher_register_password);
		inputImageCode.addTextChangedListener(mTextWatcher_inputImageCode);
		verifyCode.addTextChangedListener(mTextWatcher_verifyCode);
		nickname.addTextChangedListener(mTextWatcher_nickname);
		referee.addTextChangedListener(mTextWatcher_referee);
		transactionPassword.addTextChangedListener(mTextWatcher_transactionPassword);
	}

	private void initLayout() {
		
		
		//手机号触发失去焦点事件
		register_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Leaving the phone field checks the number with tag "6". An empty field only
				// shows a toast; otherwise the server result is reported only when its code is not
				// "0". This check never switches steps; only button_register does that.
				if (!hasFocus) {			
					if (!register_phone.getText().toString().trim().isEmpty()) {
						//获取手机号是否存在的url
	
							String url = UrlFactory.getPhoneTrueUrl()+"?phoneNumber="+register_phone.getText().toString().trim(); 
							getDataByVolley(url,"6");
						
						
					} else {
						
						Utils.showToast(getApplicationContext(), "手机号不能为空");
					}
					
					
				}
			}
		});
		register_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enables button_register only while both the phone and password flags are set.
				// Clearing either field disables the button again and greys its text; the password
				// watcher below does the same from the other side.
				if (StringUtils.isNotNullOrEmpty(s.toString())) {
					phone_IsNotNull = true;
					if (phone_IsNotNull && password_IsNotNull) {
						button_register.setEnabled(true);
						button_register.setTextColor(getResources()
								.getColor(R.color.white));
					} else {
						button_register.setEnabled(false);
						button_register.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
					}
				} else {
					phone_IsNotNull = false;
					button_register.setEnabled(false);
					button_register.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		register_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (StringUtils.isNotNullOrEmpty(s.toString())) {
					password_IsNotNull = true;
					if (phone_IsNotNull && password_IsNotNull) {
						button_register.setEnabled(true);
						button_register.setTextColor(getResources()
								.getColor(R.color.white));
					} else {
						button_register.setEnabled(false);
						button_register.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
					}
				} else {
					password_IsNotNull = false;
					button_register.setEnabled(false);
					button_register.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		//点击触发事件
		
		button_register.setEnabled(false);
		// Register click: the image code is cleared, the dialog is shown, and the phone is checked
		// with tag "0". The format rules in checkEdit_1 are applied only when that response
		// arrives, so a malformed number still makes one server round trip.
		button_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cleared before the double-click test, so even a filtered tap empties the image
				// code field.
				inputImageCode.setText("");
				if(!Utils.isFastDoubleClick()){
					// An empty login password is rejected here without opening the dialog.
					if(!register_password.getText().toString().trim().isEmpty()){
						//检查手机号是否正确
						initDialog(QuaveLioRegisterActivity.this);
						String url = UrlFactory.getPhoneTrueUrl()+"?phoneNumber="+register_phone.getText().toString().trim(); 
						getDataByVolley(url,"0");
					}else{
						Utils.showToast(getApplicationContext(), "登录密码不能为空");
					}
				} 
			}
		});
		
		
		nickname.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					
//					(?!_)  不以下划线开头
//					[\w ]  字母和数字，下划线[_A-Za-z0-9]
//					[\u4E00-\u9FA5] 汉字
//					[\uF900-\uFA2D] 中日韩统一表意文字区
					
					String all = "^(?!_)[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]+$";
					// (?!_) rejects a leading underscore, and the character class allows two CJK
					// ranges plus \w, which in Java matches ASCII letters, digits and underscore
					// by default. Example: "_abc" fails, "昵称_1" matches, and "a b" fails on the
					// space.
					Pattern pattern = Pattern.compile(all);
					String trim = nickname.getText().toString().trim();
					boolean tf = pattern.matcher(trim).matches();
					// Empty input only prompts for a nickname; the match result computed above is
					// used only for non-empty text.
					if (trim!=null&&!trim.equals("")) {
						if (!tf) {
							System.out.println("tf:"+tf);
							Toast.makeText(QuaveLioRegisterActivity.this, "昵称只能包含汉字、数字、字母及下划线，且不能以下划线开头", Toast.LENGTH_SHORT).show();
						} else {
							// The bounds are inclusive: lengths 2 and 20 pass, and 1 and 21 fail.
							// The nickname watcher already caps typed text at 20.
							if (nickname.getText().toString().trim().length()>=2&&nickname.getText().toString().trim().length()<=20) {
								try {
									// UTF-8 encoding is needed because a nickname may contain CJK
									// characters; for example 昵 becomes %E6%98%B5. The encoded
									// name goes out under tag "3", whose handler shows whether the
									// name is free.
									String nicknameURL = URLEncoder.encode(trim,"utf-8");
									getDataByVolley(UrlFactory.getNicknameTrueUrl()+"?nickname="+nicknameURL,"3");
									System.out.println(nicknameURL);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(QuaveLioRegisterActivity.this, "昵称长度为2-20位", Toast.LENGTH_SHORT).show();
							}
							
							}
					} else {
						Toast.makeText(QuaveLioRegisterActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});	
		nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (StringUtils.isNotNullOrEmpty(s.toString())) {
					nickname_IsNotNull = true;
					// Enables submit only when the nickname, verification code and transaction
					// password are all non-empty. The referee and image code are not part of this
					// gate; checkEdit covers them.
					if (nickname_IsNotNull && verifyCode_IsNotNull && pay_password_IsNotNull) {
						submit.setEnabled(true);
						submit.setTextColor(getResources()
								.getColor(R.color.white));
					} else {
						submit.setEnabled(false);
						submit.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
					}
				} else {
					nickname_IsNotNull = false;
					submit.setEnabled(false);
					submit.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		transactionPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// On focus loss the field must be non-empty, 6 to 20 characters long, and
					// different from the login password. These checks only show toasts; on submit,
					// checkEdit_2 rechecks the length alone.
					if (transactionPassword.getText().toString().trim()!=null&& !transactionPassword.getText().toString().trim().equals("")) {
						if (transactionPassword.getText().toString().trim().length()>=6&&transactionPassword.getText().toString().trim().length()<=20) {
							if (transactionPassword.getText().toString().trim().equals(register_password.getText().toString().trim())) {
								Toast.makeText(QuaveLioRegisterActivity.this, "交易密码与登陆密码不能相同", Toast.LENGTH_SHORT).show();
							}
							
						}else {
							Toast.makeText(QuaveLioRegisterActivity.this, "交易密码为6-20位", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(QuaveLioRegisterActivity.this, "请输入交易密码", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		transactionPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (StringUtils.isNotNullOrEmpty(s.toString())) {
					pay_password_IsNotNull = true;
					if (nickname_IsNotNull && verifyCode_IsNotNull && pay_password_IsNotNull) {
						submit.setEnabled(true);
						submit.setTextColor(getResources()
								.getColor(R.color.white));
					} else {
						submit.setEnabled(false);
						submit.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
					}
				} else {
					pay_password_IsNotNull = false;
					submit.setEnabled(false);
					submit.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		verifyCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (!hasFocus) {					
					// Fewer than 6 characters shows a toast. mTextWatcher_verifyCode caps the
					// field at 6, so the else branch normally sees exactly 6 characters and checks
					// the code with tag "4".
					if (verifyCode.getText().toString().trim().length()<6) {
						Toast.makeText(QuaveLioRegisterActivity.this, 
								"手机验证码为6位数字",Toast.LENGTH_SHORT).show();										
					} else {
						String verifyCodeURL = verifyCode.getText().toString().trim();
						String verifyCode_URL = UrlFactory.getCheckVerifycodeUrl()+"?verifyCode="+verifyCodeURL
								+"&phoneNumber="+register_phone.getText().toString().trim()+"&functionType="+functionType;
						getDataByVolley(verifyCode_URL,"4");
					}
					
				}
			}
		});
		verifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (StringUtils.isNotNullOrEmpty(s.toString())) {
					verifyCode_IsNotNull = true;
					if (nickname_IsNotNull && verifyCode_IsNotNull && pay_password_IsNotNull) {
						submit.setEnabled(true);
						submit.setTextColor(getResources()
								.getColor(R.color.white));
					} else {
						submit.setEnabled(false);
						submit.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
					}
				} else {
					verifyCode_IsNotNull = false;
					submit.setEnabled(false);
					submit.setTextColor(getResources().getColor(R.color.button_text_unfouse_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Submit path: open the dialog, run checkEdit and then checkEdit_2, test the nickname
		// pattern, then POST under tag "5". Every local failure dismisses the dialog opened here.
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog must exist before checkEdit runs, because each of its failure
				// branches calls dialog.dismiss().
				initDialog(QuaveLioRegisterActivity.this);
				// && short-circuits, so checkEdit_2 and its toasts run only after checkEdit
				// passes; at most one failure toast appears per tap.
				if (checkEdit() && checkEdit_2()) {
					String all = "^(?!_)[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]+$";
					Pattern pattern = Pattern.compile(all);
					String trim = nickname.getText().toString().trim();
					boolean tf = pattern.matcher(trim).matches();
					
					// Same pattern as the nickname focus check. A failing name dismisses the
					// dialog here, because neither check method tests the pattern.
					if (tf) {
						// The POST body comes from the getParams override on stringRequestnPost,
						// which reads the fields when the request body is built.
						getDataByVolley(UrlFactory.getRegisterUrl(),"5");
					}else {
						Utils.showToast(getApplicationContext(), "昵称只能包含汉字、数字、字母及下划线，且不能以下划线开头");
						dialog.dismiss();
					}
				}
			}
		});
	}

	/** 弹出dialog **/
	public void initDialog(Context context) {
		 // Each call builds a new dialog and stores it in the shared field. Every dismiss() call
		 // goes through that field, so it reaches the most recently shown dialog.
		 dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// Touches outside the dialog do not close it; it stays up until a handler dismisses it.
		dialog.setCanceledOnTouchOutside(false);
	}

	/** 跳转到主页面 **/
	public void exitlogin() {
		// Opens the main screen without finishing this activity.
		Intent intent = new Intent();
		intent.setClass(this, QuaveLioMainActivity_UN.class);
		startActivity(intent);
	}

	
	/**
	 * Length-cap pattern shared by the six watchers below. onTextChanged keeps the live text, and
	 * afterTextChanged, when that text exceeds charMaxNum, shows a toast, deletes the one
	 * character before the cursor and writes the text back. Example: typing a 12th digit at the
	 * end of an 11-digit number deletes the range 11 to 12, leaving 11 digits.
	 */
	TextWatcher mTextWatcher_register_phone = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 11;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = register_phone.getSelectionStart();
			editEnd = register_phone.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(QuaveLioRegisterActivity.this, "手机号长度为11位！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText calls every watcher on this field again, this one included. Once the
				// text is within the cap, the nested call skips this branch.
				register_phone.setText(s);
				register_phone.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Same pattern, capped at 20 characters for the login password; checkEdit_1 enforces the
	 * minimum of 6.
	 */
	TextWatcher mTextWatcher_register_password = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 20;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = register_password.getSelectionStart();
			editEnd = register_password.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(QuaveLioRegisterActivity.this, "登录密码长度为6-20位！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				register_password.setText(s);
				register_password.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Capped at 4. Unlike the other watchers, it trims only when the cursor is past position 1;
	 * with the cursor at 0 or 1 it shows the toast and leaves the over-long text in place.
	 */
	TextWatcher mTextWatcher_inputImageCode = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 4;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = inputImageCode.getSelectionStart();
			editEnd = inputImageCode.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(QuaveLioRegisterActivity.this, "图形验证码长度为4位！",
						Toast.LENGTH_SHORT).show();
				if (editStart>1) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					inputImageCode.setText(s);
					inputImageCode.setSelection(tempSelection);
				}
			}
		}
	};
	
	/**
	 * 6-character cap for the SMS or voice code.
	 */
	TextWatcher mTextWatcher_verifyCode = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 6;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = verifyCode.getSelectionStart();
			editEnd = verifyCode.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(QuaveLioRegisterActivity.this, "手机验证码长度为6位！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				verifyCode.setText(s);
				verifyCode.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Nickname capped at 20; the minimum of 2 is checked on focus loss and in checkEdit_2.
	 */
	TextWatcher mTextWatcher_nickname = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 20;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = nickname.getSelectionStart();
			editEnd = nickname.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(QuaveLioRegisterActivity.this, "昵称长度为2-20位！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				nickname.setText(s);
				nickname.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Transaction password capped at 20; checkEdit_2 checks the 6-character minimum.
	 */
	TextWatcher mTextWatcher_transactionPassword = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 20;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = transactionPassword.getSelectionStart();
			editEnd = transactionPassword.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(QuaveLioRegisterActivity.this, "交易密码长度为2-20位！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				transactionPassword.setText(s);
				transactionPassword.setSelection(tempSelection);
			}
		}
	};
	
	/**
	 * Referee phone capped at 11; checkEdit accepts it only when it is empty or exactly 11 long.
	 */
	TextWatcher mTextWatcher_referee = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 11;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = referee.getSelectionStart();
			editEnd = referee.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(QuaveLioRegisterActivity.this, "推荐人手机号长度为11位！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				referee.setText(s);
				referee.setSelection(tempSelection);
			}
		}
	};
	
	//注册规范性判断
	private boolean checkEdit() {
		// The checks run in a fixed order and stop at the first failure, which shows a toast and
		// dismisses the dialog. They check that the nickname, transaction password and code are
		// non-empty, then both agreement flags, then that the image code is non-empty, then the
		// referee length. The method returns true only when every check passes.
		boolean valid = false;
		if (nickname.getText().toString().trim().equals("")) {
			Toast.makeText(QuaveLioRegisterActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (transactionPassword.getText().toString().trim().equals("")) {
			Toast.makeText(QuaveLioRegisterActivity.this, "交易密码不能为空", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (verifyCode.getText().toString().trim().equals("")) {
			Toast.makeText(QuaveLioRegisterActivity.this, "手机验证码不能为空", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (!checkbox_ok) {
			Toast.makeText(QuaveLioRegisterActivity.this, "请勾选同意后再次提交", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (!checkbox_ok2) {
			Toast.makeText(QuaveLioRegisterActivity.this, "请勾选同意后再次提交", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}else if (inputImageCode.getText().toString().trim().equals("")) {
			// Only checks that the image code is present; it is not one of the POST parameters.
			Toast.makeText(QuaveLioRegisterActivity.this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
		//推荐人手机号为空或者为11位就行
		else if(referee.getText().toString().trim().length()!=0&&referee.getText().toString().trim().length()!=11){
			Toast.makeText(QuaveLioRegisterActivity.this, "推荐人手机号错误", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}else{
			valid = true;
		} 
		return valid;
	}
	
	//注册第一部规范性判断
	private boolean checkEdit_1() {
		// Step-one rules, applied inside the tag "0" response: the trimmed phone must be exactly
		// 11 characters and the login password 6 to 20. Example: a 10-digit phone or a 5-character
		// password shows a toast, dismisses the dialog, and the response is ignored.
		boolean valid = false;
		if (register_phone.getText().toString().trim().length() != 11) {
			Toast.makeText(QuaveLioRegisterActivity.this, "手机号码必须为11位数字", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (register_password.getText().toString().trim().length()< 6) {
			Toast.makeText(QuaveLioRegisterActivity.this, "登录密码长度为6-20位", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}else if (register_password.getText().toString().trim().length()> 20) {
			Toast.makeText(QuaveLioRegisterActivity.this, "登录密码长度为6-20位", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else {
			valid = true;
		} 
		return valid;
	}
	
	//注册第二部规范性判断
	private boolean checkEdit_2() {
		// Step-two length rules: transaction password 6 to 20 and nickname 2 to 20. They run on
		// submit and again inside the POST response handler, using the field values at that
		// moment.
		boolean valid = false;
		if (transactionPassword.getText().toString().trim().length() <6) {
			Toast.makeText(QuaveLioRegisterActivity.this, "交易密码长度为6-20位", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (transactionPassword.getText().toString().trim().length()
				> 20) {
			Toast.makeText(QuaveLioRegisterActivity.this, "交易密码长度为6-20位", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (nickname.getText().toString().trim().length()
				 <2) {
			Toast.makeText(QuaveLioRegisterActivity.this, "昵称长度为2-20位", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else if (nickname.getText().toString().trim().length()
				 > 20) {
			Toast.makeText(QuaveLioRegisterActivity.this, "昵称长度为2-20位", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else{
			valid = true;
		} 
		return valid;
	}
	
	
	
	/**
	 * Loads the captcha on a worker thread with a new DefaultHttpClient for each task, so that
	 * client's cookie store holds only cookies from this one exchange.
	 */
	private class MyTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			
			//创建服务器连接客户端
			HttpClient client = new DefaultHttpClient();
			//创建指令对象
			HttpGet httpGet = new HttpGet(params[0]);
			// Steps in order: execute the GET, read the first cookie into generatedImageCode, then
			// decode the body. Decoding must finish inside the try, before the finally block shuts
			// down the connection manager and releases the stream.
			try {
				//执行指令
				HttpResponse response = client.execute(httpGet);
				//得到实体
				HttpEntity entity = response.getEntity();
				
				//获取 cookie集合
				CookieStore cookieStore = ((AbstractHttpClient) client).getCookieStore();
				//获取数据
				List<Cookie> cookies = cookieStore.getCookies();
				//获取 COOKIE
				generatedImageCode = cookies.get(0).getValue();
				System.out.println("COOKIE:"+generatedImageCode);
				
				//得到响应的二进制流
				InputStream inputStream = entity.getContent();
				//解析流
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				return bitmap;
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, after the bitmap has been decoded or after an exception, and
				// releases the client's connections.
				client.getConnectionManager().shutdown();
			}
			// Reached only after a caught ClientProtocolException or IOException. onPostExecute
			// then sets a null bitmap, which clears the image.
			return null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread, so the view can be updated directly.
			super.onPostExecute(result);
			
			//显示到页面上
			image.setImageBitmap(result);
		}
	}

	 /**
     * 通过VolleyAPI请求接口并解析返回的json格式数据(json格式为String)
     * @param url json相对应的接口
     * @param volleyWay 请求类型的标识("0"-"7")
     */
    private void getDataByVolley(String url,String volleyWay) {
    	
    	//手机号是否存在的请求
        StringRequest stringRequestPhoneNumber = new StringRequest(Request.Method.GET,url,
				new Response.Listener<String>() {
					// Tag "0" handler for step one. It reads the response only if checkEdit_1
					// passes; a malformed phone or password stops here with the toast from
					// checkEdit_1.
					@Override
					public void onResponse(String response) {
						
						if (checkEdit_1()) {
							
						
							String json = response.trim(); 
							System.out.println("检查手机号是否存在:"+json); 
							try {
								JSONObject jsonObject = new JSONObject(json);
								// Every handler except the tag "7" one accepts two response
								// shapes. One has a top-level "code"; when "code" is absent, the
								// body goes through JsonUtil.getRegisterResponse, whose
								// getMessage() holds a further JSON string carrying "code" and
								// "message".
								if (!jsonObject.isNull("code")) {
									
								String code = jsonObject.getString("code"); 
								// Code "0" means the number can be registered: step one hides, and
								// step two shows with the phone echoed in phone_text. Any other
								// code shows the server's message. Both branches dismiss the
								// dialog.
								String message = jsonObject.getString("message");
								
								//code的值为"0"返回为true
								if(code.equals("0")){
									
									//手机号不存在时的正确返回
									register_1.setVisibility(View.GONE);
									register_2.setVisibility(View.VISIBLE);
									phone_text.setText(register_phone.getText().toString().trim());
									dialog.dismiss();
									
							} else {
								Toast.makeText(QuaveLioRegisterActivity.this, message,
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
							
							}else {
								// Wrapped shape, handled the same way; a JSONException from the
								// inner string is only printed.
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String message = registerResponse.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(message);
									String code = jsonObject2.getString("code");
									String messages = jsonObject2.getString("message");
									
									if(code.equals("0")){
										
										//手机号不存在时的正确返回
										register_1.setVisibility(View.GONE);
										register_2.setVisibility(View.VISIBLE);
										phone_text.setText(register_phone.getText().toString().trim());
										dialog.dismiss();
										
									}else{
										Toast.makeText(QuaveLioRegisterActivity.this, messages,
												Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure, after the one retry set below, closes the dialog and
						// shows a toast; the user stays on step one.
						dialog.dismiss();
						Utils.showToast(getApplicationContext(), "网络连接失败，请稍后重试");
					}
				});
        
        //短信验证码
        StringRequest stringRequestMessage = new StringRequest(Request.Method.GET,url,
    			new Response.Listener<String>() {
    				@Override
    				public void onResponse(String json) {
    					
    					// Tag "1" SMS handler. Code "0" hides both code buttons, shows sendCode
    					// and starts it with 180; its back callback restores both buttons and does
    					// not read isEnd. Any other code shows a generic retry toast rather than
    					// the server's message.
    					String trim = json.trim(); 
    					
    						try {
    							JSONObject jsonObject = new JSONObject(trim);
    							if (!jsonObject.isNull("code")) {
    								String code = jsonObject.getString("code");
    								
    								//code的值为"0"返回为true
    								if(code.equals("0")){
    									Toast.makeText(QuaveLioRegisterActivity.this, "短信验证已发送",
    											Toast.LENGTH_SHORT).show();
    									//隐藏两个获取验证码的按钮
    									button_message.setVisibility(View.GONE);
    									voice.setVisibility(View.GONE);
    									//显示倒计时
    									sendCode.setVisibility(View.VISIBLE);
    									//在倒计时完结前，使得两个按钮不可点击
    									button_message.setEnabled(false);
    									// The buttons are disabled as well as hidden, so they stay
    									// inert until the countdown callback enables them again.
    									voice.setEnabled(false);
    									//判断倒计时是否结束
    									sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
    										
    										@Override
    										public void back(boolean isEnd) {
    											//显示两个获取验证码的按钮
    											button_message.setVisibility(View.VISIBLE);
    											voice.setVisibility(View.VISIBLE);
    											//隐藏倒计时
    											sendCode.setVisibility(View.GONE);
    											//在倒计时结束后，将两个按钮的可点击性恢复
    											button_message.setEnabled(true);
    											voice.setEnabled(true);
    										}
    									});
    									
    									
    									
    							} else {
    								Toast.makeText(QuaveLioRegisterActivity.this, "请重新输入正确的验证码",
    										Toast.LENGTH_SHORT).show();
    							}
    							
    							}else {
    								
    								// The same success path for the wrapped shape; parse errors
    								// are only printed.
    								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
    								String message = registerResponse.getMessage();
    								try {
										JSONObject jsonObject2 = new JSONObject(message);
										String code = jsonObject2.getString("code");
										if(code.equals("0")){
    									Toast.makeText(QuaveLioRegisterActivity.this, "短信验证已发送",
    											Toast.LENGTH_SHORT).show();
    									//隐藏两个获取验证码的按钮
    									button_message.setVisibility(View.GONE);
    									voice.setVisibility(View.GONE);
    									//显示倒计时
    									sendCode.setVisibility(View.VISIBLE);
    									//在倒计时完结前，使得两个按钮不可点击
    									button_message.setEnabled(false);
    									voice.setEnabled(false);
    									//判断倒计时是否结束
    									sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
    										
    										@Override
    										public void back(boolean isEnd) {
    											//显示两个获取验证码的按钮
    											button_message.setVisibility(View.VISIBLE);
    											voice.setVisibility(View.VISIBLE);
    											//隐藏倒计时
    											sendCode.setVisibility(View.GONE);
    											//在倒计时结束后，将两个按钮的可点击性恢复
    											button_message.setEnabled(true);
    											voice.setEnabled(true);
    										}
    									});
    							} else {
    								Toast.makeText(QuaveLioRegisterActivity.this, "请重新输入正确的验证码",
    										Toast.LENGTH_SHORT).show();
    							}
									} catch (JSONException e) {
										System.out.println("验证码错误："+e);
									}
								}
    							
    						} catch (JSONException e) {
    							
    							System.out.println("验证码错误："+e);
    							
    						}
    							
    					}
    				}, new Response.ErrorListener() {
    					// Network errors for this request are dropped; the SMS button path opens
    					// no dialog.
    					@Override
    					public void onErrorResponse(VolleyError arg0) {
    					}
    				});
        
        StringRequest stringRequestVoice = new StringRequest(Request.Method.GET,url,
    			new Response.Listener<String>() {
    				@Override
    				public void onResponse(String json) {
    					
    					// Tag "2" voice handler: the same flow as the SMS handler, differing only
    					// in the success toast text.
    					String trim = json.trim(); 
    					
    					try {
							JSONObject jsonObject = new JSONObject(trim);
							if (!jsonObject.isNull("code")) {
	
    						String code = jsonObject.getString("code");
    						
    						//code的值为“0”返回为true
    						if(code.equals("0")){
    							Toast.makeText(QuaveLioRegisterActivity.this, "语音验证已发送",
    									Toast.LENGTH_SHORT).show();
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
    							
    					} else {
    						Toast.makeText(QuaveLioRegisterActivity.this, "请重新输入正确的验证码",
    								Toast.LENGTH_SHORT).show();
    					}
    					
    					
						}else {
							RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
							String message = registerResponse.getMessage();
							try {
								JSONObject jsonObject4 = new JSONObject(message);
								String code = jsonObject4.getString("code");
								if(code.equals("0")){
									Toast.makeText(QuaveLioRegisterActivity.this, "语音验证已发送",
	    									Toast.LENGTH_SHORT).show();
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
	    							
	    					} else {
	    						Toast.makeText(QuaveLioRegisterActivity.this, "请重新输入正确的验证码",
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
    					@Override
    					public void onErrorResponse(VolleyError arg0) {
    					}
    				});
        
		//昵称是否可用的请求
        StringRequest stringRequestnNickname = new StringRequest(Request.Method.GET,url,
    			new Response.Listener<String>() {
    				@Override
    				public void onResponse(String response) {
    					
    					// Tag "3" handler. Code "0" shows that the nickname is usable; every other
    					// code is reported as already registered, whatever the server's message
    					// says.
    					String json = response.trim(); 
    					
    					try {
							JSONObject jsonObject = new JSONObject(json);
							if (!jsonObject.isNull("code")) {
	
    						String code = jsonObject.getString("code");
    						
    						//code的值为“0”返回为true
    						if(code.equals("0")){
    							
    							//昵称可用时的返回
    							Toast.makeText(QuaveLioRegisterActivity.this, "昵称可以使用",
    									Toast.LENGTH_SHORT).show();
    					} else {
    						Toast.makeText(QuaveLioRegisterActivity.this, "昵称已被注册",
    								Toast.LENGTH_SHORT).show();	
    					}
						} else {
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String message = registerResponse.getMessage();
								try {
									JSONObject jsonObject3 = new JSONObject(message);
									String code = jsonObject3.getString("code");
									if(code.equals("0")){
										
										//昵称可用时的返回
										Toast.makeText(QuaveLioRegisterActivity.this, "昵称可以使用",
												Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(QuaveLioRegisterActivity.this, "昵称已被注册",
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
    					// Network errors on the nickname check are ignored.
    					@Override
    					public void onErrorResponse(VolleyError arg0) {
    					}
    				});
        
        StringRequest stringRequestnPhone = new StringRequest(Request.Method.GET,url,
    			new Response.Listener<String>() {
    				@Override
    				public void onResponse(String response) {
    					
    					// Tag "6" handler for the phone focus check. Code "0" does nothing and
    					// other codes show the server's message; it changes neither the panels nor
    					// the dialog.
    					String json = response.trim(); 
    					System.out.println("检查手机是否存在URL："+json); 
    					try {
    						JSONObject jsonObject = new JSONObject(json);
    						if (!jsonObject.isNull("code")) {
    						String code = jsonObject.getString("code"); 
    						String message = jsonObject.getString("message"); 
    						
    						if (code.equals("0")) {
    							
							}else {
								Toast.makeText(QuaveLioRegisterActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
    				}else {
						RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
						String message = registerResponse.getMessage();
						try {
							JSONObject jsonObject2 = new JSONObject(message);
							String code = jsonObject2.getString("code");
							String messages = jsonObject2.getString("message");
							
							if(code.equals("0")){
								
								
							}else{
								Toast.makeText(QuaveLioRegisterActivity.this, messages,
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
    					@Override
    					public void onErrorResponse(VolleyError arg0) {
    					}
    				});
        StringRequest stringRequestnVerifyCode = new StringRequest(Request.Method.GET,url,
    			new Response.Listener<String>() {
    				@Override
    				public void onResponse(String response) {
    					
    					// Tag "4" handler for the verification-code check. A code other than "0"
    					// shows the server's message, and both outcomes call dialog.dismiss().
    					String json = response.trim(); 
    					Log.i("code::",json);
    					try {
    						JSONObject jsonObject = new JSONObject(json);
	    						if (!jsonObject.isNull("code")) {
	    						String code = jsonObject.getString("code"); 
	    						String message = jsonObject.getString("message"); 
	    						
	    						if (code.equals("0")) {
	    							dialog.dismiss();
								}else {
									Toast.makeText(QuaveLioRegisterActivity.this, message,
											Toast.LENGTH_SHORT).show();
									dialog.dismiss();
								}
	    					}else {
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String message = registerResponse.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(message);
									String code = jsonObject2.getString("code");
									String messages = jsonObject2.getString("message");
									
									if(code.equals("0")){
										dialog.dismiss();
										
									}else{
										Toast.makeText(QuaveLioRegisterActivity.this, messages,
												Toast.LENGTH_SHORT).show();
										dialog.dismiss();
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
    					@Override
    					public void onErrorResponse(VolleyError arg0) {
    					}
    				});
        
        //第二阶段的注册Post请求
        StringRequest stringRequestnPost = new StringRequest(Request.Method.POST,url,
    			new Response.Listener<String>() {
    				@Override
    				public void onResponse(final String response) {
                       
    					// Tag "5" POST handler. checkEdit_2 runs again against the current field
    					// values before the response is read; if it fails, that method shows a
    					// toast, dismisses the dialog, and the response is ignored.
    					if (checkEdit_2()) {
    						
    						String json = response.trim(); 
    						
    							try {
    								JSONObject jsonObject = new JSONObject(json);
    								System.out.println("注册url："+json);
    								if (!jsonObject.isNull("code")) {
    								
    								//解析返回的错误码message
    								String failMessage = jsonObject.getString("message");
    								
    								// "message" was read before this line, so a top-level body
    								// must carry both keys; a missing one raises a JSONException
    								// that is only printed.
    								String code = jsonObject.getString("code"); 
    								
    								//code的值为"0"返回为true
    								if(code.equals("0")){
    									try {
    										JSONObject jsonObject2 = new JSONObject(json);
    										// On code "0", the top-level "userId" is read from the
    										// same body for the referee notification.
    										String t_userId = jsonObject2.getString("userId");

    	    								// There are three candidate endpoints for the referee
    	    								// status refresh. QuaveLioConfig.getHost() is compared
    	    								// exactly: one known host selects url_broker_pro,
    	    								// another selects url_broker_test, and any other
    	    								// value, even one differing only by a trailing slash,
    	    								// falls through to url_broker_dev.
    	    								String url_broker_dev = "http://dev.lendingapp.example:8083/p/a/reserve/refreshstatus";
	    									
    	    								String url_broker_test = "http://test.broker.lendingapp.example/p/a/reserve/refreshstatus";
    	    								
    	    								String url_broker_pro = "http://friend.lendingapp.example/p/a/reserve/refreshstatus";    	    								
    	    								
    	    								String url_broker = "";
    	    								if(QuaveLioConfig.getHost().equals("http://www.lendingapp.example")){
    	    									url_broker = url_broker_pro;
    	    								} else if(QuaveLioConfig.getHost().equals("http://test.lendingapp.example")){
    	    									url_broker = url_broker_test;
    	    								} else {
    	    									url_broker = url_broker_dev;
    	    								}
    	    								
    	    									// Without a referee the flow moves straight to step
    	    									// three. With one, tag "7" is queued first, and the
    	    									// screen moves on without waiting for its result.
    	    									if(referee.getText().toString().trim().isEmpty()){
    													register_2.setVisibility(View.GONE);
    													register_3.setVisibility(View.VISIBLE);
    													// A duration of 1 equals Toast.LENGTH_LONG.
    													Toast.makeText(QuaveLioRegisterActivity.this, "注册成功", 1).show();
    													dialog.dismiss();
    													
    	    									}else{
    	    										
    	    										//通知推荐人接口刷新状态
    	    										getDataByVolley(url_broker+"?t_userId="+t_userId,"7");
    	    										System.out.println("推荐人url："+url_broker+"?t_userId="+t_userId);
    	    										register_2.setVisibility(View.GONE);
    												register_3.setVisibility(View.VISIBLE);
    												Toast.makeText(QuaveLioRegisterActivity.this, "注册成功", 1).show();
    												dialog.dismiss();
    	    									}
    									
    									
    									} catch (JSONException e) {
    										e.printStackTrace();
    									}
    							} else {
    								// A code other than "0" shows the server's message from the
    								// top-level body.
    								Toast.makeText(QuaveLioRegisterActivity.this, failMessage, 1).show();
    								dialog.dismiss();
    								}
    							}else {
									// Wrapped shape: code and message come from the decoded inner
									// JSON, while userId is still read from the outer body json.
									RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
									String message = registerResponse.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(message);
									String code = jsonObject2.getString("code");
									String messages = jsonObject2.getString("message");
									
									if(code.equals("0")){
										
										try {
											JSONObject jsonObject3 = new JSONObject(json);
											String t_userId = jsonObject3.getString("userId");
											
				    								String url_broker_dev = "http://dev.lendingapp.example:8083/p/a/reserve/refreshstatus";
											
		    								String url_broker_test = "http://test.broker.lendingapp.example/p/a/reserve/refreshstatus";
						    								
		    								String url_broker_pro = "http://friend.lendingapp.example/p/a/reserve/refreshstatus";  	    								
											
		    								String url_broker = "";
		    								if(QuaveLioConfig.getHost().equals("http://www.lendingapp.example")){
		    									url_broker = url_broker_pro;
		    								} else if(QuaveLioConfig.getHost().equals("http://test.lendingapp.example")){
		    									url_broker = url_broker_test;
		    								} else {
		    									url_broker = url_broker_dev;
		    								}
		    								
		    									if(referee.getText().toString().trim().isEmpty()){
													
		    												register_2.setVisibility(View.GONE);
		    												register_3.setVisibility(View.VISIBLE);
		    												Toast.makeText(QuaveLioRegisterActivity.this, "注册成功", 1).show();
		    												dialog.dismiss();
		    												
		    									}else{
		    										
		    										//通知推荐人接口刷新状态
			    									getDataByVolley(url_broker+"?t_userId="+t_userId,"7");
			    									System.out.println("推荐人url："+url_broker+"?t_userId="+t_userId);
			    									
			    									register_2.setVisibility(View.GONE);
			    									register_3.setVisibility(View.VISIBLE);
			    									Toast.makeText(QuaveLioRegisterActivity.this, "注册成功", 1).show();
			    									dialog.dismiss();	    								
		    										
		    									}
		    								
		    								
		    								} catch (JSONException e) {
		    									e.printStackTrace();
		    								}
										
									}else{
										// Failure in the wrapped shape shows the inner message,
										// dismisses the dialog and enables button_ok.
										Toast.makeText(QuaveLioRegisterActivity.this, messages,
												Toast.LENGTH_SHORT).show();
										dialog.dismiss();
										button_ok.setEnabled(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
    							}
    						} catch (JSONException e) {
    							e.printStackTrace();
    							
    						}
    					} 
    					
                    }
            }, new Response.ErrorListener() {
                // No retry is set for tag "5", so a single network failure closes the dialog and
                // shows a toast.
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("Volley的error:" + error);
                    dialog.dismiss();
                    Utils.showToast(getApplicationContext(), "网络连接失败，请稍后重试");
                }
            }
            ){ 
         		   // Form fields for the POST. Volley calls this when it builds the body, so the
         		   // values are those in the fields at send time; only the key set is printed.
         		   @Override 
         		   protected Map<String, String> getParams() { 
         		         Map<String, String> params = new HashMap<String, String>(); 
         		         params.put("cellphone", register_phone.getText().toString().trim());
         		         params.put("loginPassword", register_password.getText().toString().trim());
         		         params.put("transactionPassword", transactionPassword.getText().toString().trim());
         		         params.put("nickname", nickname.getText().toString().trim());
         		         params.put("verifyCode", verifyCode.getText().toString().trim());
         		         // An empty referee is sent as an empty string.
         		         params.put("referee", referee.getText().toString().trim());
         		         
         		         System.out.println("Post第一阶段params得到的参数是："+params.keySet()); 
         		         return params; 
         		   } 
        };
        
        //推荐人请求
        StringRequest stringRequestnRefresh = new StringRequest(Request.Method.GET,url,
    			new Response.Listener<String>() {
    				// Tag "7" handler: the refresh result is only printed, since registration
    				// success has already been shown.
    				@Override
    				public void onResponse(String json) {
    					
    					String trim = json.trim();
    					
    					System.out.println("推荐人正确返回值:"+trim);
    					}
    				}, new Response.ErrorListener() {
    					@Override
    					public void onErrorResponse(VolleyError arg0) {
    						// Closes the dialog on a refresh failure; the success path has
    						// normally dismissed it already.
    						dialog.dismiss();
    						System.out.println("错误的返回值:"+arg0);
    						}
    					});
    		// All eight requests above are built on every call, but only the one matching the tag
    		// is queued, and any other tag sends nothing. Tags are compared with ==, which matches
    		// because every caller passes a string literal and Java interns literals.
    		// DefaultRetryPolicy(10000, 1, 1.0f) allows one retry with a grown timeout: 10000 ms
    		// first, then 10000 + 10000 × 1.0 = 20000 ms.
    		if (volleyWay == "0") {
        stringRequestPhoneNumber.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,		//默认值1，实际上最多请求两次
				1.0f));
        
        		requestQueue.add(stringRequestPhoneNumber);
    		}
        
    		if (volleyWay == "1") {
        stringRequestMessage.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,		//默认值1，实际上最多请求两次
				1.0f));
        
        		requestQueue.add(stringRequestMessage);
		}
    		
        if (volleyWay == "2") {
        stringRequestVoice.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,		//默认值1，实际上最多请求两次
				1.0f));
        
        		requestQueue.add(stringRequestVoice);
        }
        
        if (volleyWay == "3") {
        stringRequestnNickname.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,		//默认值1，实际上最多请求两次
				1.0f));
        
        		requestQueue.add(stringRequestnNickname);
        }
        
        if (volleyWay == "4") {
        	stringRequestnVerifyCode.setRetryPolicy(new DefaultRetryPolicy(
    				10000,
    				1,		//默认值1，实际上最多请求两次
    				1.0f));
            
            		requestQueue.add(stringRequestnVerifyCode);
            }
        if (volleyWay == "5") {
            // With zero retries the registration POST is sent once, and a timeout goes straight to
            // its error listener instead of resending.
            stringRequestnPost.setRetryPolicy(new DefaultRetryPolicy(
    				10000,
    				0,		//不重试，最多请求一次
    				1.0f));
            
            		requestQueue.add(stringRequestnPost);
            }
        if (volleyWay == "6") {
        	stringRequestnPhone.setRetryPolicy(new DefaultRetryPolicy(
    				10000,
    				1,		//默认值1，实际上最多请求两次
    				1.0f));
            
            		requestQueue.add(stringRequestnPhone);
            }
        
        if (volleyWay == "7") {
        	stringRequestnRefresh.setRetryPolicy(new DefaultRetryPolicy(
    				10000,
    				1,		//默认值1，实际上最多请求两次
    				1.0f));
            
            		requestQueue.add(stringRequestnRefresh);
            }
    }
    
    /**
     * Request subclass that returns the body as a String. The name StringRequest in
     * getDataByVolley resolves to this nested class.
     */
    public class StringRequest extends Request<String> {
        private final Response.Listener<String> mListener;
        
        /**
         * The base constructor wires the error listener, and the success listener is kept here for
         * deliverResponse.
         */
        public StringRequest(int method, String url, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
        }
        
        public StringRequest(String url, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            // Defaults the method to GET.
            this(Method.GET, url, listener, errorListener);
        }
        
        @Override
        protected void deliverResponse(String response) {
            // Volley calls this on the main thread for a queue made with Volley.newRequestQueue,
            // so the listeners may update views.
            mListener.onResponse(response);
        }
        
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            Response<String> volleyResponse;
            try {
                // Always decodes the body as UTF-8, whatever charset the Content-Type header
                // names; cache headers still come from the response.
                String jsonString = new String(response.data, "UTF-8");
                volleyResponse = Response.success(jsonString,HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                volleyResponse = Response.error(new ParseError(e));
            } catch (Exception je) {
                // Any other exception raised while building the response becomes a ParseError for
                // the error listener.
                volleyResponse = Response.error(new ParseError(je));
            }
            return volleyResponse;
        }  
    }
    
    
    /**
     * JsonRequest subclass that yields a JSONObject parsed from the body decoded as UTF-8.
     */
    public class JsonUTF8Request extends JsonRequest<JSONObject> {

        public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // A null jsonRequest sends no body; otherwise its toString() becomes the body.
            super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener,
                    errorListener);
        }

        /**
         * 重写方法，使返回的数据格式为UTF-8
         */
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            Response<JSONObject> volleyResponse;
            try {
                String jsonString = new String(response.data, "UTF-8");
                // Copies the lowercase content-type value under the Content-Type key that
                // HttpHeaderParser.parseCharset reads; if the lowercase key is absent, null is
                // stored.
                response.headers.put("Content-Type", response.headers.get("content-type"));
                String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // The JSONObject is built from the UTF-8 string rather than from parsed, and
                // malformed JSON becomes a ParseError.
                volleyResponse = Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                volleyResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                volleyResponse = Response.error(new ParseError(je));
            }
            return volleyResponse;
        }


    }
}
