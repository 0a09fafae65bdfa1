/*
 * Builds one product card per list element. It picks an icon by authentication type, colours the
 * status line and fills a ring progress indicator by borrow status, colours the bidder count with
 * spans, and formats the rates, term, amount and minimum bid. Every getView call inflates a new
 * row and ignores convertView, so each row starts from the layout's default texts and visibilities
 * before the branches change them. Font sizes derive from the width given to the constructor. The
 * fields remainingAmount, progress and mRoundProgressBar are rewritten within each call before
 * they are read, and setMsgstate separately stores a value in shared preferences.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.MoneyListProductList;
import com.quavelio.android.db.SharePreferenceHelper;
import com.quavelio.android.util.DeviceUtil;
import com.quavelio.android.widget.RoundProgressBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuaveLioMoneyListAdapter extends BaseAdapter {

    private List<MoneyListProductList> datas = null;
    private Context mContext;
    private double remainingAmount; // 可投金额
    /**
     * Each status branch in getView sets this just before showing it, so a value left from an
     * earlier row is never read.
     */
    private int progress = 0;// 进度

    /**
     * Screen width passed in by the caller; DeviceUtil.adjustFontSize turns it into the base text
     * size for every row.
     */
    private int width;
    /**
     * Points to the ring in the row built most recently and is reassigned on every getView.
     */
    private RoundProgressBar mRoundProgressBar;

    /**
     * The third parameter is the width stored in the width field.
     */
    public QuaveLioMoneyListAdapter(Context context,
                                     List<MoneyListProductList> datas, int with) {
        width = with;
        mContext = context;
        this.datas = datas;
    }

    /**
     * Returns 0 when no list was given, so the list shows no rows.
     */
    @Override
    public int getCount() {
        // 根据接口返回的数据集合大小设置
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, so callers read products from the list passed to the
        // constructor.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // Inflated anew on every call with no parent, so convertView is never reused and each row
        // starts from the layout's defaults.
        view = LayoutInflater.from(mContext).inflate(R.layout.money_item_souye2, null);
        // Base size for the smaller labels; the rate, term and amount figures get four points more
        // and the buying time one point less.
        int textSizeItem = DeviceUtil.adjustFontSize(width);
        ImageView iv_show = (ImageView) view.findViewById(R.id.iv_show);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.money_item_height);

        TextView tv_title = (TextView) view.findViewById(R.id.borrowTitle);
        TextView tv_address = (TextView) view
                .findViewById(R.id.guaranteeCompanyName);
        TextView tv_comment = (TextView) view.findViewById(R.id.numberOfBids);
        TextView tv_danwei1 = (TextView) view.findViewById(R.id.paymentWay);
        TextView tv_units = (TextView) view.findViewById(R.id.annualRate);
        TextView tv_rooms = (TextView) view.findViewById(R.id.deadline);
        TextView tv_areas = (TextView) view.findViewById(R.id.borrowAmount);
        TextView panicBuyingTime = (TextView) view
                .findViewById(R.id.panicBuyingTime);
        TextView round_tv1 = (TextView) view.findViewById(R.id.round_tv1);
        TextView round_tv2 = (TextView) view.findViewById(R.id.round_tv2);
        TextView round_tv3 = (TextView) view.findViewById(R.id.round_tv3);
        TextView round_tv4 = (TextView) view.findViewById(R.id.round_tv4);
        TextView tv_ji = (TextView) view.findViewById(R.id.minTenderedSum);
        TextView tv_jiaxi = (TextView) view.findViewById(R.id.extendCarRate);
        TextView tv_add = (TextView) view.findViewById(R.id.add);
        ImageView line_item = (ImageView) view.findViewById(R.id.line_item);
        mRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);

        TextView bffh = (TextView) view.findViewById(R.id.bffh);
        TextView geyue = (TextView) view.findViewById(R.id.geyue);
        TextView wan = (TextView) view.findViewById(R.id.wan);
        TextView qi = (TextView) view.findViewById(R.id.qi);

        panicBuyingTime.setTextSize(textSizeItem-1);
        bffh.setTextSize(textSizeItem);
        geyue.setTextSize(textSizeItem);
        wan.setTextSize(textSizeItem);
        qi.setTextSize(textSizeItem);
        tv_comment.setTextSize(textSizeItem);
        tv_address.setTextSize(textSizeItem);
        tv_danwei1.setTextSize(textSizeItem);
        tv_units.setTextSize(textSizeItem+4);
        tv_jiaxi.setTextSize(textSizeItem);
        tv_rooms.setTextSize(textSizeItem+4);
        tv_areas.setTextSize(textSizeItem+4);
        tv_ji.setTextSize(textSizeItem);

        MoneyListProductList moneyListProductList = datas.get(position);
        int authenticationType = moneyListProductList
                .getAuthenticationType();
        // Types other than 0, 1 and 2 leave the layout's default image.
        if (authenticationType == 0) {
            iv_show.setImageResource(R.drawable.dan);
        } else if (authenticationType == 1) {
            iv_show.setImageResource(R.drawable.su);
        } else if (authenticationType == 2) {
            iv_show.setImageResource(R.drawable.hong);
        }
        if (datas != null && !datas.equals("")) {

            if (moneyListProductList.getBorrowStatus() == 1) {
                //投标中
                line_item.setBackgroundResource(R.drawable.green);
                panicBuyingTime.setText("                          ");
                remainingAmount = moneyListProductList.getRemainingAmount(); // 剩余金额
                double borrowAmount = moneyListProductList.getBorrowAmount(); // 借款金额
                // Both amounts are rounded half-up to three decimals before dividing, so sad is
                // the unfunded share in percent. For example, 2500 left of 10000 gives sad 25.0
                // and progress 75.
                BigDecimal bg1 = new BigDecimal(remainingAmount);
                BigDecimal bg2 = new BigDecimal(borrowAmount);
                double f1 = bg1.setScale(3, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                double f2 = bg2.setScale(3, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                double sad = (f1 / f2) * 100;

                // The int cast truncates, so 3333 left of 10000 gives sad 33.33 and progress 66. A
                // zero borrow amount makes sad infinite, and the cast then yields
                // Integer.MIN_VALUE; when both amounts are zero, sad is NaN and progress becomes
                // 0.
                progress = (int) (100 - sad);
                System.out.println("可投金额:" + f1);
                System.out.println("借款金额:" + f2);
                System.out.println("比值:" + sad);
                System.out.println("剩余进度:" + progress);
                mRoundProgressBar.setProgress(progress);
                // One of three percentage views is chosen by the size of progress: below 10, 10 to
                // 99, and 100 or more. round_tv1, which holds the one-character status marks, is
                // hidden. For example, 75 goes to round_tv3 and 100 to round_tv4.
                if (progress < 10) {
                    round_tv1.setVisibility(View.GONE);
                    round_tv2.setVisibility(View.VISIBLE);
                    round_tv2.setText(progress + "%");
                } else if (progress >= 10 && progress < 100) {
                    round_tv1.setVisibility(View.GONE);
                    round_tv3.setVisibility(View.VISIBLE);
                    round_tv3.setText(progress + "%");
                } else {
                    round_tv1.setVisibility(View.GONE);
                    round_tv4.setVisibility(View.VISIBLE);
                    round_tv4.setText(progress + "%");
                }

            } else if (moneyListProductList.getBorrowStatus() == 2) {
                //预告中
                line_item.setImageResource(R.drawable.blue);
                panicBuyingTime.setText("抢购时间："
                        + moneyListProductList.getPanicBuyingTime());
                // Statuses 2, 3 and 5 reset the ring to 0 and show a one-character mark in
                // round_tv1 instead of a percentage.
                progress = 0;
                mRoundProgressBar.setProgress(progress);
                round_tv1.setVisibility(View.VISIBLE);
                round_tv2.setVisibility(View.GONE);
                round_tv1.setText("预");
            } else if (moneyListProductList.getBorrowStatus() == 3) {
                //还款中
                line_item.setImageResource(R.drawable.gray);
                panicBuyingTime.setText("                          ");
                progress = 0;
                mRoundProgressBar.setProgress(progress);
                round_tv1.setVisibility(View.VISIBLE);
                round_tv2.setVisibility(View.GONE);
                round_tv1.setText("还");
            } else if (moneyListProductList.getBorrowStatus() == 4) {
                // Status 4 has no mark and shows the ring full at 100% in round_tv4, like a fully
                // funded bid.
                line_item.setImageResource(R.drawable.gray);
                panicBuyingTime.setText("                          ");
                progress = 100;
                mRoundProgressBar.setProgress(progress);
                round_tv1.setVisibility(View.GONE);
                round_tv4.setVisibility(View.VISIBLE);
                round_tv4.setText(progress + "%");
            } else if (moneyListProductList.getBorrowStatus() == 5) {
                //已结清
                line_item.setImageResource(R.drawable.gray);
                panicBuyingTime.setText("                          ");
                progress = 0;
                mRoundProgressBar.setProgress(progress);
                round_tv1.setVisibility(View.VISIBLE);
                round_tv2.setVisibility(View.GONE);
                round_tv1.setText("结");
            }

            tv_title.setText(moneyListProductList.getBorrowTitle());
            String guaranteeCompanyName = moneyListProductList
                    .getGuaranteeCompanyName();//担保公司名称
            String supportWay = moneyListProductList
                    .getSupportWay();
            // A missing or empty guarantor name shows fixed placeholder text on both sides of the
            // bar. Otherwise the name is joined with supportWay, and string concatenation renders
            // a null supportWay as "null".
            if (guaranteeCompanyName == null
                    || guaranteeCompanyName.equals("")) {
                tv_address.setText("智星智星" + "|" + "智星智星");
            } else {
                tv_address.setText(guaranteeCompanyName + "|" + supportWay);
            }
            // 已N人购买
            int numberOfBids = moneyListProductList.getNumberOfBids();
            // Text is "已" + count + "人购买". "已" is index 0, the digits start at 1, and the
            // three-character suffix follows them. Example: 42 makes "已42人购买", digits 1–3, suffix
            // 3–6. The span ends are fixed per digit count below 1000 and follow the text length above.
            if (numberOfBids < 10) {
                SpannableStringBuilder style = new SpannableStringBuilder("已"
                        + numberOfBids + "人购买");
                // 设置文字的前景色
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only the digit span uses text_background_03; the prefix and the suffix share
                // text_background_02.
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_03)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comment.setText(style);
            } else if (numberOfBids >= 10 && numberOfBids < 100) {
                SpannableStringBuilder style = new SpannableStringBuilder("已"
                        + numberOfBids + "人购买");
                // 设置文字的前景色
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_03)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comment.setText(style);
            } else if (numberOfBids >= 100 && numberOfBids < 1000) {
                SpannableStringBuilder style = new SpannableStringBuilder("已"
                        + numberOfBids + "人购买");
                // 设置文字的前景色
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_03)), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comment.setText(style);
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder("已"
                        + numberOfBids + "人购买");
                // 设置文字的前景色
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_03)), 1, style.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().
                        getColor(R.color.text_background_02)), style.length() - 3, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comment.setText(style);
            }
            // paymentMode must be non-null because equals is called on it. Codes other than "2"
            // and "4" keep the layout's text.
            if (moneyListProductList.getPaymentMode().equals("2")) {
                tv_danwei1.setText("每月付息,到期还本");
            } else if (moneyListProductList.getPaymentMode().equals("4")) {
                tv_danwei1.setText(moneyListProductList.getPaymentWay());
            }
            // The pattern prints exactly one decimal, so 10 becomes "10.0" and 9.96 becomes
            // "10.0".
            DecimalFormat df = new DecimalFormat("######0.0");
            String productType = moneyListProductList.getProductType();
            System.out.println("productType:" + productType);
            // productType must be non-null. Types 2 and 3 show the extra rate on its own and
            // display the base rate as annualRate minus that rate. For example, annualRate 12.0
            // with extendCarRate "2" shows 10.0 beside "2". extendCarRate must parse as a double,
            // or parseDouble throws NumberFormatException.
            if (productType.equals("1")) {
                tv_jiaxi.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                tv_units.setText(moneyListProductList.getAnnualRate() + "");
            } else if (productType.equals("2")) {
                tv_jiaxi.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
                double i = Double.parseDouble(moneyListProductList
                        .getExtendCarRate());
                int j = (int) i;
                tv_jiaxi.setText(moneyListProductList.getExtendCarRate());
                tv_units.setText(df.format(moneyListProductList.getAnnualRate()
                        - i) + "");
            } else if (productType.equals("3")) {
                tv_jiaxi.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
                double i = Double.parseDouble(moneyListProductList
                        .getExtendCarRate());
                int j = (int) i;
                tv_jiaxi.setText(moneyListProductList.getExtendCarRate());
                tv_units.setText(df.format(moneyListProductList.getAnnualRate()
                        - i) + "");
            } else {
                tv_jiaxi.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                tv_units.setText(moneyListProductList.getAnnualRate() + "");
            }
            tv_rooms.setText(moneyListProductList.getDeadline() + "");
            tv_areas.setText((moneyListProductList.getBorrowAmount() / 10000)
                    + "");
        }

        // 最低投标金额
        double minTenderedSum_list = moneyListProductList.getMinTenderedSum();
        // The truncated int copy lets whole multiples print without ".0"; the double is used only
        // when a remainder exists.
        int minTenderedSum = (int) minTenderedSum_list;
        // This runs whether or not the status block above ran. For example, 1500 shows "1.5千",
        // 2000 shows "2千", 25000 shows "2.5万", 50000 shows "5万" and 20000000 shows "2千万". Anything
        // below 1000 prints the truncated whole number, so 99.5 shows "99".
        if (minTenderedSum_list >= 1000 && minTenderedSum_list < 10000) {
            if (minTenderedSum_list % 1000 != 0) {
                tv_ji.setText(minTenderedSum_list / 1000 + "千");
            } else {
                tv_ji.setText(minTenderedSum / 1000 + "千");
            }
        } else if (minTenderedSum_list >= 10000
                && minTenderedSum_list < 10000000) {
            if (minTenderedSum_list % 10000 != 0) {
                tv_ji.setText(minTenderedSum_list / 10000 + "万");
            } else {
                tv_ji.setText(minTenderedSum / 10000 + "万");
            }
        } else if (minTenderedSum_list >= 10000000) {
            if (minTenderedSum_list % 10000000 != 0) {
                tv_ji.setText(minTenderedSum_list / 10000000 + "千万");
            } else {
                tv_ji.setText(minTenderedSum / 10000000 + "千万");
            }
        } else {
            tv_ji.setText(minTenderedSum + "");
        }

        return view;
    }
    /**
     * Passes a one-entry map, holding state under the key "progress", to
     * SharePreferenceHelper.saveSharePreference under the name "loginstate".
     */
    private void setMsgstate(int state) {
        SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(
                mContext);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("progress", state);
        sharePreferenceHelper.saveSharePreference("loginstate", map);
    }
}
