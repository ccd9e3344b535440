/*
 * Exercises the practice screens of subject Z01, reached from home the same way each time through
 * menu(), which also waits for the app's question update to land. Answers are picked by looking up
 * the shown question's title in the question bank, then choosing its correct letter or a different
 * one. That makes results known ahead: one point per right answer, and wrong answers go into the
 * book. Time-based behaviour is driven by advancing the main looper. Confirmation dialogs are
 * accepted through their negative button; the assertions that follow show that this is the button
 * that carries out the action.
 */
package com.fendefen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.manager.ExamManager;
import com.fendefen.android.model.Question;

/** Exam practice of subject Z01 (10 bundled questions + 4 from the update, in four chapters; paper of 5, 10 minutes). */
public class ExamPracticeTest extends AppTest {

	/**
	 * Title of the chapter used by the chapter, year and collection tests; it holds five
	 * questions.
	 */
	private static final String CH1 = "第一章 个人求生";
	/**
	 * Indexed by answer letter minus 'A', so C maps to choice_c.
	 */
	private static final int[] CHOICES = { R.id.choice_a, R.id.choice_b, R.id.choice_c, R.id.choice_d };

	@Test
	public void mockExamHandInScoresSavesRecordAndFaults() throws Exception {
		Activity menu = menu(false);
		Activity exam = paper(menu);
		assertEquals("1/5", text(exam, R.id.indicator_tv));
		// The timer starts at ten minutes; the pattern also allows up to ten seconds to have
		// passed (09:50 to 09:59).
		assertTrue(text(exam, R.id.top_second_tv).matches("00:(10:00|09:5\\d)"));
		pick(exam, true);
		String wrong = pick(exam, false);
		// Each answer moves the paper on, so after two answers question 3 of 5 is showing.
		assertEquals("3/5", text(exam, R.id.indicator_tv));

		Intent sent = nextAfterHandIn(exam);
		Activity result = launch(TestResultActivity.class, sent);
		// line2 counts right answers, line3 wrong ones and line31 unanswered ones, as the later
		// tests confirm. Here that is 1 right, 1 wrong and 3 of 5 left.
		assertEquals("1", text(result, R.id.line2_tv2));
		assertEquals("1", text(result, R.id.line3_tv2));
		assertEquals("3", text(result, R.id.line31_tv2));
		ExamManager em = MainActivity.examManager;
		// The score is one point per right answer.
		assertEquals(1f, em.getRecorderList("Z01").get(0).getScore(), 0f);
		// Faults are stored per exam id, which the result intent carries; only the wrongly
		// answered question is there.
		List<Question> faults = em.getDefaultListByExamId(sent.getStringExtra("ExamId"));
		assertEquals(1, faults.size());
		assertEquals(wrong, faults.get(0).getQuestion());
		assertEquals(1, em.getDefaultCount("Z01"));
	}

	@Test
	public void mockExamTimeRunningOutHandsIn() throws Exception {
		Activity menu = menu(false);
		Activity exam = paper(menu);
		pick(exam, true);
		// Nine minutes in, the ten-minute paper must still be running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertNull(shadowOf(exam).getNextStartedActivity());
		// The tenth minute ends it. The paper hands itself in with a toast and starts the result
		// screen without a dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(ShadowToast.showedToast("交卷了!"));
		Activity result = open(exam);
		assertEquals("1", text(result, R.id.line2_tv2));
		// Only one of five was answered, so four are unanswered.
		assertEquals("4", text(result, R.id.line31_tv2));
		assertEquals(1f, MainActivity.examManager.getRecorderList("Z01").get(0).getScore(), 0f);
	}

