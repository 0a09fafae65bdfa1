/*
 * Fetches the same live product URL used by the detail screen and shows the annual income and the
 * minimum investment amount, the amount in two text views. The request queue is built from the
 * application context once per fragment instance and reused when the view is recreated. onDestroy
 * stops the queue and clears it.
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

public class LiveDateIntroFragment extends Fragment {
	private TextView tvAnnualIncome;
	private RequestQueue requestQueue;
	private TextView tvFromInvestmentAmount01;
	private TextView tvFromInvestmentAmount02;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_intro, null);
		initView(view);
		getDataByVolley();
		return view;
	}

	private void initView(View view) {

		// The null check keeps one queue across repeated onCreateView calls; onDestroy clears it,
		// so a later creation builds a new one.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity()
					.getApplicationContext());
		}

		tvAnnualIncome = (TextView) view.findViewById(R.id.tvAnnualIncome);
		tvFromInvestmentAmount01 = (TextView) view
				.findViewById(R.id.tvFromInvestmentAmount01);
		tvFromInvestmentAmount02 = (TextView) view
				.findViewById(R.id.tvFromInvestmentAmount02);
	}

	/**
	 * Needs initView to have run first, since it uses the queue and the text views it fills.
	 */
	public void getDataByVolley() {
		
		// 请求相关的数据

		StringRequest stringRequestnGet3 = new StringRequest(
				UrlFactory.getLiveDateUrl(),

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						String json = response.trim();

						if (json != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String annualIncome = jsonObject.getString("annualIncome");
								// Only a non-empty value replaces the layout text; a missing key
								// throws JSONException instead, which also skips the amount fields
								// below.
								if(!annualIncome.equals("")&& annualIncome != null){
									tvAnnualIncome.setText(annualIncome);
								}
								
							    String fromInvestmentAmount = jsonObject.getString("fromInvestmentAmount");
							    if(!fromInvestmentAmount.equals("")&& fromInvestmentAmount != null){
							    	// The same amount is written to both views.
							    	tvFromInvestmentAmount01.setText(fromInvestmentAmount);
								    tvFromInvestmentAmount02.setText(fromInvestmentAmount);
							    }
							    

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only printed; the views keep their layout text.
						System.out.println("Volley的error:" + error);
					}
				});

		requestQueue.add(stringRequestnGet3);
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			// Nulling after stopping means the next initView creates a fresh queue rather than
			// reusing the stopped one.
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}



}
