package com.quaviro.starapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.stub.server.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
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
	protected StubServer server;
	protected StarApp app;

	@Before
	public void startStandIn() throws Exception {
		for (Class<?> c : new Class<?>[] { DatabaseManager.class, UserDataController.class, FileController.class }) {
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		server = new StubServer();
		int port = server.start(0);
		System.setProperty(StarApp.HOST_PROPERTY, "http://127.0.0.1:" + port + "/");
		app = (StarApp) RuntimeEnvironment.getApplication();
	}

	/** Leaves the requests still running to finish on their own threads: the next test gets fresh ones. */
	@After
	public void stopStandIn() throws Exception {
		Field executor = TaskHelper.class.getDeclaredField("LIMITED_TASK_EXECUTOR");
		executor.setAccessible(true);
		if (executor.get(null) != null) {
			((ExecutorService) executor.get(null)).shutdown();
			executor.set(null, null);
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

	/** Runs the main looper until the condition holds, for at most thirty seconds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** A listener that keeps each result: {result, request, entity}. */
	protected static class Results implements ITaskListener {
		public final List<Object[]> all = new ArrayList<Object[]>();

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
