/*
 * Custom WebViewClient whose only override answers SSL errors; every other callback keeps
 * WebViewClient's default behaviour.
 */
package com.quavelio.android.util;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书错误时取消加载
        handler.cancel();
    }
}
