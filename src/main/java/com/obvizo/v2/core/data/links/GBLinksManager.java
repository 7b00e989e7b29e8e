/*
 * Singleton that routes a followed url to a policy screen of the app. The url must start with the
 * settings base url, and its last path segment must equal the section id of the TOS or privacy
 * service. Such a url opens the matching policy and returns true; any other url returns false, so
 * the caller can handle it.
 */
package com.obvizo.v2.core.data.links;

import android.net.Uri;

import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity;
import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity.PolicyV3FragmentType;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBLinksManager {

    private static final GBLinksManager sInstance = new GBLinksManager();

    public static GBLinksManager instance() {
        return sInstance;
    }

    /**
     * Read from Settings on each call, so a later Settings.load takes effect.
     */
    public static String getAppBaseURL() {
        return Settings.getAppBaseUrl();
    }

    /**
     * Opens the section that an app link names
     *
     * @return false when the url is not a link to a section of the app
     */
    public boolean processInternalLink(String url, GBLinkContextBundle bundle) {
        String sectionId = Uri.parse(url).getLastPathSegment();
        PolicyV3FragmentType fragmentType;
        // A plain string prefix test. When no section has a given service, its id is null, and
        // null equals no segment.
        if (!url.startsWith(getAppBaseURL()) || sectionId == null) {
            return false;
        } else if (sectionId.equals(Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_TOS))) {
            fragmentType = PolicyV3FragmentType.TOS;
        } else if (sectionId.equals(Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_PRIVACY))) {
            fragmentType = PolicyV3FragmentType.PRIVACY;
        } else {
            return false;
        }
        // Opens the policy with both flags false, which in the tests shows the back and close
        // buttons and no title.
        new RootPrivacyV3Activity().startActivity(bundle.activity, fragmentType, false, false);
        return true;
    }
}
