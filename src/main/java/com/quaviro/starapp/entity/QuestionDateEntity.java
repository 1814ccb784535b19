package com.quaviro.starapp.entity;

import java.util.ArrayList;

/**
 * The questions of one day. Gson fills it from the key "dateResults", so the field names are the
 * JSON keys.
 */
public class QuestionDateEntity {
	private long date;
	private int count;
	private ArrayList<QuestionDateDetailEntity> questions;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<QuestionDateDetailEntity> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<QuestionDateDetailEntity> questions) {
		this.questions = questions;
	}
}
