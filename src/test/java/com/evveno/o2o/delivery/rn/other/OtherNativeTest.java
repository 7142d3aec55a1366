/*
 * Checks three things: the OtherNative module's signed location post, the new-order ring and
 * vibration under each ringer mode, and the URL helpers in Common. Before each test, AsyncTask
 * work is set to run inline, every media source reports a 300 ms duration, and each created
 * MediaPlayer is recorded so tests can count and inspect the players.
 */
package com.evveno.o2o.delivery.rn.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.evveno.o2o.delivery.MainActivity;
import com.evveno.o2o.delivery.R;
import com.evveno.o2o.delivery.common.Common;
import com.evveno.o2o.delivery.common.UrlConstant;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OtherNativeTest {
    /**
     * Pass-through text whose code 1 marks a new order; the ring tests show that other codes play
     * nothing.
     */
    private static final String NEW_ORDER = "{\"code\":1}";
    private ReactApplicationContext reactContext;
    private OtherNativeModule otherNative;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void start() {
        reactContext = Robolectric.buildActivity(MainActivity.class).setup().get().getReactContext();
        otherNative = (OtherNativeModule) reactContext.getNativeModules().get("OtherNative");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void setRingerMode(int mode) {
        ((AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    private long[] vibration() {
        return shadowOf((Vibrator) reactContext.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    @Test
    public void updateLocationSendsSignedFormPost() throws Exception {
        MockWebServer server = new MockWebServer();
        URI url = URI.create(UrlConstant.UPDATE_LOCATION);
        // The server takes the host and port of UPDATE_LOCATION, so the real URL reaches it.
        server.start(InetAddress.getByName(url.getHost()), url.getPort());
        server.enqueue(new MockResponse());
        // The slash in hash_code shows it being percent-encoded as h%2F1 in both the signature and
        // the body.
        otherNative.setHttpCommonParams("{\"hash_code\":\"h/1\",\"area_id\":\"7\"}");
        WritableMap location = Arguments.createMap();
        location.putDouble("lat", 31.2);
        location.putDouble("lng", 121.5);
        otherNative.updateLocation(location);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        server.shutdown();
        HttpUrl sent = request.getRequestUrl();
        assertEquals("POST", request.getMethod());
        // area_id, time and sign are added to the query string after the URL's own c and a
        // parameters.
        assertEquals("/appapi.php?c=Deliver&a=location&area_id=7&time=" + sent.queryParameter("time")
                + "&sign=" + sent.queryParameter("sign"), request.getPath());
        // The sign is the lowercase 32-digit hex MD5 of area_id, hash_code and time joined as
        // key=value with &, for example area_id=7&hash_code=h%2F1&time=<time>.
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                ("area_id=7&hash_code=h%2F1&time=" + sent.queryParameter("time")).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), sent.queryParameter("sign"));
        // The body holds the location fields as text plus hash_code but not area_id; it is
        // compared as a set so field order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("lat=31.2", "lng=121.5", "hash_code=h%2F1")),
                new HashSet<>(Arrays.asList(request.getBody().readUtf8().split("&"))));
    }

    @Test
    public void newOrderPassThroughVibratesAndRings() {
        setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        otherNative.playRing(NEW_ORDER);

        // After a 0 ms start, three rounds of 300 on, 200 off, 300 on, 500 off, for 13 values in
        // all.
        assertArrayEquals(new long[]{0, 300, 200, 300, 500, 300, 200, 300, 500, 300, 200, 300, 500}, vibration());
        assertEquals(1, players.size());
        // One player, already started, plays the order_notify_say raw resource.
        assertEquals(R.raw.order_notify_say, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void playRingFollowsCodeAndRingerMode() {
        setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Another code, invalid JSON, null text and silent mode each leave both the vibrator and
        // the player untouched.
        otherNative.playRing("{\"code\":2}");
        otherNative.playRing("not json");
        otherNative.playRing(null);
        setRingerMode(AudioManager.RINGER_MODE_SILENT);
        otherNative.playRing(NEW_ORDER);
        assertNull(vibration());
        assertTrue(players.isEmpty());

        // Vibrate mode uses the same 13-value pattern but creates no player.
        setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        otherNative.playRing(NEW_ORDER);
        assertEquals(13, vibration().length);
        assertTrue(players.isEmpty());
    }

    @Test
    public void queryAndExtensionHelpers() {
        // A key with no = maps to an empty value, and the result prints sorted by key.
        assertEquals("{a=location, c=Deliver, x=}", Common.parseQueryString("http://h/appapi.php?c=Deliver&a=location&x").toString());
        // Only the text up to the second = counts, so k=v=w gives key k with value v.
        assertEquals("{k=v}", Common.parseQueryString("k=v=w").toString());
        assertTrue(Common.parseQueryString("http://h/appapi.php?").isEmpty());
        // appendToUrl adds ? before the first parameter and & before each later one.
        assertEquals("http://h/p?a=1&b=2", Common.appendToUrl(Common.appendToUrl("http://h/p", "a", "1"), "b", "2"));
        // Extensions come back lowercased; a name with no dot, or with a trailing dot, gives null.
        assertEquals("png", Common.getExtension("http://h/img/Logo.PNG"));
        assertNull(Common.getExtension("avatar"));
        assertNull(Common.getExtension("avatar."));
    }
}
