package com.evveno.o2o.delivery.entity;

/**
 * 推送透传消息, read by Gson
 */
public class PassThrough {
    /**
     * Stays 0 when the JSON has no "code" key. OtherNativeTest rings for code 1 and stays quiet
     * for 2.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
