/*
 * Shared constants: a relative storage path prefix built with the platform separator, three marker
 * codes, and one push message code.
 */
package com.evveno.o2o.delivery.common;

import java.io.File;

public class Constant {

    /**
     * 存储路径前缀
     */
    public static String SAVE_DIR_PREFIX = "Android" + File.separator + "data" + File.separator;

    public static final int MARKER_MERCHANT = 1;
    public static final int MARKER_USER = 2;
    public static final int MARKER_BUY = 3;

    public static final int PASS_THROUGH_NEW_ORDER_RING = 1; // 推送 - 新的订单提示

}
