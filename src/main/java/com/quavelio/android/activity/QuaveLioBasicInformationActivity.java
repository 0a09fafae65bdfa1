/*
 * Shows the signed-in user's account details (nickname, masked name, ID number, phone, email and
 * bank card) and sends taps to the screens that verify identity, bind a card or set an email.
 * onCreate shows a loading dialog, builds the identity prompt and fetches the personal record with
 * the stored token. getDataByVolley queues one of three requests chosen by its tag. The personal
 * response fills the views and, when an email is on record, chains the email-status request, whose
 * answer rewires the email controls. The activation POST is sent from a tap on the email_setup
 * row. fullName_json and email_json, filled by the personal response, are read later by click
 * handlers and the POST body.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息Activity处理
 * @ClassName: QuaveLioBasicInformationActivity
 *
 */
public class QuaveLioBasicInformationActivity extends QuaveLioActivity {

    /**
     * Set to the most recently created instance in onCreate.
     */
    public static QuaveLioBasicInformationActivity instanc=null;
	//昵称
	private TextView nickname;
	//昵称2
	private TextView nickname2;
	//姓名
	private TextView fullName;
	//证件号
	private TextView idNo;
	//手机号
	private TextView phoneNumber;
	//用户邮箱
	private TextView email;
	//用户银行卡
	private TextView bankCard;
	//返回
	private LinearLayout back;
	//修改邮箱的按钮
	private TextView email_tv;
	//绑定银行卡
	private TextView bankCard_tv;
	//未认证和错误提醒
	private TextView email_setup;
	//姓名状态
	private TextView fullName_tv;
	//证件号状态
	private TextView idNo_tv;
	//标题
	private TextView QuaveLioTitle_centerText;
	//进入身份认证界面
	private LinearLayout Certification_name,Certification_idNo;
	//邮箱状态图标
	private ImageView email_ic;
	//银行卡状态图标
	private ImageView bankCard_ic;
	//左侧的姓名状态
	private ImageView fullName_ic;
	//左侧证件号状态
	private ImageView idNo_ic;
	//客户token
	private String token;
	//服务器返回的fullName
	private String fullName_json;
	//服务器时间
	private TextView serverTime;
	//整个基本账户信息的大布局
	private LinearLayout bi_ll,updata_email;
	//请求队列
	private RequestQueue requestQueue;
	//服务器返回的email
	private String email_json;
	//未认证身份的提示框
	private CustomDialog alert;
	//验证邮件已发送的提示框
	private CustomDialog alert2;
	//自定义对话框属性
	private  CustomDialog.Builder ibuilder;
	//加载中对话框
	private Dialog dialog;
	//--------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_information);
        instanc=this;
        // The loading dialog appears before any request is sent and stays up until the personal
        // response or its error listener dismisses it.
        initDialog(this);
		initView();
		// The identity prompt must exist before the first request goes out, because the personal
		// response may show it.
		dialog2();
		// Runs after initView because it and the response handlers write into the views looked up
		// there.
		initData();
		initListener();

	}
	private void initData(){
		// The change-email row starts inert; only an email status of "1" makes it clickable and
		// gives it a handler.
		updata_email.setClickable(false);

			// Kept in a field because onRestart, the status request and the activation POST body
			// all reuse it.
			token=Utils.getToken();
			QuaveLioTitle_centerText.setText("基本信息");
			serverTime.setText(getIntent().getStringExtra("serverTime"));
			String url=UrlFactory.getPersonalUrl()+"?token="+token;
			// Tag "1" queues the personal-information GET; its response drives the rest of the
			// screen.
			getDataByVolley(url,"1");


	}
	private void initListener(){


		// Every handler here ignores a tap when Utils.isFastDoubleClick returns true.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!Utils.isFastDoubleClick())
                    finish();
			}
		});

		// This is only the starting handler. The personal response may replace it with a no-op, or
		// with the same bind screen when no email is on record, and the status response may point
		// it at the change-email screen.
		email_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(QuaveLioBasicInformationActivity.this, QuaveLioBindEmailActivity.class);
                    startActivity(intent);
                }

			}
		});
		bankCard_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // fullName_json is null until the first personal response arrives, and empty
                    // when the server has no name. In both cases the identity prompt is shown
                    // instead of opening card binding.
                    if (fullName_json == null || fullName_json.equals("")) {
                        alert.show();
                    } else {
                        Intent intent = new Intent(QuaveLioBasicInformationActivity.this, QuaveLioBindBankActivity.class);
                        intent.putExtra("", "");
                        startActivity(intent);
                    }
                }

			}
		});
		// Both certification rows open the same screen; once a full name is returned, the response
		// makes them unclickable.
		Certification_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(QuaveLioBasicInformationActivity.this, QuaveLioCertification.class);
                    startActivity(intent);
                }
			}
		});
		Certification_idNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(QuaveLioBasicInformationActivity.this, QuaveLioCertification.class);
                    startActivity(intent);
                }
			}
		});
	}


	/**
	 * Must run before any request, since the response handlers write into these views without null
	 * checks.
	 */
	private void initView(){
		back=(LinearLayout)findViewById(R.id.back);
		bi_ll=(LinearLayout)findViewById(R.id.bi_ll);
		Certification_name=(LinearLayout)findViewById(R.id.Certification_name);
		updata_email=(LinearLayout)findViewById(R.id.updata_email);
		QuaveLioTitle_centerText=(TextView)findViewById(R.id.QuaveLioTitle_centerText);
		nickname=(TextView)findViewById(R.id.nickname);
		nickname2=(TextView)findViewById(R.id.nickname2);
		serverTime=(TextView)findViewById(R.id.serverTime);
		fullName=(TextView)findViewById(R.id.fullName);
		idNo=(TextView)findViewById(R.id.idNo);
		phoneNumber=(TextView)findViewById(R.id.phoneNumber);
		email=(TextView)findViewById(R.id.email);
		bankCard=(TextView)findViewById(R.id.bankCard);
		email_tv=(TextView)findViewById(R.id.email_tv);
		email_setup=(TextView)findViewById(R.id.email_setup);
		bankCard_tv=(TextView)findViewById(R.id.bankCard_tv);
		fullName_tv=(TextView)findViewById(R.id.fullName_tv);
		fullName_ic=(ImageView)findViewById(R.id.fullName_ic);
		idNo_tv=(TextView)findViewById(R.id.idNo_tv);
		idNo_ic=(ImageView)findViewById(R.id.idNo_ic);
		Certification_idNo=(LinearLayout)findViewById(R.id.Certification_idNo);
		email_ic=(ImageView)findViewById(R.id.email_ic);
		bankCard_ic=(ImageView)findViewById(R.id.bankCard_ic);
	}


	/**
	 * Volley获取用户基本信息并处理数据
	 * @Title: getDataByVolley
	 * @param url
	 * @param tag "1"个人信息，"2"邮箱验证状态，"3"邮箱激活
	 */
	private void getDataByVolley(String url,String tag) {
		// The first call creates the request queue; the chained tag "2" call, every tag "3" click
		// and every return reuse it, and onDestroy stops it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		//个人信息的网络请求
		StringRequest stringRequestnGet=new StringRequest(url,new Response.Listener<String>() {

			// A fresh listener is built on every call, so this parsed object belongs to a single
			// response.
			private JSONObject jsonObject;

			@Override
			public void onResponse(String response) {
				String json = response.trim();
				System.out.println("json:"+json);
				try {
					jsonObject = new JSONObject(json);
					// getString throws when a key is absent, which skips every later view update
					// in the try block.
					String nickname_json = jsonObject.getString("nickname");
                    // Stored in fields because click handlers and the activation POST read these
                    // values after this callback returns.
                    fullName_json = jsonObject.getString("fullName");
                    String idNo_json = jsonObject.getString("idNo");
                    String phoneNumber_json = jsonObject.getString("phoneNumber");
                    email_json = jsonObject.getString("email");
                    String bankCard_json = jsonObject.getString("bankCard");
					System.out.println("nickname_json:"+nickname_json);
					nickname.setText(nickname_json);
					nickname2.setText(nickname_json);
					if(!phoneNumber_json.equals("")&&phoneNumber_json!=null){
						// Keeps the first three characters and appends nine asterisks, e.g.
						// "12345678901" becomes "123*********".
						phoneNumber.setText(phoneNumber_json.substring(0, 3)+"*********");
					}



					// An empty full name marks both identity rows as unverified, shows the grey
					// icons and pops the verification prompt.
					if(fullName_json.equals("")||fullName_json==null){
						idNo_tv.setText("未认证");
						fullName_tv.setText("未认证");
						fullName_ic.setBackgroundResource(R.drawable.un2x);
						idNo_ic.setBackgroundResource(R.drawable.un2x);
						Activity a = QuaveLioBasicInformationActivity.this;
						
						while (a.getParent() != null) {   //找到最上层parent 
							a = a.getParent();
						}
						//未认证时弹出提示框
						if(!isFinishing()&&alert!=null)
						alert.show();
						// Silences the email button while identity is unverified. The email branch
						// below or the status response can still attach another handler
						// afterwards.
						email_tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						});
					}else{
						idNo_tv.setText("已认证");
						fullName_tv.setText("已认证");
						// Once verified, the certification rows stop responding to taps.
						Certification_idNo.setClickable(false);
						Certification_name.setClickable(false);
						fullName.setText(fullName_json);
						// Keeps the first two characters followed by fifteen asterisks, e.g.
						// "AB1234567890123456" becomes "AB***************".
						idNo.setText(idNo_json.substring(0, 2)+"***************");
						fullName_ic.setBackgroundResource(R.drawable.okg2x);
						idNo_ic.setBackgroundResource(R.drawable.okg2x);
					}
					if(!email_json.equals("")&&email_json!=null){
						email.setText(email_json.substring(0, 3)+"***"
								+email_json.substring(email_json.indexOf("@")));
						String url=UrlFactory.getInformationUrl()+"?token="+token;
						// The status request (tag "2") is chained only when an email is on record,
						// and it reuses the same token.
						getDataByVolley(url, "2");
					}else{
						email_tv.setText("设置");
						email_tv.setTextColor(getResources().getColor(R.color.login_color));
						email_ic.setVisibility(View.GONE);
						// With no email on record, the button reads "设置" and opens the bind-email
						// screen without any identity check.
						email_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                if (!Utils.isFastDoubleClick()) {
                                    Intent intent = new Intent(QuaveLioBasicInformationActivity.this, QuaveLioBindEmailActivity.class);
                                    startActivity(intent);
                                }

							}
						});
					}
					if(!bankCard_json.equals("")&&bankCard_json!=null){
						bankCard_tv.setText("已认证");
						// A bound card disables the button so it cannot be bound again.
						bankCard_tv.setClickable(false);
						// Longer numbers keep the first two and last four characters around eleven
						// asterisks, e.g. "6222021234567890" becomes "62***********7890". Four
						// characters or fewer are shown unmasked.
						if(bankCard_json.length()>4){
							bankCard.setText(bankCard_json.substring(0, 2)+"***********"+bankCard_json.substring(bankCard_json.length()-4, bankCard_json.length()));
						}else{
							bankCard.setText(bankCard_json);
						}

						bankCard_ic.setBackgroundResource(R.drawable.okg2x);
					}else{
						bankCard_tv.setText("设置");
						bankCard_tv.setTextColor(getResources().getColor(R.color.login_color));
						bankCard_ic.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs after the catch, so the loading dialog closes and the layout is shown
				// even when parsing failed part way. A network error closes the dialog in the
				// error listener instead.
				dialog.dismiss();
				bi_ll.setVisibility(View.VISIBLE);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:"+error);
				dialog.dismiss();
				Toast.makeText(QuaveLioBasicInformationActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		//获取邮箱验证状态
		StringRequest stringRequestnGet2=new StringRequest(url,new Response.Listener<String>() {

			private JSONObject jsonObject;

			@Override
			public void onResponse(String response) {
				String json = response.trim();
				System.out.println("json:"+json);
				try {
					jsonObject = new JSONObject(json);
					// Only the values "2" and "1" change anything. Any other value leaves the
					// email controls as the personal response set them.
					String emailVerification = jsonObject.getString("emailVerification");

					if(emailVerification.equals("2")){
						// Reveals the email_setup row, whose tap posts the activation request.
						email_setup.setVisibility(View.VISIBLE);
						email_tv.setText("修改");
						email_tv.setTextColor(getResources().getColor(R.color.login_color));
						email_setup.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
                                if (!Utils.isFastDoubleClick()) {
                                    // The activation URL carries no query string; the token and
                                    // email travel in the POST body built by getParams.
                                    String url = UrlFactory.getActivationUrl();
                                    getDataByVolley(url, "3");
                                }

							}
						});
						email_tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
                                if (!Utils.isFastDoubleClick()) {
                                    // Changing the email requires a verified identity; otherwise
                                    // the identity prompt is shown.
                                    if (fullName_json.equals("") || fullName_json == null)
                                        alert.show();
                                    else {
                                        Intent intent = new Intent(QuaveLioBasicInformationActivity.this,
                                                QuaveLioUpdataEmailActivity.class);
                                        startActivity(intent);
                                    }
                                }

							}
						});
					}
					if(emailVerification.equals("1")){
						email_tv.setText("修改");
						email_tv.setTextColor(getResources().getColor(R.color.login_color));
						email_tv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
                                if (!Utils.isFastDoubleClick()) {
                                    if (fullName_json.equals("") || fullName_json == null)
                                        alert.show();
                                    else {
                                        Intent intent = new Intent(QuaveLioBasicInformationActivity.this,
                                                QuaveLioUpdataEmailActivity.class);
                                        startActivity(intent);
                                    }
                                }

							}
						});
						// Only status "1" enables this row. Its handler opens the change-email
						// screen without the identity check that email_tv applies.
						updata_email.setClickable(true);
						updata_email.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
                                if (!Utils.isFastDoubleClick()) {
                                    Intent intent = new Intent(QuaveLioBasicInformationActivity.this,
                                            QuaveLioUpdataEmailActivity.class);
                                    startActivity(intent);
                                }
							}
						});

					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures of the status request are only logged; the loading dialog was already
				// closed by the personal response.
				System.out.println("Volley的error:"+error);
			}
		});
		//邮箱激活的网络请求
		StringRequest stringRequestnPost=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {

			private JSONObject jsonObject;

			@Override
			public void onResponse(String response) {
				String json = response.trim();
				try {
					jsonObject = new JSONObject(json);
					// Two response shapes are accepted. One has code and message at the top level.
					// In the other, JsonUtil extracts a message string that is itself JSON holding
					// code and message. In both, code "0" shows the sent-mail dialog and anything
					// else toasts the server message.
					if(!jsonObject.isNull("code")){
						String code = jsonObject.getString("code");
						String message = jsonObject.getString("message");
						if(code.equals("0")){
							// The dialog is rebuilt on every success so its text includes the
							// current email_json.
							dialogSetup();
							alert2.show();
						}else{

							Toast.makeText(QuaveLioBasicInformationActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					}else{
						RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
						String registerMessage = registerResponse.getMessage();
						try {
							jsonObject = new JSONObject(registerMessage);
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							if(code.equals("0")){
								dialogSetup();
								alert2.show();
							}else{
								Toast.makeText(QuaveLioBasicInformationActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("Volley的response:"+json);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Activation failures are only logged; no toast is shown.
				System.out.println("Volley的error:"+error);
			}
		})
		{
			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when encoding the POST body, so the values are read at send
				// time, not when the request object is created.
				Map<String, String> params=new HashMap<String, String>();
				params.put("token",token);
				params.put("email",email_json);
				System.out.println("Post的参数是："+params);
				return params;
			}
		};
		// Each call builds all three requests, but only the one whose tag matches is queued; the
		// other two are discarded.
		if(tag=="1")
		requestQueue.add(stringRequestnGet);
		if(tag=="2")
			requestQueue.add(stringRequestnGet2);
		if(tag=="3")
			requestQueue.add(stringRequestnPost);
	}
	/**
	 * 创建未验证身份的提示框
	 */
	private void dialog2(){
		// The builder field is shared with dialogSetup, which overwrites it with a new builder.
		ibuilder = new CustomDialog.Builder(this);	
		ibuilder.setTitle("提示");
		ibuilder.setMessage("请先验证身份");
		ibuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirming opens the certification screen and then cancels the prompt.
						Intent intent = new Intent(QuaveLioBasicInformationActivity.this,
								QuaveLioCertification.class);
						startActivity(intent);
						dialog.cancel();			
							
					}
				});

		ibuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						dialog.cancel();
					}
				});
		// Built once here and reused by the personal response, the bank-card tap and the
		// change-email taps.
		alert = ibuilder.create();	
		
	}
	/**
	 * 创建验证邮件已发送的提示框
	 * @Title: dialogSetup
	 * @return void 返回类型 
	 * 
	 */
	private void dialogSetup(){
		// Builds a new builder on each call, so alert2 always reflects the email_json held at that
		// moment.
		ibuilder = new CustomDialog.Builder(this);	
		ibuilder.setTitle("提示");
		ibuilder.setMessage("验证邮件已发送到\n"+email_json+",请登陆邮件以完成邮箱验证");
		ibuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();			

					}
				});
		alert2 = ibuilder.create();	
		
	}
	@Override
	protected void onRestart() {
		// Refetches the personal record whenever the activity comes back from being stopped, e.g.
		// after the bind or certification screens close, so new data appears. That response chains
		// the status request again when an email is on record.
		String url=UrlFactory.getPersonalUrl()+"?token="+token;
		getDataByVolley(url,"1");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared queue's dispatchers, so queued requests are not sent after the activity
		// is gone.
		requestQueue.stop();
	}

    /**
     * 初始化dialog
     * @param c 上下文
     */
    public void initDialog(Context c) {
        // Uses the MyDialog style with the dialog layout and is shown at once.
        dialog = new Dialog(c, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        dialog.show();
        // Taps outside the dialog do not dismiss it; it stays up until a response or network error
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
    }
}
