/*
 * Holds one question as plain fields: a numeric id, the question text, four answer texts, the
 * correct answer and an explanation, each text part paired with an optional picture field, plus
 * chapter, section, difficult and zone. Most fields have a getter and a setter, but chapter,
 * section, difficult and zone have setters only, so they can be recorded on a Question but not
 * read back through this class.
 */
package com.fendefen.android.model;

/**
 * One exam question read from a subject table.
 */
public class Question {

	private int id;
	private String question;
	/**
	 * Each _img field sits beside its text field and stays null unless set.
	 */
	private String question_img;
	private String answer1;
	private String answer1_img;
	private String answer2;
	private String answer2_img;
	private String answer3;
	private String answer3_img;
	private String answer4;
	private String answer4_img;
	/**
	 * Text like every answer field; the class does not tie it to answer1 through answer4.
	 */
	private String correctanswer;
	private String explain;
	private String explain_img;
	private String chapter;
	private String section;
	/**
	 * Named difficult, unlike difficulty in ExamQuestion; its setter is setDifficult.
	 */
	private int difficult;
	private String zone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestion_img() {
		return question_img;
	}

	public void setQuestion_img(String question_img) {
		this.question_img = question_img;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer1_img() {
		return answer1_img;
	}

	public void setAnswer1_img(String answer1_img) {
		this.answer1_img = answer1_img;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer2_img() {
		return answer2_img;
	}

	public void setAnswer2_img(String answer2_img) {
		this.answer2_img = answer2_img;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public String getAnswer3_img() {
		return answer3_img;
	}

	public void setAnswer3_img(String answer3_img) {
		this.answer3_img = answer3_img;
	}

	public String getAnswer4() {
		return answer4;
	}

	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}

	public String getAnswer4_img() {
		return answer4_img;
	}

	public void setAnswer4_img(String answer4_img) {
		this.answer4_img = answer4_img;
	}

	public String getCorrectanswer() {
		return correctanswer;
	}

	public void setCorrectanswer(String correctanswer) {
		this.correctanswer = correctanswer;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getExplain_img() {
		return explain_img;
	}

	public void setExplain_img(String explain_img) {
		this.explain_img = explain_img;
	}

	/**
	 * From here on there are setters without getters, so these values are write-only within this
	 * class.
	 */
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setDifficult(int difficult) {
		this.difficult = difficult;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

}
