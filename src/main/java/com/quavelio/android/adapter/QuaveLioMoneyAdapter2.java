/*
 * Renders one loan-product row per list element, inflating a fresh row view on every getView call
 * and filling it from the element at that position. The borrow status picks the divider color, the
 * purchase-time text, and what the circular progress bar and its overlaid labels show. For open
 * items, the progress is the percentage already taken up. The bidder count is shown with only its
 * digits in a second color, and the amount is scaled down by 10000. The progress bar, remaining
 * amount and progress are instance fields rewritten on each call, so they hold only the last row
 * bound.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.MoneyListProductList;
import com.quavelio.android.db.SharePreferenceHelper;
import com.quavelio.android.widget.RoundProgressBar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuaveLioMoneyAdapter2 extends BaseAdapter {

	private Context mContext;
	private List<MoneyListProductList> datas;
	private RoundProgressBar mRoundProgressBar ;
	private double remainingAmount;//可投资金额
	private int progress = 0;

	public QuaveLioMoneyAdapter2(Context context,
			List<MoneyListProductList> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a row in that case.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated anew each time with convertView ignored, so no visibility or text carries over
		// between rows; every label starts from the layout's defaults.
		View view = LayoutInflater.from(mContext).inflate(R.layout.money_item1,
						null);
		TextView borrowTitle = (TextView) view.findViewById(R.id.borrowTitle);											//项目名称
		TextView guaranteeCompanyName = (TextView) view.findViewById(R.id.guaranteeCompanyName);						//项目下边的名称
		TextView numberOfBids = (TextView) view.findViewById(R.id.numberOfBids);										//购买人数
		TextView paymentWay = (TextView) view.findViewById(R.id.paymentWay);											//还款方式
		TextView annualRate = (TextView) view.findViewById(R.id.annualRate);											//年化收益
		TextView deadline = (TextView) view.findViewById(R.id.deadline);												//周期
		TextView borrowAmount = (TextView) view.findViewById(R.id.borrowAmount);										//金额
		TextView panicBuyingTime = (TextView) view.findViewById(R.id.panicBuyingTime) ;									//抢购时间
		TextView round_tv1 = (TextView)view.findViewById(R.id.round_tv1) ;
		TextView round_tv2 = (TextView)view.findViewById(R.id.round_tv2) ;
		TextView round_tv3 = (TextView)view.findViewById(R.id.round_tv3) ;
		TextView round_tv4 = (TextView)view.findViewById(R.id.round_tv4) ;
		View line_item = view.findViewById(R.id.line_item) ;

		mRoundProgressBar = (RoundProgressBar)view.findViewById(R.id.roundProgressBar) ;
		// Read before the check below, so datas must already be non-null here; getCount returning
		// 0 for a null list keeps this from being reached.
		MoneyListProductList data = datas.get(position);

       if (datas != null && !datas.equals("")){

	       // 商铺的状态
		   if (data.getBorrowStatus() == 1){
			   line_item.setBackgroundResource(R.color.item_line2) ;
			   panicBuyingTime.setText("                          ");

			   remainingAmount = data.getRemainingAmount();//剩余可投资金额
			   double borrowAmount1 = data.getBorrowAmount();//借款金额
			   //进度条百分比
			   BigDecimal b1=  new BigDecimal(remainingAmount);
			   BigDecimal b2 = new BigDecimal(borrowAmount1);
			   // Both amounts are rounded half-up to three decimals before dividing, and the
			   // progress is 100 minus the remaining percentage, truncated by the int cast. E.g.
			   // 30000 remaining of 100000 gives 30.0 and progress 70, and 12345.6789 remaining of
			   // 50000 gives about 24.69 and progress 75.
			   double double1 = b1.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
			   double double2 = b2.setScale(3,BigDecimal.ROUND_HALF_UP).doubleValue();
			   double a = (double1/double2)*100;
			   progress = (int)(100 - a) ;
			   // Prints the intermediate values to standard output on every bind of a status-1
			   // item.
			   System.out.println("可投金额:" + double1);
			   System.out.println("借款金额:" + double2);
			   System.out.println("比值:" + a);
			   System.out.println("剩余进度:" + progress);
			   mRoundProgressBar.setProgress(progress) ;

			   // The label depends on the number of digits: below 10 uses round_tv2, 10 to 99 uses
			   // round_tv3, and 100 or more uses round_tv4, with round_tv1 hidden in all three. A
			   // negative value, which arises when the remaining amount exceeds the borrowed
			   // amount, also takes the first branch.
			   if (progress < 10){
				   round_tv1.setVisibility(View.GONE);
				   round_tv2.setVisibility(View.VISIBLE);
				   round_tv2.setText(progress+"%");
			   }else if(progress >= 10 && progress < 100){

				   round_tv1.setVisibility(View.GONE);
				   round_tv3.setVisibility(View.VISIBLE);
				   round_tv3.setText(progress+"%");
			   }else {
				   round_tv1.setVisibility(View.GONE);
				   round_tv4.setVisibility(View.VISIBLE);
				   round_tv4.setText(progress+"%");
			   }
		   }else if (data.getBorrowStatus() == 2){
			   line_item.setBackgroundResource(R.color.item_line1) ;
			   panicBuyingTime.setText("抢购时间："+data.getPanicBuyingTime()) ;
			   progress = 0 ;
			   mRoundProgressBar.setProgress(progress) ;
			   round_tv1.setVisibility(View.VISIBLE);
			   round_tv2.setVisibility(View.GONE);
			   round_tv1.setText("预");
		   }else if (data.getBorrowStatus() == 3){
			   line_item.setBackgroundResource(R.color.item_line3) ;
			   panicBuyingTime.setText("                          ");
			   progress = 100 ;
			   mRoundProgressBar.setProgress(progress) ;
			   round_tv1.setVisibility(View.VISIBLE);
			   round_tv2.setVisibility(View.GONE);
			   round_tv1.setText("还");
		   }else if (data.getBorrowStatus() == 4){
			   line_item.setBackgroundResource(R.color.item_line3) ;
			   panicBuyingTime.setText("                          ");
			   progress = 100 ;
			   mRoundProgressBar.setProgress(progress);
			   round_tv1.setVisibility(View.VISIBLE);
			   round_tv2.setVisibility(View.GONE);
			   round_tv1.setText("100%");
		   }else if (data.getBorrowStatus() == 5){
			   line_item.setBackgroundResource(R.color.item_line3) ;
			   panicBuyingTime.setText("                          ");
			   progress = 100 ;
			   mRoundProgressBar.setProgress(progress);
			   round_tv1.setVisibility(View.VISIBLE);
			   round_tv2.setVisibility(View.GONE);
			   round_tv1.setText("结");
		   }

		   borrowTitle.setText(data.getBorrowTitle());
		   //项目名称下面的担保公司及保障方式
		   String pawnName = data.getGuaranteeCompanyName() ;
		   String loanWay = data.getSupportWay() ;
		   // Fixed text is shown only when the company name is null or empty. Otherwise the name
		   // and the support way are joined with a bar, and a null support way prints as "null"
		   // through string concatenation.
		   if (pawnName == null || pawnName.equals("")){
			   guaranteeCompanyName.setText("智星智星"+"|"+"智星智星");
		   }else {
			   guaranteeCompanyName.setText(pawnName+"|"+loanWay);
		   }

		   //购买人数的文字颜色，数字部分单独着色
		   int numberOfBid = data.getNumberOfBids() ;
		   // The spans split "已N人购买" into the first character, the N digits and the three trailing
		   // characters, so the middle span ends at 1 plus the digit count. E.g. 25 gives "已25人购买"
		   // with spans 0–1, 1–3 and 3–6. Counts of 1000 or more match no branch and keep the
		   // layout's default text.
		   if (numberOfBid < 10){
			   SpannableStringBuilder builder = new SpannableStringBuilder("已"+numberOfBid+"人购买");
			   ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_02));
			   ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_03));
			   builder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   builder.setSpan(colorSpan2, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_02)), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   numberOfBids.setText(builder);
		   }else if(numberOfBid >= 10 && numberOfBid < 100){
			   SpannableStringBuilder builder = new SpannableStringBuilder("已"+numberOfBid+"人购买");
			   ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_02));
			   ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_03));
			   builder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   builder.setSpan(colorSpan2, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_02)), 3, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   numberOfBids.setText(builder);
		   }else if (numberOfBid >= 100 && numberOfBid < 1000){
			   SpannableStringBuilder builder = new SpannableStringBuilder("已"+numberOfBid+"人购买");
			   ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_02));
			   ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_03));
			   builder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   builder.setSpan(colorSpan2, 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_background_02)), 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   numberOfBids.setText(builder);
		   }


		   paymentWay.setText(data.getPaymentWay());
		   annualRate.setText(data.getAnnualRate()+"");
		   deadline.setText(data.getDeadline() + "");
		   // Shows the amount in units of ten thousand, e.g. 500000 as 50. Whether a fraction
		   // appears depends on the numeric type the getter returns.
		   borrowAmount.setText(data.getBorrowAmount()/10000 +"");

       }


		
		return view;
	}

	/**
	 * Saves num under the key "progress" through SharePreferenceHelper with the name "loginstate",
	 * building a new helper on each call.
	 */
	private void setMsgstate(int num) {
		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(
				mContext); // 保存数据
		Map<String, Object> map = new HashMap<String, Object>(); // 保存数据
		map.put("progress", num);
		sharePreferenceHelper.saveSharePreference("loginstate",
				map);
	}
}
