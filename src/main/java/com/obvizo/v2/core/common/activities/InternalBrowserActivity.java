package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The app's own browser: a WebView that loads the url it is started with
 */
public class InternalBrowserActivity extends Activity {

    public static final String URL = "URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The url comes only from the URL extra, which IntentUtils.startInternalBrowser sets. No
        // other extra is read.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
