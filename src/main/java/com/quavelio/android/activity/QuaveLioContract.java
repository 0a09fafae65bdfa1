/*
 * Shows a contract page in a WebView. The URL is chosen from the projectId and investId Intent
 * extras plus the user token. The back button closes the screen, with fast repeat taps ignored.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Utils;

public class QuaveLioContract extends QuaveLioActivity{
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	/**
	 * 显示合同的webview
	 */
    private WebView webview_contract;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract);
		initview();
		initdate();
		initlistener();
	}

	private void initdate() {
		QuaveLioTitle_centerText.setText("合同");
		Intent intent = getIntent();
		String borrowId = intent.getStringExtra("projectId");
		String investId = intent.getStringExtra("investId");
        String token = Utils.getToken();
		// With borrowId only, the agreement URL uses borrowId. With both extras, investId is also
		// sent as investDebtId. With investId only, the debt agreement URL is used. If neither
		// extra is present, url stays null.
		if (borrowId != null && investId == null) {
			url = UrlFactory.getAgreement2Url()+"?token="+token+"&borrowId="+borrowId;
		} else if (borrowId != null && investId != null) {
			url = UrlFactory.getAgreement2Url()+"?token="+token+"&borrowId="+borrowId+"&investDebtId="+investId;
		} else if (borrowId == null && investId != null) {
			url = UrlFactory.getAgreementDebt2Url()+"?token="+token+"&investId="+investId;
		}
		 // Narrow-column layout and zoom are set before loading, so they apply to the first page
		 // render.
		 WebSettings ws = webview_contract.getSettings();
		   //自适应屏幕大小
		   ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		   // 设置可以自由缩放页面
		   ws.setBuiltInZoomControls(true); 
		   ws.setGeolocationEnabled(true);
		   ws.setSupportZoom(true);
		 // JavaScript is enabled before loadUrl, so scripts on the contract page run on its first
		 // load.
		 webview_contract.getSettings().setJavaScriptEnabled(true);
		 webview_contract.loadUrl(url);
	}

	private void initlistener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
				    finish();
				}
			}
		});
	}

	private void initview() {
		  webview_contract = (WebView) findViewById(R.id.webview_contract);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
	}

}
