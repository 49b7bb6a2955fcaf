/*
 * Sends an analytics event each time a button is tapped. The lazily created single instance takes
 * its Tracker from the application object. For each tapped id, the label is looked up in
 * DataManager's event dictionary and sent under the fixed category "UI Action" and action "Button
 * Tapped".
 */
package com.norretor.norretor.Managers;

import com.norretor.norretor.Application.NorreTorApplication;
import com.norretor.norretor.Models.EventDictionary;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TrackingManager {
    private static TrackingManager instance;
    private Tracker mTracker;


    /**
     * The instance, and with it the Tracker lookup, is created on the first call and reused after
     * that.
     */
    public static TrackingManager getInstance(){
        if(instance == null) instance = new TrackingManager();
        return instance;
    }

    private TrackingManager() {
        // Obtain the shared Tracker instance.
        NorreTorApplication application = (NorreTorApplication) NorreTorApplication.getApplication();
        mTracker = application.getDefaultTracker();
    }


    /**
     * The id must be a key in the dictionary map, because that entry's Analytics value is
     * dereferenced to form the label.
     */
    public void trackEvent(String tappedButtonId) {

        //get the item in the map by the resource ID
        EventDictionary eventDictionary = DataManager.getInstance().getEventsMap().get(tappedButtonId);

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("UI Action")
                .setAction("Button Tapped")
                .setLabel(eventDictionary.Analytics)
                .build());
    }
}
