/*
 * Shows a web page in a WebView under a title bar, taking the address from the "URL1" intent
 * extra. onCreate first binds the views, then configures the WebView and loads the page, then
 * wires the back button and sets the title. The view lookup must come first because both later
 * steps use the fields it fills.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.util.Utils;

public class QuaveLioProtocol extends QuaveLioActivity {
	private TextView QuaveLioTitle_centerText;
	private LinearLayout back;
	private WebView webview_protocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol);
		// Must run before initdate and initlistener, which dereference the views found here.
		initview();
		initdate();
		initlistener();
	}

	private void initdate() {
		Intent intent = getIntent();
		String URL1 = intent.getStringExtra("URL1");
		System.out.println("url:" + URL1);

		WebSettings ws = webview_protocol.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setBuiltInZoomControls(true);
		ws.setSavePassword(false);
		ws.setSaveFormData(true);
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setAppCacheEnabled(true);
		ws.setAppCachePath("");
		ws.setAppCacheMaxSize(10);
		ws.setDomStorageEnabled(true);
		ws.setDatabasePath("");
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(false);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);

		// A plain WebViewClient keeps links tapped in the page loading inside this WebView instead
		// of handing them to another app.
		webview_protocol.setWebViewClient(new WebViewClient());
		webview_protocol.requestFocus();
		webview_protocol.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview_protocol.loadUrl(URL1);

	}

	private void initlistener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a tap that Utils.isFastDoubleClick does not report as a fast repeat closes
				// the screen, so a quick double tap finishes it once.
				if(!Utils.isFastDoubleClick()){
					finish();
				}
				
			}
		});
		QuaveLioTitle_centerText.setText("协议");

	}

	private void initview() {
		webview_protocol = (WebView) findViewById(R.id.webview_protocol);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
	}
}
