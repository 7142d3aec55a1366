/*
 * Checks that DownloadImageTask fetches an image over HTTP and hands the bitmap to a callback or
 * an ImageView. A .png URL is cached on external storage under the MD5 of the URL, so a second
 * request for it is served from the file. A URL with no extension is fetched but leaves no file
 * behind.
 */
package com.evveno.o2o.delivery.rn.amap.map3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.evveno.o2o.delivery.MainActivity;
import com.evveno.o2o.delivery.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadImageTaskTest {

    @Test
    public void downloadsCachesAndReusesPngs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs AsyncTask work on the calling thread, so the download finishes inside execute and
        // idle() then delivers the result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MockWebServer server = new MockWebServer();
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/pick.png"));
        // Two responses are queued because only the first logo download and the extensionless URL
        // should reach the server.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        server.start();
        String url = "http://localhost:" + server.getPort() + "/shop/logo.png";
        File images = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evveno.o2o.delivery/images");
        List<Bitmap> results = new ArrayList<>();

        new DownloadImageTask(results::add, activity).execute(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(results.get(0));
        // The cache file is named by the URL's MD5 plus the extension, giving <md5>.png for
        // /shop/logo.png.
        assertArrayEquals(new String[]{Common.getMD5(url) + ".png"}, images.list());
        assertTrue(new File(images, Common.getMD5(url) + ".png").length() > 0);

        ImageView imageView = new ImageView(activity);
        new DownloadImageTask(imageView, activity).execute(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(imageView.getDrawable());
        // Still one request, so the ImageView task read the cached file instead of downloading
        // again.
        assertEquals(1, server.getRequestCount());

        // This URL has no extension, and afterwards the image directory still holds a single file,
        // so such downloads are not cached.
        new DownloadImageTask(results::add, activity).execute("http://localhost:" + server.getPort() + "/avatar");
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        assertNotNull(results.get(1));
        assertEquals(2, server.getRequestCount());
        assertEquals(1, images.list().length);
    }
}
