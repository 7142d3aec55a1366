package com.evveno.o2o.delivery.common;

public class UrlConstant {

    /**
     * All endpoints are built from this base, so it must end with "/". The system property
     * delivery.host points it at another server, e.g. one on this machine.
     */
    private static final String HOST = System.getProperty("delivery.host", "https://www.delivery-host.example/");
    // 更新位置
    public static final String UPDATE_LOCATION = HOST + "appapi.php?c=Deliver&a=location";
    // 客户端崩溃日志上报
    public static final String REPORTS_CRASHES_URL = HOST + "appapi.php?c=Deliver&a=crashReport&type=android";
}
