/*
 * Drives HuaWeiPushModule through a running MainActivity. Before each test the module registers
 * for push; requests answer as huaWei.push events that carry a type field. Broadcasts addressed to
 * the app package stand in for the push service's messages and notification events. After the
 * activity pauses, token answers no longer reach JavaScript, but pass-through messages still do.
 */
package com.evveno.o2o.delivery.rn.push.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evveno.o2o.delivery.MainActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiPushTest {
    private ActivityController<MainActivity> controller;
    private ReactApplicationContext reactContext;
    private HuaWeiPushModule push;
    private NotificationManager notificationManager;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        reactContext = controller.get().getReactContext();
        push = (HuaWeiPushModule) reactContext.getNativeModules().get("HuaWeiPush");
        notificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering here means every test starts with a registered push client.
        push.registerPush();
    }

    /** The "huaWei.push" events that JavaScript received, in order. */
    private List<Map<?, ?>> pushEvents() {
        // Idles the main looper first, so events posted there have reached the JS call log before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<?, ?>> events = new ArrayList<>();
        for (Object[] call : reactContext.getJSCalls()) {
            // Device events are two-element calls: the event name, then the payload map.
            if ("huaWei.push".equals(call[0])) {
                events.add((Map<?, ?>) call[1]);
            }
        }
        return events;
    }

    private Map<?, ?> lastPushEvent() {
        List<Map<?, ?>> events = pushEvents();
        return events.get(events.size() - 1);
    }

    private void sendFromPushService(Intent intent) {
        // Setting the package makes the broadcast explicit to this app, so its own receivers get
        // it as they would from the push service.
        reactContext.sendBroadcast(intent.setPackage(reactContext.getPackageName()));
    }

    private String fetchToken() {
        push.getToken();
        return (String) lastPushEvent().get("token");
    }

    @Test
    public void tokenAndStateComeBackAsEvents() {
        push.getToken();
        push.getPushStatus();

        List<Map<?, ?>> events = pushEvents();
        assertEquals(2, events.size());
        assertEquals("TOKEN", events.get(0).get("type"));
        assertNotNull(events.get(0).get("token"));
        assertEquals("PUSH_STATE", events.get(1).get("type"));
        assertEquals(true, events.get(1).get("pushState"));

        notificationManager.notify(3, new Notification());
        // Notification 3 was posted outside the push module and is still cancelled, so clearing
        // covers every notification the manager holds.
        push.clearAllNotification();
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void deleteTokenIgnoresAnEmptyToken() {
        String token = fetchToken();
        // Empty and null tokens are ignored, so the token is unchanged; deleting the real token
        // makes the next fetch return a new one.
        push.deleteToken("");
        push.deleteToken(null);
        assertEquals(token, fetchToken());

        push.deleteToken(token);
        assertNotEquals(token, fetchToken());
    }

    @Test
    public void passThroughReachesJsWhetherVisibleOrPaused() {
        // The message arrives as UTF-8 bytes, and the event carries it decoded back to text.
        Intent message = new Intent(PushReceiver.ACTION_MESSAGE)
                .putExtra(PushReceiver.EXTRA_MESSAGE, "新订单".getBytes(StandardCharsets.UTF_8));
        sendFromPushService(message);
        Map<?, ?> visible = lastPushEvent();
        assertEquals("PUSH_MSG", visible.get("type"));
        assertEquals("新订单", visible.get("message"));

        controller.pause();
        // The count is taken after pausing, so only events that arrive later are checked.
        int before = pushEvents().size();
        // Relayed events stop with the local receiver; a pass-through goes straight to the module.
        push.getToken();
        assertEquals(before, pushEvents().size());
        sendFromPushService(message);
        List<Map<?, ?>> events = pushEvents();
        assertEquals(before + 1, events.size());
        assertEquals("PUSH_MSG", events.get(before).get("type"));
        assertEquals("新订单", events.get(before).get("message"));
    }

    @Test
    public void notificationClickMergesPushMsgAndCancelsTheNotification() {
        notificationManager.notify(7, new Notification());
        notificationManager.notify(8, new Notification());
        // pushMsg objects are merged left to right, so later keys win: order 2 replaces order 1
        // while kind stays pick, and pushNotifyId 7 cancels only that notification.
        sendFromPushService(new Intent(PushReceiver.ACTION_EVENT)
                .putExtra(PushReceiver.EXTRA_EVENT, PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra("pushMsg", "[{\"order\":\"1\",\"kind\":\"pick\"},{\"order\":\"2\"}]")
                .putExtra("pushNotifyId", 7));

        Map<?, ?> event = lastPushEvent();
        assertEquals("EVENT", event.get("type"));
        assertEquals("{\"order\":\"2\",\"kind\":\"pick\"}", event.get("message"));
        // Notification 8 survives because only the id in pushNotifyId is cancelled.
        assertEquals(1, shadowOf(notificationManager).size());
        assertNotNull(shadowOf(notificationManager).getNotification(8));

        // An empty array merges to {}, and with no pushNotifyId no notification is cancelled.
        sendFromPushService(new Intent(PushReceiver.ACTION_EVENT)
                .putExtra(PushReceiver.EXTRA_EVENT, PushReceiver.Event.NOTIFICATION_CLICK_BTN.name())
                .putExtra("pushMsg", "[]"));
        assertEquals("{}", lastPushEvent().get("message"));
        assertEquals(1, shadowOf(notificationManager).size());
    }
}
