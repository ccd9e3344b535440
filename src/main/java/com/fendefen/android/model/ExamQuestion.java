/*
 * Carries one question as received, with a numeric id and difficulty and the rest as text: three
 * codes, type, chapter, section, navigation, the title, six picture fields, four answer texts, the
 * correct answer and a detailed explanation. The class has getters only and nothing in it assigns
 * a field, so each value is whatever was filled in from outside. A field that is never filled
 * stays null, or 0 for the two ints.
 */
package com.fendefen.android.model;

/**
 * One question of the question-bank update; field names are the JSON keys of the reply.
 */
public class ExamQuestion {

	private int id;
	private String code;
	private String code2;
	private String code3;
	private String etype;
	private String chapter;
	private String section;
	private int difficulty;
	private String navigation;
	private String title;
	private String pic;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;
	private String correctanswer;
	private String detailed;

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getCode2() {
		return code2;
	}

	public String getCode3() {
		return code3;
	}

	public String getEtype() {
		return etype;
	}

	public String getChapter() {
		return chapter;
	}

	public String getSection() {
		return section;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public String getNavigation() {
		return navigation;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

	public String getCorrectanswer() {
		return correctanswer;
	}

	public String getDetailed() {
		return detailed;
	}

}
