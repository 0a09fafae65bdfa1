/*
 * Drives the screen where a user joins a product with an amount of money. View setup reads the
 * product's extras and issues a GET for the available balance, which is shown with grouping.
 * Tapping OK checks the amount against the optional minimum from the intent and POSTs it with the
 * token and deposit id. Success opens the result screen with the server's shuangdanActivityResult
 * and closes this activity and LiveDateActivity's static instance. A request failure shows a retry
 * toast. The request queue is stopped when the activity is destroyed.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInvestActivity extends Activity {

    private View back;
    private TextView rightTv;
    private View btnOk;
    private EditText amount;
    private RequestQueue requestQueue;
    private String liveDateUrl;
    private TextView availableBalance;
    private TextView tvFromInvestmentAmount;
    /**
     * Deposit id from the launching intent, sent in the POST body and passed to the agreement
     * screen.
     */
    private String id;
    private View chongZhi;
    private TextView annualIncome;
    private TextView productName;
    /**
     * Minimum amount taken from the "fromInvestmentAmount" extra. The OK handler compares it as a
     * number.
     */
    private String sFromInvestmentAmount;

    /**
     * Hides the soft keyboard on pause, but only when some view has focus to supply a window
     * token.
     */
    @Override
    protected void onPause() {

        super.onPause();
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen && getCurrentFocus() != null) {
            InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Stops the queue's dispatchers, so no further queued requests are processed once the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * initView enqueues the balance request before initEvent attaches the listeners; the balance
     * reply arrives later on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_inverst);
        initView();
        initEvent();
    }


    private void initEvent() {

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // After the double-tap guard, an empty amount is rejected. When a minimum was supplied,
        // the amount is compared with it as a number. The check is strict, so with a minimum of
        // "1000" an amount of "500" shows the toast while "1000" is sent.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick()) {
                    return;
                } else {

                    if (amount.getText().length() == 0) {

                        Toast.makeText(LiveInvestActivity.this, "未输入加入金额", Toast.LENGTH_SHORT).show();
                    } else if (sFromInvestmentAmount != null && !sFromInvestmentAmount.equals("")
                            && Double.parseDouble(amount.getText() + "") < Double.parseDouble(sFromInvestmentAmount)) {

                        Toast.makeText(LiveInvestActivity.this, "未达到起投金额", Toast.LENGTH_SHORT).show();
                    } else {

                        initData();
                    }
                }
            }
        });

        // Opens the agreement screen tagged with source "invest", passing the deposit id and
        // forwarding the loanAgreementURL extra.
        rightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LiveInvestActivity.this, LiveAgreementActivity.class);
                intent.putExtra("source", "invest");
                intent.putExtra("id", id);
                intent.putExtra("loanAgreementURL", getIntent().getStringExtra("loanAgreementURL"));
                startActivity(intent);

            }
        });

        // Opens the recharge screen and finishes this one, so it is not left on the back stack
        // behind recharge.
        chongZhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LiveInvestActivity.this, QuaveLioRechargeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * POSTs to the live invest URL; the token, amount and deposit id travel in the form body from
     * getParams.
     */
    private void initData() {

        liveDateUrl = UrlFactory.getLiveInvestUrl();
        getDataByVolley(liveDateUrl, 1);
    }


    /**
     * Reads the intent extras id, productName, fromInvestmentAmount and annualIncome. The minimum
     * and annual income labels are filled only when their extras are non-empty. It then requests
     * the available balance with the token in the query string.
     */
    private void initView() {

        requestQueue = Volley.newRequestQueue(this);
        id = getIntent().getStringExtra("id");
        View QuaveLioTitle_Set = (View) findViewById(R.id.QuaveLioTitle_Set);
        TextView QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
        rightTv = (TextView) findViewById(R.id.QuaveLioTitle_right);
        back = findViewById(R.id.QuaveLioTitle_back);
        chongZhi = findViewById(R.id.chongzhi);
        rightTv.setText("协议");
        rightTv.setVisibility(View.VISIBLE);
        QuaveLioTitle_Set.setVisibility(View.VISIBLE);
        QuaveLioTitle_centerText.setVisibility(View.VISIBLE);
        QuaveLioTitle_centerText.setText("加入");
        amount = (EditText) findViewById(R.id.amount);
        annualIncome = (TextView) findViewById(R.id.annualIncome);
        productName = (TextView) findViewById(R.id.productName);
        String sProductName = getIntent().getStringExtra("productName");
        if (!sProductName.equals("")) {

            productName.setText(sProductName);
        }

        tvFromInvestmentAmount = (TextView) findViewById(R.id.tvFromInvestmentAmount);
        sFromInvestmentAmount = getIntent().getStringExtra("fromInvestmentAmount");
        if (sFromInvestmentAmount != null && !sFromInvestmentAmount.equals("")) {

            tvFromInvestmentAmount.setText(sFromInvestmentAmount);
        }

        String sAnnualIncome = getIntent().getStringExtra("annualIncome");
        if (sAnnualIncome != null && !sAnnualIncome.equals("")) {

            annualIncome.setText(sAnnualIncome);
        }

        btnOk = (View) findViewById(R.id.btnOk);
        availableBalance = (TextView) findViewById(R.id.availableBalance);
        liveDateUrl = UrlFactory.getAvailableBalanceUrl() + "?token=" + Utils.getToken();
        getDataByVolley(liveDateUrl, 2);
    }

    /**
     * Builds both requests but enqueues only the one named by tag: 1 is the investment POST and 2
     * the available balance GET; other tags send nothing.
     */
    private void getDataByVolley(String url, int tag) {

        StringRequest stringRequestnGet1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String json = response.trim();
                if (json != null) {
                    try {

                        JSONObject jsonObject1 = new JSONObject(json);
                        // The "message" field holds JSON text, parsed again to reach "code"; "0"
                        // means success.
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("message"));
                        jsonObject2.getString("code");
                        if (jsonObject2.getString("code").equals("0")) {

                            // On success the result screen gets stateName "加入" and the top-level
                            // shuangdanActivityResult from the response. LiveDateActivity's static
                            // instance is finished along with this activity.
                            Intent intent = new Intent(LiveInvestActivity.this, StateActivity.class);
                            intent.putExtra("stateName", "加入");
                            String sShuangdanActivityResult = jsonObject1.getString("shuangdanActivityResult");
                            intent.putExtra("shuangdanActivityResult", sShuangdanActivityResult);
                            startActivity(intent);
                            if (LiveDateActivity.instance != null) {
                                LiveDateActivity.instance.finish();
                            }
                            finish();
                        } else {

                            // A nonzero code shows the server's message text as a toast, and the
                            // screen stays open.
                            Toast.makeText(LiveInvestActivity.this, jsonObject2.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            // Unlike the balance request, a failed POST also tells the user to try again later.
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("Volley的error:" + error.getMessage());
                Toast.makeText(LiveInvestActivity.this, "加入失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Reformats the amount to two decimals without grouping before sending, e.g. "100"
            // becomes "100.00" and "1234.5" becomes "1234.50". The text is read when Volley builds
            // the body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> hashMap = new HashMap<String, String>();
                DecimalFormat df = new DecimalFormat("#0.00");
                String sAmount = df.format(Double.parseDouble(amount.getText() + ""));
                hashMap.put("token", Utils.getToken());
                hashMap.put("amount", sAmount);
                hashMap.put("depositId", id);
                return hashMap;
            }
        };

        // This GET checks no status code and reads availableBalance straight from the top-level
        // object.
        StringRequest stringRequestnGet2 = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String json = response.trim();
                if (json != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        DecimalFormat df = new DecimalFormat("#,##0.00");

                        String sAvailableBalance = jsonObject.getString("availableBalance");
                        if (!sAvailableBalance.equals("") && sAvailableBalance != null) {

                            // Shown with thousands grouping and two decimals, e.g. "12345.6"
                            // displays as "12,345.60".
                            availableBalance.setText(df.format(Double.parseDouble(sAvailableBalance)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("Volley的error:" + error);
            }
        });

        switch (tag) {
            case 1:
                requestQueue.add(stringRequestnGet1);
                break;

            case 2:
                requestQueue.add(stringRequestnGet2);
                break;
        }
    }
}
