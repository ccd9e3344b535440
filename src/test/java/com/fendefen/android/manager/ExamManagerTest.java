package com.fendefen.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.fendefen.android.AppTest;
import com.fendefen.android.R;
import com.fendefen.android.db.DBManager;
import com.fendefen.android.db.SQLiteTemplate;
import com.fendefen.android.model.Carry;
import com.fendefen.android.model.CountRecorder;
import com.fendefen.android.model.ExamQuestion;
import com.fendefen.android.model.FendefenSubject;
import com.fendefen.android.model.PosCert;
import com.fendefen.android.model.PosCertList;
import com.fendefen.android.model.Position;
import com.fendefen.android.model.Question;
import com.fendefen.android.model.TestRecorder;
import com.google.gson.Gson;

/** ExamManager on the bundled question bank, copied from R.raw.maritime as Splash copies it. */
public class ExamManagerTest extends AppTest {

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
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
		em = ExamManager.getInstance(app, "maritime.db");
	}

	@Test
	public void chapterListAndChapterQuestions() {
		assertEquals(Arrays.asList(CH1 + "=4", CH2 + "=4", CH3 + "=2"), chapters("Z01"));
		assertEquals(10, em.getCarriesByChapter("Z01", null).size());
		List<Question> ch3 = em.getCarriesByChapter("Z01", CH3);
		assertEquals(set(108, 109), ids(ch3));
		Question q = ch3.get(0).getId() == 108 ? ch3.get(0) : ch3.get(1);
		assertEquals("30:2", q.getAnswer2());
		assertEquals("B", q.getCorrectanswer());
	}

	@Test
	public void mockExamCarryDrawsNumQuestions() {
		Carry carry = em.getCarry("R01");
		assertEquals(10, carry.getTime());
		assertEquals(5, carry.getNum());
		assertEquals(5, ids(carry.getQuestions()).size());
		for (Question q : carry.getQuestions()) {
			assertTrue(q.getId() >= 1001 && q.getId() <= 1008);
		}
	}

	@Test
	public void wrongAnswerBook() {
		em.saveDefault("Z01", 101, "e1");
		em.saveDefault("Z01", 105, "e1");
		em.saveDefault("C01", 201, "e2");
		assertEquals(2, em.getDefaultCount("Z01"));
		assertEquals(Arrays.asList(105, 101), idList(em.getDefaultListByExamId("e1")));
		assertEquals(set(101, 105), ids(em.getDefaultList("Z01", null)));
		assertEquals(set(105), ids(em.getDefaultList("Z01", CH2)));
		assertEquals(1, em.delDefaultById("Z01", em.getDefaultList("Z01", CH1).get(0)));
		assertEquals(1, em.getDefaultCount("Z01"));
		assertEquals(Arrays.asList(105), idList(em.getDefaultListByExamId("e1")));
	}

	@Test
	public void collection() {
		for (Question q : em.getCarriesByChapter("Z01", null)) {
			if (q.getId() == 101 || q.getId() == 102 || q.getId() == 108) {
				em.saveCollection("Z01", q);
			}
		}
		assertEquals(Arrays.asList(CH1 + "=2", CH3 + "=1"), collected("Z01"));
		assertEquals(set(108), ids(em.getCollectionList("Z01", CH3)));
		assertEquals(3, em.clearCollectionList("Z01"));
		assertEquals(0, collected("Z01").size());
	}

	@Test
	public void testRecordsNewestFirstAndClear() {
		em.saveTestRecorser(80f, "Z01", "e1", "00:05:10");
		em.saveTestRecorser(60f, "Z01", "e2", "00:03:00");
		em.saveTestRecorser(90f, "C01", "e3", "00:04:00");
		List<TestRecorder> list = em.getRecorderList("Z01");
		assertEquals(2, list.size());
		assertEquals(60f, list.get(0).getScore(), 0);
		assertEquals("00:03:00", list.get(0).getCosttime());
		assertTrue(list.get(0).getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(80f, list.get(1).getScore(), 0);
		assertTrue(list.get(0).get_id() > list.get(1).get_id());
		assertEquals(2, em.clearTestRecorderList("Z01"));
		assertEquals(0, em.getRecorderList("Z01").size());
		assertEquals(1, em.getRecorderList("C01").size());
	}

	@Test
	public void countInfo() {
		assertEquals("[10, 0, 0]", Arrays.toString(em.getCountInfo("Z01")));
		em.setDone(101, "Z01");
		em.setDone(102, "Z01");
		em.setDone(101, "Z01");
		em.setDone(101, "C01");
		em.saveDefault("Z01", 102, "e1");
		assertEquals("[8, 1, 1]", Arrays.toString(em.getCountInfo("Z01")));
	}

	@Test
	public void initCertThenCertsByMulti() throws Exception {
		assertEquals(0, em.getCertsByMulti("", "", "").size());
		PosCertList certs = new Gson().fromJson(asset("poscert.json"), PosCertList.class);
		for (PosCert pc : certs.getPlist()) {
			em.initCert(pc);
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(DBManager.getInstance(app, "maritime.db"), false);
		assertEquals(15, st.getCount("select _id from pos_certsub", null));
		assertEquals(0, st.getCount("select _id from pos_certsub where subject_id is null", null));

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
		Position vip = em.getPositionByName(30010);
		assertEquals("GMDSS无线电操作员（VIP）", vip.getName());
		assertEquals("Z01 R01", codes(vip.getSubjects()));

		Position radio = new Gson().fromJson(asset("radio.json"), Position.class);
		em.UpdatePosition(radio);
		em.UpdatePosition(radio);
		Position p = em.getPositionByName(3001);
		assertEquals("GMDSS无线电操作员", p.getName());
		assertEquals("GMDSS无线电操作员适任考试。", p.getDescription());
		assertEquals("Z01 R01", codes(p.getSubjects()));
		assertEquals("GMDSS综合业务", p.getSubjects().get(1).getName());
		assertEquals(5, em.getCarry("R01").getNum());
	}

	@Test
	public void questionUpdateIntoThreeTablesAndUpdateTime() {
		String json = "{\"id\":1101,\"code\":\"Z01\",\"code2\":\"R01\",\"code3\":\"C01\",\"etype\":\"单选题\","
				+ "\"chapter\":\"第四章 新题\",\"section\":\"第九节\",\"difficulty\":1,\"title\":\"新题\","
				+ "\"answer1\":\"甲\",\"answer2\":\"乙\",\"answer3\":\"\",\"answer4\":\"\",\"correctanswer\":\"B\","
				+ "\"detailed\":\"解析\"}";
		ExamQuestion eq = new Gson().fromJson(json, ExamQuestion.class);
		em.updateExamQuestion(eq);
		em.updateExamQuestion(eq);
		assertEquals(CH3 + "=2", chapters("Z01").get(2));
		assertEquals("第四章 新题=1", chapters("Z01").get(3));
		assertEquals("第九节=1", chapters("R01").get(2));
		List<Question> c01 = em.getCarriesByChapter("C01", "第九节");
		assertEquals(set(1101), ids(c01));
		assertEquals("新题", c01.get(0).getQuestion());
		assertEquals("乙", c01.get(0).getAnswer2());
		assertEquals("B", c01.get(0).getCorrectanswer());

		assertEquals("15/01/01", em.getListUpdateTime());
		em.setListUpdateTime();
		assertEquals(new SimpleDateFormat("yy/MM/dd").format(new Date()), em.getListUpdateTime());
	}

	private String asset(String name) throws Exception {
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

	private List<String> collected(String code) {
		return titles(em.getCollectionListByChapter(code));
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
			assertNotNull(q);
			out.add(q.getId());
		}
		return out;
	}

	private static Set<Integer> ids(List<Question> list) {
		return new HashSet<Integer>(idList(list));
	}

	private static Set<Integer> set(Integer... ids) {
		return new HashSet<Integer>(Arrays.asList(ids));
	}
}
