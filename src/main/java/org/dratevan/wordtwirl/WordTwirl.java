/*
 * Keeps the ad flag as a plain field of the Application, so every activity reading it through
 * getApplication sees one value, which is true again whenever the process starts.
 */
package org.dratevan.wordtwirl;

import android.app.Application;

/**
 * Application object. It holds whether ads are shown, which the billing result on the home menu
 * decides; ads are on until disabled.
 */
public class WordTwirl extends Application {

    private boolean showAds = true;

    public boolean showAds() {
        return showAds;
    }

    public void enableAds() {
        showAds = true;
    }

    public void disableAds() {
        showAds = false;
    }
}
