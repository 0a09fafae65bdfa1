/*
 * Loads an agreement page into a WebView, choosing its path from the "source" extra and appending
 * the user token and the "id" extra as investId.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quavelio.android.R;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.util.Utils;

public class LiveAgreementActivity extends Activity {
	
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_agreement);
		initView();
		initEvent();
	}

	private void initEvent() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		String source = getIntent().getStringExtra("source");
		WebView agre = (WebView) findViewById(R.id.webLiveAgreement);
		// "extrct" loads the fixed current-plan agreement, and "invest" appends the
		// loanAgreementURL extra to the configured host. Any other source leaves the WebView
		// empty.
		if (source.equals("extrct")) {
			agre.loadUrl(getUrl(QuaveLioConfig.getHttpsHost()+"/api/user/current_plan/agreement"));
		}else if (source.equals("invest")) {
			String agreementUrl = QuaveLioConfig.getHttpsHost()+getIntent().getStringExtra("loanAgreementURL");
			// The page loads only when the combined URL still parses to the configured host; an
			// extra beginning with "@" or "." changes the parsed host, and nothing loads.
			if (isOnConfiguredHost(agreementUrl)) {
				agre.loadUrl(getUrl(agreementUrl));
			}
		}
	}

	private boolean isOnConfiguredHost(String url) {
		String base = QuaveLioConfig.getHttpsHost();
		return TextUtils.equals(Uri.parse(base + "/").getHost(), Uri.parse(url).getHost());
	}

	/**
	 * A null token or id is appended as the text "null".
	 */
	private String getUrl(String url) {
		return url + "?token="
				+ Utils.getToken() + "&investId="
				+ id;
	}

}
