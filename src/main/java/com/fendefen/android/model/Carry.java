package com.fendefen.android.model;

import java.util.List;

/**
 * A mock exam: time in minutes, number of questions and the drawn questions.
 */
public class Carry {

	private int time;
	private int num;
	/**
	 * Question is not Serializable, so a Carry cannot be passed whole as a Serializable extra.
	 */
	private List<Question> questions;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

}
