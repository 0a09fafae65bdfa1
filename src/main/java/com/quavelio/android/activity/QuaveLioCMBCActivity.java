/*
 * Opens the page whose address arrives in the "url" intent extra inside a full-screen WebView,
 * with JavaScript, DOM storage, app cache, zoom and geolocation turned on in its settings.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavelio.android.R;

public class QuaveLioCMBCActivity extends QuaveLioActivity{
	private WebView web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmbc_bank);
		initView();
		final WebSettings ws = web.getSettings();  
		  
		ws.setUseWideViewPort(true);//是否支持viewport属性  
		ws.setLoadWithOverviewMode(true);//是否缩放以适应屏幕  
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局方式  
		// This second call replaces the SINGLE_COLUMN layout set just above, so NARROW_COLUMNS is
		// the one in effect.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局方式  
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
		ws.setAllowFileAccess(true);  
		ws.setBuiltInZoomControls(true);  
		
		//缩放  
		ws.setSupportZoom(true);//是否支持缩放  
		
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		web.setWebViewClient(new WebViewClient());  
		web.requestFocus();  
		web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
		// Loads whatever address the caller put in the "url" extra.
		web.loadUrl(getIntent().getStringExtra("url"));  
	}
	
	private void initView() {
		web=(WebView) findViewById(R.id.web);
	}
}
