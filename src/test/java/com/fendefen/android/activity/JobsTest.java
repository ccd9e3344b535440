/*
 * Robolectric tests of the job hub that the home screen's job tile opens: its pager pages 0 to 2
 * (a search page, a second job list, a company web page), the filterable more-jobs list and the
 * job detail web page. Each test gets its starting intent from hubIntent, launches screens with
 * the inherited launch helper and drives them by clicks. Network answers arrive asynchronously, so
 * assertJobs, waitCount and idleUntil poll the main looper until a list or view settles. Selector
 * screens started for a result are built by open, and giveBack hands their result to the parent,
 * so pick and confirm must get the same parent that started the selector. Stopping and starting
 * the server field switches the screens between cached and live data.
 */
package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.activity.selector.MultiSelect;
import com.fendefen.android.adapter.MainPageAdapter;
import com.fendefen.android.model.Job;

public class JobsTest extends AppTest {

	/**
	 * Tests append the job id to this prefix, e.g. the fifth row of the second list expects id 5.
	 */
	private static final String JOB = "http://www.app-server.example/sjapp/job.aspx?id=";
	private static final String COMPANY = "http://www.marine-portal.example/hyqymob.aspx";

	@Test
	public void hubTabsFollowPagerListsComeFromCacheThenServerAndBackStepsBackInCompanyPage() throws Exception {
		Intent toHub = hubIntent();
		// With the server down, the hub falls back to cached lists, and both list pages show the
		// same two cached jobs.
		server.stop();
		JobActivity offline = launch(JobActivity.class, toHub);
		assertJobs(list(offline, 0), "三副", "大副");
		assertJobs(list(offline, 1), "三副", "大副");

		server.start();
		// After the restart, both list pages fill to twelve rows, and the second page's answer is
		// written to Cache/position2.json as UTF-8.
		JobActivity hub = launch(JobActivity.class, toHub);
		assertEquals(12, waitCount(list(hub, 0), 12));
		assertEquals(12, waitCount(list(hub, 1), 12));
		String cache = new String(Files.readAllBytes(new File(appDir(), "Cache/position2.json").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(cache.contains("机工"));

		ViewPager pager = (ViewPager) hub.findViewById(R.id.pager);
		RadioGroup tabs = (RadioGroup) hub.findViewById(R.id.radioGroup1);
		// Tabs and pager stay in step both ways: a radio click moves the pager, and a pager move
		// checks the matching radio.
		hub.findViewById(R.id.radio1).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertEquals(R.id.radio2, tabs.getCheckedRadioButtonId());

		WebView web = (WebView) fragment(hub, 2).getView().findViewById(R.id.webView);
		ShadowWebView page = shadowOf(web);
		assertEquals(COMPANY, page.getLastLoadedUrl());
		// a link in the page: the page's client loads it in place; the shadow keeps no history itself
		page.getWebViewClient().shouldOverrideUrlLoading(web, COMPANY + "?id=1");
		assertEquals(COMPANY + "?id=1", page.getLastLoadedUrl());
		// History is pushed by hand so the view can go back: with two entries the first back key
		// steps back once instead of closing, and after that no earlier entry is left, so the
		// second back finishes the hub.
		page.pushEntryToHistory(COMPANY);
		page.pushEntryToHistory(COMPANY + "?id=1");
		back(hub);
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(hub.isFinishing());
		back(hub);
		assertTrue(hub.isFinishing());
	}

	@Test
	public void keywordAndPresetOpenMatchingJobsAndNoMatchAnEmptyList() throws Exception {
		JobActivity hub = launch(JobActivity.class, hubIntent());
		View search = fragment(hub, 0).getView();
		((EditText) search.findViewById(R.id.edt_search)).setText("大副");
		search.findViewById(R.id.button_search).performClick();
		assertJobs(list(launch(MoreJobsActivity.class, nextStarted(hub))), "大副");
		search.findViewById(R.id.driver_sailor).performClick();
		assertJobs(list(launch(MoreJobsActivity.class, nextStarted(hub))), "三副", "实习三副", "三副");

		((EditText) search.findViewById(R.id.edt_search)).setText("厨师");
		search.findViewById(R.id.button_search).performClick();
		MoreJobsActivity none = launch(MoreJobsActivity.class, nextStarted(hub));
		assertEquals("厨师", text(none, R.id.rl_top_tit1_tv11));
		assertJobs(list(none));
	}

	@Test
	public void topPositionsAreRankedWithIconsAndOpenTheirJobs() throws Exception {
		// The controller is kept so the screen can be paused and resumed while the top-positions
		// request is in flight.
		ActivityController<JobActivity> screen = Robolectric.buildActivity(JobActivity.class, hubIntent()).setup();
		JobActivity hub = screen.get();
		final View search = fragment(hub, 0).getView();
		search.findViewById(R.id.rl_more).performClick();
		// The tap hides the preset panel at once, before any answer arrives.
		assertEquals(View.GONE, search.findViewById(R.id.jobsearch_linear).getVisibility());
		// the answer comes while the screen is paused
		screen.pause().resume();
		ListView top = (ListView) search.findViewById(R.id.job_search_more);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(10, waitCount(top, 10));
		// The loading dialog must be closed once the ten rows are in, even though the answer came
		// during the pause.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Icons follow rank: row 0 gets first, row 2 third, row 9 ten.
		assertRow(top, 0, "三副", R.drawable.first);
		assertRow(top, 2, "大副", R.drawable.third);
		assertRow(top, 9, "轮机长", R.drawable.ten);

		// Tapping a ranked row opens the list filtered by that row's title.
		top.performItemClick(null, 2, 2);
		MoreJobsActivity more = launch(MoreJobsActivity.class, nextStarted(hub));
		assertEquals("大副", text(more, R.id.rl_top_tit1_tv11));
		assertJobs(list(more), "大副");

		// the top ten out of reach: the preset categories come back
		server.stop();
		// With the server stopped, a second tap must end with the preset panel visible again, so
		// idleUntil polls its visibility.
		search.findViewById(R.id.rl_more).performClick();
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.jobsearch_linear).getVisibility() == View.VISIBLE;
			}
		}));
	}

	@Test
	public void filtersRefetchWithChosenValuesAnyLiftsThemAndRowOpensJob() throws Exception {
		JobActivity hub = launch(JobActivity.class, hubIntent());
		// tv_more opens the more-jobs screen with no filter, so all twelve jobs show.
		fragment(hub, 0).getView().findViewById(R.id.tv_more).performClick();
		MoreJobsActivity more = launch(MoreJobsActivity.class, nextStarted(hub));
		ListView jobs = list(more);
		assertEquals(12, waitCount(jobs, 12));

		// Each pick refetches with both filters combined: the first filter alone gives three rows,
		// and both together one row. "所有" lifts only its own filter, so the list keeps the second
		// filter and shows two rows, and lifting both brings all twelve back.
		pick(more, R.id.rl_top_tit1, "三副");
		assertJobs(jobs, "三副", "实习三副", "三副");
		pick(more, R.id.rl_top_tit2, "丙类");
		assertEquals("丙类", text(more, R.id.rl_top_tit2_tv11));
		assertJobs(jobs, "三副");
		pick(more, R.id.rl_top_tit1, "所有");
		assertJobs(jobs, "三副", "机工");
		pick(more, R.id.rl_top_tit2, "所有");
		assertEquals(12, waitCount(jobs, 12));

		// The third row opens a MultiSelect that gathers several choices and returns them only on
		// confirm; its rows are picked like the parent's.
		MultiSelect multi = (MultiSelect) open(more, R.id.rl_top_tit3);
		pick(multi, R.id.rl_main2, "最近一周");
		pick(multi, R.id.rl_main3, "散货船");
		assertEquals("发布日期:最近一周", text(multi, R.id.rl_main2_tv));
		confirm(more, multi);
		assertJobs(jobs, "三副", "船长");
		multi = (MultiSelect) open(more, R.id.rl_top_tit3);
		// "不限" clears the ship-type choice while the publish-date choice stays and a route is
		// added, leaving one job.
		pick(multi, R.id.rl_main3, "不限");
		pick(multi, R.id.rl_main4, "澳洲航线");
		confirm(more, multi);
		assertJobs(jobs, "船长");

		// Row 0 of that result is job id 4, so the detail intent carries JOB + "4".
		jobs.performItemClick(null, 0, 0);
		assertEquals(JOB + "4", nextStarted(more).getStringExtra("url"));
	}

	@Test
	public void jobPageLoadsUrlGivesUserIdAndCloses() throws Exception {
		JobActivity hub = launch(JobActivity.class, hubIntent());
		ListView jobs = list(hub, 1);
		assertEquals(12, waitCount(jobs, 12));
		// Row 4 of the second list is job id 5, and that URL is what the detail page loads.
		jobs.performItemClick(null, 4, 4);
		Intent toJob = nextStarted(hub);
		JobDetails page = launch(JobDetails.class, toJob);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(JOB + "5", shadowOf(web).getLastLoadedUrl());
		// The bridge registered under the name "android" is read from the shadow; while logged out
		// getUserID returns 0.
		Object android = shadowOf(web).getJavascriptInterface("android");
		assertEquals(0, call(android, "getUserID"));

		// logged out, the résumé row leads to the log-in; after it the page gives the user's id
		fragment(hub, 1).getView().findViewById(R.id.relativeLayout04).performClick();
		Intent toLogin = nextStarted(hub);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		final LoginActivity login = launch(LoginActivity.class, toLogin);
		((EditText) login.findViewById(R.id.edt_username)).setText("zhangsan");
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// Logging in finishes the log-in screen; the bridge fetched earlier then returns 1, so it
		// reads the login state at call time.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
		assertEquals(1, call(android, "getUserID"));
		// The page's script can close the screen through doBack.
		call(android, "doBack");
		assertTrue(page.isFinishing());

		page = launch(JobDetails.class, toJob);
		web = (WebView) page.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(web);
		// A load error with code -2 shows the error view; tapping it reloads once and shows the
		// web view again.
		shadow.getWebViewClient().onReceivedError(web, -2, "", JOB + "5");
		assertEquals(View.VISIBLE, page.findViewById(R.id.job_det_error).getVisibility());
		page.findViewById(R.id.job_det_error).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		assertEquals(View.VISIBLE, web.getVisibility());
		// Two history entries let back go back in the page, so the screen stays open.
		shadow.pushEntryToHistory(JOB + "5");
		shadow.pushEntryToHistory(COMPANY + "?id=5");
		back(page);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(page.isFinishing());
		// The header home button finishes the page and starts MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP set, checked by bit mask.
		page.findViewById(R.id.rl_header_img_home).performClick();
		assertTrue(page.isFinishing());
		Intent home = nextStarted(page);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The header back button closes a fresh page directly.
		page = launch(JobDetails.class, toJob);
		page.findViewById(R.id.rl_header_img_back).performClick();
		assertTrue(page.isFinishing());
	}

	// ---- helpers ----

	/** First start, then Home's job tile: the intent that opens the job hub. */
	private Intent hubIntent() throws Exception {
		firstStart();
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.rl_top_job).performClick();
		Intent next = nextStarted(main);
		assertEquals(JobActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Uses the pager's own adapter, so the index is a pager page; the fragment's getView is used
	 * by callers and must already exist.
	 */
	private static Fragment fragment(JobActivity hub, int page) {
		ViewPager pager = (ViewPager) hub.findViewById(R.id.pager);
		return ((MainPageAdapter) pager.getAdapter()).getItem(page);
	}

	private static ListView list(JobActivity hub, int page) {
		return (ListView) fragment(hub, page).getView().findViewById(R.id.list);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/**
	 * Maps each adapter item, in adapter order, to its Job position; an empty adapter gives an
	 * empty list.
	 */
	private static List<String> positions(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((Job) adapter.getItem(i)).getPosition());
		}
		return out;
	}

	/** Waits until the list shows the jobs of these positions, in order. */
	private static void assertJobs(final ListView list, String... expected) throws Exception {
		final List<String> want = Arrays.asList(expected);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return positions(list).equals(want);
			}
		});
		// idleUntil's result is ignored, so when the wait runs out this assertEquals reports the
		// wanted and the shown positions.
		assertEquals(want, positions(list));
	}

	/**
	 * Returns the count actually reached, so the caller's assertEquals shows the real count when
	 * the wait times out.
	 */
	private static int waitCount(final ListView list, final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		return list.getAdapter().getCount();
	}

	private static void assertRow(ListView list, int row, String title, int icon) {
		// The row is built afresh with no view to reuse; the icon is compared by the resource id
		// its drawable was created from.
		View v = list.getAdapter().getView(row, null, list);
		assertEquals(title, ((TextView) v.findViewById(R.id.title)).getText().toString());
		assertEquals(icon, shadowOf(((ImageView) v.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	private static void back(Activity a) {
		// Only the ACTION_DOWN of the back key is sent, straight to onKeyDown.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Taps the row that opens a screen for a result and starts that screen. */
	private static Activity open(Activity parent, int row) {
		parent.findViewById(row).performClick();
		// The next started intent is consumed here; its class is looked up by name and built
		// through setup, so the selector's views exist before clicks.
		Intent started = shadowOf(parent).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) classOf(started);
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** Opens the selector behind the row, taps the entry with that text and hands its result back. */
	private static void pick(Activity parent, int row, String value) {
		Activity selector = open(parent, row);
		ListView choices = (ListView) selector.findViewById(R.id.difficulty_list);
		// The scan keeps the last match by string equality; if nothing matches, -1 stays and the
		// assertion names the missing value.
		int at = -1;
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (value.equals(choices.getAdapter().getItem(i))) {
				at = i;
			}
		}
		assertTrue("no entry " + value, at >= 0);
		choices.performItemClick(null, at, at);
		giveBack(parent, selector);
	}

	private static void confirm(Activity parent, MultiSelect multi) {
		// The header home button is MultiSelect's confirm.
		multi.findViewById(R.id.rl_header_img_home).performClick();
		giveBack(parent, multi);
	}

	private static void giveBack(Activity parent, Activity child) {
		// The child must have finished; its own intent, result code and result intent are passed
		// to the parent's receiveResult as the system would.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class name that cannot be loaded becomes an AssertionError, failing the test.
			throw new AssertionError(e);
		}
	}

	/** Calls a method of the page's JS bridge as the page's script does. */
	private static Object call(Object bridge, String name) throws Exception {
		// getMethod finds only public methods with no arguments, and the JavascriptInterface
		// annotation must be present, as scripts can reach only annotated methods.
		Method m = bridge.getClass().getMethod(name);
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.setAccessible(true);
		return m.invoke(bridge);
	}
}
