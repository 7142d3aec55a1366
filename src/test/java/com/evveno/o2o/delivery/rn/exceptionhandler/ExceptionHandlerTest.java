/*
 * Exercises the crash path end to end. init installs ExceptionHandler as the default uncaught
 * handler, and a crash writes a dated report to log.txt on external storage and kills the process.
 * The next init posts that log to the crash URL and empties it only after a successful answer. A
 * mock server listens on the crash URL's own host and port so that the real constant is used.
 */
package com.evveno.o2o.delivery.rn.exceptionhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.evveno.o2o.delivery.MainActivity;
import com.evveno.o2o.delivery.common.UrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.Permission;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Crash log file that the handler writes; the tests read it and also seed it directly.
     */
    private final File log = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evveno.o2o.delivery/log.txt");

    @Before
    public void setUp() throws IOException {
        URI crashUrl = URI.create(UrlConstant.REPORTS_CRASHES_URL);
        // Binding to the host and port of REPORTS_CRASHES_URL lets the handler's fixed URL reach
        // this server.
        server.start(InetAddress.getByName(crashUrl.getHost()), crashUrl.getPort());
        // Runs AsyncTask work inline, so the upload has finished by the time init returns and the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The crash path ends in System.exit, which must not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is blocked.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void tearDown() throws IOException {
        System.setSecurityManager(null);
        // Removes the installed handler so the next test starts without one.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.shutdown();
    }

    /** Starts the app as after a new process, and JavaScript calls AndroidExceptionHandler.init(). */
    private ExceptionHandlerModule startAndInit() {
        // Clearing the handler first makes init behave as in a fresh process with no handler
        // installed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExceptionHandlerModule module = (ExceptionHandlerModule) activity.getReactContext().getNativeModules().get("AndroidExceptionHandler");
        // init installs the handler and, if the log has text, starts the upload; idling the looper
        // then delivers onPostExecute, which clears the log when the upload succeeded.
        module.init();
        shadowOf(Looper.getMainLooper()).idle();
        return module;
    }

    private String readLog() throws IOException {
        return new String(Files.readAllBytes(log.toPath()), "UTF-8");
    }

    private void writeLog(String text) throws IOException {
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            writer.write(text);
        }
    }

    @Test
    public void crashIsLoggedAndUploadedOnTheNextStart() throws Exception {
        server.enqueue(new MockResponse());
        ExceptionHandlerModule module = startAndInit();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ExceptionHandler);
        // A second init keeps the same handler object, so repeated calls neither wrap nor replace
        // it.
        module.init();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        // The exception escapes this thread and goes to the default handler, which writes the
        // report and kills the process; its exit call is refused by the security manager.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("派单失败");
        });
        crashing.start();
        crashing.join();
        String report = readLog();
        // The first line is a timestamp followed by the start marker; the stack trace and device
        // details come after it.
        assertTrue(report.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d   ==========start==========\n.*"));
        assertTrue(report.contains("java.lang.IllegalStateException: 派单失败"));
        assertTrue(report.contains("Model: "));
        assertTrue(report.contains("App Version: 1.0"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The crash itself only writes the log; nothing is posted until the next start.
        assertEquals(0, server.getRequestCount());

        startAndInit();
        RecordedRequest request = server.takeRequest();
        assertEquals("/appapi.php?c=Deliver&a=crashReport&type=android", request.getPath());
        // The whole log is sent as the body, and it is emptied once the server answers with
        // success.
        assertEquals(report, request.getBody().readUtf8());
        assertEquals("", readLog());
    }

    @Test
    public void failedUploadKeepsTheLogAndNoLogPostsNothing() throws Exception {
        startAndInit();
        // An empty log file posts nothing.
        writeLog("");
        startAndInit();
        assertEquals(0, server.getRequestCount());

        writeLog("crash one\n");
        // A 500 answer counts as a failure, so the log is kept for the next start.
        server.enqueue(new MockResponse().setResponseCode(500));
        startAndInit();
        assertEquals(1, server.getRequestCount());
        assertEquals("crash one\n", readLog());

        // With the server down, the request fails with an exception that is caught, and the log is
        // kept in the same way.
        server.shutdown();
        startAndInit();
        assertEquals("crash one\n", readLog());
    }
}
