package com.obvizo.v2.core.data.links;

import android.app.Activity;

/**
 * Where a link was followed: the activity, the url and the section that shows it
 */
public class GBLinkContextBundle {

    /**
     * The fields are package-private and are read inside the links package, for example by
     * GBLinksManager.
     */
    final Activity activity;
    final String url;
    final String sectionId;

    private GBLinkContextBundle(Activity activity, String url, String sectionId) {
        this.activity = activity;
        this.url = url;
        this.sectionId = sectionId;
    }

    public static GBLinkContextBundle createWebviewContext(Activity activity, String url, String sectionId) {
        return new GBLinkContextBundle(activity, url, sectionId);
    }
}
