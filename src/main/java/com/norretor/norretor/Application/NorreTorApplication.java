package com.norretor.norretor.Application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norretor.norretor.R;

/**
 * The app's Application: gives the managers the application context and the shared Google
 * Analytics tracker.
 */
public class NorreTorApplication extends Application {

    private static NorreTorApplication application;
    private Tracker mTracker;

    @Override
    public void onCreate() {

        super.onCreate();
        application = this;

    }

    public static Context getAppContext() {

        return application.getApplicationContext();

    }

    public static Application getApplication() {

        return application;

    }

    /**
     * The tracker is made on the first call, from res/xml/global_tracker.xml.
     */
    synchronized public Tracker getDefaultTracker() {

        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;

    }

}
