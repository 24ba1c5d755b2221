// Stand-in for the StartApp ad SDK's StartAppAd, which can't be had here: it shows no ads and
// only takes the calls the app makes.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }

    public void showAd() {
    }

    public void loadAd() {
    }
}
