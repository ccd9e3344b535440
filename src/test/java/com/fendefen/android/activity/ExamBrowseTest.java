/*
 * Walks the exam-browsing screens from the home screen, for both the regular and the VIP menu. It
 * covers the category rows with the screen and pager tab each one opens, and the position pages
 * with their descriptions and subject lists. It also covers the certificate-subject finder
 * narrowed through three selector screens, and the subject menu's rows with the screens they
 * start. Helpers click a view, take the intent it started, assert the target class and launch it,
 * so each step builds on the screen the previous one returned. Every test calls home() first,
 * because it fills the main field that menu() and the tests read. Two tests change the bundled
 * database directly to reach the empty-bank and wrong-answer paths.
 */
package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.activity.selector.PosCertSelector;
import com.fendefen.android.activity.selector.Position2Selector;
import com.fendefen.android.activity.selector.ShipTonSelector;
import com.fendefen.android.activity.selector.ShipType2Selector;
import com.fendefen.android.db.DBManager;
import com.fendefen.android.model.FendefenSubject;
import com.fendefen.android.model.Position;

/** Exam categories, position subjects, the certificate-subject finder and the subject menu, from home. */
public class ExamBrowseTest extends AppTest {

	/**
	 * The eight category rows of a menu, in the same order as the targets table in the first test.
	 */
	private static final int[] ROWS = {R.id.driver_nav, R.id.driver_sailor, R.id.engine_engineer, R.id.engine_oilor,
			R.id.engine_ETR, R.id.engine_ETO, R.id.radio_radior, R.id.cert_cert};
	/**
	 * Radio buttons of a host's tab row, indexed like its pager pages.
	 */
	private static final int[] TABS = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};

	/**
	 * Set by home(); menu() opens its menus from here, so it stays null until home() runs.
	 */
	private MainActivity main;

	private void home() throws Exception {
		firstStart();
		main = launch(MainActivity.class, new Intent());
	}

	/** Clicks the view, checks the screen it starts and launches that screen. */
	private <T extends Activity> T open(Activity from, int id, Class<? extends T> type) throws Exception {
		from.findViewById(id).performClick();
		Intent next = nextStarted(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	private Activity menu(boolean vip) throws Exception {
		return vip ? open(main, R.id.rl_top_examvip, OnlineExamVipActivity.class)
				: open(main, R.id.rl_top_exam, OnlineExamActivity.class);
	}

	private static void clickItem(ListView list, int i) {
		// The row view is built from the adapter so that click listeners reading the view get a
		// real row. Position and id are both the index.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** The texts the list's rows show (subject rows: title; selector rows: tv1). */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.title);
			// A row with neither a title nor a tv1 view ends in a NullPointerException, not an
			// assertion failure.
			names.add((text != null ? text : (TextView) row.findViewById(R.id.tv1)).getText().toString());
		}
		return names;
	}

	/** The pager page showing the named position. */
	private static View page(Activity host, String name) {
		ViewGroup pager = (ViewGroup) host.findViewById(R.id.pager);
		// Only pages the pager currently holds as children are searched. A page not yet created
		// counts as missing and fails the test.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (name.equals(((TextView) page.findViewById(R.id.position_name)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no page " + name);
	}

	private static void assertHome(Activity screen, int homeId) throws Exception {
		screen.findViewById(homeId).performClick();
		Intent next = nextStarted(screen);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Compared for equality, so the home intent must carry CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		// The screen left behind must finish as well.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void categoryRowsOpenTheirScreensAtTheirTabs() throws Exception {
		home();
		// Expected screen per row, aligned with ROWS: index 0 is the regular menu and index 1 the
		// VIP menu.
		Class<?>[][] targets = {{DriverActivity.class, DriverActivity.class, EngineActivity.class, EngineActivity.class,
				EngineActivity.class, EngineActivity.class, RadioActivity.class, CertificateActivity.class},
				{DriverVipActivity.class, DriverVipActivity.class, EngineVipActivity.class, EngineVipActivity.class,
				EngineVipActivity.class, EngineVipActivity.class, RadioVipActivity.class, CertificateVipActivity.class}};
		// Expected start tab for the first six rows only. For example, engine_ETR at row 4 must
		// open its pager at page 2 with TABS[2] checked. The radio and certificate rows get no tab
		// check.
		int[] tabs = {0, 1, 0, 1, 2, 3};
		for (int v = 0; v < 2; v++) {
			Activity menu = menu(v == 1);
			for (int i = 0; i < ROWS.length; i++) {
				Activity screen = open(menu, ROWS[i], targets[v][i].asSubclass(Activity.class));
				if (i < tabs.length) {
					assertEquals(tabs[i], ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
					assertEquals(TABS[tabs[i]], ((RadioGroup) screen.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
				}
			}
			// Each menu is left through its home button before the next variant opens.
			assertHome(menu, R.id.rl_header_img_home);
		}
		// A fresh regular menu checks the back button on its own; back only has to finish the
		// screen.
		Activity menu = menu(false);
		menu.findViewById(R.id.rl_header_img_back).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void positionPagesShowTheirSubjectsKeepTabsInStepAndOpenTheSubjectMenu() throws Exception {
		home();
		int[] rows = {R.id.driver_nav, R.id.engine_engineer, R.id.radio_radior};
		// Position ids per host row, in page order. The VIP menu looks them up at ten times the
		// value, so 1001 becomes 10010.
		int[][] ids = {{1001, 1002}, {2001, 2002, 2003, 2004}, {3001}};
		for (int v = 0; v < 2; v++) {
			Activity menu = menu(v == 1);
			for (int h = 0; h < rows.length; h++) {
				menu.findViewById(rows[h]).performClick();
				Intent hostIntent = nextStarted(menu);
				// The host class is read from the intent, because the regular and VIP menus start
				// different screens for the same row.
				Activity host = launch(Class.forName(hostIntent.getComponent().getClassName()).asSubclass(Activity.class), hostIntent);
				ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
				RadioGroup group = (RadioGroup) host.findViewById(R.id.radioGroup1);
				for (int p = 0; p < ids[h].length; p++) {
					Position position = MainActivity.examManager.getPositionById(ids[h][p] * (v == 1 ? 10 : 1));
					// A host without a tab row skips the sync checks; its pages are still found by
					// name below.
					if (group != null) {
						// Tapping tab p must turn the pager to page p. Turning the pager to the
						// next page, wrapping to 0 after the last, must then check the matching
						// tab. With two pages and p = 1, the pager goes to 0 and TABS[0] must be
						// checked.
						host.findViewById(TABS[p]).performClick();
						assertEquals(p, pager.getCurrentItem());
						pager.setCurrentItem((p + 1) % ids[h].length);
						assertEquals(TABS[(p + 1) % ids[h].length], group.getCheckedRadioButtonId());
					}
					View page = page(host, position.getName());
					assertEquals(position.getDescription(), ((TextView) page.findViewById(R.id.position_description)).getText().toString());
					ListView list = (ListView) page.findViewById(R.id.position_subjects);
					List<String> expected = new ArrayList<String>();
					for (FendefenSubject s : position.getSubjects()) {
						expected.add(s.getName());
					}
					// Row texts must follow the position's subject list in order.
					assertEquals(expected, names(list));
					// Requires at least two subjects, so the click below lands on a row after the
					// first.
					assertTrue(expected.size() >= 2);

					int last = expected.size() - 1;
					clickItem(list, last);
					Intent details = nextStarted(host);
					assertEquals((v == 1 ? TestDetailsVipActivity.class : TestDetailsActivity.class).getName(),
							details.getComponent().getClassName());
					// The started screen receives the clicked subject as the serializable "Topic"
					// extra, matched here by code.
					assertEquals(position.getSubjects().get(last).getCode(),
							((FendefenSubject) details.getSerializableExtra("Topic")).getCode());
				}
				// Checked only once, on the regular menu's first host, where that page must list
				// its two subjects in asset order.
				if (h == 0 && v == 0) {
					// The bundled positions as the assets give them.
					assertEquals(Arrays.asList("基本安全", "值班水手业务"),
							names((ListView) page(host, "值班水手").findViewById(R.id.position_subjects)));
				}
				// The third host row is left through its home button, the other two through back.
				if (h == 2) {
					assertHome(host, R.id.rl_header_img_home);
				} else {
					host.findViewById(R.id.rl_header_img_back).performClick();
					assertTrue(host.isFinishing());
				}
			}
		}
	}

	@Test
	public void subjectWithoutQuestionTableShowsNoBank() throws Exception {
		home();
		// Drops the question table S01 straight from the bundled database, so the subject taps
		// below find no question table.
		DBManager.getInstance(main, "maritime.db").getDatabase().execSQL("DROP TABLE \"S01\"");
		Activity driver = open(menu(false), R.id.driver_sailor, DriverActivity.class);
		// Row 1 of this page must only toast and start nothing.
		clickItem((ListView) page(driver, "值班水手").findViewById(R.id.position_subjects), 1);
		assertEquals("暂无题库", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(driver).getNextStartedActivity());

		// Cleared so the next assertion can only pass on a toast from the certificate finder.
		ShadowToast.reset();
		Activity cert = open(main, R.id.rl_mid_certificate, CertificateActivity.class);
		ListView list = (ListView) cert.findViewById(R.id.position_subjects);
		// Here the subject is found by name, because the finder's row order is not fixed by these
		// tests. A missing name gives index -1, and getView then fails.
		clickItem(list, names(list).indexOf("值班水手业务"));
		assertEquals("暂无题库", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cert).getNextStartedActivity());
	}

	/** Opens a DB selector from PosCertSelector, checks its rows, picks one and hands the result back. */
	private void pick(PosCertSelector selector, int row, Class<? extends Activity> type, List<String> rows, int choice,
			int label, String text) throws Exception {
		selector.findViewById(row).performClick();
		// The row starts its selector for a result. The shadow records that intent so the result
		// can be handed back against it.
		ShadowActivity.IntentForResult forResult = shadowOf(selector).getNextStartedActivityForResult();
		assertEquals(type.getName(), forResult.intent.getComponent().getClassName());
		Activity list = launch(type, forResult.intent);
		ListView listView = (ListView) list.findViewById(R.id.difficulty_list);
		assertEquals(rows, names(listView));
		// Choosing a row must finish the selector. Its recorded result is then delivered to
		// PosCertSelector by hand, and the label must read the selector's prefix plus the chosen
		// row.
		clickItem(listView, choice);
		assertTrue(list.isFinishing());
		shadowOf(selector).receiveResult(forResult.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(text, ((TextView) selector.findViewById(label)).getText().toString());
	}

	@Test
	public void certificateFinderNarrowsByTheThreeSelectorsAndSearchOnlyToasts() throws Exception {
		home();
		List<String> all = Arrays.asList("基本安全", "航海学", "船舶操纵与避碰", "值班水手业务", "主推进动力装置", "船舶辅机",
				"值班机工业务", "船舶电气与自动化", "电子电气员业务", "GMDSS综合业务");
		for (int v = 0; v < 2; v++) {
			Activity cert = v == 1 ? open(menu(true), R.id.cert_cert, CertificateVipActivity.class)
					: open(main, R.id.rl_mid_certificate, CertificateActivity.class);
			ListView subjects = (ListView) cert.findViewById(R.id.position_subjects);
			List<String> start = names(subjects);
			// Equal size plus containsAll over ten distinct names means the same set in any order.
			// A duplicate would leave one name missing and fail.
			assertEquals(all.size(), start.size());
			assertTrue(start.containsAll(all));

			cert.findViewById(R.id.rl_condition).performClick();
			ShadowActivity.IntentForResult forResult = shadowOf(cert).getNextStartedActivityForResult();
			// The finder asks for its condition result with request code 0.
			assertEquals(0, forResult.requestCode);
			PosCertSelector selector = launch(PosCertSelector.class, forResult.intent);
			pick(selector, R.id.rl_main2, ShipTonSelector.class, Arrays.asList("3000总吨及以上", "500-3000总吨", "未满500总吨"),
					0, R.id.rl_main2_tv, "船舶吨位:3000总吨及以上");
			pick(selector, R.id.rl_main3, ShipType2Selector.class, Arrays.asList("散货船", "油船", "集装箱船", "客船"),
					0, R.id.rl_main3_tv, "船舶类型:散货船");
			pick(selector, R.id.rl_main4, Position2Selector.class, Arrays.asList("船长", "大副", "二/三副", "轮机长", "大管轮",
					"二/三管轮", "值班水手", "值班机工", "电子电气员", "GMDSS操作员"), 0, R.id.rl_main4_tv, "职位:船长");
			// The selector's home button ends it with a result that carries the three choices as
			// the shipTon, shipType and position extras.
			selector.findViewById(R.id.rl_header_img_home).performClick();
			assertTrue(selector.isFinishing());
			Intent result = shadowOf(selector).getResultIntent();
			assertEquals("3000总吨及以上", result.getStringExtra("shipTon"));
			assertEquals("散货船", result.getStringExtra("shipType"));
			assertEquals("船长", result.getStringExtra("position"));
			shadowOf(cert).receiveResult(forResult.intent, shadowOf(selector).getResultCode(), result);
			// With the three choices, the list narrows to three subjects, in this order.
			assertEquals(Arrays.asList("基本安全", "航海学", "船舶操纵与避碰"), names(subjects));

			clickItem(subjects, 1);
			Intent details = nextStarted(cert);
			assertEquals((v == 1 ? TestDetailsVipActivity.class : TestDetailsActivity.class).getName(),
					details.getComponent().getClassName());
			// Row 1 after narrowing must carry subject code C01.
			assertEquals("C01", ((FendefenSubject) details.getSerializableExtra("Topic")).getCode());
		}

		Activity cert = open(main, R.id.rl_mid_certificate, CertificateActivity.class);
		cert.findViewById(R.id.search_button).performClick();
		// With an empty search box the button shows no toast. This relies on no toast having
		// appeared earlier in the test.
		assertNull(ShadowToast.getTextOfLatestToast());
		((TextView) cert.findViewById(R.id.edt_search)).setText("航海");
		cert.findViewById(R.id.search_button).performClick();
		// A non-empty search only toasts; the list keeps all ten subjects.
		assertEquals("显示航海搜索结果页面", ShadowToast.getTextOfLatestToast());
		assertEquals(all.size(), names((ListView) cert.findViewById(R.id.position_subjects)).size());
		// A cancelled selector keeps the list.
		cert.findViewById(R.id.rl_condition).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(cert).getNextStartedActivityForResult();
		// A cancelled result with no data intent leaves the full list.
		shadowOf(cert).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
		assertEquals(all.size(), names((ListView) cert.findViewById(R.id.position_subjects)).size());
	}

	@Test
	public void subjectMenuShowsTheSubjectAndOpensItsScreens() throws Exception {
		home();
		// Menu rows in the order of the targets array below. rl_test and rl_none both start the
		// exam screen, with modes 0 and 1.
		int[] rows = {R.id.rl_test, R.id.rl_chapter, R.id.rl_none, R.id.rl_mycollection, R.id.rl_mycount, R.id.rl_myrecord};
		for (int v = 0; v < 2; v++) {
			Activity driver = open(menu(v == 1), R.id.driver_nav, v == 1 ? DriverVipActivity.class : DriverActivity.class);
			String name = v == 1 ? "船长/驾驶员（VIP）" : "船长/驾驶员";
			ListView list = (ListView) page(driver, name).findViewById(R.id.position_subjects);
			// The chapter row starts a different screen on the VIP menu.
			Class<?>[] targets = {NewExamActivity.class, v == 1 ? TestOfYearVipActivity.class : ChapterActivity.class,
					NewExamActivity.class, MyCollectionActivity.class, CountActivity.class, TestRecorderActivity.class};
			for (int s = 0; s < 2; s++) {
				clickItem(list, s);
				Intent intent = nextStarted(driver);
				Activity menu = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				FendefenSubject topic = (FendefenSubject) intent.getSerializableExtra("Topic");
				assertEquals(s == 0 ? "基本安全" : "航海学", ((TextView) menu.findViewById(R.id.rl_header_tv)).getText().toString());
				// A 基本安全 subject relabels the chapter row.
				String chapter = s == 1 ? (v == 1 ? "历年真题" : "章节练习") : (v == 1 ? "年度选择" : "科目练习");
				assertEquals(chapter, ((TextView) menu.findViewById(R.id.rl_chapter_title)).getText().toString());
				// Only the first subject's rows are followed; for the second, only its header and
				// chapter label are checked.
				if (s == 1) {
					continue;
				}
				for (int r = 0; r < rows.length; r++) {
					menu.findViewById(rows[r]).performClick();
					Intent next = nextStarted(menu);
					assertEquals(targets[r].getName(), next.getComponent().getClassName());
					// Every started screen gets the subject's code as the "Code" extra.
					assertEquals(topic.getCode(), next.getStringExtra("Code"));
					if (targets[r] == NewExamActivity.class) {
						// Mode is 0 from rl_test (r = 0) and 1 from rl_none (r = 2); a value of -1
						// would mean the extra is missing.
						assertEquals(r == 0 ? 0 : 1, next.getIntExtra("Mode", -1));
					}
				}
				menu.findViewById(R.id.rl_myfault).performClick();
				// An empty wrong-answer book toasts and starts nothing.
				assertEquals("错题本为空", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(menu).getNextStartedActivity());

				// With a wrong answer in the book the row opens the wrong-answer practice.
				MainActivity.examManager.saveDefault(topic.getCode(), 1, "1");
				menu.findViewById(R.id.rl_myfault).performClick();
				Intent fault = nextStarted(menu);
				assertEquals(NewExamActivity.class.getName(), fault.getComponent().getClassName());
				// The wrong-answer practice is the exam screen in mode 2.
				assertEquals(2, fault.getIntExtra("Mode", -1));
				// Emptying my_fault lets the VIP pass start from an empty book, which its own
				// empty-book check above needs.
				DBManager.getInstance(main, "maritime.db").getDatabase().execSQL("DELETE FROM my_fault");
				assertHome(menu, R.id.rl_header_img_home);
			}
		}
	}
}
