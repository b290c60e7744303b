package com.ixlenia.nativebenchprep;

import android.app.Application;

import com.ixlenia.nativebenchprep.modules.utils.ConnectivityChangeReceiver;

import io.realm.Realm;

/**
 * The manifest's Application: opens Realm before DataManager loads and tracks connectivity for
 * every activity.
 */
public class NativeIxleNiaApplication extends Application {

    private static NativeIxleNiaApplication mApp;

    public static NativeIxleNiaApplication getApp() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        Realm.init(this);
        registerActivityLifecycleCallbacks(new ConnectivityChangeReceiver().getActivityTrack());
    }
}
