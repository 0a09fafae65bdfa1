/*
 * Offers the same recharge flow as QuaveLioRechargeActivity_un, with the recharge layout
 * recharge_cmb. Its request URLs come from UrlFactory.getCmbUrl and getOrderUrl, and the displayed
 * balance is read from the "sharefile" preferences. TAG, set by the popup, chooses between opening
 * QuaveLioCMBCActivity with a returned url and handing a returned orderId to easePay through
 * goPay. The payment outcome is shown in onActivityResult. A notice dialog appears whenever the
 * activity restarts.
 */
package com.quavelio.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;
import com.welmebex.a.lib.PayEasePay;
import com.welmebex.a.lib.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持多网银在线充值
 */

public class QuaveLioRechargeCMBActivity extends QuaveLioActivity {
	/**
	 * Defaults to channel "1". The == checks on it work only while every assignment uses a string
	 * literal, since Java interns equal literals as one object.
	 */
	private String TAG = "1";
	protected String md5Str;
	private LinearLayout back, bank_list,bank_list_1,bank_list_2;
	private TextView QuaveLioTitle_centerText,Balance ,Recharge_drawals ,actual_payment ;
	private EditText Recharge_amount;
	private Button button_recharge;
	private PayEasePay easePay;
	private ProgressDialog dialog;
	 private RequestQueue requestQueue;
	 private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	// 手机token
	private String token;
	 private CustomDialog.Builder ibuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_cmb);
		initView();
		initDate();
		// The order matters: initView fills the view fields that initDate and initListener then
		// use.
		initListener();
	}

	private void initListener() {
		bank_list.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The popup is recreated on each tap of bank_list. itemsOnClick relies on
				// menuWindow being set here before it calls dismiss.
				menuWindow = new SelectPicPopupWindow(QuaveLioRechargeCMBActivity.this,
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) QuaveLioRechargeCMBActivity.this.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		button_recharge.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String rechargeAmount = Recharge_amount.getText().toString().trim();
				// The amount is only trimmed and then shown and sent. Checking it is left to the
				// server, whose non-"0" code leads to the "金额不合法" toast.
				actual_payment.setText("实际支付 " + rechargeAmount + "元");
				// 网银在线支付
				if (TAG == "1") {
					// This assumes getCmbUrl returns a URL without a query, because "?token=" is
					// appended directly.
					String URL = UrlFactory.getCmbUrl() + "?token=" + token + "&rechargeAmount=" + rechargeAmount;
					System.out.println("URL:" + URL);
					getDataByVolley(URL, TAG);
				}
				// 其他银行在线支付
				if (TAG == "2") {
					// This is the second channel. The two ifs cannot both run, since TAG holds a
					// single literal at a time.
					String URL = UrlFactory.getOrderUrl() + "?token=" + token + "&rechargeAmount=" + rechargeAmount;
					System.out.println("URL:" + URL);
					getDataByVolley(URL, TAG);
				}

			}
		});
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// The popup closes before the switch, so it closes for any item. The default case
			// changes nothing.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.bank_CMBC:
				TAG = "1";
				bank_list_1.setVisibility(View.VISIBLE);
				bank_list_2.setVisibility(View.GONE);
				break;
			case R.id.on_the_other_bank:
				TAG = "2";
				bank_list_1.setVisibility(View.GONE);
				bank_list_2.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 初始化数据
	 */
	private void initDate() {
		// Private preferences file "sharefile". Every key read here defaults to "", so a missing
		// availableBalance leaves the Balance text empty.
		SharedPreferences share = getSharedPreferences("sharefile", Context.MODE_PRIVATE);
		// 取出保存的token
		token = Utils.getToken();
		// 取出保存的可用余额
		String availableBalance = share.getString("availableBalance", "");
		String returnBalance = share.getString("returnBalance", "");
		String userId = share.getString("userId", "");
		Balance.setText(availableBalance);
		QuaveLioTitle_centerText.setText("充值");

		md5Str = "test";
		/** 准备等待对话框 */
		dialog = new ProgressDialog(this);
		dialog.setTitle("数据请求");
		dialog.setMessage("请稍候……");
		// Not cancellable, so the dialog stays until closeDialog is called from onActivityResult.
		dialog.setCancelable(false);
		// 创建PayEasePay对象
		easePay = new PayEasePay(this, dialog, md5Str);

	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		bank_list = (LinearLayout) findViewById(R.id.bank_list);
		bank_list_1 = (LinearLayout) findViewById(R.id.bank_list_1);
		bank_list_2 = (LinearLayout) findViewById(R.id.bank_list_2);
		
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		Balance = (TextView) findViewById(R.id.Balance);
		Recharge_drawals = (TextView) findViewById(R.id.Recharge_drawals);
		actual_payment = (TextView) findViewById(R.id.actual_payment);
		Recharge_amount = (EditText) findViewById(R.id.Recharge_amount);
		button_recharge = (Button) findViewById(R.id.button_recharge);
	}

	private void getDataByVolley(String url, final String tag) {
		// A fresh RequestQueue is created for every request.
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		// 数据请求，返回string类型数据
		StringRequest stringRequestnOther = new StringRequest(url, new Response.Listener<String>() {
			private String orderId;
			private String code;

			// 网络请求成功时执行
			@Override
			public void onResponse(String response) {
				String json = response.trim();
				// 请求成功，如果金额不合法，请求不成功

				// 使用JSONObject解析出orderId字段
				try {
					JSONObject jsonObject = new JSONObject(json);
					String message = jsonObject.getString("message");
					// "message" is a JSON text nested as a string, so it is parsed again to reach
					// code. For example, {"message":"{\"code\":\"0\"}","orderId":"B7"} calls
					// goPay("B7"). A JSONException from any step ends at the toast.
					JSONObject jsonObject_message = new JSONObject(message);
					String code = jsonObject_message.getString("code");
					// 状态码为0就是请求成功，进入支付方法
					if (code.equals("0")) {
						orderId = jsonObject.getString("orderId");
						goPay(orderId);
						// The return skips the toast, which is reached only on a non-"0" code or a
						// parse failure.
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 提示金额不合法
				Toast.makeText(getApplicationContext(), "金额不合法", 0).show();
				System.out.println("response:" + json);
			}
		},// 网络请求失败
				new Response.ErrorListener() {
					// 访问失败会执行下面方法
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only printed. No toast tells the user that the request failed.
						System.out.println("Volley的error:" + error);
					}
				});
		// CMBC
		StringRequest stringRequestnCMBC = new StringRequest(url, new Response.Listener<String>() {
			private String code;
			private String url;

			// 网络请求成功时执行
			@Override
			public void onResponse(String response) {
				String json = response.trim();
				// 使用JSONObject解析出url字段，然后将该url传到下一个Activity
				try {
					JSONObject jsonObject = new JSONObject(json);
					String message = jsonObject.getString("message");
					JSONObject jsonObject_message = new JSONObject(message);
					code = jsonObject_message.getString("code");
					// url is read before code is checked, so a reply missing url shows the toast
					// even if its code is "0".
					url = jsonObject.getString("url");
					System.out.println("code:" + code + "&&url:" + url);
					if (code.equals("0")) {
						Intent intent_CMBC = new Intent(QuaveLioRechargeCMBActivity.this, QuaveLioCMBCActivity.class);
						intent_CMBC.putExtra("url", url);
						startActivity(intent_CMBC);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 提示金额不合法
				Toast.makeText(getApplicationContext(), "金额不合法", 0).show();
				System.out.println("response:" + json);
			}
		},// 网络请求失败
				new Response.ErrorListener() {
					// 访问失败会执行下面方法
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
					}
				});

		// A reference comparison against the literal. It holds because tag is always the TAG
		// field, which only ever receives literals.
		if ("1" == tag) {
			requestQueue.add(stringRequestnCMBC);
		}

		if ("2" == tag) {
			requestQueue.add(stringRequestnOther);
		}
	}

	/**
	 * 显示等待Dialog
	 */
	private void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 充值
	 */
	protected void goPay(String oidStr) {
		String mid = "7565";
		System.out.println("进入支付方法！！");
		// The dialog shows before startPay and stays visible, since it cannot be cancelled, until
		// the result arrives in onActivityResult.
		showDialog();
		easePay.startPay(mid, oidStr);
	}

	/**
	 * 支付结束时关闭Dialog
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The dialog is closed on every result, including a null data.
		closeDialog();
		if (data != null) {
			String msg = "";
			Bundle extras = data.getExtras();
			String str = extras.getString("pay_result");
			// Case is ignored, so "SUCCESS" also counts. Any other value keeps msg as "" and shows
			// that empty text.
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			ViewUtils.getMyToast(this, msg, true);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs after every return from a stopped state, such as coming back from the payment or
		// bank page. "支付完成" closes this screen, and "重新支付" has no listener attached.
		ibuilder = new CustomDialog.Builder(this);
        ibuilder.setMessage("1.如果在银行页面出现问题，请致电银行客服热线。\n2.如果银行扣款成功，但示例平台账户没有显示，请耐心等待，最多在一个工作日到账。\n3.如遇到其他问题，请拨打示例平台客服热线:400-000-0000");
        ibuilder.setPositiveButton("重新支付",null);
        ibuilder.setNegativeButton("支付完成", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
        ibuilder.create().show();
	}
}
