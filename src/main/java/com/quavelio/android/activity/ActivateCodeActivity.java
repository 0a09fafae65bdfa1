/*
 * Shows a title bar and one button whose click sends request 1 with the stored phone number
 * through a single UserApi, whose listener answers with a toast: a fixed text saying the code was
 * sent by SMS on success, or the server's fail message otherwise. The back area and the button
 * both ignore clicks that Utils.isFastDoubleClick reports as repeats, so a quick double tap
 * neither finishes twice nor sends two requests.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.api.ApiResult;
import com.quavelio.android.api.ApiReturnResultListener;
import com.quavelio.android.api.UserApi;
import com.quavelio.android.util.Utils;

/**
 * 激活码, opened from the account screen: 获取激活码 asks UserApi.getActivecode for the user's phone.
 */
public class ActivateCodeActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private Button button_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_code);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		QuaveLioTitle_centerText.setText("激活码");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
		// One instance, captured by the button's listener below, so every request made from this
		// screen reports to the result listener set here.
		final UserApi userApi = new UserApi(this);
		userApi.setReturnResultListener(new ApiReturnResultListener() {
			@Override
			public <T> void onReturnSucceedResult(int requestCode, ApiResult<T> apiResult) {
				Utils.showToast(getApplicationContext(), "激活码已发送，请查收短信");
			}

			@Override
			public <T> void onReturnFailResult(int requestCode, ApiResult<T> apiResult) {
				Utils.showToast(getApplicationContext(), apiResult.getFailMessage());
			}

			// Loading is ignored: nothing is shown while the request runs.
			@Override
			public <T> void onReturnLoading(int requestCode) {
			}
		});
		button_ok = (Button) findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					userApi.getActivecode(1, Utils.getPhone());
				}
			}
		});
	}
}
