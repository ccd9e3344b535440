/*
 * Drives the résumé flow through Robolectric, screen by screen. It covers the entry rows on the
 * job hub and user screen, the three creation steps with their selector screens, and the date
 * pickers. It also covers the camera and gallery photo with crop, and saving to the test server.
 * Tests chain screens by taking the intent each activity started and launching the next activity
 * from it. Selector results go back to the caller through receiveResult, as startActivityForResult
 * would deliver them. The résumé travels between steps in the serializable "myResume" extra, which
 * tests turn into a Gson tree and compare as "|"-joined strings built by fields and text.
 */
package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.activity.selector.AddrSelect;
import com.fendefen.android.activity.selector.CertsSelector;
import com.fendefen.android.activity.selector.EduSelect;
import com.fendefen.android.activity.selector.NavZoneSelector;
import com.fendefen.android.activity.selector.PositionSelector;
import com.fendefen.android.activity.selector.SalarySelect;
import com.fendefen.android.activity.selector.ShipTypeSelector;
import com.fendefen.android.activity.selector.TonSelect;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Résumé entry, the three résumé steps with their pickers, and saving the résumé to the server. */
public class ResumeTest extends AppTest {

	/**
	 * A logged-out user is sent to LoginActivity by both résumé rows. After logIn the same hub
	 * instance opens ModifyResumeActivity from those rows, so the login state is read when a row
	 * is clicked, not when the hub is created.
	 */
	@Test
	public void resumeRowsOpenLoginUntilLoggedInThenTheResumeScreen() throws Exception {
		firstStart();
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.rl_top_job).performClick();
		ActivityController<JobActivity> hubScreen = Robolectric.buildActivity(JobActivity.class, nextStarted(main)).setup();
		JobActivity hub = hubScreen.get();
		// The résumé rows live on page 1 of the pager, as the fragment lookup after recreate
		// shows; this click brings that page forward.
		hub.findViewById(R.id.radio1).performClick();
		Intent login = null;
		for (int row : new int[] { R.id.relativeLayout04, R.id.relativeLayout05 }) {
			hub.findViewById(row).performClick();
			// Only the last log-in intent is kept, so logIn runs on a screen that a row actually
			// opened.
			login = nextStarted(hub);
			assertStarted(LoginActivity.class, login);
		}
		logIn(login);
		for (int row : new int[] { R.id.relativeLayout04, R.id.relativeLayout05 }) {
			hub.findViewById(row).performClick();
			assertStarted(ModifyResumeActivity.class, nextStarted(hub));
		}
		// Each click on relativeLayout06 flips this label between its two texts, so two clicks
		// pass through both states in turn.
		TextView label = (TextView) hub.findViewById(R.id.TextView66);
		hub.findViewById(R.id.relativeLayout06).performClick();
		assertEquals("简历已显示", label.getText().toString());
		hub.findViewById(R.id.relativeLayout06).performClick();
		assertEquals("简历已隐藏", label.getText().toString());
		// made again, as when the phone is turned: the tab the system restores still opens the résumé
		hubScreen.recreate();
		hub = hubScreen.get();
		hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView()
				.findViewById(R.id.relativeLayout04).performClick();
		assertStarted(ModifyResumeActivity.class, nextStarted(hub));

