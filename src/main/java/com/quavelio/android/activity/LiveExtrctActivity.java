/*
 * Drives the screen where a user withdraws a number of copies from a deposit. While the view is
 * set up, one GET fetches the per-copy net value into netValue. A second GET fetches the
 * extractable share into its label, and it must arrive before the OK button will submit anything.
 * A text watcher multiplies the typed copy count by netValue to preview the amount. Tapping OK
 * validates the count and POSTs it. Success opens the result screen and closes both this activity
 * and LiveDateActivity's static instance.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveExtrctActivity extends Activity {

    private View back;
    private View btnOk;
    private TextView rightTv;
    private EditText extractCopies;
    private TextView extractSum;
    private RequestQueue requestQueue;
    /**
     * Reused by every request; each caller overwrites it just before passing it to
     * getDataByVolley, so it only holds the most recent URL sent.
     */
    private String liveDateUrl;
    /**
     * Per-copy net value as text; "0" means no usable value was received, and the text watcher
     * then shows "0.00" instead of multiplying.
     */
    private String netValue = "0";
    private TextView extractableShare;
    /**
     * Deposit id from the launching intent; it goes into both query strings, the POST body and the
     * agreement intent.
     */
    private String id;

    /**
     * Hides the soft keyboard when the screen is paused, using the window token of the view that
     * currently has focus.
     */
    @Override
    protected void onPause() {

        super.onPause();
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            InputMethodManager imm2 = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * initView must run first because it reads id and enqueues the net value request (tag 2); the
     * extractable share request (tag 3) then reuses that id, and listeners are attached last. Both
     * replies are delivered later on the main thread, so the user may start typing before netValue
     * or the share label is filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_extrct);
        initView();


        liveDateUrl = UrlFactory.getExtractableUrl() + "?token=" + Utils.getToken() + "&depositId=" + id;
        getDataByVolley(liveDateUrl, 3);
        initEvent();
    }

    /**
     * Sends the extraction itself as a POST with no query string; the token, copy count and
     * deposit id travel in the form body built by getParams.
     */
    private void initData() {

        liveDateUrl = UrlFactory.getLiveExtractUrl();
        getDataByVolley(liveDateUrl, 1);
    }


    private void initEvent() {

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // After the double-tap guard, the handler submits only when the share label is non-empty
        // and the copy count parses to a nonzero integer; an empty field or "0" shows the
        // invalid-count toast and nothing is sent.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick()) {
                    return;
                } else {

                    if (extractCopies.length() == 0 || extractableShare.getText().equals("")) {

                        Toast.makeText(LiveExtrctActivity.this, "您未输入有效提取份数", Toast.LENGTH_SHORT).show();
                    } else {

                        // The parsed values are discarded; only the integer check below decides
                        // whether the request goes out.
                        Float.parseFloat(extractCopies.getText() + "");
                        Float.parseFloat(extractableShare.getText() + "");
                        if (Integer.parseInt(extractCopies.getText() + "") == 0) {

                            Toast.makeText(LiveExtrctActivity.this, "您未输入有效提取份数", Toast.LENGTH_SHORT).show();
                        } else {

                            initData();
                        }
                    }
                }
            }
        });
        // Opens the agreement screen tagged with source "extrct", passing the deposit id and
        // forwarding the loanAgreementURL extra this activity was started with.
        rightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LiveExtrctActivity.this, LiveAgreementActivity.class);
                intent.putExtra("source", "extrct");
                intent.putExtra("id", id);
                intent.putExtra("loanAgreementURL", getIntent().getStringExtra("loanAgreementURL"));
                startActivity(intent);
            }
        });

        // Recomputes the preview on every edit as copies times netValue, with grouping and two
        // decimals. For example, 2000 copies at "1.25" give "2,500.00", and an emptied field
        // counts as 0.
        extractCopies.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String sExtract = "" + extractCopies.getText();
                if (sExtract.equals("")) {

                    sExtract = "0";
                }
                if (!netValue.equals("0")) {

                    double sum = Double.parseDouble(sExtract) * Double.parseDouble(netValue);
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    // Rounds down instead of using the default half-even mode, so the preview
                    // never exceeds the product; 3 copies at "0.999" show "2.99" rather than
                    // "3.00".
                    df.setRoundingMode(RoundingMode.FLOOR);
                    String sSum = df.format(sum);
                    extractSum.setText(sSum);
                } else {

                    extractSum.setText("0.00");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Binds the title bar, which shows "提取" with a right-hand "协议" link. It also binds the input
     * and display views and sets the product name only when that extra is non-empty. Then it
     * starts the net value request; id is read from the intent before any URL is built.
     */
    private void initView() {

        requestQueue = Volley.newRequestQueue(this);
        id = getIntent().getStringExtra("id");
        View QuaveLioTitle_Set = (View) findViewById(R.id.QuaveLioTitle_Set);
        TextView QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
        rightTv = (TextView) findViewById(R.id.QuaveLioTitle_right);
        back = findViewById(R.id.QuaveLioTitle_back);
        rightTv.setText("协议");
        rightTv.setVisibility(View.VISIBLE);
        QuaveLioTitle_Set.setVisibility(View.VISIBLE);
        QuaveLioTitle_centerText.setVisibility(View.VISIBLE);
        QuaveLioTitle_centerText.setText("提取");

        btnOk = (View) findViewById(R.id.btnOk);
        extractCopies = (EditText) findViewById(R.id.extractCopies);
        extractSum = (TextView) findViewById(R.id.extractSum);
        extractableShare = (TextView) findViewById(R.id.extractableShare);

        TextView tvProductName = (TextView) findViewById(R.id.tvProductName);
        String sProductName = getIntent().getStringExtra("productName");
        if (sProductName != null && !sProductName.equals("")) {

            tvProductName.setText(sProductName);
        }

        liveDateUrl = UrlFactory.getLiveNetvalueUrl() + "?token=" + Utils.getToken() + "&depositId=" + id;
        getDataByVolley(liveDateUrl, 2);
    }

    /**
     * Builds all three requests against the given URL but enqueues only the one picked by tag. Tag
     * 1 is the extraction POST, 2 the net value GET and 3 the extractable share GET; any other tag
     * sends nothing. Each reply is a JSON object whose "message" field holds a further JSON text
     * with "code" and "message", and code "0" marks success.
     */
    private void getDataByVolley(String url, int tag) {

        StringRequest stringRequestnGet1 = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String json = response.trim();
                if (json != null) {
                    try {

                        JSONObject jsonObject1 = new JSONObject(json);
                        // The "message" field is itself JSON text, so it is parsed a second time
                        // to reach the status code and the server's text.
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("message"));
                        if (jsonObject2.getString("code").equals("0")) {

                            // On success the result screen gets stateName "提取" and an empty
                            // shuangdanActivityResult. The LiveDateActivity held in the static
                            // field is then finished if present, followed by this activity, so
                            // back navigation skips both.
                            Intent intent = new Intent(LiveExtrctActivity.this, StateActivity.class);
                            intent.putExtra("stateName", "提取");
                            intent.putExtra("shuangdanActivityResult", "");
                            startActivity(intent);
                            if (LiveDateActivity.instance != null) {
                                LiveDateActivity.instance.finish();
                            }
                            finish();
                        } else {

                            // A nonzero code shows the server's own message as a toast and leaves
                            // the screen open for another try.
                            Toast.makeText(LiveExtrctActivity.this, jsonObject2.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are only logged; no toast appears and the screen stays unchanged.
                System.out.println("Volley的error:" + error.getMessage());
            }
        }) {
            // Volley calls this when it builds the POST body, so the copy count sent is the
            // field's text at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("token", Utils.getToken());
                hashMap.put("extractCopies", extractCopies.getText() + "");
                hashMap.put("depositId", id);
                return hashMap;
            }
        };

        // This constructor issues a GET, so getParams is not used and the token and deposit id
        // must already be in the URL's query string.
        StringRequest stringRequestnGet2 = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String json = response.trim();
                        if (json != null) {
                            try {

                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("message"));
                                if (jsonObject2.getString("code").equals("0")) {

                                    // netValue is read from the outer object, alongside "message",
                                    // not from the parsed status object; an empty value falls back
                                    // to "0".
                                    netValue = jsonObject.getString("netValue");
                                    boolean s = netValue.equals("");
                                    if (netValue == null | s) {

                                        netValue = "0";
                                    }
                                } else {

                                    // A failing code resets netValue to "0", so the watcher shows
                                    // "0.00" for any input.
                                    netValue = "0";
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

        // Until this share request succeeds, the share label stays empty and every OK tap shows
        // the invalid-count toast.
        StringRequest stringRequestnGet3 = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String json = response.trim();
                        if (json != null) {
                            try {

                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("message"));
                                if (jsonObject2.getString("code").equals("0")) {

                                    String sExtractableShare = jsonObject.getString("extractableShare");
                                    extractableShare.setText(sExtractableShare);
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

            case 3:
                requestQueue.add(stringRequestnGet3);
                break;
        }
    }
}
