/*
 * Holds custom Android permission name strings as constants, nested in a permission class for
 * lookup by name.
 */
package com.evveno.o2o.delivery;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.jialedianshang.o2o.delivery.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG="com.jialedianshang.o2o.delivery.permission.PROCESS_PUSH_MSG";
    }
}
