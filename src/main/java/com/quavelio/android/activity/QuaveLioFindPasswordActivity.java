/*
 * Runs a three-step password recovery screen whose steps are three LinearLayouts in one layout,
 * shown or hidden in turn. Step one checks the phone number and a 4-character image code locally,
 * then reveals step two. Step two asks the server to send an SMS or voice code, which carries the
 * image code and the server value kept from the image download. It then checks the typed
 * 6-character code. Step three posts the new password with the phone number and code, and closes
 * the screen on success. getDataByVolley routes every network call by a string tag, and the inner
 * MyTask task fetches the image code picture.
 */
package com.quavelio.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class QuaveLioFindPasswordActivity extends QuaveLioActivity{
	private RequestQueue requestQueue;
	/**
	 * Stays 0 until a send button sets it to 1 or 2, and is then appended to the send-code URL as
	 * verifyCodeType.
	 */
	private int verifyCodeType = 0;
	/**
	 * Fixed value sent as functionType with both the send-code and the check-code requests.
	 */
	private String functionType = "retrieveLoginPassword";
	/**
	 * Set only when the step-one button passes checkEdit; the send, check and POST requests all
	 * use this copy rather than reading the phone field again.
	 */
	private String phoneNumber;
	private String token;
	private LinearLayout back;
	private LinearLayout find_password_1;
	private LinearLayout find_password_2;
	private LinearLayout find_password_3;
	private EditText phone;
	private EditText inputImageCode;
	private EditText verifyCode;
	private EditText new_password;
	private SendCodeCountDown_View sendCode;
	private ImageView image;
	private Button button_next_1;
	private Button button_next_2;
	private Button button_ok;
	private TextView change;
	private LinearLayout button_message;
	private LinearLayout voice;
	private TextView phone_text;
	private TextView phone_text2;
	private TextView QuaveLioTitle_centerText;
	/**
	 * Written by MyTask on its background thread from the first cookie of the image response, and
	 * sent back as generatedImageCode with each send request; it stays null until a download has
	 * finished.
	 */
	private String generatedImageCode;

	/**
	 * 初始化资源
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_1);
		// initView must run first, because initData writes to the title view and MyTask later
		// writes into the image view.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is created lazily by getDataByVolley, so it is still null if the user never
		// sent a request.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
	
	private void initData() {
		QuaveLioTitle_centerText.setText("找回登录密码");
		token = Utils.getToken();
		// Starts the first image-code download as soon as the screen opens.
		new MyTask().execute(UrlFactory.getImageUrl());
	}
	
	/**
	 * 监听事件
	 */
	private void initListener(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click handler is wrapped in this debounce check so a quick double tap
				// triggers its action only once.
				if(!Utils.isFastDoubleClick()){
					finish();
				}
			}
		});
		// Moving from step one to step two makes no network call; the image code is only checked
		// for length here and is sent to the server later by the SMS and voice buttons.
		button_next_1.setOnClickListener(new View.OnClickListener() {//点击下一步，第一步到第二步的跳转		
				@Override
				public void onClick(View v) {
					if(!Utils.isFastDoubleClick()){
					if(checkEdit()){
						phoneNumber = phone.getText().toString().trim();
						phone_text.setText(phoneNumber);
						phone_text2.setText(phoneNumber);
						find_password_1.setVisibility(View.GONE);
						find_password_2.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		button_next_2.setOnClickListener(new View.OnClickListener() {//点击下一步，第二步到第三步的跳转
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					String verifyCodeURL = verifyCode.getText().toString().trim();
					// Only the trimmed length is checked here, and the server decides whether the
					// code is right.
					if(verifyCodeURL.length()!=6){
						Toast.makeText(QuaveLioFindPasswordActivity.this, "手机验证码为6位数字", Toast.LENGTH_SHORT).show();
					}else{
					//构建URL，路径
					StringBuilder verifyCode_URL = new StringBuilder(UrlFactory.getCheckVerifycodeUrl());
					// These locals named verifyCode, phone and functionType hide the fields of the
					// same names, so the field value is read through
					// QuaveLioFindPasswordActivity.this.functionType.
					StringBuilder verifyCode = new StringBuilder("?verifyCode=");
					StringBuilder phone = new StringBuilder("&phoneNumber=");
					StringBuilder functionType = new StringBuilder("&functionType=");
					// With code 123456 and phone 12345678901, the result is the check URL followed
					// by
					// ?verifyCode=123456&phoneNumber=12345678901&functionType=retrieveLoginPassword.
					String verify_code_url = verifyCode_URL.append(verifyCode).append(verifyCodeURL).append(phone).append(phoneNumber).append(functionType).append(QuaveLioFindPasswordActivity.this.functionType).toString();
					System.out.println("检查验证码是否正确的url:"+verify_code_url);
					// Tag "3" selects the check-code request, whose success reveals step three.
					getDataByVolley(verify_code_url, "3");
					}
				}
				}
		});
		
		button_ok.setOnClickListener(new View.OnClickListener() {//点击完成，提交新密码
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					// checkEdit2 enforces a trimmed length of 6 to 20, which matches the limit the
					// password watcher applies while typing.
					if(checkEdit2()){
					String url = UrlFactory.getRetrieveLoginUrl();
					// The URL carries no query string, because tag "4" sends the phone, password
					// and code in the POST body built by getParams.
					getDataByVolley(url ,"4");
				}
				}
				}
		});
		
		button_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Utils.isFastDoubleClick()){
				// The image code is read again at click time, so an edit made after step one is
				// still sent.
				String inputImageCodeUrl = inputImageCode.getText().toString().trim();
				// 点击发送按钮时，发出的参数，先要构造URL，然后传递给Volley，然后得到的数据用json解析
				verifyCodeType = 1;// 短信
				// Builds
				// base?phoneNumber=…&verifyCodeType=1&inputImageCode=…&generatedImageCode=…&functionType=…;
				// phoneNumber is the value saved by the step-one button.
				StringBuilder cood_url_buffer = new StringBuilder(UrlFactory.getLoginVerifycodeUrl());
				StringBuilder phone_buffer = new StringBuilder("?phoneNumber=");
				StringBuilder verifyCodeType_buffer = new StringBuilder("&verifyCodeType=");
				StringBuilder inputImageCode_buffer = new StringBuilder("&inputImageCode=");
				StringBuilder generatedImageCode_buffer = new StringBuilder("&generatedImageCode=");
				StringBuilder functionType_buffer = new StringBuilder("&functionType=");
				String cood_url = cood_url_buffer.append(phone_buffer).append(phoneNumber).append(verifyCodeType_buffer).append(verifyCodeType).append(inputImageCode_buffer).append(inputImageCodeUrl).append(generatedImageCode_buffer).append(generatedImageCode).append(functionType_buffer).append(functionType).toString();
				System.out.println("cood_url:"+cood_url);
				// Tag "1" picks the request whose success toast says an SMS code was sent.
				getDataByVolley(cood_url,"1");
				}
				}
		});

		voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//点击发送按钮时，发出的参数，先要构造URL，然后传递给Volley，然后得到的数据用json解析
				if(!Utils.isFastDoubleClick()){
				String inputImageCodeUrl = inputImageCode.getText().toString().trim();
					verifyCodeType = 2;//语音
					StringBuilder cood_url_buffer = new StringBuilder(UrlFactory.getLoginVerifycodeUrl());
					StringBuilder phone_buffer = new StringBuilder("?phoneNumber=");
					StringBuilder verifyCodeType_buffer = new StringBuilder("&verifyCodeType=");
					StringBuilder inputImageCode_buffer = new StringBuilder("&inputImageCode=");
					StringBuilder generatedImageCode_buffer = new StringBuilder("&generatedImageCode=");
					StringBuilder functionType_buffer = new StringBuilder("&functionType=");
					// Same URL shape as the SMS button, differing only in verifyCodeType 2.
					String voice_url = cood_url_buffer.append(phone_buffer).append(phoneNumber).append(verifyCodeType_buffer).append(verifyCodeType).append(inputImageCode_buffer).append(inputImageCodeUrl).append(generatedImageCode_buffer).append(generatedImageCode).append(functionType_buffer).append(functionType).toString();
					// Tag "2" picks the request whose success toast says a voice code was sent.
					getDataByVolley(voice_url,"2");
				}
				}
			});
		
		change.setOnClickListener(new View.OnClickListener() {//改变验证码的值
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					// A fresh download replaces both the picture and generatedImageCode, so the
					// user must type the new image code.
					new MyTask().execute(UrlFactory.getImageUrl());
				}
			}
		});
	}
	/**
	 * 初始化view
	 */
	private void initView(){
		back = (LinearLayout) findViewById(R.id.back);
		find_password_1 = (LinearLayout) findViewById(R.id.find_password_1);
		find_password_2 = (LinearLayout) findViewById(R.id.find_password_2);
		find_password_3 = (LinearLayout) findViewById(R.id.find_password_3);
		button_message = (LinearLayout) findViewById(R.id.button_message);
		voice = (LinearLayout) findViewById(R.id.voice);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		phone_text = (TextView) findViewById(R.id.phone_text);
		phone_text2 = (TextView) findViewById(R.id.phone_text2);
		change = (TextView) findViewById(R.id.change);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		new_password = (EditText) findViewById(R.id.new_password);
		inputImageCode = (EditText) findViewById(R.id.inputImageCode);
		phone = (EditText) findViewById(R.id.phone);
		button_next_1 = (Button) findViewById(R.id.button_next_1);
		button_next_2 = (Button) findViewById(R.id.button_next_2);
		button_ok = (Button) findViewById(R.id.button_ok);
		sendCode = (SendCodeCountDown_View) findViewById(R.id.sendAgain);
		image = (ImageView) findViewById(R.id.image);
		// Each watcher trims its field back to a fixed maximum length as the user types.
		phone.addTextChangedListener(mTextWatcher_phone);//手动输入手机号监听器
		inputImageCode.addTextChangedListener(mTextWatcher_inputImageCode);//图形验证码监听器
		verifyCode.addTextChangedListener(mTextWatcher_verifyCode);//短信验证码监听器
		new_password.addTextChangedListener(mTextWatcher_new_password);//密码监听器
	}
	
	//第一个界面
	TextWatcher mTextWatcher_phone = new TextWatcher() {
		// onTextChanged stores the current text here so that afterTextChanged can check its
		// length.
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
			editStart = phone.getSelectionStart();
			editEnd = phone.getSelectionEnd();
			// Typing a 12th digit at the end leaves the cursor at 12, so delete(11, 12) removes
			// just that digit.
			if (temp.length() > 11) {
				Toast.makeText(QuaveLioFindPasswordActivity.this, "手机号码长度为11位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText runs this watcher again, but the text is now 11 long and the branch is
				// skipped, so there is no loop.
				phone.setText(s);
				phone.setSelection(tempSelection);
			}
		}
	};

	TextWatcher mTextWatcher_inputImageCode = new TextWatcher() {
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
			editStart = inputImageCode.getSelectionStart();
			editEnd = inputImageCode.getSelectionEnd();
			if (temp.length() > 4) {
				Toast.makeText(QuaveLioFindPasswordActivity.this, "图形验证码长度为4位！", Toast.LENGTH_SHORT).show();
				// This guard skips the trim when the cursor sits at position 0, where editStart -
				// 1 would be -1.
				if(editStart>=1){
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					inputImageCode.setText(s);
					inputImageCode.setSelection(tempSelection);
				}
			}
		}
	};
	
	//第二个界面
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
			editStart = verifyCode.getSelectionStart();
			editEnd = verifyCode.getSelectionEnd();
			// Same trim as the phone watcher, with a limit of 6.
			if (temp.length() > 6) {
				Toast.makeText(QuaveLioFindPasswordActivity.this, "手机验证码长度为6位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				verifyCode.setText(s);
				verifyCode.setSelection(tempSelection);
			}
		}
	};
	
	//第三个界面
	TextWatcher mTextWatcher_new_password = new TextWatcher() {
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
			editStart = new_password.getSelectionStart();
			editEnd = new_password.getSelectionEnd();
			// Only the upper bound of 20 is enforced while typing; the lower bound of 6 is checked
			// by checkEdit2 when the user submits.
			if (temp.length() > 20) {
				Toast.makeText(QuaveLioFindPasswordActivity.this, "登录密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				new_password.setText(s);
				new_password.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Volley请求，按tag选择要发送的请求
	 */
	private void getDataByVolley(final String url,final String tag) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		// Each call builds all four requests with the same URL, but only the one matching tag is
		// queued and the rest are dropped.
		StringRequest stringRequestMessage = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						String response = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The server reply comes in two shapes: a top-level "code", or a
							// wrapper that JsonUtil parses whose message is itself a JSON string
							// holding "code".
							if(!jsonObject.isNull("code"))
							{
								String code = jsonObject.getString("code");
								if(code.equals("0")){
									Toast.makeText(QuaveLioFindPasswordActivity.this,  "短信验证已发送", Toast.LENGTH_SHORT).show();
									button_message.setVisibility(View.GONE);
									voice.setVisibility(View.GONE);
									sendCode.setVisibility(View.VISIBLE);
									button_message.setEnabled(false);//设置按钮为不可用
									voice.setEnabled(false);//设置语音为不可用
									// On success the send buttons are hidden and disabled while
									// the countdown view runs with 180 and a listener.
									sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
										
										@Override
										public void back(boolean isEnd) {
											// The callback ignores isEnd and always restores both
											// send buttons and hides the countdown.
											button_message.setVisibility(View.VISIBLE);
											voice.setVisibility(View.VISIBLE);
											sendCode.setVisibility(View.GONE);
											button_message.setEnabled(true);
											voice.setEnabled(true);
										}
									});
								}else{
									Toast.makeText(QuaveLioFindPasswordActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
								}
							}else
							{
								// Wrapped shape: the inner JSON is parsed from getMessage() of the
								// RegisterResponse.
								RegisterResponse sendMessage = JsonUtil.getRegisterResponse(json);
								String message = sendMessage.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(message);
									String code = jsonObject2.getString("code");
									if(code.equals("0")){
										Toast.makeText(QuaveLioFindPasswordActivity.this, "短信验证已发送", Toast.LENGTH_SHORT).show();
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
									}else{
										Toast.makeText(QuaveLioFindPasswordActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// A parse failure of the inner JSON is only printed, so the
									// user sees no toast in this case.
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not JSON at all ends here and shows the
							// parse-failure toast.
							Toast.makeText(QuaveLioFindPasswordActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(QuaveLioFindPasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
		
		// Same flow as the SMS request; only the success toast text differs.
		StringRequest stringRequestVoice = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						String response = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(response);
							if(!jsonObject.isNull("code"))
							{
								String code = jsonObject.getString("code");
								if(code.equals("0")){
									Toast.makeText(QuaveLioFindPasswordActivity.this, "语音验证已发送", Toast.LENGTH_SHORT).show();
									button_message.setVisibility(View.GONE);
									voice.setVisibility(View.GONE);
									sendCode.setVisibility(View.VISIBLE);
									button_message.setEnabled(false);//设置按钮为不可用
									voice.setEnabled(false);//设置语音为不可用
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
								}else{
									Toast.makeText(QuaveLioFindPasswordActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
								}
							}
							else{
								RegisterResponse sendVoice = JsonUtil.getRegisterResponse(json);
								String json_string = sendVoice.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(json_string);
									String code = jsonObject2.getString("code");
									if(code.equals("0")){
										Toast.makeText(QuaveLioFindPasswordActivity.this, "语音验证已发送", Toast.LENGTH_SHORT).show();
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
									}else{
										Toast.makeText(QuaveLioFindPasswordActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(QuaveLioFindPasswordActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(QuaveLioFindPasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
		
		// Check-code request: a code of "0" in either reply shape hides step two and shows step
		// three, and any other code shows the wrong-code toast.
		StringRequest stringRequestnVerifyCode = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						String response = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(response);
							if(!jsonObject.isNull("code"))
							{
								String code = jsonObject.getString("code");
								if(code.equals("0")){
									find_password_2.setVisibility(View.GONE);
									find_password_3.setVisibility(View.VISIBLE);
								}else{
									Toast.makeText(QuaveLioFindPasswordActivity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
								}
							}else{
								RegisterResponse checkVerifyCode = JsonUtil.getRegisterResponse(json);
								String json_string = checkVerifyCode.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(json_string);
									String code = jsonObject2.getString("code");
									if(code.equals("0")){
										find_password_2.setVisibility(View.GONE);
										find_password_3.setVisibility(View.VISIBLE);
									}else{
										Toast.makeText(QuaveLioFindPasswordActivity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(QuaveLioFindPasswordActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(QuaveLioFindPasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
		
		// POST request for the new password; volley form-encodes the map returned by getParams as
		// the request body.
		StringRequest stringRequestnPost = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String json = response.trim();
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (!jsonObject.isNull("code")) {// json字符串是直接的格式
								String code = jsonObject.getString("code");
								// getString throws if "message" is absent, which sends even a
								// success reply into the parse-failure catch below.
								String message = jsonObject.getString("message");
								if (code.equals("0")) {
									Toast.makeText(QuaveLioFindPasswordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
									// Success closes the screen; on any other code the server's
									// own message is shown as the toast.
									finish();
								} else {
									Toast.makeText(QuaveLioFindPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							} else {// json字符串是另一个类中，或者是在类中的json字符串，所以要取出另一个类的json字符串之后再解析
								RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
								String json_string = registerResponse.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(json_string);
									String code = jsonObject2.getString("code");
									String message = jsonObject2.getString("message");
									if (code.equals("0")) {
										Toast.makeText(QuaveLioFindPasswordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
										finish();
									} else {
										Toast.makeText(QuaveLioFindPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(QuaveLioFindPasswordActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						// Runs after either branch, so every reply that reaches the listener is
						// printed.
						System.out.println("Volley的response:" + json);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
						Toast.makeText(QuaveLioFindPasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// Read when volley builds the body, so the values are the ones on screen at send
				// time.
				map.put("mobile", phoneNumber);
				map.put("password", new_password.getText().toString().trim());
				map.put("verifyCode", verifyCode.getText().toString().trim());
				return map;
			}
		};
		
		// Tags are compared with ==, which matches here only because every caller passes a string
		// literal and equal literals are the same object; a tag other than "1" to "4" queues
		// nothing.
		if (tag=="1") {
			requestQueue.add(stringRequestMessage);
		}
		if (tag=="2") {
			requestQueue.add(stringRequestVoice);
		}
		if (tag=="3") {
			requestQueue.add(stringRequestnVerifyCode);
		}
		if (tag=="4") {
			requestQueue.add(stringRequestnPost);
		}
	}

	/**
	 * 异步验证码下载类
	 *
	 */
	private class MyTask extends AsyncTask<String, Void, Bitmap> {
		@Override // 执行在子线程中
		protected Bitmap doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(params[0]);
			try {
				HttpResponse response4 = client.execute(get);
				HttpEntity entity = response4.getEntity();
				// 第一个cookie的值即服务器生成的图形验证码
				CookieStore cookies2 = ((AbstractHttpClient) client).getCookieStore();
				List<Cookie> cookies3 = cookies2.getCookies();
				// The first cookie's value is taken as the code the server generated for the
				// image.
				Cookie cookie = cookies3.get(0);
				// The field is written on the worker thread and later read by click handlers on
				// the main thread.
				generatedImageCode = cookie.getValue();
				System.out.println("COOKIE:" + generatedImageCode);
				InputStream content = entity.getContent();
				try {
					// decodeStream returns null when the body cannot be decoded as an image, and
					// that null is passed on to onPostExecute.
					Bitmap bitmap = BitmapFactory.decodeStream(content);
					return bitmap;
				} finally {
					// The inner finally closes the stream before the outer finally shuts down the
					// client's connections.
					content.close();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			// Reached after a protocol or I/O failure; a null result clears the image view in
			// onPostExecute.
			return null;
		}

		@Override // 执行在主线程中
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the main thread, which is the only thread allowed to touch the ImageView.
			image.setImageBitmap(result);
		}
	}

	/**
	 * 检查页面检查改变的控件是否用户输入正确
	 * @return
	 */
	private boolean checkEdit(){
		// Checks run in order and only the first failure gets a toast; for example, a 10-digit
		// phone returns false before the image code is looked at.
		if(phone.getText().toString().trim().length()!=11){
			Toast.makeText(QuaveLioFindPasswordActivity.this,"手机号码必须为11位数字", Toast.LENGTH_SHORT).show();
		}else if(inputImageCode.getText().toString().trim().length()!=4){
			Toast.makeText(QuaveLioFindPasswordActivity.this, "图片验证码长度为4位", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	/**
	 * 检查页面检查改变的控件是否用户输入正确
	 * @return
	 */
	private boolean checkEdit2(){
		// Accepts trimmed lengths of 6 to 20 inclusive: 5 fails, while 6 and 20 pass.
		if(new_password.getText().toString().trim().length()<6){
			Toast.makeText(QuaveLioFindPasswordActivity.this, "登陆密码长度为6-20位", Toast.LENGTH_SHORT).show();
		}else if(new_password.getText().toString().trim().length()>20){
			Toast.makeText(QuaveLioFindPasswordActivity.this, "登陆密码长度为6-20位", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
}
