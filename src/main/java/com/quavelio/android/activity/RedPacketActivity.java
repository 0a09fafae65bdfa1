package com.quavelio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelio.android.R;
import com.quavelio.android.app.SecurityApp;
import com.quavelio.android.util.RequestThread;
import com.quavelio.android.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包. tagF 1: a red envelope sent by push (extra sendId); tagF 2: the timed envelope rain
 * (extra selectTime, "H:mm"). A tap on the envelope opens it through RequestThread (POST to
 * getOpenRedEnvelopeUrl); the result shows for a few seconds and SecurityApp.finishRed closes the
 * screen.
 */
public class RedPacketActivity extends QuaveLioActivity {
	/** Seconds the result stays before the screen closes. */
	private static final int SHOW_RESULT_SECONDS = 3;

	private TextView tvRPhint01;
	private TextView tvRPhint02;
	private TextView tvRPmoney;
	private View animRPdown;
	private View close;
	private int tagF;
	private String sendId;
	private String selectTime;
	private boolean isOpened;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != RequestThread.redPacket) {
				return;
			}
			if (msg.arg1 == RequestThread.REQUEST_DATA_SUCCESS) {
				showResult((String) msg.obj);
			} else {
				tvRPhint02.setText("网络不稳定，请稍后再试");
				isOpened = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet);
		Intent intent = getIntent();
		tagF = intent.getIntExtra("tagF", 1);
		sendId = intent.getStringExtra("sendId");
		selectTime = intent.getStringExtra("selectTime");

		tvRPhint01 = (TextView) findViewById(R.id.tvRPhint01);
		tvRPhint02 = (TextView) findViewById(R.id.tvRPhint02);
		tvRPmoney = (TextView) findViewById(R.id.tvRPmoney);
		animRPdown = findViewById(R.id.animRPdown);
		close = findViewById(R.id.close);

		tvRPhint01.setText(tagF == 2 ? selectTime + " 整点红包雨来了" : "您收到一个红包");
		animRPdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick() && !isOpened) {
					openRedEnvelope();
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * POST token plus sendId (tagF 1) or selectTime (tagF 2). Only a logged-in user can open one.
	 */
	private void openRedEnvelope() {
		SharedPreferences share = getSharedPreferences("loginstate", Context.MODE_PRIVATE);
		if (!share.getBoolean("login", false)) {
			Toast.makeText(this, "请登录后再试", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, QuaveLioLoginActivity.class);
			intent.putExtra("fromMoney", "1");
			startActivity(intent);
			finish();
			return;
		}
		isOpened = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", Utils.getToken());
		if (tagF == 2) {
			map.put("selectTime", selectTime);
		} else {
			map.put("sendId", sendId);
		}
		new RequestThread(RequestThread.redPacket, RequestThread.POST, mHandler, map).start();
	}

	/**
	 * The reply is {"message":{"code":"0","message":...},"amount":"8.88"}. Another code (already
	 * taken, all gone...) shows its message.
	 */
	private void showResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json.trim());
			JSONObject message = jsonObject.getJSONObject("message");
			if (message.getString("code").equals("0")) {
				tvRPmoney.setText(jsonObject.getString("amount") + "元");
				tvRPmoney.setVisibility(View.VISIBLE);
				tvRPhint02.setText("恭喜您抢到红包");
			} else {
				tvRPhint02.setText(message.optString("message"));
			}
			animRPdown.setVisibility(View.GONE);
			((SecurityApp) getApplication()).finishRed(this, SHOW_RESULT_SECONDS);
		} catch (JSONException e) {
			e.printStackTrace();
			tvRPhint02.setText("网络不稳定，请稍后再试");
			isOpened = false;
		}
	}
}
