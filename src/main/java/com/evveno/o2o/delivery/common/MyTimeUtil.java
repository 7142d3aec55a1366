package com.evveno.o2o.delivery.common;

public class MyTimeUtil {

    /**
     * Unix time in seconds.
     */
    public static long getTime() {
        // Integer division truncates: 1999 ms gives 1, not 2.
        return System.currentTimeMillis() / 1000;
    }
}