		// The user screen is a second entry point; with the user already logged in, its
		// résumé-management row opens ModifyResumeActivity directly.
		main.findViewById(R.id.header_img_user).performClick();
		UserActivity user = launch(UserActivity.class, nextStarted(main));
		user.findViewById(R.id.rl_resume_management).performClick();
		assertStarted(ModifyResumeActivity.class, nextStarted(user));
	}

	@Test
	public void stepOneFillsPersonalInfoFromPickersAndCameraAndPassesItOn() throws Exception {
		firstStart();
		ModifyResumeActivity modify = launch(ModifyResumeActivity.class, new Intent());
		modify.findViewById(R.id.creat_resume).performClick();
		CreateResumeActivity step1 = launch(CreateResumeActivity.class, nextStarted(modify));
		type(step1, R.id.editText1, "张三");
		step1.findViewById(R.id.radioButton2).performClick();
		step1.findViewById(R.id.rl_test).performClick();
		// setDate takes a zero-based month, as DatePickerDialog.updateDate does. Passing 1990, 4,
		// 20 is shown as 1990-5-20, both in the label and later in the résumé.
		setDate(1990, 4, 20);
		assertEquals("出生日期：1990-5-20", text(step1, R.id.rl_test_title));
		type(step1, R.id.rl_chapter_editText1, "8");

		step1.findViewById(R.id.rl_none).performClick();
		Intent addrIntent = startedFor(step1, AddrSelect.class);
		AddrSelect addr = launch(AddrSelect.class, addrIntent);
		assertEquals(View.GONE, addr.findViewById(R.id.rl_main2).getVisibility());
		// The address list must equal city.tmp line by line, taking the text before the first
		// comma of each trimmed line. The file is present here because firstStart ran; without it
		// the list is empty, as the gallery test checks.
		List<String> cities = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(appDir(), "Cache/city.tmp").toPath(),
				StandardCharsets.UTF_8)) {
			cities.add(line.trim().split(",")[0]);
		}
		assertEquals(cities, rows((ListView) addr.findViewById(R.id.tweaked_list)));
		// choose returns the row's shown text, so the expected label follows whatever city is at
		// index 1.
		String city = choose(step1, addrIntent, addr, 1);
		assertEquals("现居城市：" + city, text(step1, R.id.rl_none_title));

		String cert = pick(step1, R.id.rl_myfault, CertsSelector.class, 1);
		assertEquals("证书等级：" + cert, text(step1, R.id.rl_myfault_title));
		type(step1, R.id.rl_mycollection_editText1, "13800000001");
		type(step1, R.id.rl_mycount_editText1, "zhangsan@example.com");

		// Registers MediaScanner under MediaStore.AUTHORITY so the activity's media-store call for
		// the header file reaches it; scanned then holds the path it passed.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		step1.findViewById(R.id.all).performClick();
		// The positive button of the photo-source dialog chooses the camera; the gallery test uses
		// the negative one.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(step1).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File head = new File(appDir(), "header/head.bmp");
		assertTrue(head.exists());
		// The camera is told to write to the content Uri the provider returned, while the file
		// header/head.bmp already exists at that point.
		assertEquals(head.getAbsolutePath(), MediaScanner.scanned);
		assertEquals(MediaScanner.CONTENT, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(step1).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(step1).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Cropping works on the file Uri of head.bmp, not on the content Uri handed to the camera.
		assertEquals(Uri.fromFile(head), crop.getData());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The crop returns the bitmap inline under "data". assertSame shows that this very Bitmap
		// object ends up in the avatar.
		shadowOf(step1).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) ((ImageView) step1.findViewById(R.id.all))
				.getDrawable()).getBitmap());

		step1.findViewById(R.id.rl_save).performClick();
		Intent next = nextStarted(step1);
		assertStarted(CreateResumeActivity2.class, next);
		// radioButton2 gives the sex value 女. The remaining fields appear in the order they were
		// filled, so the two strings line up.
		assertEquals("张三|女|1990-5-20|8|" + city + "|" + cert + "|13800000001|zhangsan@example.com",
				fields(json(next.getSerializableExtra("myResume")), "name", "sex", "birthday", "sailing", "city",
						"cert_level", "cellphone", "email"));
	}

	/**
	 * stepTwoIntent carries a step-one résumé with only the name set; that name must still be in
	 * the extra passed to step three (checked below).
	 */
	@Test
	public void stepTwoPickersFillTheirRowsAndNextOpensStepThree() throws Exception {
		CreateResumeActivity2 step2 = launch(CreateResumeActivity2.class, stepTwoIntent());
		type(step2, R.id.editText1, "远洋航运公司");
		type(step2, R.id.rl_mycollection_editText1, "海星号");
		step2.findViewById(R.id.rl_test).performClick();
		// Months are zero-based: (2010, 0, 5) shows as 2010-1-5 and (2015, 11, 31) as 2015-12-31.
		setDate(2010, 0, 5);
		step2.findViewById(R.id.rl_chapter).performClick();
		setDate(2015, 11, 31);
		assertEquals("工作时间（开始）：2010-1-5", text(step2, R.id.rl_test_title));
		assertEquals("任职时间（结束）：2015-12-31", text(step2, R.id.rl_chapter_title));
		String position = pick(step2, R.id.rl_none, PositionSelector.class, 2);
		String type = pick(step2, R.id.rl_mycount, ShipTypeSelector.class, 4);
		String zone = pick(step2, R.id.rl_shiptype, NavZoneSelector.class, 1);
		String ton = pick(step2, R.id.rl_mali, TonSelect.class, 3);
		assertEquals("担任职务:" + position + "|船舶类型:" + type + "|船舶航行:" + zone + "|总吨马力:" + ton,
				text(step2, R.id.rl_none_title, R.id.rl_mycount_title, R.id.rl_shiptype_title, R.id.rl_mali_title));

		step2.findViewById(R.id.rl_save).performClick();
		Intent next = nextStarted(step2);
		assertStarted(CreateResumeActivity3.class, next);
		JsonObject r = json(next.getSerializableExtra("myResume"));
		assertEquals("张三", fields(r, "name"));
		// The work entry is the first element of sailingExperience. Its ship fields sit under
		// "boat", where the ship type, navigation zone and tonnage picks land in type, line and
		// tonnage.
		JsonObject s = r.getAsJsonArray("sailingExperience").get(0).getAsJsonObject();
		assertEquals("远洋航运公司|2010-1-5|2015-12-31|" + position + "|海星号|" + type + "|" + zone + "|" + ton,
				fields(s, "company", "starttime", "endtime", "position") + "|"
						+ fields(s.getAsJsonObject("boat"), "name", "type", "line", "tonnage"));
	}

	/**
	 * A date picker open during recreate must show again on the new instance, and its choice must
	 * reach the new instance's label. setDate waits for a showing DatePickerDialog, so it finds
	 * the re-shown one.
	 */
	@Test
	public void datePickersOpenAgainWhenTheScreenIsRecreated() throws Exception {
		ActivityController<CreateResumeActivity> step1 = Robolectric.buildActivity(CreateResumeActivity.class).setup();
		step1.get().findViewById(R.id.rl_test).performClick();
		// Runs the work posted on the main looper so the picker is really showing before the
		// activity is recreated.
		shadowOf(Looper.getMainLooper()).idle();
		step1.recreate();
		setDate(1990, 4, 20);
		assertEquals("出生日期：1990-5-20", text(step1.get(), R.id.rl_test_title));

		ActivityController<CreateResumeActivity2> step2 = Robolectric.buildActivity(CreateResumeActivity2.class,
				stepTwoIntent()).setup();
		step2.get().findViewById(R.id.rl_chapter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		step2.recreate();
		setDate(2015, 11, 31);
		assertEquals("任职时间（结束）：2015-12-31", text(step2.get(), R.id.rl_chapter_title));
	}

	/**
	 * logIn runs first so the save is stored for user id 1, which server.getResume(1) reads back.
	 */
	@Test
	public void stepThreeSaveSendsTheWholeResumeForTheUserAndOpensTheJobHub() throws Exception {
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		CreateResumeActivity3 step3 = stepThree();
		String position = pick(step3, R.id.rl_main_list_all, PositionSelector.class, 3);
		String zone = pick(step3, R.id.rl_test, NavZoneSelector.class, 2);
		String ton = pick(step3, R.id.rl_chapter, TonSelect.class, 1);
		String type = pick(step3, R.id.rl_none, ShipTypeSelector.class, 5);
		String pay = pick(step3, R.id.rl_mycollection, SalarySelect.class, 4);
		assertEquals("应聘职位:" + position + "|航线要求:" + zone + "|吨位要求:" + ton + "|船型要求:" + type
				+ "|月薪要求:" + pay, text(step3, R.id.rl_sailing_title, R.id.rl_test_title, R.id.rl_chapter_title,
						R.id.rl_none_title, R.id.rl_mycollection_title));
		type(step3, R.id.editText1, "踏实肯干");

		step3.findViewById(R.id.rl_save).performClick();
		Intent hub = nextStarted(step3);
		assertStarted(JobActivity.class, hub);
		// Bitwise test, so other flags may be set alongside FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The save result arrives after the request completes, so the test polls for the toast
		// instead of reading it at once.
		assertTrue(idleUntil(toastIs("简历保存成功")));
		JsonObject r = JsonParser.parseString(server.getResume(1)).getAsJsonObject();
		assertEquals(1, r.get("userid").getAsInt());
		// The stored résumé keeps step one's name and step two's company, with step three's picks
		// under the top-level keys position, line, tonnage, type, pay and comment.
		assertEquals("张三|远洋航运公司|" + position + "|" + zone + "|" + ton + "|" + type + "|" + pay + "|踏实肯干",
				fields(r, "name") + "|"
						+ fields(r.getAsJsonArray("sailingExperience").get(0).getAsJsonObject(), "company") + "|"
						+ fields(r, "position", "line", "tonnage", "type", "pay", "comment"));
	}

	@Test
	public void unreachableServerIsToldAndHeaderSaveOnlyToasts() throws Exception {
		CreateResumeActivity3 step3 = stepThree();
		step3.findViewById(R.id.rl_header_clear).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The server stops only after the header action has toasted, so the later no-response
		// toast can only come from rl_save.
		server.stop();
		step3.findViewById(R.id.rl_save).performClick();
		assertTrue(idleUntil(toastIs("服务器无响应")));
	}

	/**
	 * The negative dialog button starts ACTION_PICK, and the crop runs on the picked Uri itself. A
	 * cancelled crop leaves the avatar unchanged, and so does an OK result that carries only
	 * "output" without "data".
	 */
	@Test
	public void galleryPhotoIsCroppedAndCancelledPickersChangeNothing() throws Exception {
		CreateResumeActivity step1 = launch(CreateResumeActivity.class, new Intent());
		step1.findViewById(R.id.all).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		Intent gallery = shadowOf(step1).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(step1).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(step1).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		ImageView avatar = (ImageView) step1.findViewById(R.id.all);
		Object before = avatar.getDrawable();
		shadowOf(step1).receiveResult(crop, Activity.RESULT_CANCELED, null);
		assertSame(before, avatar.getDrawable());
		// a crop app that answers without the picture inline
		shadowOf(step1).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", picked));
		assertSame(before, avatar.getDrawable());

		step1.findViewById(R.id.rl_none).performClick();
		Intent addrIntent = startedFor(step1, AddrSelect.class);
		AddrSelect addr = launch(AddrSelect.class, addrIntent);
		// There was no firstStart here, so there is no city list and the address list is empty.
		// Backing out finishes AddrSelect, its result is fed back, and the label keeps only its
		// bare prefix.
		assertTrue(rows((ListView) addr.findViewById(R.id.tweaked_list)).isEmpty());
		addr.findViewById(R.id.rl_header_img_back).performClick();
		assertTrue(addr.isFinishing());
		shadowOf(step1).receiveResult(addrIntent, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
		assertEquals("现居城市：", text(step1, R.id.rl_none_title));

		// EduSelect works when launched on its own with an empty intent; tapping row 5 returns
		// "本科" under the extra "edu".
		EduSelect edu = launch(EduSelect.class, new Intent());
		ListView list = (ListView) edu.findViewById(R.id.tweaked_list);
		// performItemClick takes (view, position, id); here the id equals the position.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		assertEquals("本科", shadowOf(edu).getResultIntent().getStringExtra("edu"));
	}

	/** The device's media store: it turns the file given to the camera into a content Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returned for every call, so the test can compare the camera's EXTRA_OUTPUT with this
		 * exact Uri.
		 */
		static final Uri CONTENT = Uri.parse("content://media/external/images/media/1");
		/**
		 * Static, so the test can read the last arg without keeping a handle to the provider
		 * Robolectric built.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, CONTENT);
			return out;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; the other operations are inert
		 * because only call is exercised.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void assertStarted(Class<?> type, Intent intent) {
		// Compares the component class name, so the intent must be explicit; an intent without a
		// component throws NullPointerException instead of failing the assert.
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	/** Logs in as zhangsan on the log-in screen that the given intent opens. */
	private static void logIn(Intent intent) throws Exception {
		// The screen finishing is taken as a completed log-in. If idleUntil gives up before then,
		// the assert fails.
		final LoginActivity login = launch(LoginActivity.class, intent);
		type(login, R.id.edt_username, "zhangsan");
		type(login, R.id.edt_password, "123456");
		login.findViewById(R.id.login).performClick();
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
	}

	/**
	 * Saves step one with only the name filled and returns the intent that save started; its
	 * "myResume" extra carries just that name.
	 */
	private static Intent stepTwoIntent() throws Exception {
		CreateResumeActivity step1 = launch(CreateResumeActivity.class, new Intent());
		type(step1, R.id.editText1, "张三");
		step1.findViewById(R.id.rl_save).performClick();
		return nextStarted(step1);
	}

	private static CreateResumeActivity3 stepThree() throws Exception {
		// Builds on stepTwoIntent, fills only the company, and returns the launched step three.
		CreateResumeActivity2 step2 = launch(CreateResumeActivity2.class, stepTwoIntent());
		type(step2, R.id.editText1, "远洋航运公司");
		step2.findViewById(R.id.rl_save).performClick();
		return launch(CreateResumeActivity3.class, nextStarted(step2));
	}

	/**
	 * Polled by idleUntil; it looks only at the most recent toast.
	 */
	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The résumé as Gson writes it for the server. */
	private static JsonObject json(Object resume) {
		// getAsJsonObject throws if the extra does not serialize to a JSON object, for example
		// when it is null.
		return new Gson().toJsonTree(resume).getAsJsonObject();
	}

	/** The named string fields, joined by "|". */
	private static String fields(JsonObject o, String... names) {
		// A missing key makes o.get return null and throws. Each value is read with getAsString,
		// so numbers come back as text. The separator depends on the builder's length, so a
		// leading empty value adds no "|": values "" and "x" join to "x".
		StringBuilder b = new StringBuilder();
		for (String name : names) {
			b.append(b.length() > 0 ? "|" : "").append(o.get(name).getAsString());
		}
		return b.toString();
	}

	/** The texts of the given views, joined by "|". */
	private static String text(Activity a, int... ids) {
		// The same joining rule as fields: the separator is added only once the builder holds
		// text.
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(b.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
		}
		return b.toString();
	}

	/** Sets the date on the date picker just opened and confirms it. */
	private static void setDate(int year, int month, int day) throws Exception {
		// Waits for the latest dialog to be a showing DatePickerDialog. This covers pickers shown
		// by posted work and pickers re-shown after recreate.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DatePickerDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		click(picker, DialogInterface.BUTTON_POSITIVE);
	}

	private static Intent startedFor(Activity caller, Class<?> type) {
		// Reads the next activity started for result, not one started plainly, then checks its
		// class.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertStarted(type, intent);
		return intent;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView inflates each row fresh. The row is taken as the text view
			// itself, else its tweaked_item_text child, else its tv1 child.
			View row = adapter.getView(i, null, list);
			View text = row instanceof TextView ? row : row.findViewById(R.id.tweaked_item_text);
			rows.add(((TextView) (text != null ? text : row.findViewById(R.id.tv1))).getText().toString());
		}
		return rows;
	}

	/** Taps a row of the selector that the caller's row opens and hands its result back; returns the row. */
	private static String pick(Activity caller, int rowId, Class<? extends Activity> type, int row) throws Exception {
		// Clicks the caller's row, checks that the expected selector was started for result, and
		// launches that selector from the same intent.
		caller.findViewById(rowId).performClick();
		Intent intent = startedFor(caller, type);
		return choose(caller, intent, launch(type, intent), row);
	}

	private static String choose(Activity caller, Intent intent, Activity selector, int row) {
		// Selectors keep their list either in difficulty_list or in tweaked_list.
		View view = selector.findViewById(R.id.difficulty_list);
		ListView list = (ListView) (view != null ? view : selector.findViewById(R.id.tweaked_list));
		// The row's text is read before the click so the caller's label can be compared with it.
		String shown = rows(list).get(row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// A selector must finish itself on an item click; its result code and intent are then
		// delivered to the caller, as the system would deliver them.
		assertTrue(selector.isFinishing());
		shadowOf(caller).receiveResult(intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		return shown;
	}
}
