/*
 * Loads the registration terms into the WebView of the protocol layout with JavaScript, zoom and
 * narrow-column layout turned on, and closes on a back tap unless it is a fast repeat.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

/**
 * 注册协议: the registration terms page (getAgreementUrl) in a WebView, on the same layout as
 * QuaveLioProtocol.
 */
public class QuaveLioAgreementActivty extends QuaveLioActivity {
	private TextView QuaveLioTitle_centerText;
	private LinearLayout back;
	private WebView webview_protocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol);
		webview_protocol = (WebView) findViewById(R.id.webview_protocol);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		QuaveLioTitle_centerText.setText("注册协议");

		WebSettings ws = webview_protocol.getSettings();
		// NARROW_COLUMNS keeps text columns within the screen width where it can, so the terms
		// read without sideways scrolling.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Built-in zoom controls work only together with setSupportZoom(true) below, so both lines
		// are needed for pinch zoom.
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setJavaScriptEnabled(true);
		// Links stay inside this WebView.
		webview_protocol.setWebViewClient(new WebViewClient());
		// The URL is read from UrlFactory on each creation, so the page is fetched again every
		// time the screen is opened.
		webview_protocol.loadUrl(UrlFactory.getAgreementUrl());

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}
}
