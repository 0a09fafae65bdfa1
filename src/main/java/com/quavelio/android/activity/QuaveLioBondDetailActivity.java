/*
 * Shows one transferred debt and lets the user choose a number of copies to buy, then hands off to
 * payment. Each onResume clears the input and fetches the debt with Volley while a loading dialog
 * blocks the screen. setData parses the reply with fastjson into bondDetail, fills the views and
 * starts a once-a-second countdown that disables the subscribe button when it ends. A text watcher
 * on the copies field recomputes the totals and removes input above the copies left. The click
 * handler checks the input and passes the debt id, amounts and title to the pay activity, and
 * onStop and onDestroy cancel the timer, requests and dialog.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.BondDetail;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

import java.text.DecimalFormat;

public class QuaveLioBondDetailActivity extends QuaveLioActivity implements View.OnClickListener {
	/**
	 * Static handle to the live activity, set in onCreate; onDestroy clears it only while it still
	 * points at this instance, so an older instance's teardown cannot wipe a newer one.
	 */
	public static QuaveLioBondDetailActivity instance = null;
	private CustomDialog.Builder ibuilder;
	private Resources resources;
	private Dialog dialog;
	private LinearLayout back;// 返回键
	private TextView QuaveLioTitle_centerText;// 导航栏上的标题
	private TextView quaveLioTitle_right;// 分享
	private LinearLayout quaveLioTitle_Set;

	private BondDetail bondDetail;
	private ImageView iv_authenticationType;// 转让标类型
	private TextView tv_transferPrice;// 债权转让价格
	private TextView tv_extendCarRate;// 加息
	private TextView bai;
	private TextView jia;
	private TextView tv_debtTitle;// 债权标题
	private TextView tv_annualRate;// 原有收益
	private TextView tv_surplusDays;// 剩余天数
	private TextView tv_surplusCopies;// 剩余份数
	private TextView tv_guaranteeCompanyName;// 担保公司
	private TextView tv_supportWay;// 支持方式
	private TextView tv_paymentWay;// 回款方式
	private TextView tv_debtValue;// 债权价值
	private TextView tv_discountRatio;// 债权折扣
	private TextView tv_priceDiscountAmount;// 优惠价格
	/**
	 * Written by the MyCount timer through the activity it holds.
	 */
	private TextView tv_remainingTime;// 剩余时间
	private RelativeLayout rl_originalProjectId;// 跳转
	private TextView tv_holdingDays;// 持有天数
	private TextView tv_project;// 项目详情
	private LinearLayout ll_isShow;// 布局

	private TextView tv_allowance_money;// 优惠金额
	private TextView tv_real_money;// 实际支付
	private TextView tv_profit;// 预计收益
	private EditText et_num;// 认购份数
	/**
	 * MyCount disables it when the countdown ends.
	 */
	private Button bt_bond_commit_one;// 认买提交按钮1
	private Intent intent;
	private RequestQueue requestQueue;
	private String token;
	/**
	 * Debt id from the launching intent's "bondId" extra, or -1 when absent; it is sent as debtId
	 * in the request and as "id" to the pay activity.
	 */
	private int bondId;
	/**
	 * Copies left according to the last reply; the watcher removes input above it and both error
	 * toasts quote it.
	 */
	private int surplusCopies;
	/**
	 * The one running countdown; setData cancels the old timer before replacing it, and onStop and
	 * onDestroy cancel it and set it to null.
	 */
	private MyCount mc;

	private int originalProjectId;
	private int seriesType;
	/**
	 * Per-copy discount and price; the watcher and the click handler unbox them, so setData must
	 * have filled them before a number is typed.
	 */
	private Double priceDiscountAmount;
	private Double discountRatio;
	private Double transferPrice;
	private String loanAgreementURL;
	private String debtTitle;
	private Double debtValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bond_detail);
		instance = this;
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the pay or project screen fetches the debt and
		// its copies left again.
		initData();
	}

	private void initData() {
		quaveLioTitle_Set.setVisibility(View.VISIBLE);
		QuaveLioTitle_centerText.setText("债权转让详情");
		quaveLioTitle_right.setText("分享");
		quaveLioTitle_right.setVisibility(View.GONE);
		ll_isShow.setVisibility(View.GONE);
		// Clearing the field fires the watcher, which resets the money fields to dashes.
		et_num.setText("");
		intent = getIntent();
		bondId = intent.getIntExtra("bondId", -1);

		token = Utils.getToken();
		// The queue is made once and reused on later resumes; onDestroy cancels its requests and
		// stops it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		requestBondListDate();
	}

	/**
	 * ***********************************请求数据 http请求
	 */
	private void requestBondListDate() {
		// The loading dialog stays up until one of the two listeners below dismisses it.
		initDialog(QuaveLioBondDetailActivity.this);
		StringRequest stringRequest = new StringRequest(UrlFactory.getBondDetailUrl() + "?token=" + token + "&debtId="
				+ bondId, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				response = response.trim();
				Log.i("bond", response);
				setData(response);
				// setData sets bondDetail to null on an error reply, so the details block appears
				// only once a debt has loaded.
				if (bondDetail != null) {
					ll_isShow.setVisibility(View.VISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(QuaveLioBondDetailActivity.this, "加载失败，请稍后重试", 0).show();
			}
		});
		// This tag matches cancelAll(this) in onDestroy, so Volley drops a reply that arrives
		// after the activity is gone.
		stringRequest.setTag(QuaveLioBondDetailActivity.this);
		requestQueue.add(stringRequest);
	}

	/**
	 * ***********************************解析数据
	 */
	private void setData(String response) {
		bondDetail = JSON.parseObject(response, BondDetail.class);
		// An error reply (an ended login, a debt no longer listed) carries only its message: it is
		// shown, and with no debt loaded the details stay hidden.
		if (bondDetail.message != null && bondDetail.message.code != 0) {
			Toast.makeText(QuaveLioBondDetailActivity.this, bondDetail.message.message, 0).show();
			bondDetail = null;
			return;
		}
		seriesType = bondDetail.seriesType;
		// Series type picks the badge for values 0, 1 and 2; any other value leaves the image as
		// it was.
		if (seriesType == 0) {
			iv_authenticationType.setImageResource(R.drawable.dan);
		} else if (seriesType == 1) {
			iv_authenticationType.setImageResource(R.drawable.su);
		} else if (seriesType == 2) {
			iv_authenticationType.setImageResource(R.drawable.hong);
		}

		loanAgreementURL = bondDetail.loanAgreementURL;
		debtTitle = bondDetail.debtTitle;
		tv_debtTitle.setText(debtTitle);

		transferPrice = bondDetail.transferPrice;
		// "#.00" always shows two decimals, so a price of 98.5 shows as "98.50".
		DecimalFormat dff = new DecimalFormat("#.00");
		tv_transferPrice.setText(new StringBuilder().append(dff.format(transferPrice)).toString());

		double annualRate = bondDetail.annualRate;
		double extendCarRate = bondDetail.extendCarRate;
		String isIncreaseInterest = bondDetail.isIncreaseInterest;
		DecimalFormat df = new DecimalFormat("#.0");
		// Flag "1" means annualRate already includes the extra rate: 12.0 and 2.0 show as base
		// "10.0" and extra "2.0". Flag "2" shows the full rate and hides the extra and its label.
		// Any other value leaves both views unchanged.
		if (isIncreaseInterest.equals("1")) {
			tv_annualRate.setText(new StringBuilder().append(df.format(annualRate - extendCarRate)).toString());
			tv_extendCarRate.setText(new StringBuilder().append(df.format(extendCarRate)).toString());
		} else if (isIncreaseInterest.equals("2")) {
			tv_annualRate.setText(new StringBuilder().append(df.format(annualRate)).toString());
			tv_extendCarRate.setVisibility(View.GONE);
			jia.setVisibility(View.GONE);
		}

		int surplusDays = bondDetail.surplusDays;
		tv_surplusDays.setText(new StringBuilder().append(surplusDays).toString());

		surplusCopies = bondDetail.surplusCopies;
		tv_surplusCopies.setText(new StringBuilder().append(surplusCopies).toString());

		String guaranteeCompanyName = bondDetail.guaranteeCompanyName;
		String paymentWay = bondDetail.paymentWay;
		String supportWay = bondDetail.supportWay;
		tv_guaranteeCompanyName.setText(guaranteeCompanyName);
		tv_supportWay.setText(supportWay);
		tv_paymentWay.setText(paymentWay);

		debtValue = bondDetail.debtValue;
		originalProjectId = bondDetail.originalProjectId;
		discountRatio = bondDetail.discountRatio;
		priceDiscountAmount = bondDetail.priceDiscountAmount;
		// Both times come from the same reply, so the countdown length remainingTime - now does
		// not depend on the phone's clock.
		Long remainingTime = bondDetail.remainingTime;
		long now = bondDetail.now;
		String holdingDays = bondDetail.holdingDays;
		tv_debtValue.setText("" + debtValue);
		// "###,##0.00" groups thousands and keeps two decimals: 1234.5 becomes "1,234.50".
		DecimalFormat df2 = new DecimalFormat("###,##0.00");
		if (discountRatio == 0) {
			tv_discountRatio.setText("0.00%");
		} else {
			tv_discountRatio.setText(new StringBuilder().append(df2.format(discountRatio)).append("%").toString());
		}
		if (priceDiscountAmount == 0) {
			tv_priceDiscountAmount.setText("0.00");
		} else {
			tv_priceDiscountAmount.setText(new StringBuilder().append(df2.format(priceDiscountAmount)).toString());
		}
		// An exact zero closes subscription at once, without waiting for the timer's onFinish.
		if (remainingTime - now == 0) {
			tv_remainingTime.setText("0天 0小时 0分 0秒");
			bt_bond_commit_one.setText("认购已结束");
			bt_bond_commit_one.setTextColor(getResources().getColor(R.color.background_color3));
			bt_bond_commit_one.setEnabled(false);
		}
		if (mc != null) {
			mc.cancel();
		}
		// With a 1000 ms interval, onTick redraws the remaining time once a second.
		mc = new MyCount(this, remainingTime - now, 1000);
		mc.start();
		tv_holdingDays.setText("债权持有" + holdingDays + "天可转让");
		tv_project.setText(bondDetail.debtTitle);
	}

	private CharSequence temp;

	/**
	 * Holds the activity as a Context, for its views and the colour lookup in onFinish.
	 */
	static class MyCount extends CountDownTimer {
		private Context mContext;

		public MyCount(Context context, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			mContext = context;
		}

		@Override
		public void onFinish() {
			// The cast holds because setData is the only caller that builds a MyCount, and it
			// passes this activity.
			QuaveLioBondDetailActivity a = (QuaveLioBondDetailActivity) mContext;
			a.tv_remainingTime.setText("0天 0小时 0分 0秒");
			a.bt_bond_commit_one.setText("认购已结束");
			a.bt_bond_commit_one.setTextColor(mContext.getResources().getColor(R.color.background_color3));
			a.bt_bond_commit_one.setEnabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// formatDuring splits the milliseconds left into days, hours, minutes and seconds.
			String time = formatDuring(millisUntilFinished);
			((QuaveLioBondDetailActivity) mContext).tv_remainingTime.setText(time);
		}
	}

	@Override
	protected void onStop() {
		// Cancelling here stops ticks while the screen is hidden; onResume fetches again and
		// setData starts a new timer.
		super.onStop();
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		if (instance == this) {
			instance = null;
		}
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
	}

	/**
	 * Appends day, hour and minute parts, each only when above zero and with no separators:
	 * 3,900,000 ms gives "1小时5分钟". Seconds are dropped, so anything under a minute gives an empty
	 * string.
	 */
	private static String periodToString(Long millisecond) {
		String ss = "";
		long day = millisecond / (1000 * 60 * 60 * 24);
		long hour = (millisecond % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minute = (millisecond % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60);
		if (day > 0) {
			ss = String.valueOf(day) + "天";
		}
		if (hour > 0) {
			ss += String.valueOf(hour) + "小时";
		}
		if (minute > 0) {
			ss += String.valueOf(minute) + "分钟";
		}
		return ss;

	}

	/**
	 * Takes the remainder at each unit: 90,061,000 ms is 1 day plus 3,661,000, which is 1 hour
	 * plus 61,000, which is 1 minute plus 1,000. The result is "1天 1小时 1分 1秒 ", with a trailing
	 * space.
	 */
	public static String formatDuring(long mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return days + "天 " + hours + "小时 " + minutes + "分 " + seconds + "秒 ";
	}

	public void initDialog(Context context) {
		// Dismissing a dialog still on screen keeps repeated loads from stacking two dialogs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// A touch outside does not close the dialog, so only the request listeners or teardown
		// remove it.
		dialog.setCanceledOnTouchOutside(false);
	}


	private void initListener() {
		back.setOnClickListener(this);
		quaveLioTitle_Set.setOnClickListener(this);
		rl_originalProjectId.setOnClickListener(this);
		bt_bond_commit_one.setOnClickListener(this);
		// One "#,##0.00" format serves all of the watcher's money fields.
		final DecimalFormat df = new DecimalFormat("#,##0.00");
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count 是新输入字符串的长度
				Log.i("et_1", "s_" + s.toString() + "_start_" + start + "_before_" + before + "_count_" + count);
				String string = et_num.getText().toString();
				// Empty input resets all three totals to dashes.
				if (string == null || string.equals("") || string.equals("null")) {
					tv_allowance_money.setText("——");
					tv_profit.setText("——");
					tv_real_money.setText("——");
				} else {
					// With 3 copies, transferPrice 98.5 and priceDiscountAmount 1.2, real money
					// shows "295.50" and the discount shows "3.60". tv_profit is only ever set to
					// dashes here.
					int num = Integer.parseInt(string);
					if (priceDiscountAmount == 0 || num == 0) {
						tv_allowance_money.setText("0.00");
					} else {
						tv_allowance_money.setText(df.format(num * priceDiscountAmount));
					}
					if (num == 0) {
						tv_real_money.setText("0.00");
					} else {
						tv_real_money.setText(df.format(num * transferPrice));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// s 输入框中原来的内容
				// count 是将要删除的字符串的长度 。如果是增加则为0
				// after 是新增长后的长度 ，如果是减少就为 0
				Log.i("et_2", "s_" + s.toString() + "_start_" + start + "_after_" + after + "_count_" + count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s 是输入后的内容
				Log.i("et_3", "s_" + s.toString());
				// The cursor range is read before any edit, because deleting and resetting the
				// text moves it.
				editStart = et_num.getSelectionStart();
				editEnd = et_num.getSelectionEnd();
				String string = et_num.getText().toString();
				if (string == null || string.equals("") || string.equals("null")) {
					tv_allowance_money.setText("——");
					tv_profit.setText("——");
					tv_real_money.setText("——");
				} else {
					int num = Integer.parseInt(string);
					// Input above the copies left loses the character before the cursor, normally
					// the one just typed. With 5 copies left, typing "1" then "2" gives "12", and
					// deleting range 1 to 2 leaves "1".
					if (num > surplusCopies) {
						Toast.makeText(getApplicationContext(),
								"认购份数需为正整数，且不可大于" + surplusCopies + "份", 0).show();
						if (editStart >= 1) {
							s.delete(editStart - 1, editEnd);
							int tempSelection = editStart;
							et_num.setText(s);
							et_num.setSelection(tempSelection);
						}
					}
				}
			}
		});
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		quaveLioTitle_right = (TextView) findViewById(R.id.QuaveLioTitle_right);
		quaveLioTitle_Set = (LinearLayout) findViewById(R.id.QuaveLioTitle_Set);
		bt_bond_commit_one = (Button) findViewById(R.id.bt_bond_commit_one);
		iv_authenticationType = (ImageView) findViewById(R.id.iv_authenticationType);
		ll_isShow = (LinearLayout) findViewById(R.id.ll_isShow);
		tv_transferPrice = (TextView) findViewById(R.id.tv_transferPrice);
		tv_extendCarRate = (TextView) findViewById(R.id.tv_extendCarRate);
		bai = (TextView) findViewById(R.id.bai);
		jia = (TextView) findViewById(R.id.jia);
		tv_debtTitle = (TextView) findViewById(R.id.tv_debtTitle);
		tv_annualRate = (TextView) findViewById(R.id.tv_annualRate);
		tv_surplusDays = (TextView) findViewById(R.id.tv_surplusDays);
		tv_surplusCopies = (TextView) findViewById(R.id.tv_surplusCopies);
		tv_guaranteeCompanyName = (TextView) findViewById(R.id.tv_guaranteeCompanyName);
		tv_supportWay = (TextView) findViewById(R.id.tv_supportWay);
		tv_paymentWay = (TextView) findViewById(R.id.tv_paymentWay);
		tv_debtValue = (TextView) findViewById(R.id.tv_debtValue);
		tv_discountRatio = (TextView) findViewById(R.id.tv_discountRatio);
		tv_priceDiscountAmount = (TextView) findViewById(R.id.tv_priceDiscountAmount);
		tv_remainingTime = (TextView) findViewById(R.id.tv_remainingTime);
		rl_originalProjectId = (RelativeLayout) findViewById(R.id.rl_originalProjectId);
		tv_holdingDays = (TextView) findViewById(R.id.tv_holdingDays);
		tv_project = (TextView) findViewById(R.id.tv_project);

		tv_allowance_money = (TextView) findViewById(R.id.tv_allowance_money);
		tv_real_money = (TextView) findViewById(R.id.tv_real_money);
		tv_profit = (TextView) findViewById(R.id.tv_profit);
		et_num = (EditText) findViewById(R.id.et_num);
		// The button starts enabled; setData or the timer's onFinish disables it once subscription
		// has closed.
		bt_bond_commit_one.setEnabled(true);

	}

	private int editStart;
	private int editEnd;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_originalProjectId:
			Intent intent2 = new Intent(QuaveLioBondDetailActivity.this, QuaveLioInvestDetailActivity.class);
			// The original project id is sent as a string under "id".
			intent2.putExtra("id", originalProjectId + "");
			startActivity(intent2);
			break;
		case R.id.bt_bond_commit_one:
			// Nothing loaded (a failed request or an error reply): there is no debt to subscribe to.
			if (bondDetail == null) {
				Toast.makeText(QuaveLioBondDetailActivity.this, "加载失败，请稍后重试", 0).show();
				break;
			}
			String string = et_num.getText().toString().trim();
			if (string == null || string.equals("") || string.equals("null")) {
				Toast.makeText(QuaveLioBondDetailActivity.this, "请输入认购份数", 0).show();
				Log.i("@@@","userID="+Utils.getUserId()+"**id="+bondDetail.publisher);
			} else {
				// Zero or a negative number is rejected with the same message the watcher uses.
				if (Integer.parseInt(string) < 1) {
					Toast.makeText(QuaveLioBondDetailActivity.this,
							"认购份数需为正整数，且不可大于" + surplusCopies + "份", 0).show();
				} else {
					// 判断是否是自己认购自己的债权
					if (Utils.getUserId().equals((bondDetail.publisher)+"")) {
						Toast.makeText(QuaveLioBondDetailActivity.this, "不能认购自己发起的债权",
								0).show();
						return;
					}

					int num = Integer.parseInt(string);
					
					Intent intent3 = new Intent(QuaveLioBondDetailActivity.this, QuaveLioBondDetailPayActivity.class);
					intent3.putExtra("id", bondId);
					// subscriptionAmount is copies times 100, so 3 copies give "300".
					// allowanceMoney is copies times transferPrice without formatting, so 3 × 98.5
					// gives "295.5".
					intent3.putExtra("subscriptionAmount", "" + num * 100);
					intent3.putExtra("allowanceMoney", new StringBuilder(String.valueOf(num * transferPrice)).toString());
					intent3.putExtra("seriesType", seriesType);
					intent3.putExtra("debtTitle", debtTitle);
					intent3.putExtra("loanAgreementURL", loanAgreementURL);
					startActivity(intent3);
				}
			}
			break;

		}

	}

}
