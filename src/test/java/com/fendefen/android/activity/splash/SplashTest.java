/*
 * Exercises the start screen. On a first start it installs the bundled database, zip, images and
 * cache files, then opens the guide; later starts open log-in and rebuild missing cache files.
 * With the server reporting version 2 it runs the update dialogs: download, refused package,
 * retry, skip and declined update. Swiping through the guide ends on log-in. Dialogs show after
 * background work, so they are awaited by their message through idleUntil. Database checks open
 * maritime.db read-only.
 */
package com.fendefen.android.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.activity.LoginActivity;

public class SplashTest extends AppTest {

	@Test
	public void firstStartInstallsDataAndOpensGuideThenLaterStartsOpenLogin() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.init).getVisibility());
		Intent next = nextStarted(splash);
		assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("100%", ((TextView) splash.findViewById(R.id.progress)).getText().toString());
		assertTrue(splash.isFinishing());
		assertFalse(splash.getLoginConfig().isFirstStart());

		assertTrue(new File(appDir(), "databases/maritime.db").length() > 0);
		assertTrue(new File(appDir(), "s1012.zip").length() > 0);
		assertTrue(new File(appDir(), "Z01/q1.png").exists());
		assertTrue(new File(appDir(), "up_banner_files/banner1.png").exists());
		for (String cache : new String[] { "city.tmp", "position.json", "position2.json", "advertisements.json" }) {
			assertTrue(cache, new File(appDir(), "Cache/" + cache).length() > 0);
		}
		// the asset positions (updatePosition), beside the VIP positions the bank ships with
		assertEquals(Arrays.asList("1001 船长/驾驶员", "1002 值班水手", "2001 轮机员", "2002 值班机工",
				"2003 电子技工", "2004 电子电气员", "3001 GMDSS无线电操作员"),
				rows("select _id || ' ' || name from position where _id < 10000 order by _id"));
		// Ordering by pos_sub._id keeps the subjects in the order they were linked to position
		// 3001.
		assertEquals(Arrays.asList("Z01", "R01"), rows("select code from subject join pos_sub"
				+ " on subject._id = pos_sub.subject_id where position_id = 3001 order by pos_sub._id"));
		assertFalse(rows("select _id from pos_certsub").isEmpty());

		// The second launch in the same test is a later start: init is hidden and log-in opens.
		splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.init).getVisibility());
		next = nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterStartRestoresMissingCacheFiles() throws Exception {
		firstStart();
		File position = new File(appDir(), "Cache/position.json");
		File city = new File(appDir(), "Cache/city.tmp");
		position.delete();
		Files.write(city.toPath(), new byte[0]);
		nextStarted(Robolectric.buildActivity(Splash.class).setup().get());
		assertTrue(position.length() > 0);
		assertTrue(city.length() > 0);
	}

	@Test
	public void updateDownloadsThePackageRefusesItsSignatureAndSkipGoesOn() throws Exception {
		// Version 2 makes the server report a newer version, and its name "2.0" appears in the
		// update dialog.
		server.setVersion(2, "2.0");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AlertDialog update = dialogShown("检测到新版本2.0，是否立即更新？");
		// an earlier cancelled download does not stop this one
		splash.updateMan.cancelDownload();
		click(update, DialogInterface.BUTTON_POSITIVE);
		assertEquals("正在下载新版本…", shadowOf(splash.updateProgressDialog).getMessage().toString());

		AlertDialog failed = dialogShown("新版本下载失败，是否重新下载？");
		// The progress dialog is dismissed when the failure dialog appears.
		assertFalse(splash.updateProgressDialog.isShowing());
		// the downloaded package is not the app's: deleted, no installer started
		assertFalse(new File(appDir(), "update.apk").exists());
		// No installer and no next screen are started while the failure dialog waits.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// 重新下载 fails the same way; 以后再说 goes on with the start, here a first one
		click(failed, DialogInterface.BUTTON_POSITIVE);
		// The retry closes this dialog; a new one with the same message follows when the second
		// download fails.
		assertFalse(failed.isShowing());
		failed = dialogShown("新版本下载失败，是否重新下载？");
		click(failed, DialogInterface.BUTTON_NEGATIVE);
		// Nothing was installed before the skip, so the start continues as a first start: the
		// guide opens and the database is written.
		assertEquals(GuideViewActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(new File(appDir(), "databases/maritime.db").length() > 0);
	}

	@Test
	public void declinedUpdateOffersExitAndInstallsNothing() throws Exception {
		// Unlike skipping after a failed download, declining the update itself leads to the exit
		// confirm.
		server.setVersion(2, "2.0");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AlertDialog update = dialogShown("检测到新版本2.0，是否立即更新？");
		assertEquals("以后再说", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(update, DialogInterface.BUTTON_NEGATIVE);
		assertExitOffered(splash);
		// The app directory does not exist at all, so nothing is written before the user answers
		// the update dialog.
		assertFalse(appDir().exists());
	}

	@Test
	public void swipingThroughTheGuideOpensLogin() throws Exception {
		// firstStart returns the guide's intent. The first swipe lands on page 1 without starting
		// anything; the swipe from the last page opens log-in and finishes the guide.
		GuideViewActivity guide = launch(GuideViewActivity.class, firstStart());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		assertNull(shadowOf(guide).getNextStartedActivity());
		swipeLeft(pager);
		Intent next = nextStarted(guide);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	private static void swipeLeft(View view) throws Exception {
		// The drag starts at 90% of the width and makes ten moves of 8% each, 10 ms apart, ending
		// at 10%; the up event comes at 110 ms. Idling afterwards lets the pager settle and posted
		// work run.
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float x = view.getWidth() * 0.9f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			x -= view.getWidth() * 0.08f;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The confirm the app shows on isExit(); its OK closes the screen. */
	private static void assertExitOffered(Splash splash) throws Exception {
		// The positive button accepts the exit and finishes the screen.
		AlertDialog exit = dialogShown("确定要退出吗？");
		click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
	}

	/** Waits for a dialog with this message to show. */
	private static AlertDialog dialogShown(final String message) throws Exception {
		// String.valueOf turns a null message into "null", so a dialog without a message never
		// matches. The dialog returned is the latest one, the same one that matched unless another
		// appears in between.
		assertTrue("no dialog: " + message, idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		}));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<String> rows(String sql) {
		// Returns the first column of each row as a string. The file is opened read-only, and both
		// cursor and database are closed before returning.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(appDir(), "databases/maritime.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		db.close();
		return rows;
	}
}
