// Stand-in for HMS push (see README): the push service and its SDK are not to be had here.
package com.huawei.android.hms.agent.push.handler;

public interface GetPushStateHandler {
    void onResult(int rtnCode);
}
