/*
 * Starts MainActivity under Robolectric, then checks what the bridge registered and how the
 * visibility flag follows each lifecycle step.
 */
package com.evveno.o2o.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersEveryPackageAndTracksVisibility() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplicationContext reactContext = controller.get().getReactContext();

        // Comparing lists rather than sets checks the registration order of the four modules as
        // well as their names.
        assertEquals(Arrays.asList("HuaWeiPush", "OtherNative", "AMap3DModule", "AndroidExceptionHandler"),
                new ArrayList<>(reactContext.getNativeModules().keySet()));
        assertEquals(Collections.singletonList("AMapView"), new ArrayList<>(reactContext.getViewManagers().keySet()));
        // setup() runs create, start and resume, so the flag is already true here.
        assertTrue(MainApplication.isActivityVisible());

        controller.pause();
        assertFalse(MainApplication.isActivityVisible());
        // Resuming again sets the flag back, showing that it follows every transition and not only
        // the first.
        controller.resume();
        assertTrue(MainApplication.isActivityVisible());
    }
}
