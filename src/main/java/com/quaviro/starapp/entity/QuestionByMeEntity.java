package com.quaviro.starapp.entity;

import java.util.ArrayList;

/**
 * A flat page of questions (mine, replies, or one day's). Parsed with Gson: {"questions":[...]}.
 */
public class QuestionByMeEntity {
	private ArrayList<QuestionDateDetailEntity> questions;

	public ArrayList<QuestionDateDetailEntity> getQuestions() {
		return questions;
	}
}
