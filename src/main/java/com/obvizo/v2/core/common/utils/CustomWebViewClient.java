package com.obvizo.v2.core.common.utils;

import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Names of the javascript interfaces that the pages may call
     */
    public String[] getJavascriptInterfaceNames() {
        // By default there are no interfaces: the result is an empty array, never null.
        return new String[0];
    }
}
