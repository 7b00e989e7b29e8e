/*
 * Process-wide singleton holding the application context. Once init has stored it, raw resources
 * can be read as UTF-8 text. It also resolves item urls against the base url that Settings
 * provides.
 */
package com.obvizo.v2.core.data.content;

import android.content.Context;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinksManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class DataManager {

    private static final DataManager sInstance = new DataManager();

    private Context mContext;

    public static DataManager instance() {
        return sInstance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so no activity is held here
        // past its screen.
        mContext = context.getApplicationContext();
    }

    public String getStringFromResources(int rawId) {
        try (InputStream input = mContext.getResources().openRawResource(rawId)) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure becomes an unchecked exception that names the resource id.
            throw new IllegalStateException("Unreadable resource " + rawId, e);
        }
    }

    /**
     * A url relative to the app's base url made absolute; an absolute, empty or unparsable one as it is
     */
    public String getItemsAbsoluteUrl(String url) {
        if (!Utils.isStringValid(url)) {
            return url;
        }
        try {
            return URI.create(GBLinksManager.getAppBaseURL()).resolve(url).toString();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
