package com.quaviro.starapp.controller;

import com.google.gson.Gson;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.entity.RadioItem;
import com.quaviro.tools.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The radio play list, kept in memory and in a JSON file in the app's files folder so the last
 * list is there before the server answers.
 */
public class RadioListController {
	private static final String FILE_NAME = "radio_list.json";
	private static RadioListController mInstance;
	private ArrayList<RadioItem> mItems = new ArrayList<RadioItem>();
	/** Set by loadFromFile: the next list from the server replaces the one read from the file. */
	private boolean mReplaceOnAdd = false;
	private Gson mGson = new Gson();

	private RadioListController() {
	}

	public static synchronized RadioListController getInstance() {
		if (mInstance == null) {
			mInstance = new RadioListController();
		}
		return mInstance;
	}

	private File getFile() {
		return new File(StarAppMain.mContext.getFilesDir(), FILE_NAME);
	}

	/**
	 * Reads the saved list; true when it holds at least one item.
	 */
	public synchronized boolean loadFromFile() {
		mItems.clear();
		mReplaceOnAdd = true;
		File file = getFile();
		if (file.exists()) {
			try {
				byte[] data = Files.readAllBytes(file.toPath());
				RadioItem[] items = mGson.fromJson(new String(data, "UTF-8"), RadioItem[].class);
				if (items != null) {
					mItems.addAll(Arrays.asList(items));
				}
			} catch (Exception e) {
				LogUtil.e("radio list read failed:" + e.getMessage());
			}
		}
		return mItems.size() > 0;
	}

	/**
	 * Adds one item of a new list from the server and saves the list.
	 */
	/** A copy: the task thread changes the list. */
	public synchronized ArrayList<RadioItem> getRadioList() {
		return new ArrayList<RadioItem>(mItems);
	}

	public synchronized void addRadioItem(RadioItem item) {
		if (mReplaceOnAdd) {
			mItems.clear();
			mReplaceOnAdd = false;
		}
		mItems.add(item);
		try {
			try (FileOutputStream out = new FileOutputStream(getFile())) {
				out.write(mGson.toJson(mItems).getBytes("UTF-8"));
			}
		} catch (IOException e) {
			LogUtil.e("radio list write failed:" + e.getMessage());
		}
	}
}
