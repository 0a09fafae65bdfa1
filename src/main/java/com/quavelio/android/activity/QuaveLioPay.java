/*
 * Runs an investment purchase screen with three panels: amount entry (pay_ui_1), payment
 * confirmation (pay_ui_2) and success (pay_ui_3), switched by visibility. On create it binds
 * views, fetches the product's remaining investable amount and attaches listeners; onResume
 * refreshes balances and redraws product details through initDate. The buy button fetches the
 * remaining amount again, then payMoney validates the entered amount, requests expected earnings
 * and moves to the confirmation panel. There the earnings response, the rebate toggle, the coupon
 * toggle and the coupon chooser result recompute the amount due and store it as payCash in saved
 * data. The confirm button checks payCash against the available balance before posting the order,
 * and prompt routes the reply; the coupon choice lives in static GlobalParam fields that onDestroy
 * resets.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.app.GlobalParam;
import com.quavelio.android.bean.Coupon;
import com.quavelio.android.bean.Prompt;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 投资支付
 */
public class QuaveLioPay extends QuaveLioActivity {
    /**
     * Layout containers: pay_ui_1, pay_ui_2 and pay_ui_3 are the entry, confirmation and success
     * panels, shown one at a time. back, QuaveLioTitle_Set and ll_check serve as click targets,
     * and ll_check toggles the coupon.
     */
    private LinearLayout pay_ui_1, pay_ui_2, pay_ui_3,back,
            QuaveLioTitle_Set,ll_check;
    /**
     * Text views for both panels; usable and rebate show the cached available and rebate balances
     * and are refreshed by onResume, initDate and the balance response, while anticipated_income
     * and pay_success_prompt are filled from server replies.
     */
    private TextView project_title, earnings_year, minTenderedSum_money,
            usable_money, pay_money, pay_success, anticipated_income, project_title2,
            usable, rebate, protocol_text, returnBalance_text,earnings_year2,pay_success_prompt,
            QuaveLioTitle_right, QuaveLioTitle_centerText;
    private Button button_pay, pay_button_ok, button_ok;
    private ImageView iv_show_pay, iv_show_pay2,iv_check;
    private EditText edit_money,transactionPassword;
    /**
     * checkBox1 is the agreement toggle mirrored into checkBox1c; checkBox2 is the rebate toggle
     * that sets isRebateUsable and recomputes the amount due.
     */
    private ToggleButton checkBox1,checkBox2;
    private RequestQueue requestQueue;
    /**
     * deadline and URL are reread from the launching intent by initDate. money holds the trimmed
     * amount text captured by payMoney and is parsed by the later listeners, so those listeners
     * rely on payMoney having run first. annualRateto is the yearly rate string in percent.
     */
    private String deadline,URL,productId,money,annualRateto;
    /**
     * remainingAmountto is the most that can still be invested, taken from the server when a fetch
     * succeeded and otherwise from the intent; minTenderedSum is the minimum order parsed from the
     * intent.
     */
    private double remainingAmountto, minTenderedSum;
    private long hasSum;
    /**
     * One builder shared by dialog, dialog2 and dialog3; each call replaces it before creating its
     * own alert, so the alerts already created keep their own buttons.
     */
    private CustomDialog.Builder ibuilder;
    private CustomDialog alert,alert2,alert3;
    /**
     * The launching intent, kept so initDate can reread its extras on every redraw.
     */
    private Intent intent;
    /**
     * Account token from Utils, set in initMoney during onCreate before onResume builds the
     * balance URL with it; it is also a field of the order form.
     */
    private String token;
    private boolean login;
    /**
     * Sent as the isRebateUsable form field with the order; 1 until the rebate toggle is switched
     * off, which sets it to 0.
     */
    private int isRebateUsable = 1;
    /**
     * checkBox1c starts true, so the confirm button accepts orders unless the agreement toggle is
     * switched off.
     */
    private Boolean checkBox1c = true, checkBox2c = false;
    private ImageView iv_add_coupon;
    /**
     * Loading dialog opened by initDialog before earnings and order requests and dismissed by
     * their response and error handlers; each initDialog call replaces the reference, so the field
     * always refers to the newest one.
     */
    private Dialog dialog;
    /**
     * 0 means no coupon here; the order form carries couponId only when isCoupon is true and this
     * value is nonzero.
     */
    private int couponId;// 红包id
    /**
     * Confirmation-panel labels: coupon amount, expiry and limits, the available balance, the
     * amount due (tv_real_pay_cash) and the shortfall line (tv_yu_e_need).
     */
    private TextView tv_cash_coupon, tv_allow_cash, tv_yu_e_need,tv_real_pay_cash, tv_cash_quan, tv_time_date,tv_limt_time;
    private RelativeLayout rl_coupon_is_show_choose, rl_add_coupon;
    private LinearLayout ll_coupon_is_show, ll_chong_zhi_yu_e,
            ll_chong_zhi;
    private boolean isCoupon;// 是否使用优惠券
    /**
     * String copies of the balances cached in Utils, reloaded before each recompute; they must
     * parse as numbers or parseDouble throws.
     */
    private String returnBalance;//返利余额
    private String availableBalance;//可用余额
    private ImageView imgJiangPin;
    /**
     * Subtracted from the purchase amount when the amount due is recomputed; set from the chosen
     * coupon and reset to 0 when the coupon is unchecked.
     */
    private int amount;// 优惠券金额(元)
    /**
     * ava and ret are the parsed available and rebate balances from initDate, and imBalance is
     * their sum.
     */
    private double ava,ret,imBalance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quavelio_pay);
        // One Volley queue carries every request this activity builds.
        requestQueue = Volley.newRequestQueue(this);
        // initView must run before initMoney and initListener, because both dereference the view
        // fields it fills.
        initView();
        // Starts the remaining-amount fetch; its response can arrive after onResume has already
        // drawn the details from cached data, and then draws them again.
        initMoney();
        initListener();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == 888) {
            // The static GlobalParam fields record the selection so the ll_check toggle sees a
            // coupon as chosen; onDestroy clears them.
            GlobalParam.isCheck = true;
            ll_coupon_is_show.setVisibility(View.VISIBLE);
            iv_check.setImageResource(R.drawable.selete_ok_2x);

            isCoupon = true;
            ll_coupon_is_show.setVisibility(View.VISIBLE);
            Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
		    couponId = coupon.couponId;
            GlobalParam.couponId = couponId;
            GlobalParam.couponPreId = GlobalParam.couponId;
			amount = coupon.amount;
            tv_cash_quan.setText(amount + "");
            // effectEndAt is passed to Date as epoch milliseconds and printed as a yyyy-MM-dd date
            // in the device's default time zone.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(coupon.effectEndAt));
            tv_time_date.setText("有效期至：" + date);
			int investAmountLimit = coupon.investAmountLimit;
			String investTermLimit = coupon.investTermLimit;
			// Builds the restriction text from two limits: investAmountLimit 1000 with
			// investTermLimit "3" gives 满1000元可用仅限投资3个月的融资项目; a zero amount limit or a blank term
			// drops that half, and both absent clears the text. investTermLimit must not be null,
			// since trim is called on it.
			if(investAmountLimit!=0 && !investTermLimit.trim().equals("")){
				tv_limt_time.setText("满"+investAmountLimit +"元可用仅限投资"+investTermLimit +"个月的融资项目");
			}else if(investAmountLimit!=0 && investTermLimit.trim().equals("")){
				tv_limt_time.setText("满"+investAmountLimit +"元可用");
			}else if(investAmountLimit==0 && !investTermLimit.trim().equals("")){
				tv_limt_time.setText("仅限投资"+investTermLimit +"个月的融资项目");
			}else{
				tv_limt_time.setText("");
			}

			DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
            returnBalance = Utils.getReturnBalance();
            availableBalance = Utils.getAvailableBalance();
            // Here the amount due subtracts both the rebate balance and the coupon: buying 1000
            // with rebate balance 30 and a 20 coupon gives 950.
            double returnBalanceMoney = Double.parseDouble(returnBalance);
            double buyMoney = Double.parseDouble(money);
            Double realMoney = buyMoney- returnBalanceMoney-Double.parseDouble(amount + "") ;
            // A zero or negative remainder is shown and stored as 0, so the confirm check never
            // compares against a negative amount.
            if (realMoney <= 0) {
                tv_real_pay_cash.setText("0.00");
                // payCash in saved data is what the confirm button compares with the available
                // balance, so each recompute stores it alongside the label.
                saveData("payCash", "0");
            } else if (realMoney > 0) {
                tv_real_pay_cash.setText(df.format(realMoney) + "");
                saveData("payCash", realMoney + "");
                // With 950 due and an available balance of 900 the shortfall line reads
                // 余额不足，还需50.00元; when the balance covers the amount the line is hidden. The
                // recharge link is made visible in both cases.
                if(realMoney>Double.parseDouble(availableBalance)){
                    ll_chong_zhi_yu_e.setVisibility(View.VISIBLE);
                    ll_chong_zhi.setVisibility(View.VISIBLE);
                    tv_yu_e_need.setText("余额不足，还需"+df.format(realMoney-Double.parseDouble(availableBalance))+"元");
                }else{
                    ll_chong_zhi_yu_e.setVisibility(View.GONE);
                    ll_chong_zhi.setVisibility(View.VISIBLE);
                }
            }
	      }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests fresh balances (tag "3"); its response caches them through Utils and redraws
        // the details, while the lines below draw at once from the values already cached.
        String urlsyy12 = UrlFactory.getAvailableBalanceUrl() + "?token=" + token;
        getDataByVolley(urlsyy12, "3");
        availableBalance = Utils.getAvailableBalance();
        returnBalance = Utils.getReturnBalance();
        usable.setText("可用余额 " + availableBalance);
        rebate.setText("返利余额 " + returnBalance);
        // Prefers the remaining amount cached by the last successful fetch; without one, passing
        // null makes initDate fall back to the intent extra.
        String remainingAmountMoney = getSaveStringData("remainingAmountMoney", null);
        if (remainingAmountMoney != null) {
            double parseDouble = Double.parseDouble(remainingAmountMoney);
            initDate(parseDouble);
        } else {
            initDate(null);
        }
    }

    void initMoney() {
        intent = getIntent();
        // productId comes only from the launching intent and is reused by both remaining-amount
        // fetches and the order form.
        productId = intent.getStringExtra("productId");
        token = Utils.getToken();
        SharedPreferences sp = getSharedPreferences("sharefile", Context.MODE_PRIVATE);
        login = sp.getBoolean("login", false);
        String url01 = UrlFactory.getKeTouMoneyUrl() + "?productId="
                + productId;
        // Fetches the remaining amount without continuing to payment, unlike getKeTouMoneyRequest
        // used by the buy button.
        getKeTouMoneyRequest0(url01);
        // The coupon row is offered only when the cached cash-coupon balance, written by the tag
        // "3" response, is not the string "0"; a missing key counts as "0". The chosen-coupon
        // detail starts hidden either way.
        if (getSaveStringData("cashCouponBalance", "0").equals("0")) {
            rl_coupon_is_show_choose.setVisibility(View.GONE);
            ll_coupon_is_show.setVisibility(View.GONE);
        } else {
            rl_coupon_is_show_choose.setVisibility(View.VISIBLE);
            ll_coupon_is_show.setVisibility(View.GONE);
        }
        SpannableString sp1 = new SpannableString(
                "我同意按如下《借款协议(范本)》的格式和条款生成借款协议");
        // Characters 6 to 16, end exclusive, are the bracketed agreement title 《借款协议(范本)》; tapping
        // them opens the protocol screen with the host plus the agreement path that initDate reads
        // from the intent.
        sp1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(QuaveLioPay.this,
                        QuaveLioProtocol.class);
                String url1 = QuaveLioConfig.getHost() + URL;
                intent.putExtra("URL1", url1);
                startActivity(intent);
            }

            // Draws the link span in the login color and removes the default underline.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.login_color));
                ds.setUnderlineText(false);
            }
        }, 6, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol_text.setText(sp1);
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan; without it
        // the span would not respond.
        protocol_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Redraws product details from the launching intent and the balances cached in Utils, then
     * rebuilds the insufficient-funds alert. It runs on every resume and after each successful
     * remaining-amount or balance response, so it must stay repeatable. A null argument means no
     * server value is known, and the intent's remainingAmountToPay extra, default 0, is used
     * instead.
     */
    private void initDate(Double keTouMoney) {
        QuaveLioTitle_Set.setVisibility(View.VISIBLE);
        QuaveLioTitle_right.setText("协议");
        QuaveLioTitle_centerText.setText("投资");
        deadline = intent.getStringExtra("deadline1");
        URL = intent.getStringExtra("loanAgreementURL");
        String borrowTitleto2 = intent
                .getStringExtra("borrowTitleto2");
        project_title.setText(borrowTitleto2);
        project_title2.setText(borrowTitleto2);

        String annualRateto = intent.getStringExtra("annualRateto");
        this.annualRateto =annualRateto;
        String extendCarRate = intent.getStringExtra("extendCarRate");
        String seriesType = intent.getStringExtra("seriesType");
        String isIncreaseInterest = intent.getStringExtra("isIncreaseInterest");
        // seriesType selects the badge shown on both panels; a value other than "0", "1" or "2"
        // keeps the layout's image, and a missing extra would throw on equals.
        if (seriesType.equals("0")) {
            iv_show_pay.setImageResource(R.drawable.dan);
            iv_show_pay2.setImageResource(R.drawable.dan);
        } else if (seriesType.equals("1")) {
            iv_show_pay.setImageResource(R.drawable.su);
            iv_show_pay2.setImageResource(R.drawable.su);
        } else if (seriesType.equals("2")) {
            iv_show_pay.setImageResource(R.drawable.hong);
            iv_show_pay2.setImageResource(R.drawable.hong);
        }

        // For isIncreaseInterest "1" the total rate is shown as base plus bonus: annualRateto
        // "9.5" with extendCarRate "1.5" shows 8.0+1.5%. For "2" the total is shown unchanged; any
        // other value leaves both texts as they were.
        if (isIncreaseInterest.equals("1")) {
            double i = Double.parseDouble(extendCarRate);
            double j = Double.parseDouble(annualRateto);
            DecimalFormat df = new DecimalFormat("######0.0");
            double z = j - i;
            earnings_year.setText("预期年化收益率"+df.format(z) + "+"
                    + i + "%");
            earnings_year2.setText("预期年化收益率 "+df.format(z) + "+"
                    + i + "%");
        } else if (isIncreaseInterest.equals("2")) {
            earnings_year.setText("预期年化收益率 " + annualRateto + "%");
            earnings_year2.setText("预期年化收益率 "+annualRateto + "%");
        }
        if(keTouMoney ==null){
            this.remainingAmountto = intent.getDoubleExtra(
                    "remainingAmountToPay", 0);
        }else{
            this.remainingAmountto =keTouMoney;
        }

        // hasSum is read from the intent with default 0.
        this.hasSum =intent.getLongExtra("hasSum", 0);
        String minTenderedSum_json = intent.getStringExtra("minTenderedSum_json");
        // minTenderedSum_json must be a numeric string; parseDouble throws on null or other text.
        this.minTenderedSum = Double.parseDouble(minTenderedSum_json);
        minTenderedSum_money.setText("起投金额 " + minTenderedSum_json + "元");
        // Rounds the remaining amount to two decimals for display, ties going toward zero; 5000
        // shows as 5000.00.
        BigDecimal bb = new BigDecimal(remainingAmountto);
        BigDecimal ee = bb.setScale(2, BigDecimal.ROUND_HALF_DOWN);// 保留两位小数，格式0.00
        usable_money.setText("可投金额 " + ee + "元");
        availableBalance = Utils.getAvailableBalance();
        returnBalance = Utils.getReturnBalance();
        usable.setText("可用余额 " + availableBalance);
        rebate.setText("返利余额 " + returnBalance);
         // Both cached balance strings must parse as numbers; they are kept current by the tag "3"
         // balance response.
         ava = Double.parseDouble(availableBalance);
         ret = Double.parseDouble(returnBalance);
         imBalance = ava + ret;
        returnBalance_text.setText(returnBalance);
        // Rebuilds the insufficient-funds alert on every call, replacing the previous instance
        // held in alert.
        dialog();
    }

    /**
     * Opens a loading dialog that outside touches cannot dismiss and stores it in the shared
     * dialog field, through which the response and error handlers later dismiss it.
     */
    public void initDialog(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Validates the entered amount against identity verification, the minimum order, the 100-yuan
     * step and the remaining amount, then requests expected earnings (tag "2") and moves to the
     * confirmation panel. It runs from the remaining-amount response, so remainingAmountto has
     * just been refreshed.
     */
    public void payMoney() {
        String authentication = Utils.getAuthentication();
        money = edit_money.getText().toString().trim();
        // Only authentication "1" may proceed; any other value shows the verify-identity alert
        // that dialog2 builds.
        if (authentication.equals("1")) {
            if (money != null && !money.equals("") ) {
                DecimalFormat fmt = new DecimalFormat("##,###,###,###,##0.00");
                double annualRateto1 = Double.parseDouble(annualRateto);
                double j = annualRateto1;
                // The rate is sent as a fraction: annualRateto "8.5" becomes 0.085 in the
                // annualRate query parameter.
                double k = j / 100;
                // The amount must be whole yuan: Long.parseLong throws NumberFormatException on
                // decimals or other text.
                long i = Long.parseLong(money);
                double d = Long.parseLong(hasSum + "");


                // Usual case, at least the minimum. With minimum 100 and remaining 5000, 300
                // passes, 250 fails the 100-step test and 5100 fails the remaining-amount test.
                if(i>= minTenderedSum ){
                    // With integer division, i / 100 >= 1 requires at least 100, and i % 100 == 0
                    // requires whole hundreds.
                    if (i /100 >= 1 && i % 100 == 0) {
                        if (i <= remainingAmountto) {
                            // The purchase amount is formatted with grouping and two decimals, so
                            // 3000 shows as 3,000.00.
                            String format = fmt.format(i);

                            String urlsy = UrlFactory.getExpectUrl()
                                    + "?investAmount=" + money + "&annualRate="
                                    + k + "&deadline=" + deadline;
                            System.out.println("urlsy:" + urlsy);
                            // The loading dialog opened here is dismissed by the tag "2" response
                            // handler.
                            initDialog(this);
                            getDataByVolley(urlsy, "2");

                            pay_money.setText("购买金额 " + format + "元");
                            pay_success.setText("成功购买" + format + "元");
                            // The panel switches before the earnings reply arrives; that reply
                            // only fills the expected-income and amount-due lines.
                            pay_ui_2.setVisibility(View.VISIBLE);
                            pay_ui_1.setVisibility(View.GONE);
                        } else if (i > remainingAmountto) {
                            Toast.makeText(this, "金额必须为100元整数倍且不可超过可投金额",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            alert.show();
                        }
                    } else {
                        Toast.makeText(this, "金额必须为100的整数倍且不可超过可投金额",
                                Toast.LENGTH_SHORT).show();
                    }
                }else if(remainingAmountto < minTenderedSum){
                    if(remainingAmountto==i){
                        if (i <= remainingAmountto) {
                            String format = fmt.format(i);

                            String urlsy = UrlFactory.getExpectUrl()
                                    + "?investAmount=" + money + "&annualRate="
                                    + k + "&deadline=" + deadline;
                            System.out.println("urlsy:" + urlsy);
                            getDataByVolley(urlsy, "2");

                            pay_money.setText("购买金额 " + format + "元");
                            pay_success.setText("成功购买" + format + "元");
                            pay_ui_2.setVisibility(View.VISIBLE);
                            pay_ui_1.setVisibility(View.GONE);
                        } else if (i > remainingAmountto) {
                            Toast.makeText(this, "金额必须为100元整数倍且不可超过可投金额",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            alert.show();
                        }

                    }else{
                        // remainingAmountto is a double, so the message shows it with a decimal,
                        // for example 50.0.
                        Toast.makeText(this, "投资金额只能为"+remainingAmountto+"元",
                                Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // The minimum is cast to int only for the message, dropping any fraction.
                    int minTenderedSum_toast = (int) minTenderedSum;
                    Toast.makeText(this, "投资金额不能低于起投金额"+minTenderedSum_toast+"元",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入投资金额", Toast.LENGTH_SHORT).show();
            }
        } else {
            // alert2 is rebuilt just before it is shown.
            dialog2();
            alert2.show();
        }
    }

    /**
     * Attaches the click and toggle handlers for both panels. The handlers that recompute the
     * amount due parse money, so they assume payMoney has already reached the confirmation panel.
     */
    private void initListener() {
        ll_chong_zhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps for which Utils.isFastDoubleClick returns true are ignored here, as in the
                // other click handlers that call it.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(QuaveLioPay.this, QuaveLioRechargeActivity.class);
                    startActivity(intent);
                    // The pay screen closes once recharge opens, so the purchase is started again
                    // afterwards.
                    finish();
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

        button_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    String url01 = UrlFactory.getKeTouMoneyUrl() + "?productId="
                            + productId;
                    // The buy button fetches the remaining amount first; payMoney runs only from a
                    // code 0 response, so a failed request or another code means no validation
                    // takes place.
                    getKeTouMoneyRequest(url01);
                }
            }
        });

        checkBox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Only records the flag; the confirm button reads checkBox1c when tapped.
                    checkBox1c = true;
                } else if (!isChecked) {
                    checkBox1c = false;
                }
            }
        });

        checkBox2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recomputes the amount due whenever the rebate toggle changes. On, it subtracts
                // both the rebate balance and the coupon; off, only the coupon. Buying 1000 with
                // rebate 30 and a 20 coupon gives 950 on and 980 off.
                DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
                returnBalance = Utils.getReturnBalance();
                availableBalance = Utils.getAvailableBalance();
                double returnBalanceMoney = Double.parseDouble(returnBalance);
                double buyMoney = Double.parseDouble(money);
                if (isChecked) {
                    // isRebateUsable goes out with the order, so this toggle also decides the
                    // isRebateUsable value the server receives.
                    isRebateUsable = 1;
                    checkBox2c = true;
                    Double realMoney = buyMoney-returnBalanceMoney-Double.parseDouble(amount + "");
                    if (realMoney <= 0) {
                        tv_real_pay_cash.setText("0.00");
                        saveData("payCash", "0");
                    } else if (realMoney > 0) {
                        tv_real_pay_cash.setText(df.format(realMoney) + "");
                        saveData("payCash", realMoney + "");
                        if(realMoney>Double.parseDouble(availableBalance)){
                            ll_chong_zhi_yu_e.setVisibility(View.VISIBLE);
                            ll_chong_zhi.setVisibility(View.VISIBLE);
                            tv_yu_e_need.setText("余额不足，还需"+df.format(realMoney-Double.parseDouble(availableBalance))+"元");
                        }else{
                            ll_chong_zhi_yu_e.setVisibility(View.GONE);
                            ll_chong_zhi.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    isRebateUsable = 0;
                    checkBox2c = false;
                    Double realMoney = buyMoney-Double.parseDouble(amount + "");
                    if (realMoney <= 0) {
                        tv_real_pay_cash.setText("0.00");
                        saveData("payCash", "0");
                    } else if (realMoney > 0) {
                        tv_real_pay_cash.setText(df.format(realMoney) + "");
                        saveData("payCash", realMoney + "");
                        if(realMoney>Double.parseDouble(availableBalance)){
                            ll_chong_zhi_yu_e.setVisibility(View.VISIBLE);
                            ll_chong_zhi.setVisibility(View.VISIBLE);
                            tv_yu_e_need.setText("余额不足，还需"+df.format(realMoney-Double.parseDouble(availableBalance))+"元");
                        }else{
                            ll_chong_zhi_yu_e.setVisibility(View.GONE);
                            ll_chong_zhi.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ll_check works as a toggle: a chosen coupon is cleared here, otherwise the
                // chooser opens.
                if (GlobalParam.isCheck) {
                    GlobalParam.isCheck = false;
                    ll_coupon_is_show.setVisibility(View.GONE);
                    iv_check.setImageResource(R.drawable.selete_un_2x);
                    // -1 in the global ids and 0 locally mark no coupon; couponId 0 also keeps the
                    // coupon out of the order form.
                    GlobalParam.couponId = -1;
                    GlobalParam.couponPreId = -1;
                    isCoupon = false;
                    amount = 0;
                    couponId = 0;
                    DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
                    returnBalance = Utils.getReturnBalance();
                    availableBalance = Utils.getAvailableBalance();
                    double returnBalanceMoney = Double.parseDouble(returnBalance);
                    double buyMoney = Double.parseDouble(money);
                    // With the coupon cleared the amount due is the purchase minus the rebate
                    // balance.
                    Double realMoney = buyMoney- returnBalanceMoney;
                    if (realMoney <= 0) {
                        tv_real_pay_cash.setText("0.00");
                        saveData("payCash", "0");
                    } else if (realMoney > 0) {
                        tv_real_pay_cash.setText(df.format(realMoney) + "");
                        saveData("payCash", realMoney + "");
                        if(realMoney>Double.parseDouble(availableBalance)){
                            ll_chong_zhi_yu_e.setVisibility(View.VISIBLE);
                            ll_chong_zhi.setVisibility(View.VISIBLE);
                            tv_yu_e_need.setText("余额不足，还需"+df.format(realMoney-Double.parseDouble(availableBalance))+"元");
                        }else{
                            ll_chong_zhi_yu_e.setVisibility(View.GONE);
                            ll_chong_zhi.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The chooser receives the product term and purchase amount as extras and
                    // answers through onActivityResult with request code 999.
                    Intent intent2 = new Intent(QuaveLioPay.this,QuaveLioChooseCouponDialogActivity.class);
                    intent2.putExtra("deadline", deadline);
                    intent2.putExtra("investAmount", money);
                    startActivityForResult(intent2, 999);
                }
            }
        });

        rl_add_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same chooser launch as the unchecked branch of ll_check.
                Intent intent2 = new Intent(QuaveLioPay.this,QuaveLioChooseCouponDialogActivity.class);
                intent2.putExtra("deadline", deadline);
                intent2.putExtra("investAmount", money);
                startActivityForResult(intent2, 999);
            }

        });

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    if (checkBox1c ==true) {
                        // A blank password only shows a toast; the button stays enabled so the
                        // user can retry.
                        if (transactionPassword.getText().toString().trim() == null || transactionPassword.getText().toString().trim().equals("")) {
                            Log.i("@@@", "&&&&couponId=" + couponId + "金额＝"+amount+"isCoupon="+isCoupon);
                            Toast.makeText(QuaveLioPay.this, "请输入交易密码", Toast.LENGTH_SHORT).show();
                            button_ok.setEnabled(true);
                        } else {
                            String availableBalance = Utils.getAvailableBalance();
                            // Compares the stored payCash with the cached available balance rather
                            // than a fresh server value; a missing payCash counts as 0, so nothing
                            // is blocked before a recompute has stored one.
                            String payCashString = getSaveStringData("payCash", "0");
                            double payCash = Double.parseDouble(payCashString);
                            Double av = Double.parseDouble(availableBalance);
                            if (payCash>av) {
                              Utils.showToast(QuaveLioPay.this,"账户可用余额不足");
                            } else {
                                // The button is disabled before the order POST (tag "1") so it
                                // cannot be sent twice; prompt, the POST error handler and the
                                // alert buttons enable it again when the order does not succeed.
                                button_ok.setEnabled(false);
                                String url = UrlFactory.getInvestUrl();
                                initDialog(QuaveLioPay.this);
                                getDataByVolley(url, "1");
                                }
                            }
                    } else {
                        Toast.makeText(QuaveLioPay.this, "请勾选同意条款后再进行投资",Toast.LENGTH_SHORT).show();
                        button_ok.setEnabled(true);
                    }
                }
            }
        });

        pay_button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    finish();
                    // Also closes the detail screen through its static instance, when it still exists.
                    if (QuaveLioInvestDetailActivity.instance != null) {
                        QuaveLioInvestDetailActivity.instance.finish();
                    }
                    // finish only schedules the close, so this write of isRefresh as true still
                    // runs.
                    saveData("isRefresh",true);
                }

            }
        });

        QuaveLioTitle_Set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(QuaveLioPay.this,
                            QuaveLioProtocol.class);
                    // Opens the same agreement page as the span in initMoney, logging the full URL
                    // first.
                    String url1 = QuaveLioConfig.getHost() + URL;
                    Log.i("url:", url1);
                    intent.putExtra("URL1", url1);
                    startActivity(intent);
                }

            }
        });

        imgJiangPin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the prize image swaps it to the jiangpin02 drawable.
                imgJiangPin.setImageDrawable(getResources().getDrawable(R.drawable.jiangpin02));
            }
        });
    }

    /**
     * Binds the view fields from the layout set in onCreate and attaches the password watcher
     * last, after transactionPassword has been found.
     */
    private void initView() {
        iv_show_pay = (ImageView) findViewById(R.id.iv_show_pay);
        iv_show_pay2 = (ImageView) findViewById(R.id.iv_show_pay2);
        back = (LinearLayout) findViewById(R.id.back);
        QuaveLioTitle_Set = (LinearLayout) findViewById(R.id.QuaveLioTitle_Set);
        QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
        QuaveLioTitle_right = (TextView) findViewById(R.id.QuaveLioTitle_right);
        pay_ui_1 = (LinearLayout) findViewById(R.id.pay_ui_1);
        pay_ui_2 = (LinearLayout) findViewById(R.id.pay_ui_2);
        pay_ui_3 = (LinearLayout) findViewById(R.id.pay_ui_3);
        project_title = (TextView) findViewById(R.id.project_title);
        project_title2 = (TextView) findViewById(R.id.project_title2);
        earnings_year = (TextView) findViewById(R.id.earnings_year);
        earnings_year2 = (TextView) findViewById(R.id.earnings_year2);
        usable_money = (TextView) findViewById(R.id.usable_money);
        minTenderedSum_money = (TextView) findViewById(R.id.minTenderedSum_money);
        pay_money = (TextView) findViewById(R.id.pay_money);
        anticipated_income = (TextView) findViewById(R.id.anticipated_income);
        usable = (TextView) findViewById(R.id.usable);
        rebate = (TextView) findViewById(R.id.rebate);
        returnBalance_text = (TextView) findViewById(R.id.returnBalance_text);
        protocol_text = (TextView) findViewById(R.id.protocol_text);
        pay_success = (TextView) findViewById(R.id.pay_success);
        pay_success_prompt = (TextView) findViewById(R.id.pay_success_prompt);
        edit_money = (EditText) findViewById(R.id.edit_money);
		transactionPassword = (EditText) findViewById(R.id.transactionPassword);
        button_pay = (Button) findViewById(R.id.button_pay);
        pay_button_ok = (Button) findViewById(R.id.pay_button_ok);
        checkBox1 = (ToggleButton) findViewById(R.id.checkbox1);
        checkBox2 = (ToggleButton) findViewById(R.id.checkbox2);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        button_ok = (Button) findViewById(R.id.button_ok);
        iv_add_coupon = (ImageView) findViewById(R.id.iv_add_coupon);
        tv_cash_coupon = (TextView) findViewById(R.id.tv_cash_coupon);
        tv_allow_cash = (TextView) findViewById(R.id.tv_allow_cash);
        tv_real_pay_cash = (TextView) findViewById(R.id.tv_real_pay_cash);
        rl_coupon_is_show_choose = (RelativeLayout) findViewById(R.id.rl_coupon_is_show_choose);
        ll_coupon_is_show = (LinearLayout) findViewById(R.id.ll_coupon_is_show);
        tv_cash_quan = (TextView) findViewById(R.id.tv_cash_quan);
        tv_time_date = (TextView) findViewById(R.id.tv_time_date);
        tv_limt_time = (TextView) findViewById(R.id.tv_limt_time);
        ll_chong_zhi_yu_e = (LinearLayout) findViewById(R.id.ll_chong_zhi_yu_e);
        ll_chong_zhi = (LinearLayout) findViewById(R.id.ll_chong_zhi);
        tv_yu_e_need=(TextView) findViewById(R.id.tv_yu_e_need);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        rl_add_coupon = (RelativeLayout) findViewById(R.id.rl_add_coupon);
        imgJiangPin = (ImageView)findViewById(R.id.imgJiangpin);
        // The watcher field is initialised when the activity object is constructed, before
        // onCreate, so it is ready to attach here.
        transactionPassword.addTextChangedListener(mTextWatcher_transactionPassword);

    }

    /**
     * Handles the order POST reply, which comes in one of three shapes: a top-level code, a
     * message object without prompt parsed by JsonUtil.getRegisterResponse, or one with prompt
     * parsed into a Prompt bean. Code 0 shows the success panel, -15 opens the wrong-password
     * alert, and any other code toasts the message and re-enables the confirm button.
     */
    public void prompt(String response) {
        String json = response.trim();
        Log.i("pay", "---" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // shuangdanActivityResult is read first with getString, so a reply lacking it throws
            // JSONException into the outer catch, which only prints the trace; the loading dialog
            // then stays open.
            String sar = jsonObject.getString("shuangdanActivityResult");
            if (!jsonObject.isNull("code")) {
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                if (code.equals("0")) {
                    pay_ui_2.setVisibility(View.GONE);
                    pay_ui_3.setVisibility(View.VISIBLE);
                }else if(code.equals("-15")){
                    // On -15 the confirm button stays disabled until a button of alert3 enables it
                    // again.
                    dialog3();
                    alert3.show();
                }else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    button_ok.setEnabled(true);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                // In this branch message must be a JSON object, since getJSONObject throws
                // otherwise; its prompt field selects between the two bean parsers.
                if (jsonObject.getJSONObject("message").isNull("prompt")) {
                    String string = jsonObject.getString("message");
                    RegisterResponse registerResponse = JsonUtil.getRegisterResponse(string);
                    String message = registerResponse.getMessage();
                    String code = registerResponse.getCode() + "";
                    try {
                        if (code.equals("0")) {
                            pay_ui_2.setVisibility(View.GONE);
                            pay_ui_3.setVisibility(View.VISIBLE);
                            // An activity result of "2" reveals the prize image on the success
                            // panel.
                            if (!sar.equals("") && sar != null) {
                                if (sar.equals("2")) {
                                    imgJiangPin.setVisibility(View.VISIBLE);
                                }
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else if(code.equals("-15")){
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            dialog3();
                            alert3.show();
                        }else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                            button_ok.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    Prompt prompt = JsonUtil.getPrompt(json);
                    String message = prompt.message.message;
                    String code = prompt.message.code + "";
                    try {
                        if (code.equals("0")) {
                            pay_ui_2.setVisibility(View.GONE);
                            pay_ui_3.setVisibility(View.VISIBLE);
                            if (!sar.equals("") && sar != null) {
                                if (sar.equals("2")) {
                                    imgJiangPin.setVisibility(View.VISIBLE);
                                }
                            }
                            // A null prompt is shown as empty text.
                            if (prompt.message.prompt == null) {
                                prompt.message.prompt = "";
                            }
                            pay_success_prompt.setText(prompt.message.prompt);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else if(code.equals("-15")){
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            dialog3();
                            alert3.show();
                        }else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                            button_ok.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the product's remaining investable amount. The body nests a second JSON document:
     * the RegisterResponse message is itself parsed for code and message, while remainingAmount is
     * read from the top level. On code 0 the amount is cached as remainingAmountMoney and drawn
     * through initDate; other codes are toasted and network errors are only printed.
     */
    public void getKeTouMoneyRequest0(String url) {
        StringRequest ketTouRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.trim();
                System.out.println("可投余额："+json);
                RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
                String registerMessage = registerResponse.getMessage();
                try {
                    JSONObject jsonObject = new JSONObject(registerMessage);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                    JSONObject jsonObject2 = new JSONObject(json);
				    Double remainingAmount = jsonObject2.getDouble("remainingAmount");
                    saveData("remainingAmountMoney",remainingAmount + "");
                    initDate(remainingAmount);
                    } else {
		    		Toast.makeText(QuaveLioPay.this, message, Toast.LENGTH_LONG).show();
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
        // 10000 ms timeout, one retry and backoff multiplier 1.0, so a slow server gets at most
        // two attempts of about 10 s each.
        ketTouRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(ketTouRequest);
    }

    /**
     * Same fetch and parsing as getKeTouMoneyRequest0, but on code 0 it continues into payMoney.
     */
    public void getKeTouMoneyRequest(String url) {
        StringRequest ketTouRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String json = response.trim();
                System.out.println("可投余额："+json);
                RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
                String registerMessage = registerResponse.getMessage();
                try {
                    JSONObject jsonObject = new JSONObject(registerMessage);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        JSONObject jsonObject2 = new JSONObject(json);
				        Double remainingAmount = jsonObject2.getDouble("remainingAmount");
                        // initDate must update remainingAmountto before payMoney compares the
                        // entered amount with it.
                        initDate(remainingAmount);
                        saveData("remainingAmountMoney",remainingAmount + "");
						payMoney();
                    } else {
				        Toast.makeText(QuaveLioPay.this,message, Toast.LENGTH_LONG).show();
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
        ketTouRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(ketTouRequest);
    }

    /**
     * Builds three requests for the given URL and queues only the one chosen by tag: "1" is the
     * order POST, "2" the expected-earnings GET and "3" the balance GET. The tag is compared by
     * reference, so callers pass the literals "1", "2" or "3", which Java interns; any other
     * string queues nothing.
     */
    private void getDataByVolley(String url, String tag) {
        StringRequest stringRequestnPost = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prompt(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Volley的error:" + error);
                if (dialog != null) {
                    dialog.dismiss();
                }
                button_ok.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    params.put("productId", productId + "");
                    params.put("investAmount", edit_money.getText().toString().trim());
                    params.put("isRebateUsable", isRebateUsable + "");
                // couponId is added only for a chosen coupon with a nonzero id.
                if(isCoupon && couponId!=0){
                    params.put("couponId", couponId + "");
                }
                params.put("transactionPassword", transactionPassword.getText().toString().trim());
                return params;
            }
        };
        StringRequest stringRequestnGet = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = response.trim();
                        Log.i("@@@", "pay2:" + json);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            // Earnings replies come in two shapes: a top-level code, or a nested
                            // message document as in the remaining-amount fetch.
                            if (!jsonObject.isNull("code")) {
                                String code = jsonObject.getString("code");
                                String message = jsonObject.getString("message");
                                if (code.equals("0")) {
                                    double j = jsonObject.getDouble("expectedEarnings");
                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    String format = df.format(j);
                                    anticipated_income.setText("预计收益 "+format+"元");
                                    // This branch subtracts only the rebate balance and clamps at
                                    // 0: buying 1000 with rebate 30 gives 970.00, with rebate 1200
                                    // it gives 0.00.
                                    double realMoney = Double.parseDouble(money) - Double.parseDouble(Utils.getReturnBalance());
                                    tv_real_pay_cash.setText(realMoney < 0 ? "0.00" : new DecimalFormat("###,###,###,##0.00").format(realMoney));
                                    saveData("payCash", Math.max(realMoney, 0) + "");
                                } else {
                                    Toast.makeText(QuaveLioPay.this, message,
                                            Toast.LENGTH_LONG).show();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
                                String registerMessage = registerResponse.getMessage();
                                try {
                                    JSONObject jsonObject1 = new JSONObject(registerMessage);
                                    String code = jsonObject1.getString("code");
                                    String message = jsonObject1.getString("message");
                                    if (code.equals("0")) {
                                        JSONObject jsonObject2 = new JSONObject(json);
                                        double j = jsonObject2.getDouble("expectedEarnings");
                                        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
                                        String format = df.format(j);
                                        anticipated_income.setText("预计收益 " + format + "元");

                                        availableBalance = Utils.getAvailableBalance();
                                        returnBalance = Utils.getReturnBalance();
                                        double returnBalanceMoney = Double.parseDouble(returnBalance);
                                        double buyMoney = Double.parseDouble(money);
                                        double realMoney=buyMoney-returnBalanceMoney;

                                        // A negative result shows "0.00" and saves 0. Zero or
                                        // more is saved as payCash for the confirm check.
                                        if ((buyMoney - returnBalanceMoney) < 0) {
                                            tv_real_pay_cash.setText("0.00");
                                            saveData("payCash", "0");
                                        } else {
                                            tv_real_pay_cash.setText(df.format(buyMoney
                                                    - returnBalanceMoney) + "");
                                            saveData(
                                                    "payCash",
                                                    (buyMoney - returnBalanceMoney)
                                                            + "");
                                        }
                                        // Also shows the available balance on the confirmation
                                        // panel.
                                        tv_allow_cash.setText(df.format(Double
                                                .parseDouble(availableBalance)) + "");

                                        // The shortfall uses the unclamped amount: with 970 due
                                        // and 900 available the line reads 余额不足，还需70.00元.
                                        if(realMoney>Double.parseDouble(availableBalance)){
                                            ll_chong_zhi_yu_e.setVisibility(View.VISIBLE);
                                            ll_chong_zhi.setVisibility(View.VISIBLE);
                                            tv_yu_e_need.setText("余额不足，还需"+df.format(realMoney-Double.parseDouble(availableBalance))+"元");
                                        }else{
                                            ll_chong_zhi_yu_e.setVisibility(View.GONE);
                                            ll_chong_zhi.setVisibility(View.VISIBLE);
                                        }
                                        if(dialog!=null){
                                            dialog.dismiss();
                                        }
                                    } else {
                                        Toast.makeText(QuaveLioPay.this, message,
                                                Toast.LENGTH_LONG).show();
                                        if(dialog!=null){
                                            dialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        System.out.println("response:" + response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Volley的error:" + error);

            }
        });
        StringRequest stringRequestnGet2 = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = response.trim();
                        System.out.println("获取返利余额：" + json);
                        RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
                        String registerMessage = registerResponse.getMessage();
                        try {
                            JSONObject jsonObject = new JSONObject(registerMessage);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            if (code.equals("0")) {
                            JSONObject jsonObject2 = new JSONObject(json);
                            // Balance reply: the two balances are cached in Utils, and
                            // cashCouponBalance goes to saved data, where initMoney reads it to
                            // decide whether to offer coupons.
                            String availableBalance = jsonObject2.getString("availableBalance");
                            String returnBalance = jsonObject2.getString("returnBalance");
                            String cashCouponBalance = jsonObject2.getString("cashCouponBalance");
                            Log.i("@@@", "现金券:" + cashCouponBalance);
                            Utils.setAvailableBalance(availableBalance);
                            Utils.setReturnBalance(returnBalance);
                            saveData("cashCouponBalance", cashCouponBalance);
                                usable.setText("可用余额 " + availableBalance);
                                rebate.setText("返利余额 " + returnBalance);
                                tv_cash_coupon.setText("现金券" + cashCouponBalance + "元");

                                // Redraws the details with the cached remaining amount, the same
                                // way onResume does.
                                String remainingAmountMoney = getSaveStringData("remainingAmountMoney", null);
                                if (remainingAmountMoney != null) {
                                    double parseDouble = Double.parseDouble(remainingAmountMoney);
                                    initDate(parseDouble);
                                } else {
                                    initDate(null);
                                }

                            } else {
                                Toast.makeText(QuaveLioPay.this, message, Toast.LENGTH_LONG).show();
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
        if (tag == "1") {
            stringRequestnPost.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(stringRequestnPost);
        }
        if (tag == "2") {
            stringRequestnGet.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(stringRequestnGet);
        }
        if (tag == "3") {
            stringRequestnGet2.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(stringRequestnGet2);
        }
    }

    /**
     * Builds, without showing, the alert saying the amount exceeds available plus rebate balance;
     * its confirm button opens recharge and re-enables the confirm button.
     */
    private void dialog() {
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("您输入的金额大于可用余额+返利余额，请充值！");
        ibuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(QuaveLioPay.this,QuaveLioRechargeActivity.class);
                startActivity(intent);
                button_ok.setEnabled(true);
                dialog.cancel();
            }
        });
        alert = ibuilder.create();
    }

    /**
     * Builds the verify-identity alert; confirm opens certification, and both buttons re-enable
     * the confirm button before closing.
     */
    private void dialog2() {
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("请先验证身份");
        ibuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(QuaveLioPay.this,QuaveLioCertification.class);
                startActivity(intent);
                button_ok.setEnabled(true);
                dialog.cancel();
            }
        });
        ibuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                button_ok.setEnabled(true);
                dialog.cancel();
            }
        });
        alert2 = ibuilder.create();
    }

    /**
     * Builds the wrong-transaction-password alert shown for code -15; confirm opens password
     * recovery, and both buttons re-enable the confirm button.
     */
    private void dialog3() {
        ibuilder = new CustomDialog.Builder(QuaveLioPay.this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("交易密码输入错误，找回交易密码吗？");
        ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(QuaveLioPay.this,QuaveLioFindPayPasswordActivityPay.class);
                startActivity(intent);
                button_ok.setEnabled(true);
                dialog.cancel();
            }
        });
        ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                button_ok.setEnabled(true);
                dialog.cancel();
            }
        });
        alert3 = ibuilder.create();
    }

    /**交易密码输入监听器*/
    TextWatcher mTextWatcher_transactionPassword = new TextWatcher() {
        // temp holds the whole text after each change, so afterTextChanged can test its length.
        private CharSequence temp; //记录输入后的内容
        private int editStart ;//定义光标起始位置
        private int editEnd ;    //定义光标结束位置
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s; //记录输入后的内容
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With a plain caret after a 21st character, the range from one before the selection
            // start to the selection end is that character, so the delete brings the length back
            // to 20.
            editStart = transactionPassword.getSelectionStart();    //取得一开始光标所在的位置
            editEnd = transactionPassword.getSelectionEnd();    //取得插入字符结束后光标所在的位置
            //如果超过20位，则不让输入
            if (temp.length() > 20) {
                // The toast states a 6 to 20 length, but only the upper bound is enforced here.
                Toast.makeText(QuaveLioPay.this,"交易密码长度为6-20位！", Toast.LENGTH_SHORT).show();
                s.delete(editStart-1, editEnd);  //删除我们多输入的字符
                int tempSelection = editStart;
                // Setting the text re-enters the watcher, but the length is then 20, so this
                // branch does not run again.
                transactionPassword.setText(s); //设置删除多余字符后的最终字符串
                transactionPassword.setSelection(tempSelection); //重新设置光标位置
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the global coupon selection so a later pay screen starts with no coupon chosen.
        GlobalParam.couponPreId = -1;
        GlobalParam.couponId = -1;
        GlobalParam.isCheck=false;
        super.onDestroy();
    }

}
