/*
 * Runs a withdrawal screen that loads the user's bank card list on creation, shows the first
 * card's name and logo, and keeps that card's id. It also shows the balance passed in by the
 * starting intent. While an amount is typed, it shows that amount plus a fixed 3 as the actual
 * payment and warns when the balance falls short. The withdraw button checks the inputs and then
 * posts the token, amount, password and card id. Both network calls go through getDataByVolley,
 * which picks a GET or POST by tag, and no withdrawal is sent until the GET has set id.
 */
package com.quavelio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.quavelio.android.bean.BankCardList;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.cache.ImageCacheManager;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioWithDrawActivity extends QuaveLioActivity {

    private EditText Withdrawal_amount;
	private EditText Trading_Password;
	private TextView Balance;
	private Button button_with_draw;
     private TextView withdrawals;
     private TextView actual_payment;
     private TextView bank_name;
     private NetworkImageView bank_image;
     private TextView QuaveLioTitle_centerText;
     private LinearLayout back; 
    /**
     * Read in initDate and sent as a query parameter on the card list GET and as a form field on
     * the withdrawal POST.
     */
    private String token;
    /**
     * Created on first use by getDataByVolley, shared by both requests and the bank logo's image
     * loader, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private Button button_ok;
    private CustomDialog.Builder ibuilder;
    private CustomDialog alert3;
    private LinearLayout with_2; 
    private ScrollView with_1;
    /**
     * Id of the first card from the list response; it stays null until a response with at least
     * one card arrives, and the withdraw click refuses to send while it is null.
     */
    private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw);
		// 控件初始化，初始化数据，设置监听事件
		initView();
		// Must follow initView, because it writes to the views found there and attaches a watcher
		// to the amount field.
		initDate();
		initListener();

	}

	private void initListener() {
		button_with_draw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order: amount present, password present, password at least
				// 6 characters, balance, bound card. The first failure shows its own toast and
				// nothing is sent. The 20-character upper limit is enforced while typing by the
				// password watcher.
				if(!Utils.isFastDoubleClick()){
					if (!Withdrawal_amount.getText().toString().trim().isEmpty()) {
						if (!Trading_Password.getText().toString().trim().isEmpty()) {
			                if (Trading_Password.getText().toString().trim().length()>=6) {
			                	// Checked from the current amount, comparing the balance with the
			                	// amount plus 3.
			                	if (isAffordable()) {
			                		// id is set only by a successful card list response with at
			                		// least one card, so a failed or empty list ends here.
			                		if (id == null) {
			                			Utils.showToast(getApplicationContext(), "请先绑定银行卡");
			                			return;
			                		}
									String url = UrlFactory.getWithdrawUrl();
									// Tag "2" queues the POST, whose parameters are read from the
									// fields when Volley sends it, not now.
									getDataByVolley(url, "2");
								}else {
									Utils.showToast(getApplicationContext(),
											"您的可用余额不足");
								}
								
							}else {
								Utils.showToast(getApplicationContext(),
										"交易密码长度为6-20位");
							}
							
						}else {
							Utils.showToast(getApplicationContext(),
									"交易密码不能为空");
						}
						
					}else {
						Utils.showToast(getApplicationContext(),
								"请输入提现金额");
					}	
				}
			
			}

		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					// 返回键关闭当前页面
					finish();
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
		
	}

	private void initDate() {
		token = Utils.getToken();
		String url = UrlFactory.getWithdrawlistUrl();
		// Tag "1" queues the GET, with the token carried in the query string.
		String url2 = url+"?token="+token;
		getDataByVolley(url2, "1");
		//设置可用余额
		final String availableBalance = getIntent().getStringExtra("availableBalance");
		// The watcher below parses this same string after stripping commas, so "1,234.50" is
		// compared as 1234.50.
		Balance.setText(availableBalance);
		QuaveLioTitle_centerText.setText("提现");
		Withdrawal_amount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String string = Withdrawal_amount.getText().toString();
				// Empty or blank input resets the display to 0.00 without parsing.
				if (string==null||string.trim().equals("")) {
					actual_payment.setText("实际支付0.00元");
				}else {
					DecimalFormat df = new DecimalFormat("######0.00");
					double av = Double.parseDouble(availableBalance.replace(",", ""));
					double parseDouble;
					try {
						// Partial input such as "." fails to parse, and the handler returns,
						// leaving the previous display in place.
						parseDouble = Double.parseDouble(string);
					} catch (NumberFormatException e) {
						return;
					}
					// With a balance of 100, typing 98 gives 101 > 100 and 100 >= 98, so the first
					// toast shows. Typing 150 skips the first test and reaches the second. Typing
					// 50 shows no toast.
					if (parseDouble+3 >av&&av>=parseDouble) {
						Toast.makeText(QuaveLioWithDrawActivity.this,
							"您的可用余额不足", Toast.LENGTH_SHORT).show();
					}else if (parseDouble>av) {
						Toast.makeText(QuaveLioWithDrawActivity.this,
								"提现金额不可大于可用余额", Toast.LENGTH_SHORT).show();
					}
					// The fee of 3 is added before formatting, so an amount of 5 shows
					// "实际支付8.00元". The pattern always gives at least one integer digit and two
					// decimals.
					String format = df.format(parseDouble + 3);
					actual_payment.setText("实际支付"+format+"元");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		with_1 = (ScrollView) findViewById(R.id.with_1);
		with_2 = (LinearLayout) findViewById(R.id.with_2);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		Balance = (TextView) findViewById(R.id.Balance);
		withdrawals = (TextView) findViewById(R.id.withdrawals);
		actual_payment = (TextView) findViewById(R.id.actual_payment);
		bank_name = (TextView) findViewById(R.id.bank_name);
		Withdrawal_amount = (EditText) findViewById(R.id.Withdrawal_amount);
		Trading_Password = (EditText) findViewById(R.id.Trading_Password);
		button_with_draw = (Button) findViewById(R.id.button_with_draw);
		button_ok = (Button) findViewById(R.id.button_ok);
		bank_image = (NetworkImageView) findViewById(R.id.bank_image);

		Trading_Password.addTextChangedListener(mTextWatcher_Trading_Password);
	}

	/**
	 * Keeps the trading password at 20 characters or fewer while it is typed; the click handler
	 * checks the lower bound of 6.
	 */
	TextWatcher mTextWatcher_Trading_Password = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = Trading_Password.getSelectionStart();
			editEnd = Trading_Password.getSelectionEnd();
			// Removes the character just before the cursor and writes the text back. setText fires
			// this watcher again, but temp then holds only 20 characters, so the deletion does not
			// repeat.
			if (temp.length() > 20) {
				Toast.makeText(QuaveLioWithDrawActivity.this,
						"交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				Trading_Password.setText(s);
				Trading_Password.setSelection(tempSelection);
			}
		}
	};

	// volley 的请求方式
	private void getDataByVolley(String url, final String tag) {
		// 创建一个请求队列
		if (requestQueue == null) {
			// Created lazily so that the first call, from initDate, makes the queue and later
			// calls reuse it.
			requestQueue = Volley.newRequestQueue(this);
		}
		// Both the GET and the POST are built on every call, and the tag at the end decides which
		// one is queued.
		StringRequest stringRequestnGet = new StringRequest(url,
				new Response.Listener<String>() {
					// 请求成功之后的回调
					@Override
					public void onResponse(String response) {
						String response2 = response.trim();
						List<BankCardList> bankCardList2;
						try {
							JSONObject jsonObject = new JSONObject(response2);
							// The server reply comes in two shapes: either code and message sit at
							// the top level, or code is absent and a RegisterResponse message
							// holds a nested JSON object with its own code and message.
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.getString("code");
								String message = jsonObject.getString("message");
								if (code.equals("0")) {
									String bankCardList = jsonObject.getString("bankCardList");
									bankCardList2 = JsonUtil.getBankCardList(bankCardList);
									System.out.println("bankCardList2:"+bankCardList2);
									// An empty or missing list leaves the bank name and logo unset
									// and id null, so withdrawals stay blocked.
									if (bankCardList2 ==null||bankCardList2.equals("")||bankCardList2.isEmpty()) {
										
									}else {
										BankCardList bankCardList3 = bankCardList2.get(0);
										//获取银行卡名字
										bank_name.setText(bankCardList3.getBankFullName());
										imageLoader = new ImageLoader(requestQueue,ImageCacheManager.getInstance());
										// The logo path from the card is relative, so the
										// configured host is put in front of it; the loader shares
										// the request queue and the cache manager's instance.
										bank_image.setImageUrl(QuaveLioConfig.getHost()+bankCardList3.getBankImageURL(), imageLoader);
                                         String bankNo = bankCardList3.getBankId();
                                         String cardNo = bankCardList3.getCardNo();
                                          // Only the first card in the list is used, and its id
                                          // becomes bankCardId in the POST.
                                          id = bankCardList3.getId();
									}
								} else {
									Utils.showToast(getApplicationContext(),
											message);
								}
							}else {
								// In the nested shape, code and message come from the inner
								// object, but bankCardList is still read from the outer response.
								RegisterResponse register = JsonUtil.getRegisterResponse(response2);
								String message = register.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(message);
									String message2 = jsonObject2.getString("message");
									String code = jsonObject2.getString("code");
									if (code.equals("0")) {
										//获取json字符串
										JSONObject jsonObject3 = new JSONObject(
												response2);
										// 获取json中的bankCardList
										String bankCardList = jsonObject3
												.getString("bankCardList");
										// 将json字符串转换为bean对象
										bankCardList2 = JsonUtil
												.getBankCardList(bankCardList);
										if (bankCardList2 != null && !bankCardList2.equals("") && bankCardList2.size()>0) {
											BankCardList bankCardList3 = bankCardList2.get(0);
											//获取银行卡名字
											bank_name.setText(bankCardList3.getBankFullName());
											imageLoader = new ImageLoader(requestQueue,ImageCacheManager.getInstance());
											bank_image.setImageUrl(QuaveLioConfig.getHost()+bankCardList3.getBankImageURL(), imageLoader);
                                             String bankNo = bankCardList3.getBankId();
                                             String cardNo = bankCardList3.getCardNo();
                                              id = bankCardList3.getId();
										}
										

									} else {
										Utils.showToast(
												getApplicationContext(),
												message2);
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
					// 请求失败之后的回调
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
					}
				});
		// Carries the withdrawal as form fields built by getParams below.
		StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String response2 = response.trim();
						try {
							//获取json字符串
							JSONObject jsonObject = new JSONObject(response2);
							if (!jsonObject.isNull("code")) {
								String code = jsonObject.getString("code");
								if (code.equals("0")) {
									// A code of "0" hides the form's scroll view; any other code
									// shows the server's message.
									with_1.setVisibility(View.GONE);
								} else {
									String message = jsonObject.getString("message");
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
								}
							}else {
								// Same nested-shape handling as in the card list listener, with
								// only code and message read from the inner object.
								RegisterResponse register = JsonUtil.getRegisterResponse(response2);
								String message = register.getMessage();
								try {
									JSONObject jsonObject2 = new JSONObject(message);
									String code = jsonObject2.getString("code");
									String message2 = jsonObject2.getString("message");
									if (code.equals("0")) {
										with_1.setVisibility(View.GONE);
									} else {
										Toast.makeText(getApplicationContext(), message2, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						System.out.println("response:" + response2);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
						// Unlike the card list request, a network failure here is reported to the
						// user.
						Utils.showToast(getApplicationContext(), "提现失败，请检查网络后重试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// 根据key存value，value必须是String类型
				params.put("token", token);
				params.put("withdrawAmount", Withdrawal_amount.getText().toString().trim());
				params.put("transactionPassword", Trading_Password.getText().toString().trim());
				// The click handler returns before queuing this request while id is null.
				params.put("bankCardId", id);

				return params;
			}

		};
		// Only "1" and "2" queue anything; any other tag builds both requests and sends neither.
		if ("1" == tag) {
			requestQueue.add(stringRequestnGet);
		}
		if ("2" == tag) {
			requestQueue.add(stringRequestnPost);
		}
	}

	/**
	 * Requires the balance to cover the amount plus the fee of 3. With a balance of 100, 97 passes
	 * and 97.01 fails. If either value fails to parse, it returns false, so the click shows the
	 * insufficient-balance toast.
	 */
	private boolean isAffordable() {
		try {
			double amount = Double.parseDouble(Withdrawal_amount.getText().toString().trim());
			return Double.parseDouble(Utils.getAvailableBalance()) >= amount + 3.00;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the shared queue's dispatchers, so queued requests are not processed after the
		// screen is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Builds a prompt that offers to recover the trading password. Confirm opens
	 * QuaveLioFindPayPasswordActivity, either button cancels the dialog, and the built dialog is
	 * kept in alert3.
	 */
	private void dialog3(){
		ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("交易密码输入错误，找回交易密码吗？");
		ibuilder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// 找回密码页面
						Intent intent=new Intent(QuaveLioWithDrawActivity.this,QuaveLioFindPayPasswordActivity.class);
						startActivity(intent);
						dialog.cancel();
					}
				});

		ibuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alert3 = ibuilder.create();
	}
}
