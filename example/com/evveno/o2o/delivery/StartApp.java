package com.evveno.o2o.delivery;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches MainActivity under Robolectric, which plays the Android host, and prints
 * what the app registered with React Native. Run by `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * JUnitCore runs the test below outside any build plugin. The process exits 0 only when it
     * passed, so a failing start fails the command.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // setup() drives create, start and resume, so the visibility flag is already true at the
        // first print.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplicationContext reactContext = controller.get().getReactContext();
        System.out.println("native modules: " + reactContext.getNativeModules().keySet());
        System.out.println("view managers: " + reactContext.getViewManagers().keySet());
        System.out.println("activity visible: " + MainApplication.isActivityVisible());
        controller.pause();
        System.out.println("after pause, activity visible: " + MainApplication.isActivityVisible());
        controller.destroy();
    }
}
