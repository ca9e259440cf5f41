/*
 * Application subclass that creates one Google Analytics tracker the first time it is asked for
 * and hands that same instance to every later caller.
 */
package com.cyritix.scaccocard;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/*
 * Application class: holds the analytics tracker shared by the activities
 */
public class BuySmileApplication extends Application {

    private static final String ANALYTICS_TRACKING_ID = "UA-00000000-0";
    private Tracker mTracker;

    /**
     * synchronized so that two threads calling at once cannot both see null and build two
     * trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_TRACKING_ID);
        }
        return mTracker;
    }
}
