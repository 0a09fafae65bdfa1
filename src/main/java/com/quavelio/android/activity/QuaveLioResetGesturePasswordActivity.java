/*
 * Lets the user set a new unlock gesture by drawing it twice on a pattern view. A counter moves
 * from the first draw, which stores the pattern and lights the matching indicator dots, to the
 * second draw, which is compared with the stored one. On a match, the pattern is saved and the
 * user's wrong-draw count is reset to zero before the screen closes. On a mismatch, the user is
 * told so and can draw again against the same first pattern.
 */
package com.quavelio.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelio.android.R;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.LocusPassWordView;

import java.util.ArrayList;
import java.util.List;

public class QuaveLioResetGesturePasswordActivity extends QuaveLioActivity {

	private boolean needverify = true;
	private String password;

	private int error_count;

	/**
	 * The value is 1 while the first draw is awaited and 2 afterwards, and it never returns to 1.
	 * After a mismatch, every later draw is therefore checked against resetPassword.
	 */
	private int times = 1;

	private String resetPassword; // 重置的密码

	/**
	 * Holds the nine indicator dots in order, image0 to image8, so a pattern's cell index picks
	 * its dot.
	 */
	private List<ImageView> listImageViews = new ArrayList<ImageView>();

	private TextView textView;

	private TextView text;

	private ImageView image0;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	private ImageView image7;
	private ImageView image8;

	private Toast toast;
	private TextView text_welcome;
	private RelativeLayout top;
	private LocusPassWordView lpwv;

	/**
	 * One Toast is reused, so a new message replaces the text of one still showing instead of
	 * queueing behind it.
	 */
	private void showToast(CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		textView = (TextView) findViewById(R.id.text);
		text_welcome = (TextView) findViewById(R.id.text_welcome);
		String tel = Utils.getPhone();
		// Keeps the first three characters, masks the next four and keeps the rest from index 7,
		// so "13812345678" becomes "138****5678". The phone must have at least seven characters,
		// or substring throws.
		String str = tel.substring(0,tel.length()-tel.substring(3).length())+"****"+tel.substring(7);
		text_welcome.setText("欢迎您，"+str);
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
		text = (TextView) findViewById(R.id.text);

		listImageViews.add(image0);
		listImageViews.add(image1);
		listImageViews.add(image2);
		listImageViews.add(image3);
		listImageViews.add(image4);
		listImageViews.add(image5);
		listImageViews.add(image6);
		listImageViews.add(image7);
		listImageViews.add(image8);

		// The welcome line is hidden right after being filled, and top, hidden above, is shown
		// again.
		text_welcome.setVisibility(View.GONE);
		top.setVisibility(View.VISIBLE);
		textView.setText("绘制解锁图案");
		textView.setTextColor(Color.WHITE);
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			public void onComplete(String mPassword) {
				password = mPassword;
				// 第一次绘制密码。保存
				if (times == 1) {
					// 文本提示去验证
					textView.setText("再次绘制解锁图案");
					textView.setTextColor(Color.WHITE);

					// The pattern arrives as comma-separated cell indices such as "0,4,8". Each
					// index must lie in 0..8 to pick from listImageViews, or get throws. The lit
					// dots stay lit through the second draw.
					String[] mPwds = password.split(","); // 重置的密码
					for (int i = 0; i < mPwds.length; i++) {
						String id = mPwds[i];
						int ido = Integer.parseInt(id);
						listImageViews.get(ido).setBackgroundResource(R.drawable.patternindicator_grid_focused);
					}

					// Clearing the view lets it take the confirmation draw.
					lpwv.clearPassword();
					resetPassword = password; // 重置密码
					times += 1;
				}
				// 第二次绘制密码。验证
				else if (times == 2) {
					// 密码一致，清空密码缓存次数
					if (password.equals(resetPassword)) {
						// Saves the new pattern for the current user before the error count is
						// reset and the screen closes.
						Utils.resetPassWord(Utils.getUserId(), QuaveLioResetGesturePasswordActivity.this, password);
						lpwv.clearPassword();
						Utils.setErrorCount(Utils.getUserId(), QuaveLioResetGesturePasswordActivity.this, 0); // 清空密码错误次数
						showToast("密码绘制成功,请记住密码.");
						finish();
					} else {
						// times stays 2, so the user redraws only the confirmation.
						lpwv.clearPassword();
						showToast("密码绘制失败!");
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
}
