/*
 * Runs a three-step screen for resetting the trade password of the stored phone number. In step
 * one, an SMS or voice code is requested and then checked. Step two posts the new password twice.
 * Step three shows a finish button. Each step is a panel inside the same layout, and a successful
 * server reply hides the current panel and shows the next. All network calls go through
 * getDataByVolley, which reads the shared token, phoneNumber and password fields and updates the
 * views from Volley's response callbacks.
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

public class QuaveLioFindPayPasswordActivityPay extends QuaveLioActivity {

	/**
	 * The three find_pay_password panels are the three steps; only the response handlers switch
	 * which one is visible.
	 */
	private LinearLayout back,find_pay_password_1,find_pay_password_2,find_pay_password_3;
	private LinearLayout button_message;//短信获取按钮
	private LinearLayout voice;//语音获取按钮
	/**
	 * Countdown view shown in place of the SMS and voice buttons after a code is sent, until its
	 * callback fires.
	 */
	private SendCodeCountDown_View sendCode;
	private TextView QuaveLioTitle_centerText ,phone_text;
	private EditText verifyCode,new_password,new_password2;
	private Button button_next_1,button_next_2,button_ok;
	/**
	 * Stays 0 until the SMS or voice button sets it to 1 or 2 just before the send URL is built.
	 */
	private int verifyCodeType=0;			// 验证码类型。 可能值: 1-短信,2-语音 
	private String phoneNumber,token;	// 手机号码
	/**
	 * Sent both when requesting a code and when checking it, so the server can match the code to
	 * this purpose.
	 */
	private String functionType = "retrieveTransactionPassword";

	/**
	 * Null until the first request, when getDataByVolley creates it; onDestroy checks for null
	 * because no request may have been made.
	 */
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.find_pay_password_1);
	// initView must run first, because initData and initListener use the views it looks up.
	initView();
	initData();
	initListener();
	}
	@Override
	protected void onDestroy() {
	// Stopping the queue keeps queued requests from being sent after the screen is gone.
	if (requestQueue != null) {
	requestQueue.stop();
	}
	super.onDestroy();
	}
	private void initData() {
	QuaveLioTitle_centerText.setText("找回交易密码");
	// Token and phone are read once at creation and reused in every URL and in the POST body.
	token = Utils.getToken();
	phoneNumber = Utils.getPhone();
	phone_text.setText(phoneNumber);
	}
	private void initListener() {
	back.setOnClickListener(new View.OnClickListener() {	
	@Override
	public void onClick(View v) {
		// Every click handler here ignores taps that Utils.isFastDoubleClick reports as too quick,
		// so a double tap does not fire twice.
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
	// Only the length of the trimmed text is checked: "12345" shows the toast, while "123456" (or
	// anything longer) goes on to the check request.
	if (verifyCodeURL.length()<6) {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "手机验证码为6位数字", Toast.LENGTH_SHORT).show();
	} else {
	String verifyCode_URL =UrlFactory.getCheckVerifycodeUrl()+"?verifyCode="+ verifyCodeURL+"&phoneNumber="+ phoneNumber+"&functionType="+ functionType;
	// Tag "3" makes getDataByVolley queue the GET that checks the code; success moves from panel 1
	// to panel 2.
	getDataByVolley(verifyCode_URL,"3");
	}
		}
	}
	});
	button_next_2.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		if(!Utils.isFastDoubleClick()){
	// Each field must be at least 6 characters after trimming; the 20-character upper limit is
	// kept by the text watchers instead.
	if (new_password.getText().toString().trim().length()<6||new_password2.getText().toString().trim().length()<6) {
	Utils.showToast(getApplicationContext(), "交易密码长度为6-20位");
	} else {
	// No query string is added; the POST body comes from getParams, which reads the two password
	// fields when Volley builds the request.
	String url = UrlFactory.getRetrieveTransactionUrl();
	getDataByVolley(url,"4");
	}
		}
	}
	});
	button_ok.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		if(!Utils.isFastDoubleClick()){
	finish();		
		}
	}
	});
	button_message.setOnClickListener(new View.OnClickListener() {	
		@Override
		public void onClick(View arg0) {
		if(!Utils.isFastDoubleClick()){
		System.out.println("点击短信获取");
		verifyCodeType = 1;
		String url = UrlFactory.getVerifycodeUrl() + "?token="+ token+ "&phoneNumber="+ phoneNumber+ "&verifyCodeType="+ verifyCodeType+ "&functionType="+ functionType;
		// Tag "1" queues the SMS send request; on success both send buttons are hidden until the
		// countdown ends.
		getDataByVolley(url,"1");
		}
		}
		});
	voice.setOnClickListener(new View.OnClickListener() {					
		@Override
		public void onClick(View arg0) {
		if(!Utils.isFastDoubleClick()){
		System.out.println("点击语音获取");
		verifyCodeType = 2;				//验证码类型： 1-短信 2-语音
		String url = UrlFactory.getVerifycodeUrl() + "?token="+ token+ "&phoneNumber="+ phoneNumber+ 
		"&verifyCodeType="+ verifyCodeType+ "&functionType="+ functionType;
		// Tag "2" queues the voice request, which differs from the SMS one only in its success
		// toast.
		getDataByVolley(url,"2");
		}
		}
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
	button_next_1 = (Button) findViewById(R.id.button_next_1);
	button_next_2 = (Button) findViewById(R.id.button_next_2);
	button_ok = (Button) findViewById(R.id.button_ok);
	sendCode = (SendCodeCountDown_View) findViewById(R.id.sendAgain);
		// Each watcher reads its own EditText, so it must be attached after the views are found.
		new_password.addTextChangedListener(mTextWatcher_new_password);
		new_password2.addTextChangedListener(mTextWatcher_new_password2);
		verifyCode.addTextChangedListener(mTextWatcher_verifyCode);
	}
	/**
	 * Caps the new password at 20 characters by removing the character just before the cursor
	 * whenever the text grows past 20.
	 */
	TextWatcher mTextWatcher_new_password = new TextWatcher() {
		private CharSequence temp;//当前文本  
		private int editStart;//光标开始位置  
		private int editEnd;//光标结束位置
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// temp keeps the CharSequence last passed here, which afterTextChanged measures.
			temp=s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			editStart = new_password.getSelectionStart();
			editEnd = new_password.getSelectionEnd();
			if(temp.length()>20){
				Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				// With the cursor at 21 after typing the 21st character at the end, delete(20, 21)
				// removes that character.
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart; 
				// setText runs the watcher again, but the shorter text no longer passes the length
				// test, so it does not repeat.
				new_password.setText(s); 
				new_password.setSelection(tempSelection); 
			}
		}
	};
	/**
	 * Same 20-character cap and toast for the confirmation field, using new_password2's own
	 * cursor.
	 */
	TextWatcher mTextWatcher_new_password2 = new TextWatcher() {
		private CharSequence temp;//当前文本  
		private int editStart;//光标开始位置  
		private int editEnd;//光标结束位置
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			temp=s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			editStart = new_password2.getSelectionStart();
			editEnd = new_password2.getSelectionEnd();
			if(temp.length()>20){
				Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart; 
				new_password2.setText(s); 
				new_password2.setSelection(tempSelection); 
			}
		}
	};
	/**
	 * Same removal logic for the code field, triggered only when the text passes 20 characters.
	 */
	TextWatcher mTextWatcher_verifyCode = new TextWatcher() {
		private CharSequence temp;//当前文本  
		private int editStart;//光标开始位置  
		private int editEnd;//光标结束位置
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			temp=s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			editStart = verifyCode.getSelectionStart();
			editEnd = verifyCode.getSelectionEnd();
			if(temp.length()>20){
				Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "手机验证码长度为6位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart; 
				verifyCode.setText(s); 
				verifyCode.setSelection(tempSelection); 
			}
		}
	};

	/**
	 * Builds all four requests but queues just the one picked by tag: "1" sends an SMS code, "2" a
	 * voice code, "3" checks the entered code, "4" posts the new password. The request queue is made
	 * on the first call and reused.
	 */
	private void getDataByVolley(String url,String tag){
	// Created lazily and kept in the field, so later calls reuse one queue.
	if (requestQueue == null) {
	requestQueue = Volley.newRequestQueue(this);
	}
	// SMS send request: on a success code it hides both send buttons, disables them and starts the
	// countdown.
	StringRequest stringRequestMessage = new StringRequest(Request.Method.GET, url,
	new Response.Listener<String>() {
	@Override
	public void onResponse(String json) {
	String ss = json.trim();
	try {
	JSONObject jsonObject = new JSONObject(ss);
	// Two reply shapes are handled: a top-level non-null "code", or else a RegisterResponse whose
	// message is itself JSON carrying "code". Only "0" counts as success.
	if (!jsonObject.isNull("code")) {
	if (jsonObject.getString("code").equals("0")) {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this,"短信验证已发送", 0).show();
	button_message.setVisibility(View.GONE);
	voice.setVisibility(View.GONE);
	sendCode.setVisibility(View.VISIBLE);
	button_message.setEnabled(false);
	voice.setEnabled(false);
	// The countdown view receives 180 and a listener; the buttons stay hidden until that listener
	// is called.
	sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
	@Override
	public void back(boolean isEnd) {
	// isEnd is not read; any call restores both send buttons and hides the countdown.
	button_message.setVisibility(View.VISIBLE);
	voice.setVisibility(View.VISIBLE);
	sendCode.setVisibility(View.GONE);
	button_message.setEnabled(true);
	voice.setEnabled(true);
	}
	});
	} else {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "请重新输入正确的验证码", 0).show();
	}
	} else {
	// Fallback shape: the message text is parsed as a second JSON object, and a parse failure
	// there is only printed.
	RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(json);
	String message = getRegisterResponse.getMessage();
	try {
	JSONObject jsonObject2 = new JSONObject(message);
	if (jsonObject2.getString("code").equals("0")) {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this,"短信验证已发送", 0).show();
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
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "请重新输入正确的验证码", 0).show();
	}
	} catch (JSONException e) {
	e.printStackTrace();
	}
	}
	} catch (JSONException e) {
	// A reply that is not JSON is only printed, so the screen stays as it was with no toast.
	e.printStackTrace();
	}
	}
	}, new Response.ErrorListener() {
	// Network errors are ignored, so a failed send leaves the buttons enabled for another try.
	@Override
	public void onErrorResponse(VolleyError arg0) {
	}
	});
	// Check request: code "0" moves from panel 1 to panel 2; any other code shows an error toast
	// and keeps panel 1.
	StringRequest stringRequestnVerifyCode = new StringRequest(Request.Method.GET, url,
	new Response.Listener<String>() {
	@Override
	public void onResponse(String json) {
	String ss = json.trim();
	try {
	JSONObject jsonObject = new JSONObject(ss);
	if (!jsonObject.isNull("code")) {
	if (jsonObject.getString("code").equals("0")) {
	find_pay_password_1.setVisibility(View.GONE);
	find_pay_password_2.setVisibility(View.VISIBLE);
	} else {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "验证码错误，请重新输入", 0).show();
	}
	} else {
	RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(json);
	String message = getRegisterResponse.getMessage();
	try {
	JSONObject jsonObject2 = new JSONObject(message);
	if (jsonObject2.getString("code").equals("0")) {
	find_pay_password_1.setVisibility(View.GONE);
	find_pay_password_2.setVisibility(View.VISIBLE);
	} else {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "验证码错误，请重新输入", 0).show();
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
	// Voice send request; it has the same button and countdown handling as the SMS request but a
	// different toast.
	StringRequest stringRequestVoice = new StringRequest(Request.Method.GET, url,
	new Response.Listener<String>() {
	@Override
	public void onResponse(String json) {
	String ss = json.trim();
	try {
	JSONObject jsonObject = new JSONObject(ss);
	if (!jsonObject.isNull("code")) {
	if (jsonObject.getString("code").equals("0")) {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "语音验证已发送", 0).show();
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
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "请重新输入正确的验证码", 0).show();
	}
	} else {
	RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(json);
	String message = getRegisterResponse.getMessage();
	try {
	JSONObject jsonObject2 = new JSONObject(message);
	if (jsonObject2.getString("code").equals("0")) {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "语音验证已发送", 0).show();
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
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this, "请重新输入正确的验证码", 0).show();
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
	// POST that sets the new password. Code "0" moves from panel 2 to panel 3; any other code
	// shows the server's own message.
	StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, url,
	new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
	String ss = response.trim();
	try {
	JSONObject jsonObject = new JSONObject(ss);
	if (!jsonObject.isNull("code")) {
	String code = jsonObject.getString("code");
	// "message" is read before the code is tested, so a reply without it throws and is caught
	// below with no UI change.
	String message2 = jsonObject.getString("message");
	if (code.equals("0")) {
	find_pay_password_2.setVisibility(View.GONE);
	find_pay_password_3.setVisibility(View.VISIBLE);
	} else {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this,
	message2, 0).show();
	}
	} else {
	RegisterResponse getRegisterResponse = JsonUtil.getRegisterResponse(ss);
	String message = getRegisterResponse.getMessage();
	try {
	JSONObject jsonObject2 = new JSONObject(message);
	String code = jsonObject2.getString("code");
	String message2 = jsonObject2.getString("message");
	if (code.equals("0")) {
	find_pay_password_2.setVisibility(View.GONE);
	find_pay_password_3.setVisibility(View.VISIBLE);
	} else {
	Toast.makeText(QuaveLioFindPayPasswordActivityPay.this,
	message2, 0).show();
	}
	} catch (JSONException e) {
	e.printStackTrace();
	}
	}
	} catch (JSONException e) {
	e.printStackTrace();
	}
	// Logs the trimmed reply whether parsing succeeded or not.
	System.out.println("Volley的response:" + ss);
	}
	}, new Response.ErrorListener() {
	@Override
	public void onErrorResponse(VolleyError error) {
	// Unlike the GET requests, a POST failure is at least logged.
	System.out.println("Volley的error:" + error);
	}
	}) {
	// Volley calls this when it builds the body, so the fields' current text is sent, trimmed the
	// same way as in the length check.
	@Override
	protected Map<String, String> getParams() {
	// POST提交
	Map<String, String> map = new HashMap<String, String>();
	map.put("token", token);
	map.put("newPassword",
	new_password.getText().toString().trim());
	map.put("confirmNewPassword",
	new_password2.getText().toString().trim());
	// Only the key names are logged, not the password values.
	System.out.println("Post的参数是：" + map.keySet());
	return map;
	}
	};
	// All four requests are built on every call, but only the one whose tag matches the literal
	// passed by the caller is queued; the others are discarded.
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
	
}
