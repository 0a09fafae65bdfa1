/*
 * Runs identity verification by full name and ID number, with a free path and a paid path shown as
 * two panels of one layout. On create, a GET on the times URL reads how many verifications the
 * account has used, and once the free quota is spent the paid panel with balance and cost replaces
 * the free one. Each verify button checks its input, shows a modal dialog and starts a chain of
 * requests through getDataByVolley, whose tag picks which request is queued. The free path checks
 * the count again (tag 2) before posting (tag 1), the paid path posts directly (tag 3), and a
 * successful post then fetches the authentication status (tag 5). Responses switch to the success
 * or failure panel and dismiss the shared dialog set by initDialog.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views of all panels plus the URLs, token, queue and dialog that the listeners and the
 * response callbacks built in getDataByVolley share.
 */
public class QuaveLioCertification extends QuaveLioActivity{
	private LinearLayout back;
	private LinearLayout Certification_ll;//认证界面
	private LinearLayout Certification_two;//认证界面
	private EditText fullName;//姓名
	private EditText Identity;//身份证
	private Button Verification;//验证按钮
	private EditText fullNameTwo;//姓名superpin
	private EditText IdentityTwo;//身份证superpin
	private Button VerificationTwo;//验证按钮superpin
	private Button button_success;//确认按钮
	private Button button_failure;//再次尝试按钮
	private TextView QuaveLioTitle_centerText;
	private TextView Recharge;//充值
	private TextView tv_failure;//认证失败文字
	private TextView idNoAuthCount;//验证次数
	private TextView authenticationCost;//验证费用
	private TextView accountBalance;//余额
	/**
	 * The server's balance as a string. It is assigned only in the count responses that reveal the
	 * paid panel, and the paid button parses it as a double before it allows a request.
	 */
	private String accountBalance_json;

