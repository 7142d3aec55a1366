/*
 * Ties the React Native host activity to the shared visibility flag in MainApplication, setting it
 * true on resume and false on pause.
 */
package com.evveno.o2o.delivery;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setActivityVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.setActivityVisible(false);
    }
}
