/*
 * Runs a card-binding flow in step panels: request a verification code by SMS or voice, check the
 * entered code, then post the chosen bank, branch city and typed card number. onCreate must run
 * initView before initData and initListener, because both use the views it looks up. Each click
 * handler builds a URL and hands it to getDataByVolley with a tag that picks which request is
 * queued. On a success code, the response handlers hide bind_bank_1 or bind_bank_2, or swap the
 * send buttons for a countdown. onRestart reloads the bank and city choices from Utils after the
 * picker screens close, and the card post's getParams reads those fields.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.cache.ImageCacheManager;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.SendCodeCountDown_View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioBindBankActivity extends QuaveLioActivity{
	
	private TextView phone_text;
	//获取token
	private String token;
	//获取手机号
	private String phoneNumber;
	//输入框验证码
	private EditText verifyCode;
	/**
	 * Account holder name from Utils.getFullName(), shown in user_name and posted as cardUserName;
	 * onRestart reloads it.
	 */
	private String cardUserName;
	//请求队列
	private RequestQueue requestQueue;

	//用途类型  addBankCard
	private String functionType="addBankCard";

	/**
	 * These bank fields are assigned only in onRestart, so they stay null until this screen comes
	 * back from a picker; getParams posts all four, plus bankProvince and bankCity.
	 */
	private String bankFullName;
	/**
	 * Set from the first card field just before the card post is queued, because getParams reads
	 * it when Volley builds the request body.
	 */
	private String cardNo;
	private String bankId;
	private String bankProvince;
	private String bankCity;
	
	private Button button_next_1;
	private Button button_next_2;

	private LinearLayout bank_city_ll;
	private LinearLayout bank_ll;
	private NetworkImageView bank_ic;
	private ImageView bank_ic_2;
	private TextView bank_city;
	private TextView bank_name;
	private TextView user_name;
	
	/**
	 * Relative path; onRestart prefixes it with QuaveLioConfig.getHost() before loading it into
	 * bank_ic.
	 */
	private String bankImageURL;

	private TextView QuaveLioTitle_centerText;

	
	private EditText bank_number;
	
	private EditText bank_number_2;
	
	/**
     * 图片加载
     */
    private ImageLoader imageLoader;
    
    private LinearLayout button_message;//获取短信验证
    private LinearLayout voice;//获取语音
    
    private LinearLayout back;
    
    private Button button_ok;
    
    /**
     * A code check with result "0" hides bind_bank_1 and a card post with result "0" hides
     * bind_bank_2; nothing here changes bind_bank_3, whose button_ok only finishes.
     */
    private LinearLayout bind_bank_1;
    private LinearLayout bind_bank_2;
    private LinearLayout bind_bank_3;
    
    
    /**
     * Stays 0 until a send button sets 1 for SMS or 2 for voice, just before that value goes into
     * the verifyCodeType query parameter.
     */
    private int verifyCodeType = 0;
    
    /**
     * Countdown shown in place of the SMS and voice buttons once a code send succeeds.
     */
    private SendCodeCountDown_View sendCode;
    
    private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_1);
		initView();
		initData();
		initListener();
	}
	private void initView() {
		phone_text = (TextView) findViewById(R.id.phone_text);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		user_name = (TextView) findViewById(R.id.user_name);
		bank_city = (TextView) findViewById(R.id.bank_city);
		bank_name = (TextView) findViewById(R.id.bank_name);
		phone_text = (TextView) findViewById(R.id.phone_text);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		bank_number = (EditText) findViewById(R.id.bank_number);
		bank_number_2 = (EditText) findViewById(R.id.bank_number_2);
		button_message = (LinearLayout) findViewById(R.id.button_message);
		voice = (LinearLayout) findViewById(R.id.voice);
		back = (LinearLayout) findViewById(R.id.back);
		
		button_next_1 = (Button) findViewById(R.id.button_next_1);
		button_next_2 = (Button) findViewById(R.id.button_next_2);
		button_ok = (Button) findViewById(R.id.button_ok);
		
		bind_bank_1 = (LinearLayout) findViewById(R.id.bind_bank_1);
		bind_bank_2 = (LinearLayout) findViewById(R.id.bind_bank_2);
		bind_bank_3 = (LinearLayout) findViewById(R.id.bind_bank_3);
		
		bank_ll = (LinearLayout) findViewById(R.id.bank_ll);
		bank_city_ll = (LinearLayout) findViewById(R.id.bank_city_ll);
		bank_ic = (NetworkImageView) findViewById(R.id.bank_ic);
		bank_ic_2 = (ImageView) findViewById(R.id.bank_ic_2);
		
		sendCode = (SendCodeCountDown_View) findViewById(R.id.sendAgain);
		
		// The watchers are instance field initializers, so they already exist when initView runs
		// inside onCreate.
		verifyCode.addTextChangedListener(mTextWatcher_verifyCode);
		bank_number.addTextChangedListener(mTextWatcher_bank_number);
		bank_number_2.addTextChangedListener(mTextWatcher_bank_number_2);
		
	}
	private void initData() {
		QuaveLioTitle_centerText.setText("绑定银行卡");
		// 第一步，创建请求队列: one queue for the image loader and every request, stopped in onDestroy
		requestQueue = Volley.newRequestQueue(this);
		// Shares the one request queue, and keeps the loaded images in the ImageCacheManager
		// singleton cache, so bank icons load through the same queue.
		imageLoader = new ImageLoader(requestQueue,
				ImageCacheManager.getInstance());
		// First values for the phone, the name and the token; onRestart reads them from Utils
		// again each time the screen returns.
		phoneNumber = Utils.getPhone();
		cardUserName = Utils.getFullName();
		user_name.setText(cardUserName);
		phone_text.setText(phoneNumber);
		token = Utils.getToken();
		
	}
	private void initListener() {
		
		button_next_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every click handler here is wrapped in this guard, so a rapid second tap does
				// nothing.
				if (!Utils.isFastDoubleClick()) {
					
					//手机验证
					String verifyCodeURL = verifyCode.getText().toString().trim();

					//判断验证码长度
					if (verifyCodeURL.length() < 6) {
						Toast.makeText(QuaveLioBindBankActivity.this, "手机验证码为6位数字", Toast.LENGTH_SHORT).show();
					} else {
						// Code, phone and functionType go as query parameters, with no token; tag
						// "3" queues the GET that checks the code.
						String verifyCode_URL = UrlFactory.getCheckVerifycodeUrl()+"?verifyCode="+ verifyCodeURL+"&phoneNumber="+phoneNumber+"&functionType="+functionType;
						getDataByVolley(verifyCode_URL,"3");
					}
				}
				
			}
		});
		
		button_next_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					if(!Utils.isFastDoubleClick()){

						// Checks run in order, and the first failure shows its toast and stops:
						// bank label still at its prompt, branch label still at its prompt, first
						// card field empty, second card field empty.
						if(bank_name.getText().toString().trim()==null||bank_name.getText().toString().trim().equals("选择银行")){
							Utils.showToast(getApplicationContext(), "请选择银行");
						}else if(bank_city.getText().toString().trim()==null||
								bank_city.getText().toString().trim().equals("选择银行开户行")){
							Utils.showToast(getApplicationContext(), "请选择开户行");
						}else if(bank_number.getText().toString().trim()==null||bank_number.getText().toString().trim().equals("")){
							Utils.showToast(getApplicationContext(), "请输入银行卡号");
						}else if(bank_number_2.getText().toString().trim()==null||bank_number_2.getText().toString().trim().equals("")){
							Utils.showToast(getApplicationContext(), "请输入确认银行卡号");
						}else {
							//两次银行卡号相同
							if(bank_number.getText().toString().trim().equals(bank_number_2.getText().toString().trim())){
								//保存输入的银行卡号
								cardNo=bank_number.getText().toString().trim();
								String url = UrlFactory.getCardUrl();
								getDataByVolley(url,"4");
							}else{
								Toast.makeText(QuaveLioBindBankActivity.this, "银行卡号不一致，请重新输入", Toast.LENGTH_SHORT).show();
							}
						}
					
				}
			}
		});
		//确定
		button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!Utils.isFastDoubleClick()){
					
					// Closes the screen; onDestroy then stops the queue and resets the stored city
					// name.
					finish();
				}
			}
		});
		
		button_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!Utils.isFastDoubleClick()){
					System.out.println("点击短信获取");
					// 1 selects SMS; the same URL shape with 2 is used by the voice button.
					verifyCodeType = 1;
					String url = UrlFactory.getVerifycodeUrl()+"?token="+token+"&phoneNumber="+phoneNumber+"&verifyCodeType="+verifyCodeType+"&functionType="+functionType;
					getDataByVolley(url,"1");
				}
				
			}
		});
		voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!Utils.isFastDoubleClick()){
					System.out.println("点击语音获取");
					verifyCodeType = 2;
					String url = UrlFactory.getVerifycodeUrl()+"?token="+token+"&phoneNumber="+phoneNumber+"&verifyCodeType="+verifyCodeType+"&functionType="+functionType;
					getDataByVolley(url,"2");
				}
				
			}
		});
		
		//银行卡
		bank_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					
				// When the bank list closes, this activity's onRestart reads the chosen bank from
				// Utils.
				Intent intent = new Intent(QuaveLioBindBankActivity.this, QuaveLioBankListActivity.class);
				startActivity(intent);
				}
			}
		});
		
		//开户行
		bank_city_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					if(!Utils.isFastDoubleClick()){
						
						// A branch can only be picked once the bank label no longer shows its
						// prompt.
						if(bank_name.getText().equals("选择银行")){
							Toast.makeText(getApplicationContext(), "请先选择银行", Toast.LENGTH_LONG).show();
						}else{
							// The city picker's result is read back in onRestart through
							// Utils.getProvinceName and getCityName.
							Intent intent = new Intent(QuaveLioBindBankActivity.this,QuaveLioCityActivity.class);
							startActivity(intent);
						}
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
	}
	/**
	 * Sends one of four requests, chosen by tag: "1" sends the code by SMS, "2" sends it by voice,
	 * "3" checks the entered code, and "4" posts the bank card. All four requests are built on
	 * every call, but only the one matching the tag is queued. Callers pass the tags as string
	 * literals. Each call uses the RequestQueue that initData created.
	 */
	private void getDataByVolley(String url,final String tag) {
		
        //短信验证
		StringRequest stringRequestMessage = new StringRequest(0, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {

				// Replies come in two shapes: a top-level object with "code", or a wrapper that
				// JsonUtil turns into a RegisterResponse whose message is itself a JSON string
				// with "code".
				String trim = json.trim();
				RegisterResponse registerResponse;

				//获得当前服务器返回的结果
				try {
					JSONObject jsonObject = new JSONObject(trim);
					if(!jsonObject.isNull("code")){
						// Only "0" counts as success; any other code gives the retry toast and
						// leaves both send buttons enabled.
						if (jsonObject.getString("code").equals("0")){
							Toast.makeText(QuaveLioBindBankActivity.this, "短信验证已发送", Toast.LENGTH_SHORT).show();
							// Hiding and disabling both send buttons stops a second code request
							// until the countdown ends.
							button_message.setVisibility(View.GONE);
							
							voice.setVisibility(View.GONE);
							sendCode.setVisibility(View.VISIBLE);
							//设置为不可点击
							button_message.setEnabled(false);
							voice.setEnabled(false);
							// 180 goes to the countdown view; its callback ignores isEnd and
							// restores both send buttons and hides the countdown.
							sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
									@Override
									public void back(boolean isEnd) {
										button_message.setVisibility(View.VISIBLE);
										voice.setVisibility(View.VISIBLE);
										sendCode.setVisibility(View.GONE);
										//设置为可点击
										button_message.setEnabled(true);
										voice.setEnabled(true);
										
									}
								});
						}else{
							Toast.makeText(QuaveLioBindBankActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						// Only reached when "code" is absent or JSON null at the top level; the
						// nested message string is parsed as a second JSON object.
						registerResponse = JsonUtil.getRegisterResponse(json);
						//从封装的对象当中，获取后台返回的信息
						String registerMessage = registerResponse.getMessage();

						try {
							JSONObject jsonObject1 = new JSONObject(registerMessage);
							String resultCode = jsonObject1.getString("code");
							
							if (resultCode.equals("0")){
								Toast.makeText(QuaveLioBindBankActivity.this, "短信验证已发送", Toast.LENGTH_SHORT).show();
								button_message.setVisibility(View.GONE);
								
								voice.setVisibility(View.GONE);
								sendCode.setVisibility(View.VISIBLE);
								//设置为不可点击
								button_message.setEnabled(false);
								voice.setEnabled(false);
								sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
										@Override
										public void back(boolean isEnd) {
											button_message.setVisibility(View.VISIBLE);
											voice.setVisibility(View.VISIBLE);
											sendCode.setVisibility(View.GONE);
											//设置为可点击
											button_message.setEnabled(true);
											voice.setEnabled(true);
										}
									});
							}else{
								Toast.makeText(QuaveLioBindBankActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A message that is not JSON or has no "code" only prints a stack
							// trace, with no toast.
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			// Network failures reach an empty listener, so the buttons keep their state and the
			// user can tap again.
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
	
		
		//语音验证					
		StringRequest stringRequestVoice = new StringRequest(0, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {

				String trim = json.trim();
				RegisterResponse registerResponse;

				//获得当前服务器返回的结果
				try {
					// Same handling as the SMS request, with only the success toast text
					// differing; it likewise starts the countdown and disables both buttons.
					JSONObject jsonObject = new JSONObject(trim);
					if(!jsonObject.isNull("code")){
						if (jsonObject.getString("code").equals("0")){
							Toast.makeText(QuaveLioBindBankActivity.this, "语音验证已发送", Toast.LENGTH_SHORT).show();
							button_message.setVisibility(View.GONE);
							voice.setVisibility(View.GONE);
							sendCode.setVisibility(View.VISIBLE);
							//设置为不可点击
							button_message.setEnabled(false);
							voice.setEnabled(false);
							sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
									@Override
									public void back(boolean isEnd) {
										button_message.setVisibility(View.VISIBLE);
										voice.setVisibility(View.VISIBLE);
										sendCode.setVisibility(View.GONE);
										//设置为可点击
										button_message.setEnabled(true);
										voice.setEnabled(true);
									}
								});
								
						}else{
							Toast.makeText(QuaveLioBindBankActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						
						registerResponse = JsonUtil.getRegisterResponse(json);
						//从封装的对象当中，获取后台返回的信息
						String registerMessage = registerResponse.getMessage();

						try {
							JSONObject jsonObject1 = new JSONObject(registerMessage);
							String resultCode = jsonObject1.getString("code");
							if (resultCode.equals("0")){
								Toast.makeText(QuaveLioBindBankActivity.this, "语音验证已发送", Toast.LENGTH_SHORT).show();
								button_message.setVisibility(View.GONE);
								voice.setVisibility(View.GONE);
								sendCode.setVisibility(View.VISIBLE);
								//设置为不可点击
								button_message.setEnabled(false);
								voice.setEnabled(false);
								sendCode.initData(180, new SendCodeCountDown_View.OnCustomDialogListener() {
										@Override
										public void back(boolean isEnd) {
											button_message.setVisibility(View.VISIBLE);
											voice.setVisibility(View.VISIBLE);
											sendCode.setVisibility(View.GONE);
											//设置为可点击
											button_message.setEnabled(true);
											voice.setEnabled(true);
										}
									});
									
							}else{
								Toast.makeText(QuaveLioBindBankActivity.this, "请重新输入正确的验证码", Toast.LENGTH_SHORT).show();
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
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
		
		//验证码是否正确
		StringRequest stringRequestnVerifyCode = new StringRequest(0, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {

				String trim = json.trim();
				// Logs the raw reply before parsing.
				Log.i("###@", json);
				RegisterResponse registerResponse;
				//获得当前服务器返回的结果
				try {
					JSONObject jsonObject = new JSONObject(trim);
					if(!jsonObject.isNull("code")){
						if(jsonObject.getString("code").equals("0")){
							// Hiding bind_bank_1 is the only sign of success here; there is no
							// toast.
							bind_bank_1.setVisibility(View.GONE);
						}else{
							Toast.makeText(QuaveLioBindBankActivity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						registerResponse = JsonUtil.getRegisterResponse(json);
						//从封装的对象当中，获取后台返回的信息
						String registerMessage = registerResponse.getMessage();

						try {
							JSONObject jsonObject1 = new JSONObject(registerMessage);
							String resultCode = jsonObject1.getString("code");
							// "message" is read before the code is compared, so a nested reply
							// without it throws and is caught below, leaving bind_bank_1 shown
							// even if the code is "0".
							String resultMessage = jsonObject1.getString("message");
							if(resultCode.equals("0")){
								bind_bank_1.setVisibility(View.GONE);
							}else{
								// The server's own message is shown for a wrong code, not a fixed
								// text.
								Toast.makeText(QuaveLioBindBankActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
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
			public void onErrorResponse(VolleyError volleyError) {
			}
		});

		//添加银行卡POST方式
		StringRequest stringRequestnPost2 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				// Uses the trimmed text for both parsing paths, unlike the GET handlers, which
				// pass the untrimmed json to JsonUtil.
				String trim = s.trim();
				RegisterResponse registerResponse;
				Log.i("###",trim);
				try {
					JSONObject jsonObject = new JSONObject(trim);
					Log.i("-----",trim);
					if(!jsonObject.isNull("code")){
						// Read before comparing the code, so a top-level reply with "code" but no
						// "message" ends in the catch below with no toast.
						String resultMessage = jsonObject.getString("message");
						if(jsonObject.getString("code").equals("0")){
							// Hiding bind_bank_2 marks the card as added.
							bind_bank_2.setVisibility(View.GONE);
						}else{
							Utils.showToast(getApplicationContext(), resultMessage);
						}
					}else{
						
						registerResponse = JsonUtil.getRegisterResponse(trim);

						//从封装的对象当中，获取后台返回的信息
						String registerMessage = registerResponse.getMessage();

						try {
							JSONObject jsonObject1 = new JSONObject(registerMessage);

							//json获取返回的状态
							String resultCode = jsonObject1.getString("code");
							//json获取返回的值,message
							String resultMessage = jsonObject1.getString("message");
							if(resultCode.equals("0")){
								bind_bank_2.setVisibility(View.GONE);
							}else{
								
								Toast.makeText(QuaveLioBindBankActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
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
			public void onErrorResponse(VolleyError volleyError) {
				// Unlike the three GET requests, a failed post is printed to standard output,
				// though nothing is shown to the user.
				System.out.println("Volley的error:"+volleyError);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> params=new HashMap<String,String>();
				params.put("token",token);
				params.put("cardUserName",cardUserName);
				params.put("bankFullName",bankFullName);
				params.put("cardNo",cardNo);
				params.put("bankId",bankId);
				params.put("bankProvince",bankProvince);
				params.put("bankCity",bankCity);
				System.out.println("Post第一阶段params得到的参数是：" + params.keySet());
				return params;
			}
		};

		// Only the request matching the tag is queued; the other three built above are dropped
		// without being sent.
		if(tag=="1"){
			// 第二步，添加请求至队列
			requestQueue.add(stringRequestMessage);
		}
		if(tag=="2"){
			// 第二步，添加请求至队列
			requestQueue.add(stringRequestVoice);
		}
		if(tag=="3"){
			// 第二步，添加请求至队列
			requestQueue.add(stringRequestnVerifyCode);
		}
		if(tag=="4"){
			// 第二步，添加请求至队列
			requestQueue.add(stringRequestnPost2);
		}
		

	}
	
	/**
     * 输入框验证验证码判断
     */
    TextWatcher mTextWatcher_verifyCode = new TextWatcher() {

        // Per-watcher state; the other two watchers keep their own copies.
        private int editStart;
        private int editEnd;
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged for the same edit, so temp holds the full
            // new text when the length is checked.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = verifyCode.getSelectionStart();
            editEnd = verifyCode.getSelectionEnd();
            // Caps the code at 6 characters; with button_next_1 requiring at least 6, only exactly
            // 6 can be submitted, and the characters themselves are not checked.
            if (temp.length() > 6) {
                Toast.makeText(QuaveLioBindBankActivity.this, "手机验证码长度为6位！",
                        Toast.LENGTH_SHORT).show();
                // 删除多余输入的字
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Writing the shortened text back fires this watcher again on the new text, which
                // passes the length check.
                verifyCode.setText(s);
                verifyCode.setSelection(tempSelection);
            }
        }
    };
	
    /**
     * 输入框银行卡长度判断
     */
    TextWatcher mTextWatcher_bank_number = new TextWatcher() {

        private int editStart;
        private int editEnd;
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = bank_number.getSelectionStart();
            editEnd = bank_number.getSelectionEnd();
            // Caps the first card number at 19 characters, deleting the character before the
            // cursor when a 20th is typed.
            if (temp.length() > 19) {
                Toast.makeText(QuaveLioBindBankActivity.this, "银行卡长度不能超过19位！",
                        Toast.LENGTH_SHORT).show();
                // 删除多余输入的字
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                bank_number.setText(s);
                bank_number.setSelection(tempSelection);
            }
        }
    };
    //第二次银行卡番号
    TextWatcher mTextWatcher_bank_number_2 = new TextWatcher() {

        private int editStart;
        private int editEnd;
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = bank_number_2.getSelectionStart();
            editEnd = bank_number_2.getSelectionEnd();
            // Same 19-character cap as the first card field, so the two entries can only match
            // within that length.
            if (temp.length() > 19) {
                Toast.makeText(QuaveLioBindBankActivity.this, "银行卡长度不能超过19位！",
                        Toast.LENGTH_SHORT).show();
                // 删除多余输入的字
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                bank_number_2.setText(s);
                bank_number_2.setSelection(tempSelection);
            }
        }
    };
    @Override
	protected void onRestart() {
		super.onRestart();
		
        // onRestart runs only when returning from a stopped state, such as after the bank or city
        // picker, not on the first start.
        bankFullName= Utils.getBankFullName();
        bankId= Utils.getBankId();
        bankImageURL= Utils.getBankImageURL();
       // bankFullName and bankId are taken even when the image URL is empty, but the icon and bank
       // label change only when a non-empty URL was stored.
       if(bankImageURL!=null&&!bankImageURL.equals("")){
    	   bank_ic.setImageUrl(QuaveLioConfig.getHost() + bankImageURL, imageLoader);
           bank_ic.setVisibility(View.VISIBLE);
           bank_ic_2.setVisibility(View.GONE);
           bank_name.setText(bankFullName);
       }
        
        bankProvince= Utils.getProvinceName();
        bankCity= Utils.getCityName();
        // bankProvince is kept for the post but never displayed; the branch label changes only for
        // a non-empty city.
        if(bankCity!=null&&!bankCity.equals("")){
        	bank_city.setText(bankCity);
        }
      
        // Token, phone and name are reloaded so the URLs and post parameters use the latest stored
        // values.
        token = Utils.getToken();
		//手机号
		phoneNumber = Utils.getPhone();
		
		cardUserName = Utils.getFullName();
		user_name.setText(cardUserName);
		phone_text.setText(phoneNumber);
	}
    /**
     * When this screen closes, its request queue stops and the stored city name is replaced with
     * the branch label's prompt, which the next step's check refuses. A later instance copies
     * any non-empty stored city into bank_city in onRestart.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	requestQueue.stop();
    	String cityName = "选择银行开户行";
		Utils.setCityName(cityName);
    }
    
}
