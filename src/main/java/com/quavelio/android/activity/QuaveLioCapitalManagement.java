/*
 * Shows the user's fund summary and is the entry point to recharge and withdrawal. onCreate shows
 * a modal loading dialog, then requests the fund data; its response fills the amount views, closes
 * the dialog and shows the main layout, and onRestart fetches it again. Recharge opens the
 * recharge screen with the last loaded availableBalance. Withdraw first checks the stored
 * authentication and bank-card flags, prompting with a dialog when either is not "1"; if both are
 * "1" it fetches the withdrawal card list and either opens the withdraw screen or says the card is
 * still under review.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.BankCardList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares one requestQueue, created on first use, between the fund summary request and the bank
 * card list request.
 */
public class QuaveLioCapitalManagement extends QuaveLioActivity{
	private CustomDialog.Builder ibuilder;
	private CustomDialog alert2;
	private CustomDialog alert;
	/**
	 * Filled from the fund response and passed to the recharge and withdraw screens; it stays null
	 * until a response has been parsed.
	 */
	private String availableBalance;
	//标题栏
	private TextView QuaveLioTitle_centerText;
	private LinearLayout back;
	//布局
	private LinearLayout cm_ll;
	//资金管理数据
	private TextView frozen_capital;
	private TextView net_asset;
	private TextView available_balance;
	private TextView accumulatedInterest;
	private TextView investment_assets;
	private TextView rebate_balance;
	private TextView toCollectInterest;
	//充值提现按钮
	private Button recharge;
	private Button withdraw_deposit;
	//-------volley请求队列初始化工作-------
	private RequestQueue requestQueue;
	//弹出框
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capital_management);
		// The loading dialog is shown before the request is queued; only the fund request's
		// listeners dismiss it.
		initDialog(this);
		initView();
		initData();
		initListener();
	}
	
	private void initData() {
		QuaveLioTitle_centerText.setText("资金管理");
		String token = Utils.getToken();
		String url = new StringBuilder(String.valueOf(UrlFactory.getFundUrl())).append("?token=").append(token).toString();
		getDataByVolley(url, "1");
		
	}

	private void initListener() {
		recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioCapitalManagement.this,QuaveLioRechargeActivity.class);
					// Passes the most recently loaded balance, or null if no fund response has
					// been parsed yet.
					intent.putExtra("availableBalance", availableBalance);
					startActivity(intent);
				}
			}
		});
		
		withdraw_deposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					//--------判断是否认证---------
					String bindBankCard = Utils.getBindBankCard();
					String Authentication = Utils.getAuthentication();
					// Authentication is checked before the bank card, so an unverified user gets
					// the verify-identity prompt even without a card.
					if(Authentication.equals("1")){
						//--------判断是否绑定银行卡--------
						if(bindBankCard.equals("1")){
							String token = Utils.getToken();
				        	String url = new StringBuilder(String.valueOf(UrlFactory.getWithdrawlistUrl())).append("?token=").append(token).toString();
				        	// The withdraw screen opens only from this request's response, after
				        	// the server lists the bank cards.
				        	getDataByVolleyBank(url, "1");
						}else{
							// dialog2 builds a new dialog on every click and stores it in alert2,
							// which is then shown.
							dialog2();
							alert2.show();
						}
					}else{
						dialog();
						alert.show(); 
					}
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}
    //--------请求提现银行卡列表-----------------
	private void getDataByVolleyBank(String url, String tag) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(QuaveLioCapitalManagement.this);
		}
		// -----Volley实現的方式來實現-----
		StringRequest stringRequestnGet = new StringRequest(url, new Response.Listener<String>() {
			private List<BankCardList> bankCardList2;
			private BankCardList bankCardList3;
			private String code;

			@Override
			public void onResponse(String response) {
				String json = response.trim();
				try {
					JSONObject jsonObject=new JSONObject(json);
					JSONObject messages=jsonObject.getJSONObject("message");
					// The server status is read from the nested "message" object; any code other
					// than 0 makes the response do nothing.
					int code=messages.getInt("code");
					// If "bankCardList" is missing, this throws before the code check, and the tap
					// shows nothing.
					JSONArray bankCardListArray = jsonObject.getJSONArray("bankCardList");
					int length=bankCardListArray.length();
					if(code==0){
						// Code 0 with an empty list (length 0) means the card request is still
						// under review, so the review dialog shows instead of the withdraw screen.
						if(length==0){
						   //-------银行卡还在审核中--------
					       dialog3();
						}else{
							Intent intent = new Intent(QuaveLioCapitalManagement.this,QuaveLioWithDrawActivity.class);
							intent.putExtra("availableBalance", availableBalance);
							startActivity(intent);  
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures only print to stdout; the user sees no message.
				System.out.println("Volley的error:" + error);
			}
		});
		if ("1" == tag) {
			requestQueue.add(stringRequestnGet);
		}
	}
	
	private void initView() {
		//标题头
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		back=(LinearLayout) findViewById(R.id.back);
		//布局
		cm_ll=(LinearLayout) findViewById(R.id.cm_ll);
		//资金管理数据
		frozen_capital = (TextView) findViewById(R.id.frozen_capital);
		net_asset = (TextView) findViewById(R.id.net_asset);
		available_balance = (TextView) findViewById(R.id.available_balance);
		investment_assets = (TextView) findViewById(R.id.investment_assets);
		rebate_balance = (TextView) findViewById(R.id.rebate_balance);
		toCollectInterest = (TextView) findViewById(R.id.toCollectInterest);
		accumulatedInterest = (TextView) findViewById(R.id.accumulatedInterest);
		
		//充值提现按钮
		recharge = (Button) findViewById(R.id.recharge);
		withdraw_deposit = (Button) findViewById(R.id.withdraw_deposit);
	}

	private void getDataByVolley(String url,String tag){
		//--------Volley实现请求的方式----------
		if (requestQueue == null) {
			requestQueue =Volley.newRequestQueue(QuaveLioCapitalManagement.this);
		}
		//----Volley方式来实现----
		StringRequest stringRequestnGet1=new StringRequest(url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String json=response.trim();
				System.out.println("QuaveLioCapitalManagement-资金管理:"+json);
				try {
					JSONObject jsonObject=new JSONObject(json);
					String netAssetsAccount =jsonObject.getString("netAssetsAccount");             //净资产
					String frozenFund =jsonObject.getString("frozenFund");                         //冻结资金
					// The field is assigned while keys are still being read, so if a later key is
					// missing it keeps the new value while no view gets updated.
					availableBalance =jsonObject.getString("availableBalance");                    //可用余额
					String investmentAssets =jsonObject.getString("investmentAssets");             //投资资产
					String rebateBalance =jsonObject.getString("rebateBalance");                   //奖励余额
					String totalWillReceivePI =jsonObject.getString("totalWillReceivePI");         //待收本息
					String accumulatedEarnings =jsonObject.getString("accumulatedEarnings");       //累计收益
					
					// Net assets, pending principal and interest, and accumulated earnings are
					// shown as received; the other three amounts get the "元" suffix.
					net_asset.setText(netAssetsAccount);
					frozen_capital.setText(frozenFund+"元");
					available_balance.setText(availableBalance+"元");
					investment_assets.setText(investmentAssets+"元");
					rebate_balance.setText(rebateBalance+"元");
					toCollectInterest.setText(totalWillReceivePI);
					accumulatedInterest.setText(accumulatedEarnings);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This sits outside the try, so the dialog closes and the layout appears even when
				// parsing threw. The error listener does the same on a network error.
				dialog.dismiss();
				cm_ll.setVisibility(View.VISIBLE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:"+error);
				dialog.dismiss();
				cm_ll.setVisibility(View.VISIBLE);
			}
		});
		// Every caller passes tag "1", so this request is always queued.
		if("1"==(tag)){
		    requestQueue.add(stringRequestnGet1);
		}
	}
	
	/**
	 * Builds the verify-identity prompt; confirm opens the certification screen and both buttons
	 * close it.
	 */
	private void dialog() {
		  ibuilder = new CustomDialog.Builder(this);
		  ibuilder.setTitle("提示");
		  ibuilder.setMessage("请先验证身份");
		  ibuilder.setPositiveButton("确认",
		    new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				Intent intent  = new Intent(QuaveLioCapitalManagement.this,QuaveLioCertification.class);
				startActivity(intent);
			    dialog.cancel();
			   }
		  });
		  ibuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		  alert =  ibuilder.create();
	}
	/**
	 * Same pattern as dialog, but confirm opens the bind-card screen.
	 */
	private void dialog2() {
		  ibuilder = new CustomDialog.Builder(this);
		  ibuilder.setTitle("提示");
		  ibuilder.setMessage("请绑定银行卡");
		  ibuilder.setPositiveButton("确认",
		    new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				Intent intent  = new Intent(QuaveLioCapitalManagement.this,QuaveLioBindBankActivity.class);
				startActivity(intent);
			    dialog.cancel();
			   }
		  });
		  ibuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		  alert2 = ibuilder.create();
	}
	
	/**
	 * Builds and shows the under-review notice straight away; it has only a confirm button, which
	 * closes it.
	 */
	private void dialog3() {
		  ibuilder = new CustomDialog.Builder(this);
		  ibuilder.setTitle("提示");
		  ibuilder.setMessage("您已申请绑定银行卡\n"+"还未通过审核请耐心等待");
		  ibuilder.setPositiveButton("确认",
		    new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
			    dialog.cancel();
			   }
		  });
		  CustomDialog alert3 = ibuilder.create();
		  alert3.show();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		String token = Utils.getToken();
		String url = new StringBuilder(String.valueOf(UrlFactory.getFundUrl())).append("?token=").append(token).toString();
		// Refreshes the amounts when the user comes back, for example after a recharge or
		// withdrawal.
		getDataByVolley(url, "1");
	}
	/**
	 * 初始化Dialog
	 * 
	 * @param context
	 */
	public void initDialog(Context context) {
		// Uses the MyDialog style with the shared dialog layout as the loading indicator.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// Touches outside the dialog do not close it, so it stays up until a fund response or
		// error dismisses it.
		dialog.setCanceledOnTouchOutside(false);
	}
}
