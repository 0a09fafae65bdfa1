/*
 * onCreate shows the saved phone masked and wires two buttons. OK checks the typed password's
 * length, shows a blocking dialog, then posts the check. The reply handler dismisses that dialog,
 * reads the code from either reply shape, and only on "0" stores the token and password and calls
 * resetGesture. The activity owns its Volley queue and stops it in onDestroy.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记手势密码: the user confirms the login password of the saved phone (POST getLoginUrl, as the
 * login screen does); on success the old gesture and its error count are cleared, the gesture
 * screen closes and QuaveLioSetGesturePasswordActivity sets a new gesture.
 */
public class AccountPasswordActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private TextView phone;
	private EditText loginPassword;
	private Button button_ok;
	private Dialog dialog;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_password);
		// One queue per screen, stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		phone = (TextView) findViewById(R.id.phone);
		loginPassword = (EditText) findViewById(R.id.loginPassword);
		button_ok = (Button) findViewById(R.id.button_ok);

		QuaveLioTitle_centerText.setText("验证登录密码");
		String tel = Utils.getPhone();
		// "13812345678" shows as "138****5678"
		if (tel != null && tel.length() >= 7) {
			tel = tel.substring(0, 3) + "****" + tel.substring(7);
		}
		phone.setText("手机号 " + tel);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap right after the first is ignored, so one tap finishes the screen
				// only once.
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				}
				// The text is trimmed before the check; lengths 6 to 20 pass, so a five-character
				// entry is refused here and no request is sent.
				String password = loginPassword.getText().toString().trim();
				if (password.length() < 6 || password.length() > 20) {
					Toast.makeText(AccountPasswordActivity.this, "登录密码长度为6-20位！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is shown before the request, and both listeners dismiss it.
				initDialog(AccountPasswordActivity.this);
				checkPassword(password);
			}
		});
	}

	/**
	 * POST phoneNumber + loginPassword. The reply is the login reply: {"message":{"code":"0",
	 * "message":...},"userId":...,"token":...}, or {"code":...,"message":...} for a refusal.
	 */
	private void checkPassword(final String password) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlFactory.getLoginUrl(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response.trim());
							JSONObject message = jsonObject.optJSONObject("message");
							// A refusal such as {"code":"1","message":"..."} has no message
							// object, so the code comes from the top level; "1" is not "0" and the
							// text is toasted. A reply with no code throws JSONException, which is
							// only printed after the dialog is already gone.
							String code = message != null ? message.getString("code") : jsonObject.getString("code");
							String text = message != null ? message.optString("message") : jsonObject.optString("message");
							if (!code.equals("0")) {
								Toast.makeText(AccountPasswordActivity.this, text, Toast.LENGTH_LONG).show();
								return;
							}
							// The token is saved before resetGesture, because the tab screen it
							// opens reads the new token.
							Utils.setToken(jsonObject.getString("token"));
							Utils.setLoginPassword(password);
							resetGesture();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						Toast.makeText(AccountPasswordActivity.this, "网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// The phone sent is the saved, unmasked one, not the masked text on screen.
				map.put("phoneNumber", Utils.getPhone());
				map.put("loginPassword", password);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Clears the old gesture, puts the login state back, closes the gesture screen and, as a login does, opens the tab
	 * screen afresh (it reads the new token) under the set-gesture screen.
	 */
	private void resetGesture() {
		String userId = Utils.getUserId();
		// Both the error count and the stored gesture are cleared under the current user id.
		Utils.setErrorCount(userId, this, 0);
		Utils.resetPassWord(userId, this, "");
		QuaveLioGesturePassWordLoginActivity.isErrorFiveTimes = false;
		QuaveLioGesturePassWordLoginActivity.isOpenLock = true;
		QuaveLioLoginActivity.isFromGesturePassWord = false;
		// commit writes at once, before the next screens start.
		getSharedPreferences("loginstate", MODE_PRIVATE).edit().putBoolean("login", true).commit();
		backAble = true;
		if (QuaveLioGesturePassWordLoginActivity.instance != null) {
			QuaveLioGesturePassWordLoginActivity.instance.finish();
		}
		// The tab screen starts first, so the set-gesture screen started next lies on top of it.
		startActivity(new Intent(this, QuaveLioTabActivity.class));
		Intent intent = new Intent(this, QuaveLioSetGesturePasswordActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	public void initDialog(Context context) {
		// Each OK tap builds a new dialog in the shared field; the listeners dismiss whichever was
		// built last.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
}
