/*
 * Shows announcements in a ListView fed by a list of JSON objects held in the activity. Each
 * onResume fires a Volley GET; a reply with code "0" replaces the whole list and refreshes the
 * adapter, and the empty-text view appears whenever the list is empty, also after a network error.
 * The request queue lives as long as the activity and is stopped in onDestroy. Back must be
 * pressed twice within five seconds to leave through Const.exit.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Const;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告 (tab 2 of the main screen): the announcement list from getAnnouncementUrl.
 */
public class QuaveLioAnnouncementActivity extends QuaveLioActivity {
	private TextView QuaveLioTitle_centerText;
	private ListView listview;
	private TextView null_tv;
	private RequestQueue requestQueue;
	/**
	 * Shared by the response handler and the adapter; both run on the main thread, where Volley
	 * delivers its callbacks.
	 */
	private List<JSONObject> announcements = new ArrayList<JSONObject>();
	private AnnouncementAdapter adapter;
	/**
	 * Set on the first exit and never cleared, so after that no further toast appears.
	 */
	private boolean isPressed;
	/**
	 * Time of the previous back press in milliseconds; 0 before the first press.
	 */
	private long currentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement);
		requestQueue = Volley.newRequestQueue(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded each time the tab comes to the front, so new announcements show up.
		getDataByVolley(UrlFactory.getAnnouncementUrl());
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatcher threads that newRequestQueue started for this activity.
		requestQueue.stop();
		super.onDestroy();
	}

	private void initView() {
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		QuaveLioTitle_centerText.setText("公告");
		// A tab body: there is nothing to go back to.
		findViewById(R.id.back).setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.listview);
		null_tv = (TextView) findViewById(R.id.null_tv);
		adapter = new AnnouncementAdapter();
		listview.setAdapter(adapter);
	}

	/**
	 * GET url. The reply is {"message":{"code":"0","message":...},"announcementList":[{"title",
	 * "content","publishTime"},...]}; a code other than "0" only shows its message.
	 */
	private void getDataByVolley(String url) {
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response.trim());
					JSONObject message = jsonObject.getJSONObject("message");
					// getString turns a numeric 0 into "0", so the code matches whether it is sent
					// as text or number; a missing code throws and ends in the catch below, which
					// only logs.
					if (!message.getString("code").equals("0")) {
						Toast.makeText(QuaveLioAnnouncementActivity.this, message.optString("message"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					JSONArray list = jsonObject.optJSONArray("announcementList");
					// Cleared only after a good reply, so a failed or non-zero reply leaves the
					// previous list on screen.
					announcements.clear();
					// A missing announcementList gives null, which leaves the list empty and shows
					// null_tv below.
					for (int i = 0; list != null && i < list.length(); i++) {
						announcements.add(list.getJSONObject(i));
					}
					adapter.notifyDataSetChanged();
					null_tv.setVisibility(announcements.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
				Toast.makeText(QuaveLioAnnouncementActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				// The old list is kept on failure, so the empty text shows only if nothing has
				// loaded yet or the last good reply was empty.
				null_tv.setVisibility(announcements.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
		requestQueue.add(stringRequest);
	}

	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		// Example: a press at 100000 ms after one at 98000 ms is 2000 ms apart, under 5000, so the
		// app exits; the first press compares against 0 and only shows the toast.
		if (time - currentTime < 5000) {
			Const.exit();
			isPressed = true;
		}
		// Updated on every press, so each press opens a new five-second window.
		currentTime = time;
		if (!isPressed) {
			Toast.makeText(this, "再点一次返回键退出应用", Toast.LENGTH_SHORT).show();
		}
	}

	class AnnouncementAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return announcements.size();
		}

		@Override
		public Object getItem(int position) {
			return announcements.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only once for
			// each inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(QuaveLioAnnouncementActivity.this).inflate(
						R.layout.announcement_list_item, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.announcement_title);
				holder.time = (TextView) convertView.findViewById(R.id.announcement_time);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject announcement = announcements.get(position);
			// optString returns an empty string for a missing key, so an incomplete entry shows
			// blank fields instead of throwing.
			holder.title.setText(announcement.optString("title"));
			holder.time.setText(announcement.optString("publishTime"));
			holder.content.setText(announcement.optString("content"));
			return convertView;
		}
	}

	static class ViewHolder {
		TextView title;
		TextView time;
		TextView content;
	}
}
