// Stand-in for HMS push (see README): the push service and its SDK are not to be had here.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
