/*
 * Checks ExamManager against the bundled question bank. Before each test the raw resource is
 * copied to databases/maritime.db and the manager is fetched for that file name. Tests cover
 * chapter lists and counts, and a new question joining the chapter in each subject it names. They
 * also cover filtering certificate subjects by tonnage, ship type and position, and positions read
 * from the bank versus imported from an asset. Question lists are compared as id sets, so row
 * order does not matter; subjects are compared as space-joined codes.
 */
package com.fendefen.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.model.CountRecorder;
import com.fendefen.android.model.ExamQuestion;
import com.fendefen.android.model.FendefenSubject;
import com.fendefen.android.model.PosCert;
import com.fendefen.android.model.PosCertList;
import com.fendefen.android.model.Position;
import com.fendefen.android.model.Question;
import com.google.gson.Gson;

/** ExamManager on the bundled question bank, copied from R.raw.maritime as Splash copies it. */
public class ExamManagerTest extends AppTest {

	/**
	 * Chapter titles exactly as stored for subject Z01.
	 */
	private static final String CH1 = "第一章 个人求生", CH2 = "第二章 防火与灭火", CH3 = "第三章 基本急救";
	private Application app;
	private ExamManager em;

	@Before
	public void copyBank() throws Exception {
		app = RuntimeEnvironment.getApplication();
		File db = new File(appDir(), "databases/maritime.db");
		db.getParentFile().mkdirs();
		InputStream in = app.getResources().openRawResource(R.raw.maritime);
		FileOutputStream out = new FileOutputStream(db);
		byte[] buffer = new byte[1024];
		int count;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
		em = ExamManager.getInstance(app, "maritime.db");
	}

	@Test
	public void chapterListAndChapterQuestions() {
		// Each entry is the chapter title with its question count. A null chapter returns the
		// whole subject: 4 + 4 + 2 = 10.
		assertEquals(Arrays.asList(CH1 + "=4", CH2 + "=4", CH3 + "=2"), chapters("Z01"));
		assertEquals(10, em.getCarriesByChapter("Z01", null).size());
		List<Question> ch3 = em.getCarriesByChapter("Z01", CH3);
		assertEquals(set(108, 109), ids(ch3));
		// List order is not fixed, so question 108 is picked by id.
		Question q = ch3.get(0).getId() == 108 ? ch3.get(0) : ch3.get(1);
		assertEquals("30:2", q.getAnswer2());
		assertEquals("B", q.getCorrectanswer());
	}

	@Test
	public void updatedQuestionJoinsItsChapterInEverySubjectItNames() {
		// One question naming code, code2 and code3 joins CH1 in each of them. Z01's CH1 grows
		// from 4 to 5 questions, while C01 and S01 hold only it there.
		em.updateExamQuestion(new Gson().fromJson("{\"id\":901,\"code\":\"Z01\",\"code2\":\"C01\",\"code3\":\"S01\","
				+ "\"chapter\":\"" + CH1 + "\",\"section\":\"第一节\",\"title\":\"新题\",\"answer1\":\"甲\","
				+ "\"answer2\":\"乙\",\"answer3\":\"\",\"answer4\":\"\",\"correctanswer\":\"A\"}", ExamQuestion.class));
		assertEquals(set(100, 101, 102, 103, 901), ids(em.getCarriesByChapter("Z01", CH1)));
		assertEquals(set(901), ids(em.getCarriesByChapter("C01", CH1)));
		assertEquals(set(901), ids(em.getCarriesByChapter("S01", CH1)));
	}

	@Test
	public void certsByMultiFiltersOnEachGivenChoice() throws Exception {
		// An empty string places no filter on that choice. Each non-empty choice narrows the list:
		// the tonnage alone gives 7 codes, and with 集装箱船 and 电子电气员 added only T01 T02 remain; a
		// combination with no match gives "".
		PosCertList certs = new Gson().fromJson(asset("poscert.json"), PosCertList.class);
		for (PosCert pc : certs.getPlist()) {
			em.initCert(pc);
		}
		assertEquals("Z01 C01 C02 S01 E01 E02 Y01 T01 T02 R01", codes(em.getCertsByMulti("", "", "")));
		assertEquals("Z01 C01 C02 E01 E02 T01 T02", codes(em.getCertsByMulti("3000总吨及以上", "", "")));
		assertEquals("Z01 E01 E02", codes(em.getCertsByMulti("", "油船", "")));
		assertEquals("R01", codes(em.getCertsByMulti("", "", "GMDSS操作员")));
		assertEquals("T01 T02", codes(em.getCertsByMulti("3000总吨及以上", "集装箱船", "电子电气员")));
		assertEquals("", codes(em.getCertsByMulti("3000总吨及以上", "油船", "船长")));
		assertEquals("船舶电气与自动化", em.getCertsByMulti("", "", "电子电气员").get(0).getName());
	}

	@Test
	public void vipPositionFromDbAndNormalOneFromAsset() throws Exception {
		// VIP positions come straight from the bank; 30010 already has Z01 and R01.
		Position vip = em.getPositionById(30010);
		assertEquals("GMDSS无线电操作员（VIP）", vip.getName());
		assertEquals("Z01 R01", codes(vip.getSubjects()));

		Position radio = new Gson().fromJson(asset("radio.json"), Position.class);
		// Applied twice, yet position 3001 still has exactly Z01 and R01, so repeating the import
		// adds no duplicate subjects. R01's count becomes 5.
		em.UpdatePosition(radio);
		em.UpdatePosition(radio);
		Position p = em.getPositionById(3001);
		assertEquals("GMDSS无线电操作员", p.getName());
		assertEquals("GMDSS无线电操作员适任考试。", p.getDescription());
		assertEquals("Z01 R01", codes(p.getSubjects()));
		assertEquals("GMDSS综合业务", p.getSubjects().get(1).getName());
		assertEquals(5, em.getCarry("R01").getNum());
	}

	private String asset(String name) throws Exception {
		// Read as UTF-8 so the Chinese names in the JSON survive.
		InputStreamReader r = new InputStreamReader(app.getAssets().open(name), "UTF-8");
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[1024];
		int n;
		while ((n = r.read(buf)) > 0) {
			sb.append(buf, 0, n);
		}
		r.close();
		return sb.toString();
	}

	private List<String> chapters(String code) {
		return titles(em.getListByChapter(code));
	}

	private static List<String> titles(List<CountRecorder> list) {
		List<String> out = new ArrayList<String>();
		for (CountRecorder cr : list) {
			out.add(cr.getTitle() + "=" + cr.getNum());
		}
		return out;
	}

	private static String codes(List<FendefenSubject> list) {
		StringBuilder sb = new StringBuilder();
		for (FendefenSubject s : list) {
			sb.append(sb.length() == 0 ? "" : " ").append(s.getCode());
		}
		return sb.toString();
	}

	private static List<Integer> idList(List<Question> list) {
		List<Integer> out = new ArrayList<Integer>();
		for (Question q : list) {
			// A null entry fails as an assertion here rather than as a NullPointerException on
			// getId.
			assertNotNull(q);
			out.add(q.getId());
		}
		return out;
	}

	private static Set<Integer> ids(List<Question> list) {
		// A set makes the comparison ignore order and collapses duplicate ids.
		return new HashSet<Integer>(idList(list));
	}

	private static Set<Integer> set(Integer... ids) {
		return new HashSet<Integer>(Arrays.asList(ids));
	}
}
