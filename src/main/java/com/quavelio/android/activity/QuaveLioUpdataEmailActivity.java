/*
 * Runs a three-step email change inside one layout whose panes updata_email_1, updata_email_2 and
 * updata_email_3 are switched by visibility. On the first pane the user asks for a code by SMS or
 * voice, then enters it together with an ID number. The Next button checks both locally and sends
 * the code to the check URL. A successful check reveals the second pane, where a POST carries
 * token, new email, ID number, code, function type and phone. When that POST succeeds, the third
 * pane shows where the mail went. Every network call goes through getDataByVolley, which queues
 * one of four prepared requests chosen by a string tag, and each response listener reads the reply
 * in the same two shapes.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改邮箱
 */
public class QuaveLioUpdataEmailActivity extends QuaveLioActivity{

	/**
	 * Read from Utils in initData and sent with both code-request URLs and with the email-change
	 * POST.
	 */
	private String token;
	//发送验证码
	private String functionType="modifyEmail";
	/**
	 * Read from Utils in initData, shown on the first pane, and sent with every request as
	 * phoneNumber, or as mobile in the POST body.
	 */
	private String phoneNumber;
	/**
	 * Stays 0 until a send button sets it just before building its URL, so the value sent matches
	 * the button pressed.
	 */
	private int verifyCodeType=0;//验证码的类型（1：短信  2：语音）
	/**
	 * Shown in place of the two send buttons once the server accepts a code request; the callback
	 * given to it brings the buttons back.
	 */
	private SendCodeCountDown_View sendCode;
	//页面控件
	private LinearLayout back,button_message,voice,updata_email_1,updata_email_2,updata_email_3;	
	/**
	 * email_to is filled only after the email-change POST succeeds, naming the address that was
	 * submitted.
	 */
	private TextView QuaveLioTitle_centerText,phone_text,email_to;
	private EditText verifyCode,idNo,new_email;//验证码、身份证号、新邮箱编辑框		
	/**
	 * Loading dialog made by initDialog for the email-change POST; only that request's listeners
	 * dismiss it.
	 */
	private Dialog dialog;
	/**
	 * One button per pane: Next on the first, confirm on the second, close on the third.
	 */
	private Button button_next_1,button_ok,button_back;
	
	//网络请求
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, because its findViewById calls look views up
		// in this layout; initData and initListener then use the fields initView filled.
		setContentView(R.layout.updata_email_1);		
		initView();
		initData();
		initListener();
	}

	private void initData() {
		QuaveLioTitle_centerText.setText("修改邮箱");
		// Token and phone are read once here, and the click handlers build their URLs from these
		// cached values.
		token=Utils.getToken();
		phoneNumber=Utils.getPhone();
		phone_text.setText("已验证的手机号      "+phoneNumber);
	}

	private void initListener() {
		//返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every click handler is guarded by Utils.isFastDoubleClick; when it returns true
				// the click does nothing.
				if(!Utils.isFastDoubleClick()){
					finish();
				}
			}
		});
//		下一步按钮
		button_next_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
				// Only the trimmed length is tested, so any six characters pass here; whether the
				// code is right is decided by the server.
				if(verifyCode.getText().toString().trim().length()!=6){
					Toast.makeText(QuaveLioUpdataEmailActivity.this, "手机验证码为6位数字", Toast.LENGTH_SHORT).show();
				}else{
					// Accepts exactly 15 or 18 characters: 14 or 17 digits followed by one digit
					// or ASCII letter. For example 12345678901234567X matches as 17 digits plus X,
					// while a 16-character entry matches neither branch.
					String all="(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
					 Pattern pattern = Pattern.compile(all);
					 String trim = idNo.getText().toString().trim();
					 boolean matches = pattern.matcher(trim).matches();
					 if(matches){
						 // The ID number is only checked locally at this step; it is sent later in
						 // the POST body along with the same code.
						 String URL=UrlFactory.getCheckVerifycodeUrl()+"?verifyCode="+verifyCode.getText().toString().trim()+"&phoneNumber="+phoneNumber+"&functionType="+functionType;
							getDataByVolley(URL, "3");
					 }else{
						 Utils.showToast(getApplicationContext(), "您的身份证格式有误");
					 }
					}
				}
			}
		});
//		修改邮箱的确认按钮
		button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					// Only emptiness is tested; the address format is left to the server.
					if(!new_email.getText().toString().trim().isEmpty()){
						// The loading dialog is shown before the POST is queued and is dismissed
						// in the response listener once a code has been read, or in the error listener.
						initDialog(QuaveLioUpdataEmailActivity.this);
					String URL=UrlFactory.getUpdateEmailUrl();
					getDataByVolley(URL, "4");
					}else{
						Utils.showToast(getApplicationContext(), "邮箱地址不能为空");
					}
				}
			}
		});