	/**
	 * Created lazily by getDataByVolley and reused by every later call; onDestroy stops it.
	 */
	private RequestQueue requestQueue;
	private LinearLayout Certification_ok;//认证成功
	private LinearLayout Certification_un;//认证失败界面
	/**
	 * Times URL with the token already in its query string, used by both count GETs (tags 2 and
	 * 4).
	 */
	private String certificationUrlTime;
	/**
	 * Verification URL with no query; the POSTs send the token as a form field instead.
	 */
	private String certificationUrl;
	private String token;
	/**
	 * Loading dialog shared by both verify paths. It is replaced on each initDialog call and
	 * dismissed by whichever callback ends the chain.
	 */
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification);
		initView();
		initData();
		initListener();
		// Runs before any button is pressed, so the layout starts on the free panel and moves to
		// the paid panel only if this response reports the quota used. No dialog is open for it,
		// which is why its error listener does not dismiss one.
		getDataByVolley(certificationUrlTime,"4");//查询验证次数
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick()){//判断是否连续点击
					return;		
				}
				finish();
			}
		});
		Verification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick()){
					return;		
				}else{
					// matches() needs the whole string: 14 digits plus one letter or digit (15
					// characters), or 17 digits plus one (18 characters). So 12345678901234567X
					// passes and a 16-character entry fails.
					String all = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
					Pattern pattern = Pattern.compile(all);
					String Identity_String=Identity.getText().toString().trim();
					String fullName_String=fullName.getText().toString().trim();
					boolean idNo = pattern.matcher(Identity_String).matches();
					// Emptiness is checked before the format result is used, so a blank ID shows
					// the empty-field message rather than the format message.
					if(Identity_String.isEmpty()||fullName_String.isEmpty()){
						Utils.showToast(getApplicationContext(), "认证信息不能为空");
					}else{
						if(idNo){
							// The dialog stays up across the count GET and the POST it triggers;
							// the callback that ends the chain dismisses it.
							initDialog(QuaveLioCertification.this);
							// The count is fetched again instead of posting at once, so a quota
							// used up since onCreate can still route the user to the paid panel.
							getDataByVolley(certificationUrlTime,"2");//认证
						}else{
							Utils.showToast(getApplicationContext(), "您的身份证格式有误");
						}
					}
				}
			}
		});
		VerificationTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick()){
					return;		
				}else{
					// A balance under 5, for example 4.5, stops here before either field is
					// checked.
					if(Double.parseDouble(accountBalance_json)<5){
						Utils.showToast(getApplicationContext(), "您的账户余额不足，请点击充值");
					}else{
						String all = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
						Pattern pattern = Pattern.compile(all);
						String IdentityTwo_String=IdentityTwo.getText().toString().trim();
						String fullNameTwo_String=fullNameTwo.getText().toString().trim();
						boolean idNo = pattern.matcher(IdentityTwo_String).matches();
						if(IdentityTwo_String.isEmpty()||fullNameTwo_String.isEmpty()){
							Utils.showToast(getApplicationContext(), "认证信息不能为空");
						}else{
							if(idNo){
								initDialog(QuaveLioCertification.this);
								// Posts straight to the verification URL with the second panel's
								// fields; this path makes no count check.
								getDataByVolley(certificationUrl,"3");//认证
							}else{
								Utils.showToast(getApplicationContext(), "您的身份证格式有误");
							}	
						}
					}
				}
			}
		});
		button_success.setOnClickListener(new View.OnClickListener() {//确定
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick()){//判断是否连续点击
					return;		
				}
				finish();
			}
		});
		button_failure.setOnClickListener(new View.OnClickListener() {//重新输入（跳转{等于在尝试一次}）
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick()){//判断是否连续点击
					return;		
				}
				// Starting a fresh instance and finishing this one reruns onCreate, so the panels
				// reset and the count is fetched again.
				Intent intent = new Intent(QuaveLioCertification.this,QuaveLioCertification.class);
				startActivity(intent);
				finish();
			}
		});
		Recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick()){//判断是否连续点击
					return;		
				}
				// This activity is not finished, so pressing back returns to the current panel.
				Intent intent = new Intent(QuaveLioCertification.this,QuaveLioRechargeActivity.class);
				startActivity(intent);
			}
		});
	}
	//初始化数据
	private void initData() {
		QuaveLioTitle_centerText.setText("验证身份");
		// Read once here. Every request built later reads this field, and the call order in
		// onCreate sets it before getDataByVolley first runs.
		token=Utils.getToken();//token
		certificationUrl=UrlFactory.getAuthenticationUrl();//验证身份
		certificationUrlTime=UrlFactory.getAuthenticationTimesUrl()+"?token="+token;//判断验证次数
	}
	//初始化界面
	private void initView() {
		back=((LinearLayout)findViewById(R.id.back));//返回按钮
		Certification_ll=((LinearLayout)findViewById(R.id.Certification_ll));//验证界面
		Certification_ok=((LinearLayout)findViewById(R.id.Certification_ok));//验证成功
		Certification_un=((LinearLayout)findViewById(R.id.Certification_un));//验证失败
		Certification_two=((LinearLayout)findViewById(R.id.Certification_two));//验证界面
		fullName=((EditText)findViewById(R.id.fullName));//姓名
		Identity=((EditText)findViewById(R.id.Identity));//身份证
		Verification=((Button)findViewById(R.id.Verification));//验证
		fullNameTwo=((EditText)findViewById(R.id.fullNameTwo));//姓名superpin
		IdentityTwo=((EditText)findViewById(R.id.IdentityTwo));//身份证superpin
		VerificationTwo=((Button)findViewById(R.id.VerificationTwo));//验证superpin
		button_success=((Button)findViewById(R.id.button_success));//确定
		button_failure=((Button)findViewById(R.id.button_failure));//再试一次
		QuaveLioTitle_centerText=((TextView)findViewById(R.id.QuaveLioTitle_centerText));//标题
		Recharge=((TextView)findViewById(R.id.Recharge));//充值
		tv_failure=((TextView)findViewById(R.id.tv_failure));
		idNoAuthCount=((TextView)findViewById(R.id.idNoAuthCount));
		authenticationCost=((TextView)findViewById(R.id.authenticationCost));
		accountBalance=((TextView)findViewById(R.id.accountBalance));
		// Each ID field gets its own watcher, so the 18-character cap applies on both panels.
		Identity.addTextChangedListener(mTextWatcher_Identity);
		IdentityTwo.addTextChangedListener(mTextWatcher_IdentityTwo);
	}
	/**
	 * 设置Identity的格式
	 */
	TextWatcher mTextWatcher_Identity = new TextWatcher() {  
	    // temp is the text passed to onTextChanged; afterTextChanged reads it again only for its
	    // length.
	    private CharSequence temp;  
	    private int editStart;  
	    private int editEnd; 	   
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before,  int count) {  
	        temp = s;  
	    }  
	  
	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count,  int after) {  
	       
	    }  
	    @Override  
	    public void afterTextChanged(Editable s) {  
	        editStart = Identity.getSelectionStart();  
	        editEnd = Identity.getSelectionEnd();  
	        // When an edit takes the text past 18 characters, the range from just before the
	        // cursor to the selection end is deleted. For a single typed character, this drops
	        // that character: typing a 19th character with the cursor at 19 deletes range 18 to
	        // 19.
	        if (temp.length() > 18) {  
	        	Toast.makeText(QuaveLioCertification.this, "身份证号码长度不能超过18位！", Toast.LENGTH_SHORT).show();  
	            s.delete(editStart - 1, editEnd);  
				int tempSelection = editStart;  
				// setText runs this watcher again on the shortened text, and the branch is skipped
				// when the length is now 18 or less.
				Identity.setText(s);  
				Identity.setSelection(tempSelection);
	        }
	    }  
	};
	/**
	 * 设置IdentityTwo的格式
	 */
	TextWatcher mTextWatcher_IdentityTwo = new TextWatcher() {  
	    private CharSequence temp;  
	    private int editStart;  
	    private int editEnd; 	   
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before,  int count) {  
	        temp = s;  
	    }  	  
	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count,  int after) {  
	    }  
	    @Override  
	    public void afterTextChanged(Editable s) {  
	        editStart = IdentityTwo.getSelectionStart();  
	        editEnd = IdentityTwo.getSelectionEnd();  
	        // Same 18-character cap and deletion as mTextWatcher_Identity, applied to IdentityTwo.
	        if (temp.length() > 18) {  
	        	Toast.makeText(QuaveLioCertification.this, "身份证号码长度不能超过18位！", Toast.LENGTH_SHORT).show();  
	            s.delete(editStart - 1, editEnd);  
				int tempSelection = editStart;  
				IdentityTwo.setText(s);  
				IdentityTwo.setSelection(tempSelection);
	        }
	    }  
	};
	/**
	 * volley请求
	 */
	private void getDataByVolley(String url, final String tag) {
		// One queue is made on the first call and reused. All five requests are built, but only the one
		// matching tag is enqueued.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		// Tag 1, the free-path POST. On code 0 it hides the free panel, shows the success panel,
		// saves the entered name and ID through Utils and queues the status GET (tag 5). Any other
		// code toasts the server message and shows the failure panel.
		StringRequest	stringRequestnPost = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {	
				String json = response.trim();	
				try {
					JSONObject jsonObject = new JSONObject(json);
					// A top-level code that is present and not null is read directly. Otherwise
					// the body goes through JsonUtil.getRegisterResponse, and its message string
					// is parsed as a nested object holding code and message; both branches then
					// act on code in the same way.
					if (!jsonObject.isNull("code")){ 
						String code = jsonObject.getString("code");
						String message = jsonObject.getString("message");
						if (code.equals("0")){
							Certification_ll.setVisibility(View.GONE);
							Certification_ok.setVisibility(View.VISIBLE);
							// The saved values are read from the fields when the response arrives,
							// not when the request was sent.
							Utils.setFullName(fullName.getText().toString().trim());
							Utils.setIdNo(Identity.getText().toString().trim());
							String url=UrlFactory.getInformationUrl()+"?token="+token;
							getDataByVolley(url,"5");
							dialog.dismiss();
						} else {
							Toast.makeText(QuaveLioCertification.this, message, Toast.LENGTH_SHORT).show();
							Certification_ll.setVisibility(View.GONE);
							Certification_un.setVisibility(View.VISIBLE);					
							dialog.dismiss();
						}
					} else {
						RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
						String registerMessage = registerResponse.getMessage();
						try {
							JSONObject jsonObject2 = new JSONObject(registerMessage);
							String code = jsonObject2.getString("code");
							String message = jsonObject2.getString("message");
							if (code.equals("0")) {
								Certification_ll.setVisibility(View.GONE);
								Certification_ok.setVisibility(View.VISIBLE);
								Utils.setFullName(fullName.getText().toString().trim());
								Utils.setIdNo(Identity.getText().toString().trim());
								String url=UrlFactory.getInformationUrl()+"?token="+token;
								getDataByVolley(url,"5");
								dialog.dismiss();
							} else {				
								Toast.makeText(QuaveLioCertification.this, message, Toast.LENGTH_SHORT).show();
								Certification_ll.setVisibility(View.GONE);
								Certification_un.setVisibility(View.VISIBLE);
								dialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}			
					}
				} catch (JSONException e) {
					// A body that is not JSON, or that lacks message, is only logged here, so the
					// dialog stays up and the panels stay unchanged.
					e.printStackTrace();
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure dismisses the dialog opened by the verify button and shows a
				// toast; the panels stay as they are.
				System.out.println("Volley的error:"+ error);
				dialog.dismiss();
				Utils.showToast(getApplicationContext(), "网络异常，请稍后重试");
			}
		}) {
			
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Volley sends these as form fields of the POST body.
				params.put("token", token.trim());
				params.put("idNo", Identity.getText().toString().trim());
				params.put("fullName", fullName.getText().toString().trim());
				return params;
			}
		};
		// Tag 3, the paid-path POST. It mirrors tag 1 but reads the second panel's fields and
		// switches Certification_two instead of Certification_ll. On code 0 it also passes "1" to
		// Utils.setAuthentication before queuing the status GET.
		StringRequest	stringRequestnPostTwo = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {	
				String json = response.trim();
				System.out.println("付费认证请求结果："+json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (!jsonObject.isNull("code")){ 
						String code = jsonObject.getString("code");
						String message = jsonObject.getString("message");
						if (code.equals("0")){
							String authentication="1";
							Utils.setAuthentication(authentication);	
							Certification_two.setVisibility(View.GONE);
							Certification_ok.setVisibility(View.VISIBLE);
							Utils.setFullName(fullNameTwo.getText().toString().trim());
							Utils.setIdNo(IdentityTwo.getText().toString().trim());
							String url=UrlFactory.getInformationUrl()+"?token="+token;
							getDataByVolley(url,"5");
							dialog.dismiss();
						} else {
							Toast.makeText(QuaveLioCertification.this, message, Toast.LENGTH_SHORT).show();
							Certification_two.setVisibility(View.GONE);
							Certification_un.setVisibility(View.VISIBLE);					
							dialog.dismiss();
						}
					} else {
						RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
						String registerMessage = registerResponse.getMessage();
						try {
							JSONObject jsonObject2 = new JSONObject(registerMessage);
							String code = jsonObject2.getString("code");
							String message = jsonObject2.getString("message");
							if (code.equals("0")) {
								String authentication="1";
								Utils.setAuthentication(authentication);	
								Certification_two.setVisibility(View.GONE);
								Certification_ok.setVisibility(View.VISIBLE);
								Utils.setFullName(fullNameTwo.getText().toString().trim());
								Utils.setIdNo(IdentityTwo.getText().toString().trim());
								String url=UrlFactory.getInformationUrl()+"?token="+token;
								getDataByVolley(url,"5");
								dialog.dismiss();
							} else {				
								Toast.makeText(QuaveLioCertification.this, message, Toast.LENGTH_SHORT).show();
								Certification_two.setVisibility(View.GONE);
								Certification_un.setVisibility(View.VISIBLE);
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
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:"+ error);
				dialog.dismiss();
				Utils.showToast(getApplicationContext(), "网络异常，请稍后重试");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {//花钱认证post
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token.trim());
				params.put("idNo", IdentityTwo.getText().toString().trim());
				params.put("fullName", fullNameTwo.getText().toString().trim());
				return params;
			}
		};
				
		//第一个get
		StringRequest	stringRequestnGet= new StringRequest(url, new Response.Listener<String>() // 当有响应时，执行onResponse()方法
		{
			// Tag 2, the count GET sent by the free verify button while the dialog is up. It shows
			// the remaining free tries as 2 minus the used count, so 1 used shows 1. With 2 or
			// fewer used it chains the free POST (tag 1) and leaves the dialog open for it. With
			// more used it fills in the balance and cost, swaps to the paid panel and dismisses
			// the dialog.
			@Override
			public void onResponse(String response)  
			{
				String json = response.trim();
				try 
				{
					JSONObject jsonObject = new JSONObject(json);
					// If idNoAuthCount is missing or not an integer, control jumps to the catch
					// below, and the dialog stays showing.
					int idNoAuthCount_json=jsonObject.getInt("idNoAuthCount");//验证次数
					int Integer_2=2;
					idNoAuthCount.setText(new StringBuilder().append(Integer_2-idNoAuthCount_json).toString());
					System.out.println(new StringBuilder().append(Integer_2-idNoAuthCount_json).toString());
					if (idNoAuthCount_json <= 2) {
						getDataByVolley(certificationUrl,"1");
					} else {
						//验证次数大于2次时显示用户余额和验证费用
						accountBalance_json=jsonObject.getString("accountBalance");//余额
						String authenticationCost_json=jsonObject.getString("authenticationCost");//费用
						accountBalance.setText(accountBalance_json);
						authenticationCost.setText(authenticationCost_json);
						Certification_ll.setVisibility(View.GONE);
						Certification_two.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("get请求:"+json);// 验证get请求是否有效(打印结果)
			}
		}, new Response.ErrorListener() // 当有错误时，执行onErrorResponse()方法
		{
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
				dialog.dismiss();
				Utils.showToast(getApplicationContext(), "网络异常，请稍后重试");
			}
		});
		// 第二个get
		StringRequest	stringRequestnGet2= new StringRequest(url, new Response.Listener<String>() // 当有响应时，执行onResponse()方法
		{	
			// Tag 4, the count GET sent from onCreate. From 3 uses up, it shows the paid panel
			// without setting the remaining-count text. Below 3, it shows 2 minus the count, and
			// at exactly 2 used (0 remaining) it also swaps to the paid panel. For example, 0 used
			// shows 2 and keeps the free panel.
			@Override
			public void onResponse(String response)  
			{
				String json = response.trim();
				try 
				{
					JSONObject jsonObject = new JSONObject(json);
					int idNoAuthCount_json=jsonObject.getInt("idNoAuthCount");//验证次数
					System.out.println("验证次数："+idNoAuthCount_json);
					if (idNoAuthCount_json >= 3) {
						//验证次数大于2次时显示用户余额和验证费用
						accountBalance_json=jsonObject.getString("accountBalance");//余额
						String authenticationCost_json=jsonObject.getString("authenticationCost");//费用
						accountBalance.setText(accountBalance_json);
						authenticationCost.setText(authenticationCost_json);
						Certification_ll.setVisibility(View.GONE);
						Certification_two.setVisibility(View.VISIBLE);
					}else{
						int Integer_2=2;
						idNoAuthCount.setText(new StringBuilder().append(Integer_2-idNoAuthCount_json).toString());
						if(Integer_2-idNoAuthCount_json==0){
							//剩余免费次数为0时显示用户余额和验证费用
							accountBalance_json=jsonObject.getString("accountBalance");//余额
							String authenticationCost_json=jsonObject.getString("authenticationCost");//费用
							accountBalance.setText(accountBalance_json);
							authenticationCost.setText(authenticationCost_json);
							Certification_ll.setVisibility(View.GONE);
							Certification_two.setVisibility(View.VISIBLE);
						}
						System.out.println(new StringBuilder().append(Integer_2-idNoAuthCount_json).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("get请求:"+json);// 验证get请求是否有效(打印结果)
			}
		}, new Response.ErrorListener() // 当有错误时，执行onErrorResponse()方法
		{
			// No dialog is open for this request, so an error is only logged.
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
			}
		});	
		//第三个get
		StringRequest	stringRequestnGet1= new StringRequest(url, new Response.Listener<String>() // 当有响应时，执行onResponse()方法
		{	
			// Tag 5, the status GET on the information URL, queued only after a successful POST.
			// It passes the server's authentication value to Utils.setAuthentication; on the paid
			// path this call comes after tag 3 has already passed "1".
			@Override
			public void onResponse(String response)  
			{
				String json = response.trim();
				try 
				{
					JSONObject jsonObject = new JSONObject(json);
					String authentication_id=jsonObject.getString("authentication");//认证状态
					Utils.setAuthentication(authentication_id);	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() // 当有错误时，执行onErrorResponse()方法
		{
			// The success panel is already showing when this request runs, so a failure here is
			// only logged.
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
			}
		});	
		// Each call queues at most one request, and a tag outside 1 to 5 queues nothing. Tags are
		// compared with == against literals, and every call in this class passes a literal.
		if("1"==tag){
			requestQueue.add(stringRequestnPost);	
		}if("2"==tag){
			requestQueue.add(stringRequestnGet);
		}if("3"==tag){
			requestQueue.add(stringRequestnPostTwo);
		}if("4"==tag){
			requestQueue.add(stringRequestnGet2);
		}if("5"==tag){
			requestQueue.add(stringRequestnGet1);
		}
	}
	/**
	 * Builds a new dialog on each call and stores it in the shared field, so callbacks dismiss the
	 * most recent one. Touching outside it does not cancel it.
	 */
	public void initDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);		
	}
}
