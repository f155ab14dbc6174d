/*
 * Robolectric tests that run the crash reporter against a local HTTP server on a free port, which
 * records each POSTed body as a JSON array and answers with the current reply. setUp points
 * AgentApplication at that server and reinitialises it, and tearDown restores the default
 * uncaught-exception handler. The cases check packet types and messages, chaining to the earlier
 * handler, keeping an unsent report until the server answers en 0, non-blocking async reports and
 * network state.
 */
package com.testin.agent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.testin.agent.a.AgentApplication;
import com.testin.agent.a.CrashHandler;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private HttpServer server;
	/**
	 * Bodies arrive on the server thread, so a blocking queue lets tests wait for them with a
	 * timeout.
	 */
	private final BlockingQueue<JSONArray> posts = new LinkedBlockingQueue<>();
	/**
	 * volatile because the server thread reads the value a test sets.
	 */
	private volatile String reply = "{\"en\":0}";
	/**
	 * Starts open with count 0; a test that swaps in count 1 holds the server's reply until it
	 * counts down.
	 */
	private volatile CountDownLatch gate = new CountDownLatch(0);
	private Thread.UncaughtExceptionHandler savedDefault;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cpi/crash", ex -> {
			try {
				// The \A delimiter matches only at input start, so next returns the whole body,
				// parsed as an array of packets.
				posts.add(new JSONArray(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next()));
				gate.await(5, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] b = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		savedDefault = Thread.getDefaultUncaughtExceptionHandler();
		// Nulls CrashHandler's static instance field before each test.
		setField(CrashHandler.class, null, "instance", null);
		AgentApplication.context = RuntimeEnvironment.getApplication();
		AgentApplication.config = new TestinAgentConfig("http://127.0.0.1:" + server.getAddress().getPort(), false);
		AgentApplication.getInstance().init();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(savedDefault);
		server.stop(0);
	}

	@Test
	public void uncaughtExceptionPostsSubmitPacketThenRunsPreviousHandler() throws Exception {
		Throwable[] previous = new Throwable[1];
		// The lambda becomes the previous default, which the crash handler is expected to call
		// after reporting, as the last assertion checks.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous[0] = e);
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(AgentApplication.context));
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom-42");
		});
		t.start();
		// join returns after the thread dies, which is after its uncaught-exception handler has
		// run.
		t.join(10000);

		JSONArray pa = posts.poll(5, TimeUnit.SECONDS);
		assertEquals("submit", pa.getJSONObject(0).getString("type"));
		String et = pa.getJSONObject(0).getJSONObject("content").getString("et");
		// The stack-trace text must name the exception with its message and a frame from this test
		// class.
		assertTrue(et, et.contains("IllegalStateException: boom-42") && et.contains("CrashReportTest"));
		assertEquals("boom-42", previous[0].getMessage());
	}

	@Test
	public void offlineReportIsSentWithNextReportUntilAccepted() throws Exception {
		CrashHandler h = CrashHandler.getInstance(AgentApplication.context);
		ConnectivityManager cm = (ConnectivityManager) AgentApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network nothing may be posted; the 300 ms poll checks none arrives.
		shadowOf(cm).setActiveNetworkInfo(null);
		h.reportSync(1, "a", "");
		assertNull(posts.poll(300, TimeUnit.MILLISECONDS));

		shadowOf(cm).setActiveNetworkInfo(online);
		// Each post holds the new report first and the oldest stored one second: en 1 keeps a
		// stored, so it rides with c too; en 0 after c removes a, so d carries b.
		reply = "{\"en\":1}";
		assertEquals("a", secondMessage(sync(h, "b")));
		reply = "{\"en\":0}";
		assertEquals("a", secondMessage(sync(h, "c"))); // kept after en 1
		assertEquals("b", secondMessage(sync(h, "d"))); // a dropped after en 0
	}

	@Test
	public void reportAsyncPostsExceptionPacketWithoutBlocking() throws Exception {
		// A closed gate makes the server hold its reply, so the timing check passes only if
		// reportAsync returns without waiting.
		gate = new CountDownLatch(1);
		long t0 = System.currentTimeMillis();
		CrashHandler.getInstance(AgentApplication.context).reportAsync(1, "async-msg", "ctx");
		assertTrue(System.currentTimeMillis() - t0 < 2000);
		JSONArray pa = posts.poll(5, TimeUnit.SECONDS);
		// Released after the poll so the server thread is not left waiting up to five seconds.
		gate.countDown();
		assertEquals("exception", pa.getJSONObject(0).getString("type"));
		assertEquals("async-msg", pa.getJSONObject(0).getJSONObject("content").getString("et"));
	}

	@Test
	public void networkChangesAreRecorded() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) AgentApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
				13, true, NetworkInfo.State.CONNECTED);
		// The expected state text joins the two names set here with a hyphen.
		ReflectionHelpers.setField(lte, "mTypeName", "MOBILE");
		ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
		shadowOf(cm).setActiveNetworkInfo(lte);
		AgentApplication.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MOBILE-LTE", networkState());
		shadowOf(cm).setActiveNetworkInfo(null);
		AgentApplication.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("UNCONNECTED", networkState());
	}

	private static Object networkState() throws Exception {
		Field f = AgentApplication.class.getDeclaredField("lastNetworkState");
		f.setAccessible(true);
		return f.get(AgentApplication.getInstance());
	}

	private JSONArray sync(CrashHandler h, String msg) throws Exception {
		// The private reported flag is reset before every report so each sync call is expected to
		// post.
		setField(CrashHandler.class, h, "reported", false);
		h.reportSync(1, msg, "");
		return posts.poll(5, TimeUnit.SECONDS);
	}

	private static String secondMessage(JSONArray pa) throws Exception {
		assertEquals("exception", pa.getJSONObject(1).getString("type"));
		return pa.getJSONObject(1).getJSONObject("content").getString("et");
	}

	/**
	 * A null object sets a static field, as the instance reset in setUp does.
	 */
	private static void setField(Class<?> c, Object o, String name, Object v) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}
}