//		邮件已发送的返回按钮
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					finish();
					// Also closes the security screen that opened this one, so the user lands behind it.
					QuaveLioSecurityActivity.instance.finish();
				}
			}
		});
//		点击短信发送验证码
		button_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
				System.out.println("点击短信获取");
				verifyCodeType=1;
				// The verifyCodeType set just above goes into the query, here 1 for SMS, and tag 1
				// makes getDataByVolley queue the SMS request.
				String URL=UrlFactory.getVerifycodeUrl()+"?token="+token+"&phoneNumber="+phoneNumber+"&verifyCodeType="+verifyCodeType+"&functionType="+functionType;
				getDataByVolley(URL, "1");
				}
			}
		});
//		点击语音发送验证码
		voice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					System.out.println("点击语音获取");
					verifyCodeType=2;
					// Same URL as the SMS path except verifyCodeType is 2, and tag 2 selects the
					// request whose success toast mentions voice.
					String URL=UrlFactory.getVerifycodeUrl()+"?token="+token+"&phoneNumber="+phoneNumber+"&verifyCodeType="+verifyCodeType+"&functionType="+functionType;
					getDataByVolley(URL, "2");
				}
			}
		});
	}

	private void initView() {
		//返回控件
		back=(LinearLayout) findViewById(R.id.back);
		//两种方式发送验证码
		button_message=(LinearLayout) findViewById(R.id.button_message);
		voice=(LinearLayout) findViewById(R.id.voice);
		//输入验证码布局
		updata_email_1=(LinearLayout) findViewById(R.id.updata_email_1);
		//输入新邮箱布局
		updata_email_2=(LinearLayout) findViewById(R.id.updata_email_2);
		//验证邮件已发送布局
		updata_email_3=(LinearLayout) findViewById(R.id.updata_email_3);
		//标题
		QuaveLioTitle_centerText=(TextView) findViewById(R.id.QuaveLioTitle_centerText);
		//手机号码
		phone_text=(TextView) findViewById(R.id.phone_text);
		email_to=(TextView) findViewById(R.id.email_to);
		//输入验证码编辑框
		verifyCode=(EditText) findViewById(R.id.verifyCode);
		idNo=(EditText) findViewById(R.id.idNo);
		new_email=(EditText) findViewById(R.id.new_email);
		//下一步按钮
		button_next_1=(Button) findViewById(R.id.button_next_1);
		button_ok=(Button) findViewById(R.id.button_ok);
		button_back=(Button) findViewById(R.id.button_back);
		sendCode=(SendCodeCountDown_View) findViewById(R.id.sendAgain);
		
		// The watchers are attached only after all findViewById calls, because they read
		// verifyCode and idNo directly.
		verifyCode.addTextChangedListener(mTextWatcher_verifyCode);
		idNo.addTextChangedListener(mTextWatcher_idNo);
		
	}	
	//监听短信验证码的位数
	TextWatcher  mTextWatcher_verifyCode=new TextWatcher() {		
		private int editStart ;
		private int editEnd ;
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged, so temp already holds the new text when its
        // length is tested.
        temp = s;//temp为editText监听的字符
		}		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}		
		@Override
		public void afterTextChanged(Editable s) {
			editStart = verifyCode.getSelectionStart();
            editEnd = verifyCode.getSelectionEnd();
            // When the text grows past six characters, the character before the cursor is deleted
            // and the text and cursor are written back, holding the field to six.
            if (temp.length()>6) 
            {                
            	Toast.makeText(QuaveLioUpdataEmailActivity.this,"手机验证码长度为6位！",Toast.LENGTH_SHORT).show();
            	s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                // setText fires this watcher again; each pass removes at least one character, so
                // the re-entry stops once the length is within the limit.
                verifyCode.setText(s);
                verifyCode.setSelection(tempSelection);                   
            } 
		}
	};
	//监听身份证号码的位数
	TextWatcher  mTextWatcher_idNo=new TextWatcher() {		
		private int editStart ;
		private int editEnd ;
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;//temp为editText监听的字符
		}		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}		
		@Override
		public void afterTextChanged(Editable s) {
			editStart = idNo.getSelectionStart();
            editEnd = idNo.getSelectionEnd();
            // Same trimming as the code watcher, with a limit of 18, the longest form the Next
            // button's pattern accepts.
            if (temp.length()>18) 
            {                
            	Toast.makeText(QuaveLioUpdataEmailActivity.this,"身份证号码长度不能超过18位！",Toast.LENGTH_SHORT).show();
            	s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                idNo.setText(s);
                idNo.setSelection(tempSelection);                   
            } 
		}
	};
	/**
     * 通过 Volley 请求 URL
     */
	private void getDataByVolley(String URL, String tag) {
		// The queue is made on the first call and reused by later calls; onDestroy stops it.
		if(requestQueue==null){
			requestQueue=Volley.newRequestQueue(this);
		}
		/**
		 * 点击短信发送验证码
		 */
		StringRequest stringRequestMessage=new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

			// Every call builds all four requests on the same URL, but only the one whose tag
			// matches is queued.
			@Override
			public void onResponse(String response) {
				String json=response.trim();
				System.out.println(" 获取短信验证码:"+json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					// The reply comes in two shapes. A top-level object with code is handled
					// directly. An object without code is passed to JsonUtil, and the message of
					// the resulting RegisterResponse is parsed as JSON and checked the same way.
					if(!jsonObject.isNull("code")){
						// Code 0 means the code was sent; any other value shows the same retry
						// toast and leaves the buttons alone.
						if(jsonObject.getString("code").equals("0")){
							Toast.makeText(QuaveLioUpdataEmailActivity.this, "短信验证已发送", Toast.LENGTH_SHORT).show();
							// Hiding and disabling both send options until sendCode calls back
							// keeps the user from asking for another code meanwhile.
							button_message.setVisibility(View.GONE);
							voice.setVisibility(View.GONE);
							sendCode.setVisibility(View.VISIBLE);
							button_message.setEnabled(false);
							voice.setEnabled(false);
							// The callback ignores isEnd and always restores both send options and
							// hides sendCode.
							sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener(){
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
							Toast.makeText(QuaveLioUpdataEmailActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
						}
					}else{
						//解析数据
						RegisterResponse registerResponse=JsonUtil.getRegisterResponse(json);
						// The inner try catches a malformed message separately from the outer
						// parse; in both cases only the trace is printed and the screen is
						// unchanged.
						String registerMessage=registerResponse.getMessage();
						try {
							JSONObject jsonObject2=new JSONObject(registerMessage);
							if(jsonObject2.getString("code").equals("0")){
								Toast.makeText(QuaveLioUpdataEmailActivity.this, "短信验证已发送", Toast.LENGTH_SHORT).show();
								button_message.setVisibility(View.GONE);
								voice.setVisibility(View.GONE);
								sendCode.setVisibility(View.VISIBLE);
								button_message.setEnabled(false);
								voice.setEnabled(false);
								sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener(){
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
							Toast.makeText(QuaveLioUpdataEmailActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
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
			public void onErrorResponse(VolleyError error) {
				
				// A network failure leaves the send buttons as they were, so the user can tap
				// again.
				Toast.makeText(QuaveLioUpdataEmailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		/**
		 * 点击语音发送验证码
		 */
		StringRequest stringRequestVoice=new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Same parsing and button handling as the SMS listener; only the log text and
				// success toast differ.
				String json=response.trim();
				System.out.println(" 获取语音验证码:"+json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					if(!jsonObject.isNull("code")){
					if(jsonObject.getString("code").equals("0")){
						Toast.makeText(QuaveLioUpdataEmailActivity.this, "语音验证已发送", Toast.LENGTH_SHORT).show();
						button_message.setVisibility(View.GONE);
						voice.setVisibility(View.GONE);
						sendCode.setVisibility(View.VISIBLE);
						button_message.setEnabled(false);
						voice.setEnabled(false);
						sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener(){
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
						Toast.makeText(QuaveLioUpdataEmailActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
					}
					}else{
						//解析数据
						RegisterResponse registerResponse=JsonUtil.getRegisterResponse(json);
						String registerMessage=registerResponse.getMessage();
						try {
							JSONObject jsonObject2=new JSONObject(registerMessage);
							if(jsonObject2.getString("code").equals("0")){
								Toast.makeText(QuaveLioUpdataEmailActivity.this, "语音验证已发送", Toast.LENGTH_SHORT).show();
								button_message.setVisibility(View.GONE);
								voice.setVisibility(View.GONE);
								sendCode.setVisibility(View.VISIBLE);
								button_message.setEnabled(false);
								voice.setEnabled(false);
								sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener(){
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
							Toast.makeText(QuaveLioUpdataEmailActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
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
			public void onErrorResponse(VolleyError error) {
				
				Toast.makeText(QuaveLioUpdataEmailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
//		判断验证码
		StringRequest stringRequestnVerifyCode=new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			String json=response.trim();
			try {
				JSONObject jsonObject=new JSONObject(json);
				if(!jsonObject.isNull("code")){
					// Both code and message are read before branching; if message is absent,
					// getString throws and the catch prints the trace with no toast and no pane
					// change.
					String code = jsonObject.getString("code");
					String message=jsonObject.getString("message");//错误信息描述
					if(code.equals("0")){
						// The code and ID typed on the first pane stay in their fields after this
						// switch, and the POST later reads them from there.
						updata_email_1.setVisibility(View.GONE);
						updata_email_2.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(QuaveLioUpdataEmailActivity.this,message, Toast.LENGTH_SHORT).show();
					}
				}else{
					//解析数据
					RegisterResponse registerResponse=JsonUtil.getRegisterResponse(json);
					String registerMessage=registerResponse.getMessage();
					try {
						JSONObject jsonObject2=new JSONObject(registerMessage);
						String code = jsonObject2.getString("code");
						String message=jsonObject2.getString("message");//错误信息描述
						if(code.equals("0")){
							updata_email_1.setVisibility(View.GONE);
							updata_email_2.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(QuaveLioUpdataEmailActivity.this,message, Toast.LENGTH_SHORT).show();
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
			public void onErrorResponse(VolleyError error) {
				
				Toast.makeText(QuaveLioUpdataEmailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		/**
		 * 修改邮箱确定按钮 
		 */
		StringRequest stringRequestnPost=new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String json=response.trim();
				System.out.println("更改邮箱的response:"+json);
				try {
					JSONObject jsonObject2=new JSONObject(json);
					if(!jsonObject2.isNull("code")){
					String code = jsonObject2.getString("code");
					String message=jsonObject2.getString("message");//错误信息描述
					// Success writes the trimmed address from new_email into email_to and moves to
					// the third pane.
					if(code.equals("0")){
						String email=new_email.getText().toString().trim();
						email_to.setText("验证邮件已经发送到"+email);
						updata_email_2.setVisibility(View.GONE);
						updata_email_3.setVisibility(View.VISIBLE);
						// Each branch that reads a code dismisses the dialog itself, whether the
						// change succeeded or not.
						dialog.dismiss();
					}else{
						Toast.makeText(QuaveLioUpdataEmailActivity.this,message, Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				}else{					
				//解析数据
				RegisterResponse registerResponse=JsonUtil.getRegisterResponse(json);
				String registerMessage=registerResponse.getMessage();
					try {
						// Same fallback shape as the other listeners: the message of
						// RegisterResponse carries the JSON with code and message.
						JSONObject jsonObject=new JSONObject(registerMessage);
						String code = jsonObject.getString("code");
						String message=jsonObject.getString("message");//错误信息描述
						if(code.equals("0")){
							String email=new_email.getText().toString().trim();
							email_to.setText("验证邮件已经发送到"+email);
							updata_email_2.setVisibility(View.GONE);
							updata_email_3.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}else{
							Toast.makeText(QuaveLioUpdataEmailActivity.this,message, Toast.LENGTH_SHORT).show();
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
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:"+error);
				Toast.makeText(QuaveLioUpdataEmailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
				// Dismissing here as well means the dialog also closes when the network fails.
				dialog.dismiss();
			}
		}){@Override
		protected Map<String, String> getParams() {
			// Volley calls getParams when it builds the POST body, so these values are read from
			// the fields at send time, not when the request object was created.
			Map<String, String> params = new HashMap<String, String>();			
			params.put("token", token);
			params.put("newEmail", new_email.getText().toString().trim());
			params.put("idNo", idNo.getText().toString().trim());
			params.put("verifyCode", verifyCode.getText().toString().trim());
			params.put("functionType", functionType);
			params.put("mobile", phoneNumber);
			
			//只输出参数名，不输出令牌等敏感值
			System.out.println("Post的参数是："+params.keySet());
    		return params;    
		}};		
		//短信验证码
		if(tag=="1"){
		// The tags are compared with ==, which matches because every caller passes a string
		// literal and equal literals share one interned instance; any tag other than 1 to 4 queues
		// nothing.
		requestQueue.add(stringRequestMessage);}
		//语音验证码
		if(tag=="2"){
		requestQueue.add(stringRequestVoice);}
		//检验验证码
		if(tag=="3"){
		requestQueue.add(stringRequestnVerifyCode);}
		//修改邮箱
		if(tag=="4"){
		requestQueue.add(stringRequestnPost);}
	}

	/**
	 * 显示加载对话框
	 */
	public void initDialog(Context context) {
		// Each call replaces the field with a new Dialog, and the POST listeners dismiss whichever
		// one was made last.
		dialog = new Dialog(context,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// Touches outside do not close the loading dialog, so it stays until a listener of the
		// request dismisses it.
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		if(requestQueue!=null){
			// Stopping the queue halts Volley's dispatcher threads when the screen is destroyed;
			// null means no request was ever made.
			requestQueue.stop();
		}
		super.onDestroy();
	}

}
