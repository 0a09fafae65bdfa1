/*
 * Runs a two-step gesture password setup: the first pattern drawn on the LocusPassWordView is
 * remembered and its dots are lit in a row of nine preview images, and the second drawing must
 * match it. On a match the pattern is stored through Utils, the gesture lock is flagged on, and
 * the caller gets RESULT_OK with isSuccess true. If the saved isLoginUser flag is set, a POST then
 * reports the user and platform to the pass-value URL. On a mismatch the preview is cleared and
 * setup starts again at step one, with isOneSet and resetPassword carrying state between the two
 * drawings.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.quavelio.android.util.Const;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.LocusPassWordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
@FileName QuaveLioSetGesturePasswordActivity.java
@Description 设置手势密码
*/
public class QuaveLioSetGesturePasswordActivity extends QuaveLioActivity {
	private LocusPassWordView lpwv;
	private String resetPassword;
	private String password;
	/**
	 * True while waiting for the first drawing, false while waiting for the confirming one.
	 */
	private boolean isOneSet = true;
	private TextView textView;
	private TextView text_welcome;
	/**
	 * Preview dots in index order 0 to 8, so a digit in the pattern maps straight to its image.
	 */
	private List<ImageView> listImageViews = new ArrayList<ImageView>();
	private ImageView image0, image1, image2, image3, image4, image5, image6, image7, image8;
	private Toast toast;
	private RelativeLayout top;

	/**
	 * Reuses one Toast, so a new message replaces the text on screen instead of queueing another
	 * toast.
	 */
	private void showToast(CharSequence message) {
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		// Registers in the shared activity list; onDestroy removes it again.
		Const.activityList.add(this);

		getIntent();

		textView = (TextView) findViewById(R.id.text);
		text_welcome = (TextView) findViewById(R.id.text_welcome);
		String tel = Utils.getPhone();
		// Keeps the first three characters and everything from index 7 on, masking indexes 3 to 6;
		// for example 12345678901 becomes 123****8901. The phone must have at least seven
		// characters or substring throws.
		tel = tel.substring(0, tel.length() - tel.substring(3).length()) + "****" + tel.substring(7);
		text_welcome.setText("欢迎您，" + tel);
		textView.setText(R.string.draw_gesture_password);
		top = (RelativeLayout) findViewById(R.id.top);
		top.setVisibility(View.GONE);

		image0 = (ImageView) findViewById(R.id.image0);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);
		image6 = (ImageView) findViewById(R.id.image6);
		image7 = (ImageView) findViewById(R.id.image7);
		image8 = (ImageView) findViewById(R.id.image8);

		listImageViews.add(image0);
		listImageViews.add(image1);
		listImageViews.add(image2);
		listImageViews.add(image3);
		listImageViews.add(image4);
		listImageViews.add(image5);
		listImageViews.add(image6);
		listImageViews.add(image7);
		listImageViews.add(image8);

		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				password = mPassword;
				if (isOneSet) {
					// The pattern arrives as comma-separated dot indices; for example "0,4,8"
					// lights image0, image4 and image8.
					String[] str = password.split(",");
					ImageView image = null;
					for (int i = 0; i < str.length; i++) {
						String st = str[i];
						int index = Integer.parseInt(st);
						image = listImageViews.get(index);
						image.setBackgroundResource(R.drawable.gestures_point_blue3x);
					}
					resetPassword = password;
					// Clearing the drawn path lets the user draw the confirmation on an empty grid
					// while the preview keeps the first pattern.
					lpwv.clearPassword();
					textView.setText("请再次确认您的手势密码");
					isOneSet = false;
				} else {
					if (password.equals(resetPassword)) {
						Utils.resetPassWord(Utils.getUserId(), QuaveLioSetGesturePasswordActivity.this, password);
						Utils.setGesturePasswordIsOpen(Utils.getUserId(),QuaveLioSetGesturePasswordActivity.this, true);
						lpwv.clearPassword();
						showToast(getResources().getString(R.string.draw_gesture_password_ok));
						// isSuccess tells the caller that setup completed; leaving with the back
						// key returns RESULT_OK without it.
						Intent intent = new Intent();
						intent.putExtra("isSuccess", true);
						setResult(RESULT_OK, intent);
						finish();
						// finish only schedules the close, so the lines below still run inside
						// this callback.
						boolean isLoginUser = getSaveBooleanData("isLoginUser",false);
						String passValueUrl = UrlFactory.getPassValueUrl();
						Log.i("###", passValueUrl+"===" + isLoginUser);
						if(isLoginUser){
						getVolleyRequestPassValue(passValueUrl, "android", Utils.getUserId());
						}
					} else {
						String[] str = password.split(",");
						ImageView image = null;
						// Resets all nine preview dots, not just the ones in this drawing, because
						// the first pattern's highlights must go too.
						for (int i = 0; i < 9; i++) {
							image = listImageViews.get(i);
							image.setBackgroundResource(R.drawable.gestures_little_ground_blue3x);
						}
						lpwv.clearPassword();
						showToast(getResources().getString(R.string.draw_gesture_password_error));
						// The next drawing counts as a new first pattern.
						isOneSet = true;
						textView.setText(R.string.draw_gesture_password);
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back still reports RESULT_OK but adds no isSuccess extra, so callers must check the
		// extra rather than the result code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Const.activityList.remove(this);
	}


	private void getVolleyRequestPassValue(String url, final String platform, final String userId) {
		// A fresh queue is made for each call, and both callbacks stop it once the single request
		// ends.
		final RequestQueue requestQueue = Volley.newRequestQueue(QuaveLioSetGesturePasswordActivity.this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				requestQueue.stop();
				String resString = response.trim();
				JSONObject json;
				try {
					json = new JSONObject(resString);
					JSONObject messageObject = json.getJSONObject("message");
					String code = messageObject.getString("code");
					// Only code "0" clears isLoginUser. A body that fails to parse is logged and
					// leaves the flag set, so a later successful setup sends again.
					if (code.equals("0")) {
						Log.i("@@@", "传输数据成功");
						saveData("isLoginUser", false);
					}
				} catch (JSONException e) {
					Log.i("登录错误信息：", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				requestQueue.stop();
				// A network failure also clears the flag, so a later setup will not send again.
				saveData("isLoginUser", false);
				Log.i("@@@", "传输数据失败");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// These values go out as form fields in the POST body.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("platform", platform);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

}
