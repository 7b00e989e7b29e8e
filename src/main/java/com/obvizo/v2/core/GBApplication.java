/*
 * Application start-up. DataManager must get the context first, because Settings is then loaded
 * from the raw settings resource that DataManager reads through that context.
 */
package com.obvizo.v2.core;

import android.app.Application;

import com.appsbuilder1008218.GBClassicV3Module.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class GBApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DataManager.instance().init(this);
        Settings.load(DataManager.instance().getStringFromResources(R.raw.settings));
    }
}
