/*
 * Drives the certificate look-up screen end to end under Robolectric. A query types an ID-card
 * number, taps search, waits for a given toast and then hands back the expandable result list. The
 * list's four groups and their child rows are checked against expected text, and group clicks must
 * keep at most one group open. A local socket acting as an HTTP proxy serves malformed replies so
 * that the error toast appears. Each child record is then tapped to check the detail screen it
 * starts, that screen's fields and its back button.
 */
package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;

/** Seafarer-certificate look-up by ID-card number and its detail screens (issue 12). */
public class CertLookupTest extends AppTest {

	/**
	 * The number every successful look-up uses. The detail screens show it as the ID-card field,
	 * and the first detail screen also shows it as its certificate number.
	 */
	private static final String KNOWN = "110101199001011234";

	@Test
	public void knownNumberShowsFourGroupsOneOpenAtATime() throws Exception {
		firstStart();
		MainActivity main = launch(MainActivity.class, new Intent());
		// Here the look-up is entered from the home screen's top inquiry row; the later tests
		// launch the search screen directly.
		main.findViewById(R.id.rl_top_inquiry).performClick();
		Intent next = nextStarted(main);
		assertEquals(SearchCertActivity.class.getName(), next.getComponent().getClassName());
		SearchCertActivity search = launch(SearchCertActivity.class, next);
		ExpandableListView list = query(search, KNOWN, "查询成功");

		// Each row starts with a group's header text, followed by its child records. Each record
		// is three text fields joined by single spaces, so group 0 expects 2 children.
		String[][] rows = {
				{ "适任证查询结果", "甲类 2015-06-01 有效", "甲类 2019-08-20 有效" },
				{ "服务簿查询结果", "F201409001 2014-09-01 有效" },
				{ "合格证查询结果", "基本安全 2014-09-10 有效", "精通救生艇筏和救助艇 2014-10-15 有效" },
				{ "海员证查询结果", "E10234567 2016-03-15 有效" } };
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(4, adapter.getGroupCount());
		for (int g = 0; g < 4; g++) {
			View group = adapter.getGroupView(g, false, null, list);
			assertEquals(rows[g][0], text(group, R.id.tv));
			assertEquals(rows[g].length - 1, adapter.getChildrenCount(g));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, list);
				assertEquals(rows[g][c + 1], text(child, R.id.child_item_name) + " "
						+ text(child, R.id.child_item_valtime) + " " + text(child, R.id.child_item_systime));
			}
		}

		// Opening group 2 while group 0 is open closes group 0, and tapping an open group
		// collapses it. After the third click no group is expanded.
		clickGroup(list, 0);
		assertTrue(list.isGroupExpanded(0));
		clickGroup(list, 2);
		assertTrue(list.isGroupExpanded(2));
		assertFalse(list.isGroupExpanded(0));
		clickGroup(list, 2);
		for (int g = 0; g < 4; g++) {
			assertFalse(list.isGroupExpanded(g));
		}
	}

	@Test
	public void unknownNumberGivesEmptyGroupsAndABadReplyTheErrorToast() throws Exception {
		SearchCertActivity search = launch(SearchCertActivity.class, new Intent());
		// A number with no records still gets the same toast as a known one; only the groups are
		// empty.
		ExpandableListView list = query(search, "110101190001010000", "查询成功");
		for (int g = 0; g < 4; g++) {
			assertEquals(0, list.getExpandableListAdapter().getChildrenCount(g));
		}

		// A proxy that answers every request with a body that is not the expected JSON: first
		// plain text (the request fails), then JSON whose lists are not lists (Gson refuses it).
		final ServerSocket other = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// Serves one body per accepted connection, in order, and then ends; each of the two
		// queries below uses one body.
		Thread t = new Thread(new Runnable() {
			public void run() {
				String[] bodies = { "<html>维护中</html>", "{\"shiren\":\"无\"}" };
				for (String body : bodies) {
					try (Socket s = other.accept()) {
						InputStream in = s.getInputStream();
						int c, nl = 0;
						while (nl < 2 && (c = in.read()) >= 0) {
							// Reads the request up to the blank line that ends its headers. A
							// newline adds one to the count, a carriage return leaves it alone and
							// any other byte resets it to 0. For "...\r\n\r\n" the count goes 1,
							// then 2, and reading stops.
							nl = c == '\n' ? nl + 1 : c == '\r' ? nl : 0;
						}
						byte[] b = body.getBytes(StandardCharsets.UTF_8);
						OutputStream out = s.getOutputStream();
						// Content-Length is the UTF-8 byte count of the body, not its char count,
						// because the body holds multibyte characters.
						out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
								+ b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
						out.write(b);
					} catch (Exception e) {
						// Closing the server socket in the test's finally block makes a pending
						// accept throw, and that ends the thread here.
						return;
					}
				}
			}
		});
		// A daemon thread cannot keep the JVM alive while it is still blocked in accept.
		t.setDaemon(true);
		t.start();
		// Only the proxy port is changed here. Requests reach this socket only if the HTTP proxy
		// host property already names the loopback address.
		System.setProperty("http.proxyPort", String.valueOf(other.getLocalPort()));
		try {
			// query waits until the latest toast matches, so the first query's error toast would
			// satisfy the second wait at once. Resetting before each query means only a toast from
			// that query counts. The second reply is the JSON body that does not parse.
			ShadowToast.reset();
			query(search, KNOWN, "查询数据异常,请稍后重试...");
			ShadowToast.reset();
			query(search, KNOWN, "查询数据异常,请稍后重试...");
		} finally {
			// Closing the socket also frees the serving thread if a request never arrived.
			other.close();
		}
	}

	@Test
	public void aRecordOfEachGroupOpensItsDetails() throws Exception {
		SearchCertActivity search = launch(SearchCertActivity.class, new Intent());
		ExpandableListView list = query(search, KNOWN, "查询成功");

		// Each call gives a group index, a child index, the detail screen that must start, its
		// back button, and view ids paired in order with the texts they must show.
		detail(search, list, 0, 1, SrzCertActivity.class, R.id.rl_SRZ_img_back,
				new int[] { R.id.srz_name, R.id.srz_birth, R.id.srz_cardNo, R.id.srz_no, R.id.srz_ysh,
						R.id.srz_status, R.id.srz_sign_name, R.id.srz_sign_time, R.id.srz_dept, R.id.srz_type,
						R.id.srz_grade, R.id.srz_drty },
				"张海明", "1990-01-01", KNOWN, KNOWN, "2019A0067890", "有效", "辽宁海事局", "2019-08-20", "大连",
				"海船船员适任证书", "甲类", "二副");
		detail(search, list, 1, 0, FwbCertActivity.class, R.id.rl_FWB_img_back,
				new int[] { R.id.fwb_name, R.id.fwb_birth, R.id.fwb_cardNo, R.id.fwb_no, R.id.fwb_status,
						R.id.fwb_sign_name, R.id.fwb_sign_time, R.id.fwb_dept },
				"张海明", "1990-01-01", KNOWN, "F201409001", "有效", "大连海事局", "2014-09-01", "大连");
		detail(search, list, 2, 1, HgzCertActivity.class, R.id.rl_HGZ_img_back,
				new int[] { R.id.hgz_name, R.id.hgz_cardNo, R.id.hgz_pxxm, R.id.hgz_mbysh, R.id.hgz_ysh,
						R.id.hgz_status, R.id.hgz_sign_time, R.id.hgz_dept, R.id.hgz_type },
				"张海明", KNOWN, "精通救生艇筏和救助艇", "201410", "Z0220141002", "有效", "2014-10-15", "大连", "Z02");
		detail(search, list, 3, 0, HyzCertActivity.class, R.id.rl_HYZ_img_back,
				new int[] { R.id.hyz_name, R.id.hyz_birth, R.id.hyz_cardNo, R.id.hyz_no, R.id.hyz_dwmc,
						R.id.hyz_status, R.id.hyz_sign_name, R.id.hyz_sign_time, R.id.hyz_dept },
				"张海明", "1990-01-01", KNOWN, "E10234567", "大连海星船务有限公司", "有效", "辽宁海事局", "2016-03-15", "大连");
	}

	// ---- helpers ----

	/** Types the number, taps search and waits for the toast. */
	private static ExpandableListView query(SearchCertActivity search, String number, final String toast)
			throws Exception {
		((TextView) search.findViewById(R.id.searchEdit)).setText(number);
		search.findViewById(R.id.search_button).performClick();
		// Polls through idleUntil until the newest toast has the expected text. The failure
		// message names the toast that never came.
		assertTrue("no toast " + toast, idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		return (ExpandableListView) search.findViewById(R.id.cert_list);
	}

	private static void clickGroup(ExpandableListView list, int group) {
		// Flat positions count the children of expanded groups, so they are worked out again for
		// each click. With group 0 open on its two children, group 2 sits at flat position 4:
		// group 0, two children, group 1, then group 2.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		// The row view is null and the id is the group index. ExpandableListView's own click
		// handling expands or collapses the group.
		list.performItemClick(null, flat, group);
	}

	/** Opens the group (if closed), taps the record and checks the detail screen and its back button. */
	private static void detail(SearchCertActivity search, ExpandableListView list, int group, int child,
			Class<? extends Activity> screen, int back, int[] ids, String... values) throws Exception {
		// Tapping an open group would collapse it and hide the child, so the group is clicked only
		// when it is closed.
		if (!list.isGroupExpanded(group)) {
			clickGroup(list, group);
		}
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, child);
		Intent next = nextStarted(search);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Activity shown = launch(screen, next);
		// ids and values pair up by index: extra values are ignored, and a missing one throws.
		for (int k = 0; k < ids.length; k++) {
			assertEquals(values[k], ((TextView) shown.findViewById(ids[k])).getText().toString());
		}
		shown.findViewById(back).performClick();
		// The back button must finish the detail screen.
		assertTrue(shown.isFinishing());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
