/*
 * Lets the user change their transaction password through one form and a success panel. onCreate
 * builds the Volley queue, then initView finds the views and attaches a 20-character limit watcher
 * to each password field, and initListener wires the buttons. A submit that passes local checks
 * goes to getDataByVolley as a POST with the token, the old password and both new entries. A reply
 * with code "0" swaps the form panel for the success panel, and any other code shows the server's
 * message.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioUpdataPayPasswordActivity extends QuaveLioActivity {

	/**
	 * Read once in initData and sent as the "token" POST parameter.
	 */
	private String token;
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	/**
	 * updata_pay_password_1 is the form and updata_pay_password_2 the success panel containing
	 * button_ok; a reply with code "0" switches from the first to the second.
	 */
	private LinearLayout updata_pay_password_1;
	private LinearLayout updata_pay_password_2;
	private EditText old_password;
	private EditText new_password;
	private EditText new_password2;
	private Button button_updata_pay_password;
	private Button button_ok;

	/**
	 * Created in onCreate before any listener is attached, so it is non-null whenever
	 * getDataByVolley or onDestroy runs.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_pay_password);
		//在使用Volley之前 先创建一个RequestQueue对象
		requestQueue= Volley.newRequestQueue(this);
		initView();
		initData();
		initListener();
		
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No null check is needed here because onCreate always creates the queue before anything
		// else can fail.
		requestQueue.stop();
	}

	private void initData() {
		token = Utils.getToken();
		QuaveLioTitle_centerText.setText("修改交易密码");
	}

	private void initListener() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});

		button_updata_pay_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					// The checks run in nesting order and only the first failure toasts. For
					// example, an old field filled in and a new password of 21 trimmed characters
					// stops at the range check. Only when everything passes are the
					// transaction-password URL and request used.
					if (old_password.getText().toString().trim() != null && !(old_password.getText().toString().trim()).equals("")) {
						if (new_password.getText().toString().trim() != null && !(new_password.getText().toString().trim()).equals("")) {
							if (new_password.getText().toString().trim().length() >=6 && new_password.getText().toString().trim().length() <=20) {
								if (new_password2.getText().toString().trim() != null && !(new_password2.getText().toString().trim()).equals("")) {
									// The confirmation is checked for emptiness and the 6–20 range
									// only; it is not compared with new_password before sending.
									if (new_password2.getText().toString().trim().length() >=6 && new_password2.getText().toString().trim().length() <=20) {
										// 接口地址：修改交易密码
										String url = UrlFactory.getUpdataTransactionPasswordUrl();
										// 通过Volley提交请求
										getDataByVolley(url);
									} else {
										Toast.makeText(QuaveLioUpdataPayPasswordActivity.this,"交易密码长度为6-20位", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(QuaveLioUpdataPayPasswordActivity.this,"请输入确认密码", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(QuaveLioUpdataPayPasswordActivity.this,"交易密码长度为6-20位", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(QuaveLioUpdataPayPasswordActivity.this,"请输入新密码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(QuaveLioUpdataPayPasswordActivity.this,"请输入旧密码", Toast.LENGTH_SHORT).show();
					}



				}
			}
		});
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
					// Closes this screen and also the security screen stored in
					// QuaveLioSecurityActivity.instance, so both leave the back stack.
					QuaveLioSecurityActivity.instance.finish();
				}
			}
		});
	}

	private void initView() {
		back = (LinearLayout)findViewById(R.id.back);
		updata_pay_password_1 = (LinearLayout)findViewById(R.id.updata_pay_password_1);
		updata_pay_password_2 = (LinearLayout)findViewById(R.id.updata_pay_password_2);
		QuaveLioTitle_centerText= (TextView)findViewById(R.id.QuaveLioTitle_centerText);
		old_password= (EditText)findViewById(R.id.old_password);
		new_password= (EditText)findViewById(R.id.new_password);
		new_password2= (EditText)findViewById(R.id.new_password2);
		button_updata_pay_password = (Button)findViewById(R.id.button_updata_pay_password);
		button_ok = (Button)findViewById(R.id.button_ok);

		//限制密码输入不超过20位字符
		old_password.addTextChangedListener(mTextWatcher_old_password); 
		new_password.addTextChangedListener(mTextWatcher_new_password);
		new_password2.addTextChangedListener(mTextWatcher_new_password2);
	}
	/**
	 * 输入超过20位字符时删除多余字符
	 */
	TextWatcher mTextWatcher_new_password = new TextWatcher() {
		// temp holds the text handed to onTextChanged, so afterTextChanged sees the length after
		// the edit.
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			editStart = new_password.getSelectionStart();
			editEnd = new_password.getSelectionEnd();
			
			// When the length exceeds 20, the span from one before the cursor to the selection end
			// is deleted. Typing a 21st character at the end gives start = end = 21, so delete(20,
			// 21) removes it, and setText writes the result back.
			if (temp.length() > 20) {
				Toast.makeText(QuaveLioUpdataPayPasswordActivity.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				new_password.setText(s);
				new_password.setSelection(tempSelection);
			}
		}
	};
	/**
	 * 输入超过20位字符时删除多余字符
	 */
	TextWatcher mTextWatcher_new_password2 = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			editStart = new_password2.getSelectionStart();
			editEnd = new_password2.getSelectionEnd();
			if (temp.length() > 20) {
				Toast.makeText(QuaveLioUpdataPayPasswordActivity.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				new_password2.setText(s);
				new_password2.setSelection(tempSelection);
			}
		}
	};
		/**
		 * 输入超过20位字符时删除多余字符
		 */
		TextWatcher mTextWatcher_old_password = new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				editStart = old_password.getSelectionStart();
				editEnd = old_password.getSelectionEnd();
				if (temp.length() > 20) {
					Toast.makeText(QuaveLioUpdataPayPasswordActivity.this, "旧密码长度为6-20位！", Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					old_password.setText(s);
					old_password.setSelection(tempSelection);
				}
			}
		};
	/**
	 * 根据得到的Volley 获取Json数据
	 */
	private void getDataByVolley(String url) {
		//创建请求对象
		StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			// One field is shared by both parse paths, so the nested parse overwrites the object
			// from the top-level parse; each new response replaces it again.
			private JSONObject jsonObject;
			/**
			 * 请求成功的回调方法
			 */
			@Override
			public void onResponse(String response) {
				// 解析Volley的Json数据  去掉response 前后的空字符串
				String json = response.trim();
				try {
					jsonObject = new JSONObject(json);
					// A non-null top-level "code" is handled directly; otherwise the message from
					// JsonUtil.getRegisterResponse is parsed as a nested JSON object holding code
					// and message.
					if (!jsonObject.isNull("code")) {
						String code = jsonObject.getString("code");
						String message = jsonObject.getString("message");
						 // code is compared as a string; getString turns a numeric 0 into "0", so
						 // both forms count as success.
						 if (code.equals("0")) {
							updata_pay_password_1.setVisibility(View.GONE);
							updata_pay_password_2.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(QuaveLioUpdataPayPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					} else {
						RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
						String registerMessage = registerResponse.getMessage();
						try {
							jsonObject = new JSONObject(registerMessage);
							String code =jsonObject.getString("code");
							String message =jsonObject.getString("message");
							if (code.equals("0")) {
								updata_pay_password_1.setVisibility(View.GONE);
								updata_pay_password_2.setVisibility(View.VISIBLE);
								
							} else {
								Toast.makeText(QuaveLioUpdataPayPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// This only prints the stack trace and shows no toast, so a nested
							// message that is not valid JSON leaves the form unchanged.
							e.printStackTrace();
						}
					}
					
					
				} catch (JSONException e) {
					// This too only prints, so a malformed top-level reply gives the user no
					// feedback.
					e.printStackTrace();
				}
				// Runs after parsing whenever no unchecked exception escapes, including after a
				// caught JSONException.
				System.out.println("Volley的response:"+json);
			}
			//请求失败的回调方法
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors are printed and shown in a toast; the form stays as it
				// was.
				System.out.println("Volley的error:"+error);
				Toast.makeText(QuaveLioUpdataPayPasswordActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}){
			/**
			 * 请求参数(非必须)；get请求不需要重写  post请求需要！
			 */
			protected Map<String, String> getParams(){
				// Volley calls getParams when it builds the body, so the field values are read at
				// send time, trimmed the same way as during validation.
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("oldPassword", old_password.getText().toString().trim());
				params.put("newPassword", new_password.getText().toString().trim());
				params.put("confirmNewPassword", new_password2.getText().toString().trim());
				
				
				// Only the parameter names are logged, not the passwords.
				System.out.println("Post的参数是："+params.keySet());
				return params;//对应post参数
			}
		};
		// 将请求添加到调度器
		requestQueue.add(stringRequestnPost);
	}
}
