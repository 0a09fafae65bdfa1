/*
 * Shows one product's detail in two modes, chosen by whether the intent carries InvestId: product
 * mode shows loan figures, a bid-record link and a buy button, while investment mode shows the
 * investor's own figures only. onCreate first fills the header from the caller's extras, then one
 * Volley GET fetches the detail. A good reply overwrites those fields where it has values, sets
 * the series badge, the rate text and the button state, and builds three ViewPager pages whose
 * titles sit in the ll_titles row. Fields kept from both sources feed the extras passed on to
 * QuaveLioBid and QuaveLioPay.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.MyAdapter;
import com.quavelio.android.bean.InvestDetailInfo;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.fragment.InvestDetailFragmentOne;
import com.quavelio.android.fragment.InvestDetailFragmentThree;
import com.quavelio.android.fragment.InvestDetailFragmentThree2;
import com.quavelio.android.fragment.InvestDetailFragmentTwo;
import com.quavelio.android.fragment.InvestDetailFragmentTwo2;
import com.quavelio.android.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情. Opened with the product "id" (a String). From the product lists it also gets the
 * list fields (borrowTitle, annualRate, numberOfBids, deadline... as Strings; sumAmount,
 * remainingAmount, borrowAmount as longs; borrowStatus as an int), loads getProductDetailUrl and
 * can start QuaveLioPay and QuaveLioBid. From the investment lists it gets "InvestId" and the
 * investment figures (all Strings), loads getProductDetailUrl2 and only shows.
 * seriesType picks the detail pages: "0" project/enterprise/guarantee, otherwise
 * project/organization/risk control.
 */
public class QuaveLioInvestDetailActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The screen now open; QuaveLioPay finishes it after a purchase.
	 */
	public static QuaveLioInvestDetailActivity instance = null;

	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private ImageView iv_type;
	private TextView tv_borrowTitle, tv_annualRate, tv_deadline;
	private TextView tv_borrowAmount, tv_surplus_money, tv_paymentWay, tv_guaranteeCompanyName,
			tv_supportWay, tv_panicBuyingTime, tv_numberOfBids;
	private TextView tv_bidAmount, tv_amountRecovered, tv_amountToBeReceived,
			tv_amountOfMonthlyIncome, tv_tenderSchedule;
	private View bid;
	private Button button_ok;
	private LinearLayout ll_titles;
	private ViewPager vp;
	/**
	 * Index of the title last coloured red; it is set back to black when another page is selected.
	 */
	private int prePosition = 0;
	/**
	 * Loading dialog, created and shown by initDialog at the start of each request.
	 */
	private Dialog dialog;
	private RequestQueue requestQueue;

	private String id;
	private String investId;
	/**
	 * Null until a detail reply is accepted; until then the buy button does nothing.
	 */
	private InvestDetailInfo investDetailInfo;
	// Values handed on to QuaveLioPay / QuaveLioBid: first the caller's extras, then the detail reply.
	private String borrowTitle;
	private String annualRate;
	private String deadline;
	private long numberOfBids;
	private int borrowStatus;
	private double remainingAmount;
	private double sumAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A newer detail screen replaces this reference; onDestroy clears it only while it still
		// points here.
		instance = this;
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		investId = intent.getStringExtra("InvestId");
		// investment records show the investor's own figures and no purchase button
		setContentView(investId == null ? R.layout.activity_invest_detail : R.layout.activity_invest_detail2);
		// initView must come before initData, which writes into the views it looks up.
		initView();
		initData(intent);
		// Created before getDataByVolley below, which queues its request here.
		requestQueue = Volley.newRequestQueue(this);
		String token = Utils.getToken();
		if (investId == null) {
			getDataByVolley(UrlFactory.getProductDetailUrl() + "?token=" + token + "&productId=" + id);
		} else {
			getDataByVolley(UrlFactory.getProductDetailUrl2() + "?token=" + token + "&productId=" + id
					+ "&investId=" + investId);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if this is still the current screen, so a newer
		// instance opened on top stays reachable.
		if (instance == this) {
			instance = null;
		}
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_borrowTitle = (TextView) findViewById(R.id.borrowTitle);
		tv_annualRate = (TextView) findViewById(R.id.annualRate);
		tv_deadline = (TextView) findViewById(R.id.deadline);
		ll_titles = (LinearLayout) findViewById(R.id.ll_titles);
		vp = (ViewPager) findViewById(R.id.vp);
		// Only the product layout has these views; in investment mode they stay null, which
		// setText tolerates.
		if (investId == null) {
			tv_borrowAmount = (TextView) findViewById(R.id.borrowAmount);
			tv_surplus_money = (TextView) findViewById(R.id.surplus_money);
			tv_paymentWay = (TextView) findViewById(R.id.paymentWay);
			tv_guaranteeCompanyName = (TextView) findViewById(R.id.guaranteeCompanyName);
			tv_supportWay = (TextView) findViewById(R.id.tv_supportWay);
			tv_panicBuyingTime = (TextView) findViewById(R.id.panicBuyingTime);
			tv_numberOfBids = (TextView) findViewById(R.id.numberOfBids);
			bid = findViewById(R.id.bid);
			button_ok = (Button) findViewById(R.id.button_ok);
			bid.setOnClickListener(this);
			button_ok.setOnClickListener(this);
		} else {
			tv_bidAmount = (TextView) findViewById(R.id.bidAmount);
			tv_amountRecovered = (TextView) findViewById(R.id.amountRecovered);
			tv_amountToBeReceived = (TextView) findViewById(R.id.amountToBeReceived);
			tv_amountOfMonthlyIncome = (TextView) findViewById(R.id.amountOfMonthlyIncome);
			tv_tenderSchedule = (TextView) findViewById(R.id.tenderSchedule);
		}
		back.setOnClickListener(this);
		// Each child of ll_titles is a page title; onClick matches a tap to the page with the same
		// index.
		for (int i = 0; i < ll_titles.getChildCount(); i++) {
			ll_titles.getChildAt(i).setOnClickListener(this);
		}
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((TextView) ll_titles.getChildAt(prePosition)).setTextColor(Color.BLACK);
				((TextView) ll_titles.getChildAt(position)).setTextColor(Color.parseColor("#D32F2F"));
				prePosition = position;
			}
		});
	}

	/**
	 * Reads the caller's extras. The product lists put numberOfBids, borrowTitle and annualRate as
	 * Strings; QuaveLioBid and QuaveLioPay read them as numberOfBidss (long), borrowTitleto2 and
	 * annualRateto, so they are kept here and handed on under those names.
	 */
	private void initData(Intent intent) {
		QuaveLioTitle_centerText.setText("项目详情");
		// A missing extra gives a null String or a 0 number; setText then leaves the layout's own
		// text.
		borrowTitle = intent.getStringExtra("borrowTitle");
		annualRate = intent.getStringExtra("annualRate");
		deadline = intent.getStringExtra("deadline");
		// numberOfBids arrives as text such as "12" or "12.0"; parseLong turns both into 12 and
		// anything unparseable into 0.
		numberOfBids = parseLong(intent.getStringExtra("numberOfBids"));
		borrowStatus = intent.getIntExtra("borrowStatus", 0);
		// The long extras widen to double, e.g. 5000 becomes 5000.0.
		remainingAmount = intent.getLongExtra("remainingAmount", 0);
		sumAmount = intent.getLongExtra("sumAmount", 0);
		if (investId == null) {
			setText(tv_borrowTitle, borrowTitle);
			// % is added only to a real value, so a missing rate leaves the layout text.
			setText(tv_annualRate, annualRate == null ? null : annualRate + "%");
			setText(tv_deadline, deadline);
			setText(tv_paymentWay, intent.getStringExtra("paymentWay"));
			setText(tv_guaranteeCompanyName, intent.getStringExtra("guaranteeCompanyName"));
			setText(tv_supportWay, intent.getStringExtra("supportWay"));
			// Only callers that pass borrowAmount get the two amount views filled from extras;
			// remainingAmount is read again as the raw long.
			if (intent.hasExtra("borrowAmount")) {
				tv_borrowAmount.setText(intent.getLongExtra("borrowAmount", 0) + "");
				tv_surplus_money.setText(intent.getLongExtra("remainingAmount", 0) + "");
			}
			tv_numberOfBids.setText(numberOfBids + "");
			// The button state depends on borrowStatus read above, so this call must come after
			// it.
			setButton(intent.getStringExtra("panicBuyingTime"));
		} else {
			setText(tv_bidAmount, intent.getStringExtra("BidAmount"));
			setText(tv_amountRecovered, intent.getStringExtra("AmountRecovered"));
			setText(tv_amountToBeReceived, intent.getStringExtra("AmountToBeReceived"));
			setText(tv_amountOfMonthlyIncome, intent.getStringExtra("AmountOfMonthlyIncome"));
			setText(tv_tenderSchedule, intent.getStringExtra("TenderSchedule"));
		}
	}

	/**
	 * GET the detail; the reply is an InvestDetailInfo ({"message":{"code":0,"message":...},
	 * "borrowTitle":..., "seriesType":..., "repaymentPlan":{...}, "enterpriseImg":[...], ...}).
	 */
	private void getDataByVolley(String url) {
		// The dialog is shown before the request is queued and dismissed on both the success and
		// the error path.
		initDialog(this);
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Dismissed first, so every early return below leaves no dialog open.
				dialog.dismiss();
				InvestDetailInfo info;
				try {
					// fastjson maps the reply by field name; malformed JSON throws and is reported
					// like an empty reply.
					info = JSON.parseObject(response.trim(), InvestDetailInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(QuaveLioInvestDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (info == null) {
					Toast.makeText(QuaveLioInvestDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				InvestDetailInfo.TMessage message = info.getMessage();
				// A missing message or code counts as success and only a non-zero code stops here;
				// e.g. code 0 goes on to setData, code 1 shows the server's text.
				if (message != null && message.getCode() != null && message.getCode() != 0) {
					Toast.makeText(QuaveLioInvestDetailActivity.this, message.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				setData(info);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
				// A network error only closes the dialog; the header keeps the values taken from
				// the extras.
				dialog.dismiss();
			}
		});
		requestQueue.add(stringRequest);
	}

	private void setData(InvestDetailInfo info) {
		// Kept for the buy button, which reads the repayment plan, rates and minimum from it.
		investDetailInfo = info;
		// Each field is overwritten only when the reply has it, so values from the caller's extras
		// survive a partial reply.
		if (info.getBorrowTitle() != null) {
			borrowTitle = info.getBorrowTitle();
		}
		if (info.getAnnualRate() != null) {
			annualRate = info.getAnnualRate();
		}
		if (info.getDeadline() != null) {
			deadline = info.getDeadline();
		}
		if (info.getNumberOfBids() != null) {
			numberOfBids = parseLong(info.getNumberOfBids());
		}
		if (info.getBorrowStatus() != null) {
			// borrowStatus comes as text; "1" and "1.0" both give 1, which decides the button
			// below.
			borrowStatus = (int) parseLong(info.getBorrowStatus());
		}
		if (info.getRemainingAmount() != null) {
			remainingAmount = info.getRemainingAmount();
			if (info.getBorrowAmount() != null) {
				// sumAmount becomes the amount already raised: borrowAmount "100000" with
				// remainingAmount 30000 gives 70000, passed to QuaveLioBid as trueAmount; without
				// remainingAmount the extra's value stays.
				sumAmount = parseDouble(info.getBorrowAmount()) - remainingAmount;
			}
		}
		String seriesType = info.getSeriesType();
		// 0 guaranteed, 1 and 2 the two own series (same badges as QuaveLioPay)
		if ("0".equals(seriesType)) {
			iv_type.setImageResource(R.drawable.dan);
		} else if ("1".equals(seriesType)) {
			iv_type.setImageResource(R.drawable.su);
		} else if ("2".equals(seriesType)) {
			iv_type.setImageResource(R.drawable.hong);
		}
		setText(tv_borrowTitle, borrowTitle);
		// The rate comes from the reply's extra-rate fields, so it can differ from the plain rate
		// shown by initData.
		tv_annualRate.setText(rateText(annualRate, info.getExtendCarRate(), info.getIsIncreaseInterest()));
		setText(tv_deadline, deadline);
		if (investId == null) {
			setText(tv_borrowAmount, info.getBorrowAmount());
			// Always two decimals, e.g. 30000 shows as "30000.00".
			tv_surplus_money.setText(new DecimalFormat("0.00").format(remainingAmount));
			setText(tv_paymentWay, info.getPaymentWay());
			setText(tv_guaranteeCompanyName, info.getGuaranteeCompanyName());
			setText(tv_supportWay, info.getSupportWay());
			tv_numberOfBids.setText(numberOfBids + "");
			// Called again with the status from the reply, so the button follows the server rather
			// than the list screen.
			setButton(info.getPanicBuyingTime());
		}
		setPages(info, seriesType);
	}

	/**
	 * "1": annualRate already holds extendCarRate and shows as base + extra, e.g. "10.0+2.0%".
	 */
	private String rateText(String rate, String extendCarRate, String isIncreaseInterest) {
		// No rate yet gives an empty text rather than "null%".
		if (rate == null) {
			return "";
		}
		if ("1".equals(isIncreaseInterest) && extendCarRate != null) {
			double extra = parseDouble(extendCarRate);
			DecimalFormat df = new DecimalFormat("######0.0");
			// Example: rate "12.0" and extendCarRate "2.0" give extra 2.0 and base 10.0, so
			// "10.0+2.0%"; the extra uses Double's own text, so "2" prints as "2.0".
			return df.format(parseDouble(rate) - extra) + "+" + extra + "%";
		}
		return rate + "%";
	}

	/**
	 * Only a product in bidding (status 1) can be bought; 2 waits for panicBuyingTime, 3 repays,
	 * 4 is full, 5 is settled.
	 */
	private void setButton(String panicBuyingTime) {
		// Hidden first, so a status that moves away from 2 also removes an earlier time line.
		tv_panicBuyingTime.setVisibility(View.GONE);
		// Enabled only for status 1; any other value, including 0 when no status is known,
		// disables it, and an unknown code keeps the button's current text.
		button_ok.setEnabled(borrowStatus == 1);
		switch (borrowStatus) {
		case 1:
			button_ok.setText("立即投资");
			break;
		case 2:
			button_ok.setText("即将开始");
			if (panicBuyingTime != null) {
				tv_panicBuyingTime.setText("抢购时间：" + panicBuyingTime);
				tv_panicBuyingTime.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			button_ok.setText("还款中");
			break;
		case 4:
			button_ok.setText("已满标");
			break;
		case 5:
			button_ok.setText("已结清");
			break;
		default:
			break;
		}
	}

	private void setPages(InvestDetailInfo info, String seriesType) {
		// Each accepted reply builds a new fragment list and adapter, and the titles at index 1
		// and 2 are relabelled to match the pages.
		List<Fragment> fragments = new ArrayList<Fragment>();
		TextView tv_title_two = (TextView) ll_titles.getChildAt(1);
		TextView tv_title_three = (TextView) ll_titles.getChildAt(2);
		if ("0".equals(seriesType)) {
			fragments.add(new InvestDetailFragmentOne(info));
			fragments.add(new InvestDetailFragmentTwo(info));
			fragments.add(new InvestDetailFragmentThree(info));
			tv_title_two.setText("企业信息");
			tv_title_three.setText("担保信息");
		} else {
			// the series name tells InvestDetailFragmentOne which sections to show
			fragments.add(new InvestDetailFragmentOne(info, "2".equals(seriesType) ? "鸿利稳健" : "安投速盈"));
			fragments.add(new InvestDetailFragmentTwo2(info));
			fragments.add(new InvestDetailFragmentThree2(info));
			tv_title_two.setText("机构介绍");
			tv_title_three.setText("风控措施");
		}
		vp.setAdapter(new MyAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	public void onClick(View v) {
		// A fast repeat is dropped before anything else, page-title taps included.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// Title taps are matched by view identity against the children of ll_titles before the id
		// switch below.
		for (int i = 0; i < ll_titles.getChildCount(); i++) {
			if (ll_titles.getChildAt(i) == v) {
				vp.setCurrentItem(i);
				return;
			}
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bid:
			// 投标记录; bidurl already carries a query string, QuaveLioBid appends the paging
			Intent bidIntent = new Intent(this, QuaveLioBid.class);
			bidIntent.putExtra("bidurl", UrlFactory.getBidUrl() + "?token=" + Utils.getToken() + "&productId=" + id);
			bidIntent.putExtra("numberOfBidss", numberOfBids);
			bidIntent.putExtra("trueAmount", sumAmount);
			bidIntent.putExtra("Status", borrowStatus);
			startActivity(bidIntent);
			break;
		case R.id.button_ok:
			// Before the detail arrives there is no repayment plan or minimum to pass on, so the
			// tap is ignored.
			if (investDetailInfo == null) {
				return;
			}
			InvestDetailInfo.TRepaymentPlan repaymentPlan = investDetailInfo.getRepaymentPlan();
			Intent payIntent = new Intent(this, QuaveLioPay.class);
			payIntent.putExtra("productId", id);
			payIntent.putExtra("deadline1", deadline);
			payIntent.putExtra("loanAgreementURL", repaymentPlan == null ? null : repaymentPlan.getLoanAgreementURL());
			payIntent.putExtra("borrowTitleto2", borrowTitle);
			payIntent.putExtra("annualRateto", annualRate);
			payIntent.putExtra("extendCarRate", investDetailInfo.getExtendCarRate());
			// QuaveLioPay compares these two and parses minTenderedSum_json without null checks
			payIntent.putExtra("seriesType", orEmpty(investDetailInfo.getSeriesType()));
			payIntent.putExtra("isIncreaseInterest", orEmpty(investDetailInfo.getIsIncreaseInterest()));
			payIntent.putExtra("remainingAmountToPay", remainingAmount);
			// hasSum is sent as a long and is 0 when the plan or its value is missing.
			payIntent.putExtra("hasSum", repaymentPlan == null || repaymentPlan.getHasSum() == null ? 0L
					: repaymentPlan.getHasSum().longValue());
			String minTenderedSum = investDetailInfo.getMinTenderedSum();
			// A missing minimum is sent as "0", so the receiving screen always gets numeric text.
			payIntent.putExtra("minTenderedSum_json", minTenderedSum == null ? "0" : minTenderedSum);
			startActivity(payIntent);
			break;
		default:
			break;
		}
	}

	public void initDialog(Context context) {
		// Uses the MyDialog style and dialog layout; outside taps do not close it, though the back
		// key still can.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	private static void setText(TextView tv, String text) {
		// Skips null views and null text, so one helper serves both layouts and leaves the layout
		// text when a value is missing.
		if (tv != null && text != null) {
			tv.setText(text);
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Whole number from a String such as "12" or "12.0"; anything else ("null") gives 0. */
	private static long parseLong(String s) {
		// The cast truncates toward zero: "12.7" gives 12 and "-3.5" gives -3.
		return (long) parseDouble(s);
	}

	private static double parseDouble(String s) {
		try {
			// Double.parseDouble throws NullPointerException for null and NumberFormatException
			// for other bad text; catching Exception turns both into 0.
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
