/*
 * Shows a confirmation screen for subscribing to a transferred debt, then submits the purchase.
 * initData reads the debt details from the Intent extras, formats the amounts and starts a GET for
 * the expected earnings. The first commit button checks agreement, authentication, a non-empty
 * password and the balance before it posts the purchase. The server's reply decides which of the
 * panels ll_bond_two, ll_bond_three or ll_bond_four is shown. Both requests share the one progress
 * dialog field, which initDialog shows and each callback dismisses. onCreate must find the views
 * before initData, because initData writes to them and builds the request queue that requestProfit
 * uses.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioBondDetailPayActivity extends QuaveLioActivity implements View.OnClickListener {

	private TextView QuaveLioTitle_centerText;
	private LinearLayout back;
	private TextView tv_allowance_money, tv_profit;
	private Intent intent;
	private int id;
	/**
	 * Both are decimal strings taken from the Intent and are parsed with Double.parseDouble in
	 * several places, so a null or non-numeric extra throws at that point.
	 */
	private String subscriptionAmount, allowanceMoney;
	private Button bt_bond_commit_two, bt_bond_commit_three, bt_bond_commit_four;
	private LinearLayout ll_bond_three, ll_bond_four, ll_bond_two;
	private ToggleButton tb_checkbox;
	/**
	 * Set only when the first commit button is pressed, before the POST is queued; getParams reads
	 * it later on the request thread.
	 */
	private String pwd;
	private RequestQueue requestQueue;
	private TextView tv_pay_one;
	private TextView tv_pay_two;
	private CustomDialog.Builder ibuilder;
	private TextView tv_bad;
	private TextView tv_subscription_money;
	private TextView tv_debtTitle;
	private ImageView iv_type;
	private EditText et_pwd;
	/**
	 * Pattern "###,###,##0.00" groups thousands and keeps two decimals, so 1234.5 is shown as
	 * "1,234.50" and 0 as "0.00".
	 */
	private DecimalFormat df;
	/**
	 * Holds only the latest progress dialog, because each initDialog call replaces it; the
	 * callbacks dismiss whichever dialog is stored here at the time.
	 */
	private Dialog dialog;
	private ImageView imgJiangPin;
	private LinearLayout quaveLioTitle_Set;
	private TextView quaveLioTitle_right;
	private TextView tv_protocol;
	private String loanAgreementURL;
	private TextView tv_available_remaining;
	/**
	 * Mirrors the state of tb_checkbox and starts true. The commit button refuses to proceed while
	 * it is false.
	 */
	private boolean isCheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bond_detail2);

		initView();
		initData();
		initListener();
	}

	private void initData() {
		df = new DecimalFormat("###,###,##0.00");
		//转让协议设置显示
		quaveLioTitle_Set.setVisibility(View.VISIBLE);
		QuaveLioTitle_centerText.setText("认购确认");
		quaveLioTitle_right.setText("协议");
		//获取可用余额进行显示
		String availableBalance = Utils.getAvailableBalance();
		// The cached balance must parse as a number, or this throws before the rest of the screen
		// is filled.
		tv_available_remaining.setText(df.format(Double.parseDouble(availableBalance)));
		
		intent = getIntent();
		loanAgreementURL = intent.getStringExtra("loanAgreementURL");
		SpannableString sp = new SpannableString("我同意按《债权转让及受让协议(范本)》的格式和条款生成借款协议");
		// Offsets 4 to 19 (end exclusive) cover the bracketed agreement title, from the opening 《
		// at index 4 through the closing 》 at index 18. Only that part is clickable, and it opens
		// the same protocol page as the title-bar link.
		sp.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(QuaveLioBondDetailPayActivity.this, QuaveLioProtocol.class);
				intent.putExtra("URL1", QuaveLioConfig.getHttpsHost() + loanAgreementURL);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.login_color)); // 设置字体颜色
				ds.setUnderlineText(false); // 不显示下划线
			}
		}, 4, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_protocol.setText(sp);
		// Without LinkMovementMethod the ClickableSpan would draw but never get the touch.
		tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

		// An id of -1 means the extra was missing; it is still sent as debtId in both requests.
		id = intent.getIntExtra("id", -1);
		allowanceMoney = intent.getStringExtra("allowanceMoney");
		int seriesType = intent.getIntExtra("seriesType", -1);
		String debtTitle = intent.getStringExtra("debtTitle");
		subscriptionAmount = intent.getStringExtra("subscriptionAmount");

		// Only the values 0, 1 and 2 choose an icon; any other value leaves the layout's default
		// image.
		if (seriesType == 0) {
			iv_type.setImageResource(R.drawable.dan);
		} else if (seriesType == 1) {
			iv_type.setImageResource(R.drawable.su);
		} else if (seriesType == 2) {
			iv_type.setImageResource(R.drawable.hong);
		}
		tv_debtTitle.setText(debtTitle);
		tv_subscription_money.setText(df.format(Double.parseDouble(subscriptionAmount)));
		tv_allowance_money.setText(df.format(Double.parseDouble(allowanceMoney)));
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		// The queue must exist before this call, because requestProfit adds to it right away.
		requestProfit();

	}

	private void initListener() {
		back.setOnClickListener(this);
		bt_bond_commit_two.setOnClickListener(this);
		bt_bond_commit_three.setOnClickListener(this);
		bt_bond_commit_four.setOnClickListener(this);
		quaveLioTitle_Set.setOnClickListener(this);
		tb_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isCheck = true;
				} else {
					isCheck = false;
				}
			}
		});
		imgJiangPin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Swaps the prize image in place; the image is made visible only by setPayData.
				imgJiangPin.setImageDrawable(getResources().getDrawable(R.drawable.jiangpin02));
			}
		});
		
		et_pwd.addTextChangedListener(pwdTextWatcher);
	}
	
	/**
	 * Holds the password field to at most 20 characters. When an edit pushes the length past 20,
	 * it removes the character just before the cursor and puts the cursor back.
	 */
	TextWatcher pwdTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_pwd.getSelectionStart();
            editEnd = et_pwd.getSelectionEnd();
            // temp is the text as onTextChanged last saw it, so this checks the length after the
            // edit.
            if (temp.length() > 20)
            {
                Toast.makeText(QuaveLioBondDetailPayActivity.this, "交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
                // Worked example: typing a 21st character at the end gives editStart 21, so
                // delete(20, 21) removes it. At editStart 0 nothing is deleted and only the toast
                // shows.
                if (editStart >= 1) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_pwd.setText(s);
                    et_pwd.setSelection(tempSelection);
                }
            }
            
		}
	};

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		quaveLioTitle_right = (TextView) findViewById(R.id.QuaveLioTitle_right);
		quaveLioTitle_Set = (LinearLayout) findViewById(R.id.QuaveLioTitle_Set);
		bt_bond_commit_two = (Button) findViewById(R.id.bt_bond_commit_two);
		bt_bond_commit_three = (Button) findViewById(R.id.bt_bond_commit_three);
		bt_bond_commit_four = (Button) findViewById(R.id.bt_bond_commit_four);
		ll_bond_three = (LinearLayout) findViewById(R.id.ll_bond_three);
		ll_bond_four = (LinearLayout) findViewById(R.id.ll_bond_four);
		ll_bond_two = (LinearLayout) findViewById(R.id.ll_bond_two);
		tv_bad = (TextView) findViewById(R.id.tv_bad);
		tv_allowance_money = (TextView) findViewById(R.id.tv_allowance_money);
		tv_profit = (TextView) findViewById(R.id.tv_profit);
		tv_subscription_money = (TextView) findViewById(R.id.tv_subscription_money);
		tv_debtTitle = (TextView) findViewById(R.id.tv_debtTitle);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		tb_checkbox = (ToggleButton) findViewById(R.id.tb_checkbox);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_pay_one = (TextView) findViewById(R.id.tv_pay_one);
		tv_pay_two = (TextView) findViewById(R.id.tv_pay_two);
		tv_available_remaining = (TextView) findViewById(R.id.tv_available_remaining);
		imgJiangPin = (ImageView)findViewById(R.id.imgJiangpin);
	}

	/**
	 * Handles the expected-earnings reply. It expects a "message" object carrying code and
	 * message; only when code is 0 is the top-level expectedEarnings read and formatted.
	 */
	private void setData(String json) {
		System.out.println("response:" + json);
		try {

			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObject2 = jsonObject.getJSONObject("message");
			int code = jsonObject2.getInt("code");
			String message = jsonObject2.getString("message");
			if (code == 0) {
				String expectedEarnings = jsonObject.getString("expectedEarnings");
				tv_profit.setText(df.format(Double.parseDouble(expectedEarnings)));
			} else {
				// Clears any earlier figure so a failed lookup shows no profit.
				tv_profit.setText("");
				Toast.makeText(QuaveLioBondDetailPayActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles the purchase reply. Code 0 switches to the success panel, -15 opens the password
	 * prompt, and any other code switches to the failure panel with the server's message. On the
	 * success and failure paths the title-bar agreement link is hidden.
	 */
	private void setPayData(String json) {
		System.out.println("response:" + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString throws JSONException when the key is absent, which skips the whole reply,
			// including the code check.
			String sar = jsonObject.getString("shuangdanActivityResult");
			JSONObject jsonObject2 = jsonObject.getJSONObject("message");
			int code = jsonObject2.getInt("code");
			String message = jsonObject2.getString("message");
			if (code == 0) {
				ll_bond_two.setVisibility(View.GONE);
				ll_bond_three.setVisibility(View.VISIBLE);
				if(!sar.equals("") && sar!=null){
					// A value of "2" is the only case that reveals the prize image.
					if(sar.equals("2")){
						imgJiangPin.setVisibility(View.VISIBLE);
					}
				}
				quaveLioTitle_Set.setVisibility(View.INVISIBLE);
				// Reuses the Intent amounts, not values from the reply: subscriptionAmount as the
				// amount bought and allowanceMoney as the amount paid.
				tv_pay_one.setText("成功认购债权" + df.format(Double.parseDouble(subscriptionAmount)) + "元");
				tv_pay_two.setText("实际" + "支付" + df.format(Double.parseDouble(allowanceMoney)) + "元");
			} else if(code == -15){
				dialog2();
			} else {
				ll_bond_two.setVisibility(View.GONE);
				ll_bond_four.setVisibility(View.VISIBLE);
				quaveLioTitle_Set.setVisibility(View.INVISIBLE);
				Toast.makeText(QuaveLioBondDetailPayActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds and shows a modal loading dialog that can't be closed by touching outside it. It is
	 * stored in the dialog field so the network callbacks can dismiss it.
	 */
	public void initDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	private void requestProfit() {
		initDialog(this);
		// Worked example: subscriptionAmount "1000" and id 7 give the base URL followed by
		// "?subscriptionAmount=1000&debtId=7".
		String profitUrl = UrlFactory.getBondProfitUrl() + "?subscriptionAmount=" + subscriptionAmount + "&debtId=" + id;
		StringRequest stringRequestnGet = new StringRequest(profitUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String json = response.trim();
				// The dialog is dismissed before the reply is parsed, so a parse error still
				// leaves the screen usable.
				if (dialog != null) {
					dialog.dismiss();
				}
				setData(json);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(QuaveLioBondDetailPayActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(stringRequestnGet);
	}

	private void requestBondPay() {
		initDialog(this);
		String payUrl = UrlFactory.getBondPayUrl();
		// Volley sends the map from getParams as the form body of this POST.
		StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, payUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				String json = response.trim();
				System.out.println("Volley的response:" + json);
				setPayData(json);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(QuaveLioBondDetailPayActivity.this, "网络请求失败，请稍后查看认购结果", Toast.LENGTH_SHORT).show();
			}

		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", Utils.getToken());
				params.put("debtId", id + "");
				params.put("subscriptionAmount", subscriptionAmount);
				params.put("transactionPassword", pwd.trim());
				params.put("shouldPrice", allowanceMoney);
				System.out.println("Post的参数是：" + params.keySet());
				return params;
			}
		};
		requestQueue.add(stringRequestnPost);

	}
	
	 /**
	  * Shown when the purchase reply has code -15. Confirm opens the password-recovery screen and
	  * both buttons close the dialog.
	  */
	 private void dialog2(){
			ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle("提示");
			ibuilder.setMessage("交易密码输入错误，找回交易密码吗？");
			ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	Intent intent=new Intent(QuaveLioBondDetailPayActivity.this, QuaveLioFindPayPasswordActivityPay.class);
					startActivity(intent);
	                dialog.cancel();
	            }
	        });
			ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			ibuilder.create().show(); 
		}
	 
	 /**
	  * Shown when the balance check fails. Its single button opens the recharge screen.
	  */
	 private void dialog3(){
			ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle("提示");
			ibuilder.setMessage("您输入的金额大于可用余额+返利余额，请充值！");
			ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	Intent intent=new Intent(QuaveLioBondDetailPayActivity.this, QuaveLioRechargeActivity.class);
					startActivity(intent);
	                dialog.cancel();
	            }
	        });
			ibuilder.create().show(); 
		}
	 
	 /**
	  * Shown when the cached authentication flag isn't "1". Confirm opens the certification
	  * screen.
	  */
	 private void dialog4(){
			ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle("提示");
			ibuilder.setMessage("请先验证身份");
			ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	Intent intent=new Intent(QuaveLioBondDetailPayActivity.this, QuaveLioCertification.class);
					startActivity(intent);
	                dialog.cancel();
	            }
	        });
			ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			ibuilder.create().show(); 
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.QuaveLioTitle_Set:
			Intent intent = new Intent(this, QuaveLioProtocol.class);
			intent.putExtra("URL1", QuaveLioConfig.getHttpsHost() + loanAgreementURL);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.bt_bond_commit_two:
			// The checks run in order: agreement, then authentication, then password, then
			// balance. Only when all four pass is requestBondPay called.
			if(isCheck){
				final String auth = Utils.getAuthentication();
				if(auth.equals("1")){
					pwd = et_pwd.getText().toString().trim();
					if (pwd != null && !pwd.equals("")) {
						String availableBalance = Utils.getAvailableBalance();
						double availableBalanceD = Double.parseDouble(availableBalance);
						String returnBalance = Utils.getReturnBalance();
						double returnBalanceD = Double.parseDouble(returnBalance);
						Log.i("bond", "availableBalanceD:"+availableBalanceD+"___returnBalanceD:"+returnBalanceD);
						// Worked example: an available balance of 300 plus a return balance of 50
						// gives 350, which is at least an allowanceMoney of 320, so the purchase
						// is sent; with an allowance of 400, dialog3 asks for a recharge.
						if(availableBalanceD + returnBalanceD >= Double.parseDouble(allowanceMoney)){
							requestBondPay();
						}else {
							dialog3();
						}
					} else {
						Toast.makeText(QuaveLioBondDetailPayActivity.this, "请输入交易密码", Toast.LENGTH_SHORT).show();
					}					
				}else {
					dialog4();
				}
			}else {
				Toast.makeText(QuaveLioBondDetailPayActivity.this, "您还未同意协议", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.bt_bond_commit_three:
			finish();
			// Also closes the detail screen, when its static instance is set, so the user doesn't
			// land back on it.
			if (QuaveLioBondDetailActivity.instance != null) {
				QuaveLioBondDetailActivity.instance.finish();
			}
			// Stores a refresh flag through saveData, inherited from QuaveLioActivity.
			saveData("isRefresh", true);
		case R.id.bt_bond_commit_four:
			finish();
			break;
		}
	}

}
