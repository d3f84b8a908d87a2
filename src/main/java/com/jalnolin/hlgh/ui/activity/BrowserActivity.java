/*
 * Shows the page whose address and title the start intent carries. The title goes through
 * AppActivity's setTitle, and back presses walk the page history before closing.
 */
package com.jalnolin.hlgh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppActivity;

/**
 * 浏览器界面: the given page with its title.
 */
public final class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";
    private static final String INTENT_KEY_IN_TITLE = "title";

    private WebView mWebView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.wv_browser_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra(INTENT_KEY_IN_TITLE));
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_KEY_IN_URL));
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and leaves the screen only when none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView's resources are freed while the activity still
        // exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
