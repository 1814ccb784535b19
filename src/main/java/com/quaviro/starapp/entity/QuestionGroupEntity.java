package com.quaviro.starapp.entity;

import java.util.ArrayList;

/**
 * A page of all questions, grouped by day. Parsed with Gson: {"dateResults":[...]}.
 */
public class QuestionGroupEntity {
	private ArrayList<QuestionDateEntity> dateResults;

	public ArrayList<QuestionDateEntity> getDateResults() {
		return dateResults;
	}
}
