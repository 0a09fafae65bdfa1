/*
 * Shows a list of question-and-answer rows fetched once each time the view is created.
 * onCreateView builds a Volley queue and sends a GET; the response listener parses the JSON reply
 * and fills the container with one inflated row per entry; onDestroyView stops the queue. The
 * inflater and container are kept in fields so that the asynchronous callback can still reach them
 * after onCreateView has returned.
 */
package com.quavelio.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third tab of LiveDateActivity: the plan's common questions from getLiveDatefaqUrl, one
 * item_live_issue row per question.
 */
public class LiveDateIssueFragment extends Fragment {
	private RequestQueue requestQueue;
	private LinearLayout container;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_live_issue, null);
		// Rows are added to a plain LinearLayout, which also works inside the screen's ScrollView.
		this.container = (LinearLayout) view.findViewById(R.id.container);
		// A new queue is made every time the view is created, on the application context rather
		// than on the activity.
		requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		getDataByVolley();
		return view;
	}

	/**
	 * GET; the reply is {"faqList":[{"question":...,"answer":...},...]}.
	 */
	private void getDataByVolley() {
		StringRequest stringRequest = new StringRequest(UrlFactory.getLiveDatefaqUrl(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response.trim());
							JSONArray faqList = jsonObject.getJSONArray("faqList");
							// Old rows are cleared only after the faqList array has been found, so
							// a reply without it leaves the previous rows in place. A bad entry
							// later in the array ends the loop, and the rows added up to then are
							// kept.
							container.removeAllViews();
							for (int i = 0; i < faqList.length(); i++) {
								JSONObject faq = faqList.getJSONObject(i);
								// Inflating against the container with attachToRoot false gives
								// the row LinearLayout params, and addView then attaches it.
								// optString gives an empty text when the question or the answer is
								// missing.
								View item = inflater.inflate(R.layout.item_live_issue, container, false);
								((TextView) item.findViewById(R.id.title)).setText(faq.optString("question"));
								((TextView) item.findViewById(R.id.content)).setText(faq.optString("answer"));
								container.addView(item);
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
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestQueue != null) {
			// Stopping halts the queue's dispatcher threads. The null check covers a fragment
			// whose view was never created.
			requestQueue.stop();
		}
	}
}
