package com.quaviro.starapp.entity;

import java.util.ArrayList;

/**
 * A feeling posted to a sign diary (id). imgId is null until the first picture id comes back.
 */
public class UploadThumbDiaryInfo {
	public int id;
	public String content;
	public String emoticonsId;
	public String audioId;
	public ArrayList<String> imgId;
}
