/*
 * Boots the app under Robolectric before each test and gives subclasses helpers for the main
 * looper, the log and a loopback HTTP server. launch resets the shared told list and the
 * FileProvider root cache, grants permissions, and drives AppActivity through setup from
 * launchIntent, which subclasses may override. serve keeps one server in a field that stopServer
 * shuts after each test, and lastQuery carries the latest request's query from the server thread
 * to the test.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the launcher does: MyApplication, then AppActivity from its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAppActivity.class, ShadowAppActivity.ShadowGameSDK.class,
        ShadowAppActivity.ShadowUMGameAgent.class, ShadowAppActivity.ShadowMobclickAgent.class})
public abstract class GameTestBase {
    // Same list object as ShadowAppActivity.told, so what the shadows record is visible here; it
    // is static and outlives a test, hence the clear in launch.
    protected static final List<String> told = ShadowAppActivity.told;
    protected Application app;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() throws Exception {
        told.clear();
        // FileProvider caches its roots statically, and each test has its own data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // As in a new process, no crash handler is installed before the game starts.
        Thread.setDefaultUncaughtExceptionHandler(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // setup runs create, start, postCreate, resume and visible, so the game is already in the
        // foreground when a test body begins.
        controller = Robolectric.buildActivity(AppActivity.class, launchIntent()).setup();
        activity = controller.get();
        // Runs whatever the activity posted to the main looper while it was being created.
        idle();
    }

    @After
    public void stopServer() {
        // Only tests that called serve have a server; stop(0) shuts it without waiting for open
        // exchanges.
        if (server != null) server.stop(0);
    }

    protected HttpServer server;
    // Written on the server's handler thread and read on the test thread, hence volatile.
    protected volatile String lastQuery;

    /** A server on 127.0.0.1 that answers path with body; returns its base url. */
    protected String serve(String path, byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back into the returned url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            // The length is known up front, so the response has a fixed Content-Length; every
            // request path under path gets the same body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        // The url ends in a slash, so callers append the file name, as in serve("/game.apk", ...)
        // + "game.apk".
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    protected Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    protected static boolean logged(String tag, String msg) {
        // Matches the whole message exactly, not a prefix.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a worker thread's result has arrived. */
    protected static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times 10 ms, about five seconds, then returns even if done is still
        // false, leaving the caller's own assertion to report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
