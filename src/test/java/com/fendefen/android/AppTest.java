package com.fendefen.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.fendefen.android.activity.MainActivity;
import com.fendefen.android.activity.splash.GuideViewActivity;
import com.fendefen.android.activity.splash.Splash;
import com.fendefen.android.db.DBManager;
import com.fendefen.android.manager.ExamManager;

import standin.StandInServer;

/**
 * Base of the app's Robolectric tests: one external storage folder for the whole run (the code keeps
 * its paths in static fields), emptied before each test; the app's singletons cleared; the stand-in
 * server started and set as the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static Path sdcard;
	protected StandInServer server;

	@Before
	public void setUpApp() throws Exception {
		// The folder is created once per JVM. The app keeps its paths in static fields, so a new
		// folder per test would leave them pointing at the old one.
		if (sdcard == null) {
			sdcard = Files.createTempDirectory("sdcard");
		}
		// This is set before anything starts, so code asking for external storage sees this
		// folder.
		ShadowEnvironment.setExternalStorageDirectory(sdcard);
		// This runs before the delete below so that the open database is closed before its file
		// goes.
		clearStatics();
		// Deletes the folder with its content; it is made again on the next line.
		delete(sdcard.toFile());
		sdcard.toFile().mkdirs();
		// The proxy port comes from getPort, not from the 0 passed in.
		server = new StandInServer(0);
		server.start();
		// These properties route plain http requests from the app through the server; they stay
		// set until the next test overwrites them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void tearDownApp() throws Exception {
		server.stop();
		clearStatics();
	}

	private static void clearStatics() throws Exception {
		// Private statics are reached by name through reflection, so renaming dbManager, database
		// or examManager breaks every test.
		Object manager = staticField(DBManager.class, "dbManager");
		if (manager != null) {
			Field db = DBManager.class.getDeclaredField("database");
			db.setAccessible(true);
			SQLiteDatabase database = (SQLiteDatabase) db.get(manager);
			if (database != null) {
				database.close();
			}
		}
		// Cleared so that each test builds its own managers instead of reusing the previous
		// test's.
		setStatic(DBManager.class, "dbManager");
		setStatic(ExamManager.class, "examManager");
		// MainActivity holds its own static reference, which would otherwise outlive the test.
		MainActivity.examManager = null;
	}

	private static Object staticField(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void setStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void delete(File f) {
		// listFiles is null for a plain file, so only the file itself is deleted.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		// Children go first, because a folder is deleted only when empty.
		f.delete();
	}

	/** The app's folder on external storage. */
	protected static File appDir() {
		return new File(sdcard.toFile(), "Fendefen");
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static boolean idleUntil(Callable<Boolean> condition) throws Exception {
		// 10 000 ms of wall time, spent in looper idles and 10 ms sleeps, so background threads
		// get time to post their results.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// idle runs whatever background threads have posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return true;
	}

	/** Waits for the activity to start another screen and returns that intent. */
	protected static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		assertTrue("no screen started", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity also takes the intent off the queue, so each started
				// screen is returned only once.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		}));
		return next[0];
	}

	/** Starts an activity as the system does, for the given intent. */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setText fires the view's TextWatchers, so checks done while typing run at once.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks a dialog button; the dialog passes the click on through the main looper. */
	protected static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A first start through the launcher: the data is installed and the guide is opened. */
	protected static Intent firstStart() throws Exception {
		// It starts with no intent, as from the launcher, on the empty folder setUpApp left.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = nextStarted(splash);
		assertTrue(next.getComponent().getClassName().equals(GuideViewActivity.class.getName()));
		return next;
	}
}