	@Test
	public void resultReviewsThatPapersFaultsRetakesAndToastsWhenNoneWrong() throws Exception {
		Activity menu = menu(false);
		Activity exam = paper(menu);
		pick(exam, false);
		Activity result = launch(TestResultActivity.class, nextAfterHandIn(exam));

		tap(result, R.id.line5_tv1);
		Intent retake = nextStarted(result);
		// The retake intent must include CLEAR_TOP, with other flags allowed, and the result
		// screen must finish.
		assertTrue((retake.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(result.isFinishing());
		exam = exam(retake);
		assertEquals("1/5", text(exam, R.id.indicator_tv));
		String wrong = pick(exam, false);
		result = launch(TestResultActivity.class, nextAfterHandIn(exam));

		tap(result, R.id.line4_tv1);
		Activity review = exam(nextStarted(result));
		// Reviewing this paper's faults shows only its one wrong answer, although the book now
		// holds two across both papers.
		assertEquals("1/1", text(review, R.id.indicator_tv));
		assertEquals(wrong, text(review, R.id.exam_content_tv));
		assertEquals(2, MainActivity.examManager.getDefaultCount("Z01"));

		// A paper handed in untouched has no wrong answers, so the review row only toasts.
		result = launch(TestResultActivity.class, nextAfterHandIn(paper(menu)));
		assertEquals("0", text(result, R.id.line3_tv2));
		tap(result, R.id.line4_tv1);
		assertEquals("错题本为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(result).getNextStartedActivity());
	}

	/**
	 * Native graphics mode gives decoded bitmaps their real sizes, which the width and height
	 * checks below rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chapterPracticeExplainsCollectsAndZoomsPicture() throws Exception {
		Activity menu = menu(false);
		assertEquals("科目练习", text(menu, R.id.rl_chapter_title));
		tap(menu, R.id.rl_chapter);
		Activity chapters = open(menu);
		assertEquals("科目练习", text(chapters, R.id.rl_header_tv));
		ListView list = (ListView) chapters.findViewById(R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		int row = row(list, CH1);
		assertEquals("共5题", rowText(list, row, R.id.rl_main_list1_num));
		list.performItemClick(null, row, row);
		// Tapping a chapter row toasts its question count and starts the exam screen.
		assertEquals(CH1 + "共有5道题目", ShadowToast.getTextOfLatestToast());

		Activity exam = exam(chapters);
		assertEquals("1/5", text(exam, R.id.indicator_tv));
		assertEquals(View.GONE, exam.findViewById(R.id.explanation).getVisibility());
		Question q = question(pick(exam, false));
		// pick chose B when A is correct and A otherwise, so that choice's icon must be marked
		// selected.
		assertTrue(exam.findViewById("A".equals(q.getCorrectanswer()) ? R.id.choice_b_icon : R.id.choice_a_icon)
				.isSelected());
		// In chapter practice a wrong answer reveals the explanation, which is hidden before
		// answering.
		assertEquals(View.VISIBLE, exam.findViewById(R.id.explanation).getVisibility());
		assertEquals(q.getExplain(), text(exam, R.id.explanation_tv));
		// On this screen, top_first collects the current question.
		tap(exam, R.id.top_first);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, MainActivity.examManager.getCollectionCount("Z01"));

		// Steps forward to the picture question; every question before it must hide the image
		// view.
		while (!"图中所示标志表示：".equals(text(exam, R.id.exam_content_tv))) {
			assertEquals(View.GONE, exam.findViewById(R.id.exam_content_img).getVisibility());
			tap(exam, R.id.btn_next);
		}
		ImageView picture = (ImageView) exam.findViewById(R.id.exam_content_img);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(120, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		picture.performClick();
		Intent zoom = nextStarted(exam);
		assertEquals(PhotoViewer.class.getName(), zoom.getComponent().getClassName());
		// Paths are compared in canonical form, so relative parts or doubled separators in the
		// extra still match the file under the app directory.
		assertEquals(new File(appDir(), "Z01/q1.png").getCanonicalPath(),
				new File(zoom.getStringExtra("url")).getCanonicalPath());
		Activity viewer = launch(PhotoViewer.class, zoom);
		Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imageView1)).getDrawable())
				.getBitmap();
		// The viewer shows the same 120 by 80 picture at full size.
		assertEquals(120, shown.getWidth());
		assertEquals(80, shown.getHeight());
	}

	@Test
	public void vipYearPracticeAndRandomPractice() throws Exception {
		Activity menu = menu(true);
		assertEquals("年度选择", text(menu, R.id.rl_chapter_title));
		tap(menu, R.id.rl_chapter);
		Activity years = open(menu);
		// On the VIP menu the chapter row opens the year screen, whose list uses the same row
		// layout and chapter titles.
		assertEquals(TestOfYearVipActivity.class, years.getClass());
		assertEquals("年度练习", text(years, R.id.rl_header_tv));
		ListView list = (ListView) years.findViewById(R.id.list);
		int row = row(list, CH1);
		list.performItemClick(null, row, row);
		assertEquals("1/5", text(exam(years), R.id.indicator_tv));

		tap(menu, R.id.rl_none);
		Activity random = exam(menu);
		// Random practice covers all 14 questions of the subject: 10 bundled plus 4 from the
		// update.
		assertEquals("1/14", text(random, R.id.indicator_tv));
		pick(random, true);
		// While explanations are shown, a right answer also reveals one; top_second then hides
		// them.
		assertEquals(View.VISIBLE, random.findViewById(R.id.explanation).getVisibility());
		tap(random, R.id.top_second);
		assertEquals("试题详解已隐藏", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, random.findViewById(R.id.explanation).getVisibility());
		// With the explanation hidden, answering moves straight to the next question.
		pick(random, true); // explanation hidden: moves on
		assertEquals("2/14", text(random, R.id.indicator_tv));
	}

	@Test
	public void wrongAnswerBookAndCollection() throws Exception {
		Activity menu = menu(false);
		ExamManager em = MainActivity.examManager;
		tap(menu, R.id.rl_myfault);
		assertEquals("错题本为空", ShadowToast.getTextOfLatestToast());
		Activity exam = paper(menu);
		// Two wrong answers put two questions in the book.
		pick(exam, false);
		pick(exam, false);
		nextAfterHandIn(exam);

		tap(menu, R.id.rl_myfault);
		Activity book = exam(menu);
		assertEquals("1/2", text(book, R.id.indicator_tv));
		// Removing from the book drops the current question and renumbers the rest. Removing the
		// last one closes the screen.
		tap(book, R.id.top_first);
		assertEquals("已从错题本移除", ShadowToast.getTextOfLatestToast());
		assertEquals("1/1", text(book, R.id.indicator_tv));
		assertEquals(1, em.getDefaultCount("Z01"));
		tap(book, R.id.top_first);
		assertTrue(book.isFinishing());
		assertEquals(0, em.getDefaultCount("Z01"));

		tap(menu, R.id.rl_chapter);
		Activity chapters = open(menu);
		ListView rows = (ListView) chapters.findViewById(R.id.list);
		int row = row(rows, CH1);
		rows.performItemClick(null, row, row);
		Activity practice = exam(chapters);
		// Collects the first question, moves on and collects the second, so the collection holds
		// two from CH1.
		tap(practice, R.id.top_first);
		tap(practice, R.id.btn_next);
		tap(practice, R.id.top_first);

		tap(menu, R.id.rl_mycollection);
		Activity collection = open(menu);
		ListView list = (ListView) collection.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// The collection list has one row per chapter: here one row for CH1, counting two
		// questions.
		assertEquals(CH1, rowText(list, 0, R.id.rl_main_list1_tv));
		assertEquals("共2题", rowText(list, 0, R.id.rl_main_list1_num));
		list.performItemClick(null, 0, 0);
		Activity review = exam(collection);
		assertEquals("1/2", text(review, R.id.indicator_tv));
		tap(review, R.id.top_first);
		assertEquals("已从收藏夹移除", ShadowToast.getTextOfLatestToast());
		assertEquals("1/1", text(review, R.id.indicator_tv));
		assertEquals(1, em.getCollectionCount("Z01"));

		// Clearing needs the confirmation; afterwards both the list adapter and the stored count
		// are empty.
		tap(collection, R.id.rl_header_clear);
		confirm("确定要清空收藏记录吗？");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, em.getCollectionCount("Z01"));
	}

	@Test
	public void statisticsPieOfNotDoneWrongRight() throws Exception {
		Activity menu = menu(false);
		Activity exam = paper(menu);
		pick(exam, true);
		pick(exam, false);
		nextAfterHandIn(exam);
		tap(menu, R.id.rl_mycount);
		Activity count = open(menu);

		View chart = ((LinearLayout) count.findViewById(R.id.panelDountChart)).getChildAt(0);
		// The chart view keeps its data in a private field named dataset, read here by reflection.
		CategorySeries series = ReflectionHelpers.getField(chart, "dataset");
		assertEquals(3, series.getItemCount());
		// With 14 questions, one right and one wrong leave 12 undone. The three counts appear in
		// the category labels as well as in the values.
		assertEquals("未做题(12)|错误(1)|正确(1)",
				series.getCategory(0) + "|" + series.getCategory(1) + "|" + series.getCategory(2));
		assertEquals(12, series.getValue(0), 0);
		assertEquals(1, series.getValue(1), 0);
		assertEquals(1, series.getValue(2), 0);
	}

	@Test
	public void recordsShowLastTenWithDateAndScoreAndClear() throws Exception {
		Activity menu = menu(false);
		// Ten earlier records with score 0 (the first argument, as the 0.0 rows show) make eleven
		// records in all.
		for (int i = 0; i < 10; i++) {
			MainActivity.examManager.saveTestRecorser(0, "Z01", "old" + i, "00:01:00");
		}
		Activity exam = paper(menu);
		pick(exam, true);
		pick(exam, true);
		nextAfterHandIn(exam);

		tap(menu, R.id.rl_myrecord);
		Activity records = open(menu);
		ListView list = (ListView) records.findViewById(R.id.list);
		// Only ten rows are listed, newest first: the fresh 2.0 at row 0 and an old 0.0 at row 9,
		// so one old record is left out.
		assertEquals(10, list.getAdapter().getCount());
		String date = rowText(list, 0, R.id.time);
		assertTrue(date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("2.0分", rowText(list, 0, R.id.score));
		assertEquals("0.0分", rowText(list, 9, R.id.score));
		list.performItemClick(null, 0, 0);
		// Tapping a record toasts its date and score.
		assertEquals(date + " 考试分数：2.0分", ShadowToast.getTextOfLatestToast());

		tap(records, R.id.rl_header_clear);
		confirm("确定要清空考试记录吗？");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, MainActivity.examManager.getRecorderList("Z01").size());
	}

	@Test
	public void unlaunchedExamScreensOpenWhenStarted() throws Exception {
		menu(false);
		// setup() runs the screen through create, start and resume, without going through the
		// menu.
		ActivityController<ModelTestActivity> model = Robolectric.buildActivity(ModelTestActivity.class).setup();
		assertTrue(text(model.get(), R.id.rl_problem_title).endsWith("《国际海上避碰规则》适应的船舶是指："));
		// closed before its hour is up: its timer ends with it
		model.pause().stop().destroy();
		ShadowToast.reset();
		// An hour of looper time passes with no toast, so the destroyed screen's timer shows
		// nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		assertNull(ShadowToast.getLatestToast());
		// Starts the older exam screen directly, with only the subject code as its extra.
		final Activity old = launch(ExamActivity.class, new Intent().putExtra("Code", "Z01"));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(old, R.id.tv_exam_numlist).length() > 0;
			}
		}));
		assertEquals("1/5", text(old, R.id.tv_exam_numlist));
		// Maps the shown question's correct letter to its choice view; for example, C gives index
		// 2.
		int c = question(text(old, R.id.exam_problem_contents)).getCorrectanswer().charAt(0) - 'A';
		old.findViewById(new int[] { R.id.exam_choice_a, R.id.exam_choice_b, R.id.exam_choice_c,
				R.id.exam_choice_d }[c]).performClick();
		tap(old, R.id.exam_handin);
		confirm("确定要交卷吗？");
		// The result is sent as the int extra "score"; a value of -1 would mean it is missing.
		assertEquals(1, nextStarted(old).getIntExtra("score", -1));
		assertEquals(1f, MainActivity.examManager.getRecorderList("Z01").get(0).getScore(), 0f);

		// Launched with an empty intent, this screen's indicator reads 1/500.
		assertEquals("1/500", text(launch(ChapterTest.class, new Intent()), R.id.tv_numlist));
	}

	/** Subject Z01's menu, reached as the program does: home → exam (VIP) → radio → first subject. */
	private Activity menu(boolean vip) throws Exception {
		// Each call starts from firstStart(), then waits for the update before the bank is used.
		firstStart();
		Activity main = launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// MainActivity's question update (4 questions for Z01) has landed
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the stored list update time differs from its bundled initial value.
				return !"15/01/01".equals(MainActivity.examManager.getListUpdateTime());
			}
		}));
		main.findViewById(vip ? R.id.rl_top_examvip : R.id.rl_top_exam).performClick();
		Activity online = open(main);
		// The radio row opens the host whose first subject row leads to Z01.
		tap(online, R.id.radio_radior);
		Activity radio = open(online);
		ListView subjects = (ListView) radio.findViewById(R.id.position_subjects);
		// Position and id are both 0: the first subject.
		subjects.performItemClick(null, 0, 0);
		return open(radio);
	}

	private static Activity paper(Activity menu) throws Exception {
		tap(menu, R.id.rl_test);
		return exam(menu);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Launches the screen the given one started last. */
	private static Activity open(Activity from) throws Exception {
		Intent next = nextStarted(from);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent()
				.getClassName());
		return launch(type, next);
	}

	private static Activity exam(Activity from) throws Exception {
		return exam(nextStarted(from));
	}

	/** Starts NewExamActivity and waits for its questions. */
	private static Activity exam(Intent intent) throws Exception {
		assertEquals(NewExamActivity.class.getName(), intent.getComponent().getClassName());
		final Activity exam = launch(NewExamActivity.class, intent);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Questions load after launch; if the index text stays empty, none arrived.
				return text(exam, R.id.exam_content_index).length() > 0;
			}
		}));
		return exam;
	}

	/** Answers the question shown, right or wrong; returns its title. */
	private static String pick(Activity exam, boolean right) {
		String title = text(exam, R.id.exam_content_tv);
		String c = question(title).getCorrectanswer();
		// A wrong pick is B when the correct answer is A and A otherwise, so it never needs C or
		// D; a correct C gives A.
		String p = right ? c : "A".equals(c) ? "B" : "A";
		exam.findViewById(CHOICES[p.charAt(0) - 'A']).performClick();
		// Advances the main looper by 500 ms, so anything the screen posts with a delay up to that
		// runs before the caller reads the screen again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return title;
	}

	/** The bank's question with this title. */
	private static Question question(String title) {
		// Searches the list the manager returns for Z01 with a null chapter. The first question
		// whose text equals the title wins, and an unknown title fails the test.
		for (Question q : MainActivity.examManager.getCarriesByChapter("Z01", null)) {
			if (q.getQuestion().equals(title)) {
				return q;
			}
		}
		throw new AssertionError(title);
	}

	/** Hands the paper in with confirmation; returns the result screen's intent. */
	private static Intent nextAfterHandIn(Activity exam) throws Exception {
		// On the exam screen top_first hands the paper in, after asking for confirmation.
		tap(exam, R.id.top_first);
		confirm("确定要交卷吗？");
		Intent next = nextStarted(exam);
		assertEquals(TestResultActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(exam.isFinishing());
		return next;
	}

	private static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// The negative button confirms; idling then runs whatever the click posted.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(rowText(list, i, R.id.rl_main_list1_tv))) {
				return i;
			}
		}
		throw new AssertionError(title);
	}

	private static String rowText(ListView list, int row, int id) {
		// Builds a fresh row view from the adapter instead of reading the list's attached
		// children, so rows off screen can be read too.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
