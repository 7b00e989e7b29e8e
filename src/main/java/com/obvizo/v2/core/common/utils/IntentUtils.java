/*
 * Opens a url in one of two ways. One is InternalBrowserActivity, which reads the url from the URL
 * extra. The other is ACTION_VIEW, which lets the system pick an app for the scheme, as for a
 * mailto link.
 */
package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.activities.InternalBrowserActivity;

public final class IntentUtils {

    public static void startInternalBrowser(Activity activity, String url, String sectionId) {
        activity.startActivity(new Intent(activity, InternalBrowserActivity.class)
                .putExtra(InternalBrowserActivity.URL, url));
    }

    public static void doActionView(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
