package com.quaviro.starapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.MsgWallController;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.RadioListController;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.controller.ThumbController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.stub.server.StubServer;
import com.quaviro.tools.imagecache.AsyncTask;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Starts the API stand-in on a free port, then the app (StarApp) pointed at it by its host
 * setting, with fresh singletons for each test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class StandInTest {
	private static final Field EXECUTOR = field(TaskHelper.class, "LIMITED_TASK_EXECUTOR");
	private static final Field SERIAL = field(AsyncTask.class, "SERIAL");
	private static final Field HTTP = field(HttpRequestHelper.class, "sInstance");
	private static final Field ASYNC_CLIENT = field(HttpRequestHelper.class, "mAsyncClient");
	private static final Field ASYNC_THREADS = field(AsyncHttpClient.class, "threadPool");

	protected StubServer server;
	protected StarApp app;

	/** A field the tests reset or read. */
	private static Field field(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void startStandIn() throws Exception {
		for (Class<?> c : new Class<?>[] { DatabaseManager.class, UserDataController.class, FileController.class,
				BoxController.class, EmoticonsController.class, MsgWallController.class, PushController.class,
				RadioListController.class, StarDataController.class, ThumbController.class }) {
			field(c, "mInstance").set(null, null);
		}
		// a fresh HTTP client: connections an earlier test left open don't take this test's room
		HTTP.set(null, null);
		server = new StubServer();
		int port = server.start(0);
		System.setProperty(StarApp.HOST_PROPERTY, "http://127.0.0.1:" + port + "/");
		app = (StarApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Lets the requests still running end, and those they start, for at most ten seconds before the stand-in
	 * stops: a refused one would retry, and loopj's retry sleeps through SystemClock, moving Robolectric's
	 * clock under the next test. The next test gets a fresh executor.
	 */
	@After
	public void stopStandIn() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		ExecutorService tasks;
		// a request that ends may start another on a new executor
		while ((tasks = (ExecutorService) EXECUTOR.get(null)) != null) {
			EXECUTOR.set(null, null);
			tasks.shutdown();
			if (!tasks.awaitTermination(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) {
				break;
			}
		}
		EXECUTOR.set(null, null);
		// the downloads on loopj's own threads: one the stand-in refused is asked again with retries whose sleeps
		// move the clock of a later test
		if (HTTP.get(null) != null) {
			ThreadPoolExecutor downloads = (ThreadPoolExecutor) ASYNC_THREADS.get(ASYNC_CLIENT.get(HTTP.get(null)));
			while (busy(downloads) && System.currentTimeMillis() < end) {
				Thread.sleep(5);
			}
		}
		// the one thread that runs the downloads and the app's serial tasks ends what it holds
		try {
			((ExecutorService) SERIAL.get(null)).submit(() -> {
			}).get(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			// it keeps its work; the stand-in stops all the same
		}
		server.stop();
	}

	/** Registers an account and logs it in through the app's own login chain. */
	protected void logIn(String email, String nickname, String password) throws InterruptedException {
		Results results = new Results();
		YytOAuthHelper helper = new YytOAuthHelper(app, results);
		helper.processYytRegister(email, nickname, password);
		results.await(13);
		helper.processYytLogin(email, password);
		results.await(10);
	}

	/** The page the web view was given, fetched from the stand-in that serves it (a failing answer throws). */
	protected static String page(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.startsWith(System.getProperty(StarApp.HOST_PROPERTY)));
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper until the condition holds, for at most thirty seconds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Waits, for at most thirty seconds, until no request is running or waiting, running the main
	 * looper only between requests, so that the answers it hands on may start no more.
	 */
	protected static void awaitRequests() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		do {
			while (busy() && System.currentTimeMillis() < end) {
				Thread.sleep(5);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (busy() && System.currentTimeMillis() < end);
	}

	private static boolean busy() throws Exception {
		return busy((ThreadPoolExecutor) EXECUTOR.get(null));
	}

	private static boolean busy(ThreadPoolExecutor tasks) {
		return tasks != null && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty());
	}

	/** A listener that keeps each result: {result, request, entity}. */
	protected static class Results implements ITaskListener {
		public final List<Object[]> all = new CopyOnWriteArrayList<Object[]>();

		@Override
		public void onTaskFinish(int result, int request, Object entity) {
			all.add(new Object[] { result, request, entity });
		}

		/** Waits for the answer to a request and returns it. */
		public Object[] await(int request) throws InterruptedException {
			StandInTest.await(() -> find(request) != null);
			return find(request);
		}

		private Object[] find(int request) {
			for (Object[] r : all) {
				if ((Integer) r[1] == request) {
					return r;
				}
			}
			return null;
		}
	}
}
