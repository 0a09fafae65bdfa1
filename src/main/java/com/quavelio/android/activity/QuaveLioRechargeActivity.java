/*
 * Takes a recharge amount, asks the server for an order, and passes the returned order id to the
 * PayEasePay library for payment. Control runs from the button click through the amount checks to
 * getDataByVolley with the order URL. The response is then parsed, goPay starts payment, and the
 * result comes back through onActivityResult. Two dialogs are shared across these steps: dialog2
 * covers the network call and the ProgressDialog covers the payment. Every restart of the activity
 * shows a help dialog whose 支付完成 button closes the screen.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welmebex.a.lib.PayEasePay;
import com.welmebex.a.lib.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioRechargeActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private TextView Balance;
	private TextView Recharge_drawals;
	private TextView actual_payment;
	private EditText Recharge_amount;
	private Button button_recharge;
	private String TAG="1";
	private RequestQueue requestQueue;
	private String token;
	private SelectPicPopupWindow menuWindow;
	private CustomDialog.Builder ibuilder;
	protected String md5Str;
	private PayEasePay easePay;
	private ProgressDialog dialog;
	private Dialog dialog2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		initView();
		initDate();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// The queue exists only after the first request; stopping it halts its dispatching once
		// the screen is destroyed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void initListener() {
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					finish();
				}
			}
		});
		
		button_recharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					// A trimmed amount that is empty or a lone "." is rejected before parsing,
					// since Double.parseDouble throws on both.
					if(Recharge_amount.getText().toString().trim().equals(".")||
							Recharge_amount.getText().toString().trim().equals("")
							||Recharge_amount.getText().toString().trim()==null){
						Utils.showToast(getApplicationContext(),"充值的金额不能为空");
					}else{
						String amount = Recharge_amount.getText().toString().trim();
						double amount_new = Double.parseDouble(amount);
						// The accepted range is 0.01 to 100000 inclusive. For example, "0.005" is
						// refused as below the minimum, "100000" passes, and "100000.5" is refused
						// as over the limit.
						if(amount_new<0.01){
							Utils.showToast(getApplicationContext(),"充值的最小金额为0.01元");
						}else if(amount_new>100000){
							Utils.showToast(getApplicationContext(),"充值金额超过规定额度");
						}else{
							String rechargeAmount = Recharge_amount.getText().toString().trim();
							// The trimmed text is sent unchanged as rechargeAmount along with the
							// stored token, so "50.0" goes out as "50.0" and is not reformatted.
							String URL = UrlFactory.getOrderUrl()+"?token="+token+"&rechargeAmount="+rechargeAmount;
							// Shown before the request is queued so it covers the wait; both
							// callbacks of the "2" request dismiss it.
							initDialog(QuaveLioRechargeActivity.this);
							getDataByVolley(URL,"2");
						}
					}
					
					
				}
			}
		});
		
	}
	
	/**
	 * 弹出框
	 * @param context
	 */
	public void initDialog(Context context){
		dialog2 = new Dialog(context,R.style.MyDialog);
		dialog2.setContentView(R.layout.dialog);
		dialog2.show();
		// A tap outside does not close it, so it stays until a response or error callback
		// dismisses it.
		dialog2.setCanceledOnTouchOutside(false);
	}
	
	private void initDate() {
		token = Utils.getToken();
		String availableBalance = Utils.getAvailableBalance();
		// The balance is set only here, from Utils, so it shows the value stored when the screen
		// opened.
		Balance.setText(availableBalance);
		
		QuaveLioTitle_centerText.setText("充值");
		md5Str = "test";
		dialog = new ProgressDialog(this);
		dialog.setTitle("数据请求");
		dialog.setMessage("请稍候……");
		dialog.setCancelable(false);
		// easePay is built with the ProgressDialog, so this method must have run before any goPay
		// call.
		easePay =  new PayEasePay(this, dialog, md5Str);
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		Balance = (TextView) findViewById(R.id.Balance);
		Recharge_drawals = (TextView) findViewById(R.id.Recharge_drawals);
		actual_payment = (TextView) findViewById(R.id.actual_payment);
		Recharge_amount = (EditText) findViewById(R.id.Recharge_amount);
		Recharge_amount.addTextChangedListener(mTextWatcher);
		button_recharge = (Button) findViewById(R.id.button_recharge);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int after,int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = Recharge_amount .getSelectionStart();
			editEnd = Recharge_amount .getSelectionEnd();
			// Mirrors the trimmed input without reformatting it: typing " 25 " shows "实际支付 25元".
			actual_payment.setText("实际支付 "
					+ Recharge_amount
							.getText().toString().trim() + "元");
			// onTextChanged runs before afterTextChanged, so temp already holds the new text. An
			// empty field then shows "实际支付0.00元" instead of "实际支付 元".
			if (temp.length() == 0) {
				actual_payment.setText("实际支付0.00元");
			}
		}
	};

	
	private void getDataByVolley(String URL, String t) {

		// The queue is created on the first call and reused afterwards.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		

		StringRequest stringRequestnOther = new StringRequest(URL,new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Dismissed before parsing, so the dialog closes whichever branch follows.
						if (dialog2 != null) {
							dialog2.dismiss();
						}
						String json = response.trim();
						System.out.println("QuaveLioRechargeActivity点击充值"+json);
						
						// The body is parsed twice. JsonUtil turns it into a RegisterResponse
						// whose message is itself a JSON string holding code and message, while
						// orderId is read from the top-level body. Code "0" starts payment, any
						// other code shows the server's message, and a parse failure is only
						// printed.
						RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
						String message = registerResponse.getMessage();
						try {
							JSONObject jsonObject = new JSONObject(message);
							JSONObject jsonObject2 = new JSONObject(json);
							String code = jsonObject.getString("code");
							String message2 = jsonObject.getString("message");
							if(code.equals("0")){
								String orderId = jsonObject2.getString("orderId");
								System.out.println("订单号："+orderId);
								goPay(orderId);
							}else{
								Utils.showToast(getApplicationContext(),message2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
						if (dialog2 != null) {
							dialog2.dismiss();
						}

					}
				});
		
		// This request expects a url field and, when code is "0", opens QuaveLioCMBCActivity with
		// it. Because url is read before code is checked, a reply with no url goes to the catch
		// and shows no toast.
		StringRequest stringRequestnCMBC =new StringRequest(URL, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String json = response.trim();
						RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
						String message = registerResponse.getMessage();
						try {
							JSONObject jsonObject = new JSONObject(message);
							String code = jsonObject.getString("code");
							String message2 = jsonObject.getString("message");
							String url = jsonObject.getString("url");
							if(code.equals("0")){
								Intent intent = new Intent(QuaveLioRechargeActivity.this,QuaveLioCMBCActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
							}else{
								Utils.showToast(getApplicationContext(),message2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 

					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
						

					}
				});
		// Only the request matching t is queued. The recharge button passes "2", which selects
		// stringRequestnOther.
		if ("1" == t) {
			requestQueue.add(stringRequestnCMBC);
		}
		if ("2" == t) {
			requestQueue.add(stringRequestnOther);
		}
		
	}
	
	
	private void showDialog() {

		if (dialog != null) {
			dialog.show();
		}
	}
	
	protected void goPay(String oidStr){
		String mid="YOUR_MERCHANT_ID";
		System.out.println("进入支付方法！！");
		// The progress dialog stays up while the payment library runs and is closed in
		// onActivityResult.
		showDialog();
		easePay.startPay(mid, oidStr);
	}
	
	private void closeDialog(){
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {  
        closeDialog();
        // With no result Intent, only the progress dialog closes. A pay_result of success, fail or
        // cancel, in any letter case, picks the toast text; any other value leaves msg empty.
        if(data != null){
        	String msg = "";
        	String str = data.getExtras().getString("pay_result");
        	if(str.equalsIgnoreCase("success")){
        		msg = "支付成功！";
        	}else if(str.equalsIgnoreCase("fail")){
        		msg = "支付失败！";
        	}else if(str.equalsIgnoreCase("cancel")){
        		msg = "用户取消了支付";
        	}
        	ViewUtils.getMyToast(this, msg, true);
        }
    }  
	
	@Override
	protected void onRestart() {
	    super.onRestart();
	    
	    // onRestart runs each time the activity returns from being stopped, for example after
	    // another activity covered it, so this help dialog appears on every return.
	    ibuilder = new CustomDialog.Builder(QuaveLioRechargeActivity.this);
	    ibuilder.setMessage("1."+"如果出现\"服务已停止\"的错误，请在设置-应用程序管理 里面有个\"银联在线支付服务\"卸载掉后，重新支付，同意安装服务即可。"+"\n"
	    +"2."+"如果在银行页面出现问题，请致电银行客服热线。"+"\n"+"3."+"如果银行扣款成功，但示例平台账户没有显示，请耐心等待，最多在一个工作日到账。"+"\n"+"4."+"如遇到其他问题，请拨打示例平台客服热线:400-000-0000");
	    // No listener is attached here; only 支付完成 finishes the screen.
	    ibuilder.setPositiveButton("重新支付", null);
	    ibuilder.setNegativeButton("支付完成", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						finish();
	                 }
             });
	    ibuilder.create().show();
	}
}
