/*
 * Exposes a JavaScript-callable init, under the module name "AndroidExceptionHandler", that
 * installs ExceptionHandler as the process-wide default uncaught-exception handler for the current
 * activity.
 */
package com.evveno.o2o.delivery.rn.exceptionhandler;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ExceptionHandlerModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public ExceptionHandlerModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
    }

    @ReactMethod
    public void init() {
        // Skips installation when an ExceptionHandler is already the default. Repeated init calls
        // therefore create no second handler and do not rerun its constructor's pass over the
        // saved log.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getCurrentActivity()));
        }
    }

    @Override
    public String getName() {
        return "AndroidExceptionHandler";
    }
}
