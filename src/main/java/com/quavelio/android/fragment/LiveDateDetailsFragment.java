/*
 * Each time the view is created, fetches live product data from UrlFactory.getLiveDateUrl with
 * Volley and writes the JSON fields into the detail text views. The request queue lasts for one
 * view: it is created in initView and stopped in onDestroyView. When the response carries an
 * addRate other than "0.00", the annual income is shown as a base figure with the added rate
 * beside it.
 */
package com.quavelio.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDateDetailsFragment extends Fragment {
	private RequestQueue requestQueue;
	private String liveDateUrl;
	private TextView annualIncome;
	private TextView productName;
	private TextView incomeApproach;
	private TextView closurePeriod;
	private TextView exitRules;
	private TextView fee;
	private TextView fromInvestmentAmount;
	/**
	 * Shown only when an added rate is displayed next to the base income.
	 */
	private View annualIncomejiahao;
	private TextView addRate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_details, null);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops this view's queue; the next onCreateView builds a new one in initView.
		requestQueue.stop();
	}

	private void initView(View view) {

		// Each view creation builds a new request queue tied to the activity context; it is stopped
		// when the view is destroyed.
		requestQueue = Volley.newRequestQueue(getActivity());

		annualIncome = (TextView) view.findViewById(R.id.annualIncome);
		productName = (TextView) view.findViewById(R.id.productName);
		incomeApproach = (TextView) view.findViewById(R.id.incomeApproach);
		closurePeriod = (TextView) view.findViewById(R.id.closurePeriod);
		exitRules = (TextView) view.findViewById(R.id.exitRules);
		fee = (TextView) view.findViewById(R.id.fee);
		fromInvestmentAmount = (TextView) view
				.findViewById(R.id.tvFromInvestmentAmount);
		
		annualIncomejiahao = view.findViewById(R.id.annualIncomejiahao);
		addRate = (TextView) view.findViewById(R.id.addRate);

	}

	private void initData() {
		liveDateUrl = UrlFactory.getLiveDateUrl();
		getDataByVolley(liveDateUrl);
	}

	private void getDataByVolley(String url) {
		StringRequest stringRequestnGet1 = new StringRequest(url,

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						String json = response.trim();
						if (json != null) {
							JSONObject jsonObject;

							try {

								jsonObject = new JSONObject(json);
								// getString throws JSONException for a missing key, which ends the
								// fill at that point; views set before it keep their new text.
								String sAddRate = jsonObject.getString("addRate");
								String sAnnualIncome = jsonObject.getString("annualIncome");
								
								// Only the exact string "0.00" counts as no added rate; "0" takes
								// the other branch and shows the income minus zero.
								if(sAddRate.equals("0.00")){
									annualIncome.setText(sAnnualIncome);
									annualIncomejiahao.setVisibility(View.GONE);
									addRate.setText("");
									
								}else{
									// The displayed base is annualIncome minus addRate; for
									// example, "8.50" and "1.50" show "7.0" and "1.50%", since the
									// Double is converted to text without formatting.
									Double dAnnualIncome = Double.parseDouble(sAnnualIncome)-Double.parseDouble(sAddRate);
									annualIncome.setText(dAnnualIncome+"");		
									annualIncomejiahao.setVisibility(View.VISIBLE);									
									addRate.setText(sAddRate+"%");
								}

								productName.setText(jsonObject
										.getString("productName"));
								incomeApproach.setText(jsonObject
										.getString("incomeApproach"));
								closurePeriod.setText(jsonObject
										.getString("closurePeriod"));
								exitRules.setText(jsonObject
										.getString("exitRules"));
								fee.setText(jsonObject.getString("fee"));
								fromInvestmentAmount.setText(jsonObject.getString("fromInvestmentAmount"));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are only printed, so the views keep their layout text.
						System.out.println("Volley的error:" + error);
					}
				});

		// The request runs asynchronously, and Volley delivers the response on the main thread
		// after onCreateView has returned the view.
		requestQueue.add(stringRequestnGet1);
	}

}
