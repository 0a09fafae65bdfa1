/*
 * Shows one station letter passed in by the list screen: the title and sendTime extras go into
 * text views, and the content extra is rendered as HTML in a WebView. initView must run before
 * initData, because initData writes into the views it looks up.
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
import com.quavelio.android.util.Utils;

/**
 * 站内信详情
 */
public class QuaveLioMailDetailsActivity extends QuaveLioActivity {

	private TextView title_mail;
	private TextView sendTime;
	private TextView content;
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private WebView webview_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_item_details);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				} else {
					QuaveLioMailDetailsActivity.this.finish();
				}
			}
		});
	}
	private void initData() {
		QuaveLioTitle_centerText.setText("站内信详情");
		Intent intent = getIntent();
		// These extras are put by the list screen's item click handler under the same three keys.
		String contentStr = intent.getStringExtra("content");
		String sendTimeStr = intent.getStringExtra("sendTime");
		String titleStr = intent.getStringExtra("title");

		title_mail.setText(titleStr);
		sendTime.setText(sendTimeStr);
		//以下都是设置webview的属性
		 WebSettings ws = webview_content.getSettings();
	        // SINGLE_COLUMN lays the HTML out to the screen width, and zoom stays available
	        // through the built-in controls.
	        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	        ws.setAppCacheEnabled(true);
	        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
	        // With JavaScript and file access off, the letter body is shown as static markup only.
	        ws.setJavaScriptEnabled(false);
	        ws.setAllowFileAccess(false);
	        ws.setBuiltInZoomControls(true);
	        ws.setSupportZoom(true);
	        ws.setSavePassword(false);
	        //最重要的方法，加载html格式数据
	        webview_content.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
	}

	private void initView() {
		title_mail = (TextView) findViewById(R.id.title_mail);
		sendTime = (TextView) findViewById(R.id.sendTime);
		content = (TextView) findViewById(R.id.content);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		webview_content = (WebView) findViewById(R.id.webview_content);
	}
}
