/*
 * Tests the home screen: banners built from the cached advertisement list, the latest-jobs list
 * from the server or its caches, new exam questions written into the app's SQLite database, tile
 * navigation and the personal centre. requestsDone reads Volley's private set of in-flight
 * requests by reflection and waits until it is empty, so checks run after every answer or failure.
 * The database helpers open databases/maritime.db directly, each call with its own connection that
 * it closes again.
 */
package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.util.FileUtil;

public class MainActivityTest extends AppTest {

	/**
	 * Job id 1's page; both the second banner and the first list row point at it.
	 */
	private static final String JOB1 = "http://www.app-server.example/sjapp/job.aspx?id=1";

	@Test
	public void homeShowsBannersAndServerJobsAndOpensThem() throws Exception {
		firstStart();
		final MainActivity main = launch(MainActivity.class, new Intent());

		// banners: one page per advertisement, each picture unzipped by Splash, a tap opens the browser
		final ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
		// Two advertisements give two pager pages and two indicator children.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
		String ads = FileUtil.readFile(new File(appDir(), "Cache/advertisements.json"));
		for (String name : new String[] { "banner1.png", "banner2.png" }) {
			String img = "file:///sdcard/Fendefen/up_banner_files/" + name;
			assertTrue(ads.contains(img));
			assertTrue(new File(appDir().getParentFile(), img.substring("file:///sdcard/".length())).length() > 0);
		}
		// Pager children exist only after layout, so the test waits for both before clicking them.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() == 2;
			}
		}));
		pager.getChildAt(0).performClick();
		Intent browser = nextStarted(main);
		// A banner tap starts ACTION_VIEW with the banner's link as data.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.marine-portal.example/hyqymob.aspx", browser.getDataString());
		pager.getChildAt(1).performClick();
		assertEquals(JOB1, nextStarted(main).getDataString());

		// latest jobs: the server's twelve, newest first, also written to the disk cache
		final ListView list = (ListView) main.findViewById(R.id.list);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 12;
			}
		}));
		// The row is built afresh with no view to reuse; row 0 holds the newest job.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("三副", text(row, R.id.position));
		assertEquals("大连海星船务有限公司", text(row, R.id.company));
		assertEquals("2800美元/月", text(row, R.id.pay));
		// The closing quote makes the match exactly id 12, not a longer id starting with 12.
		assertTrue(FileUtil.readFile(new File(appDir(), "Cache/position.json")).contains("job.aspx?id=12\""));
		list.performItemClick(row, 0, 0);
		Intent details = nextStarted(main);
		assertEquals(JobDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(JOB1, details.getStringExtra("url"));
	}

	@Test
	public void serverDownShowsCachedJobsAndKeepsUpdateDate() throws Exception {
		firstStart();
		server.stop();
		MainActivity main = launch(MainActivity.class, new Intent());
		requestsDone(main);
		ListView list = (ListView) main.findViewById(R.id.list);
		// position.json from the assets: two jobs
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("大副", text(list.getAdapter().getView(1, null, list), R.id.position));
		// A failed request leaves the asset's update date, and no question with an id above 90000
		// is added.
		assertEquals("15/01/01", MainActivity.examManager.getListUpdateTime());
		assertEquals(0, count("select count(*) from Z01 where id > 90000"));

		// once the server answered, its list is Volley's cached entry, read with Chinese intact
		server = new standin.StandInServer(0);
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		main = launch(MainActivity.class, new Intent());
		requestsDone(main);
		server.stop();
		// With the server down again and the disk cache deleted, the twelve rows can only come
		// from Volley's cache; row 3's text checks the Chinese survives.
		new File(appDir(), "Cache/position.json").delete();
		main = launch(MainActivity.class, new Intent());
		requestsDone(main);
		list = (ListView) main.findViewById(R.id.list);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("船长", text(list.getAdapter().getView(3, null, list), R.id.position));

		// no banner cache: home opens without banners
		new File(appDir(), "Cache/advertisements.json").delete();
		main = launch(MainActivity.class, new Intent());
		// Without the banner cache file, the banner pager has no pages.
		assertEquals(0, ((ViewPager) main.findViewById(R.id.adv_pager)).getAdapter().getCount());
	}

	@Test
	public void openingHomeAddsNewerQuestionsOnce() throws Exception {
		firstStart();
		// Same yy/MM/dd form as the stored update date, e.g. "15/01/01".
		String today = new SimpleDateFormat("yy/MM/dd").format(new Date());
		MainActivity main = launch(MainActivity.class, new Intent());
		requestsDone(main);
		assertEquals(today, MainActivity.examManager.getListUpdateTime());
		// The first opening adds the four questions 90001 to 90004 and moves the update date to
		// today.
		assertEquals(4, count("select count(*) from Z01 where id between 90001 and 90004"));
		assertEquals("燃烧的三要素是可燃物、助燃物和？", string("select title from Z01 where id = 90002"));

		// the next opening asks from today: a question removed meanwhile is not sent again
		exec("delete from Z01 where id = 90004");
		main = launch(MainActivity.class, new Intent());
		requestsDone(main);
		// Three rows remain, so the deleted question 90004 was not inserted again.
		assertEquals(3, count("select count(*) from Z01 where id between 90001 and 90004"));
		assertEquals(today, MainActivity.examManager.getListUpdateTime());
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		firstStart();
		MainActivity main = launch(MainActivity.class, new Intent());
		// tiles and screens are parallel arrays: tile k must start screens[k]; performClick
		// returns true only when the view has a click listener.
		int[] tiles = { R.id.rl_top_exam, R.id.rl_top_examvip, R.id.rl_top_job, R.id.rl_top_inquiry,
				R.id.rl_mid_drive, R.id.rl_mid_engineering, R.id.rl_mid_wifi, R.id.rl_mid_certificate,
				R.id.rl_bottom_title_more };
		Class<?>[] screens = { OnlineExamActivity.class, OnlineExamVipActivity.class, JobActivity.class,
				SearchCertActivity.class, DriverActivity.class, EngineActivity.class, RadioActivity.class,
				CertificateActivity.class, MoreJobsActivity.class };
		for (int k = 0; k < tiles.length; k++) {
			assertTrue(main.findViewById(tiles[k]).performClick());
			assertEquals(screens[k].getName(), nextStarted(main).getComponent().getClassName());
		}
		// The advertisement image starts nothing.
		main.findViewById(R.id.img_adv).performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void personalCentreOpensJobSearchAndToastsClosedRows() throws Exception {
		// The personal centre is launched directly, without the first-start setup.
		UserActivity centre = launch(UserActivity.class, new Intent());
		centre.findViewById(R.id.rl_job_search).performClick();
		assertEquals(JobActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
		centre.findViewById(R.id.rl_notice).performClick();
		assertEquals("暂未开通该功能，请耐心等待！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(centre).getNextStartedActivity());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the app's Volley queue has finished every request. */
	private static void requestsDone(MainActivity main) throws Exception {
		// mCurrentRequests is Volley's private set of queued and running requests; it is read
		// under its own lock because Volley changes it from other threads.
		RequestQueue queue = main.getFendefenApplication().getRequestQueue();
		Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
		f.setAccessible(true);
		final Set<?> current = (Set<?>) f.get(queue);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (current) {
					return current.isEmpty();
				}
			}
		}));
	}

	private static SQLiteDatabase db() {
		// Opens the database read-write so exec can change rows.
		return SQLiteDatabase.openDatabase(new File(appDir(), "databases/maritime.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private static String string(String sql) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery(sql, null);
		// Reads the first column of the first row; the query must return at least one row.
		c.moveToFirst();
		String s = c.getString(0);
		c.close();
		db.close();
		return s;
	}

	private static int count(String sql) {
		return Integer.parseInt(string(sql));
	}

	private static void exec(String sql) {
		SQLiteDatabase db = db();
		db.execSQL(sql);
		db.close();
	}
}
