/*
 * Tests turning JSON answers into app models and storing them: message lists, mention lookups, a
 * user's post count, and news items saved and read back through the DatabaseManager singleton. The
 * base class resets that singleton before each test, so each test starts with no stored data.
 */
package com.quaviro.starapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.starapp.entity.MentionsList;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.task.ResultParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DataLayerTest extends StandInTest {

	/**
	 * Builds a minimal message whose time is 1000 plus its id, so msg(3) has createdAt 1003.
	 */
	private static JSONObject msg(long id) throws Exception {
		return new JSONObject().put("id", id).put("text", "message " + id).put("createdAt", 1000 + id);
	}

	@Test
	public void parsingAMessageListKeepsEveryItemOnce() throws Exception {
		// Id 2 appears twice, so three items are expected: 3, 2 and 1, in the order given, with
		// the repeat dropped.
		JSONArray statuses = new JSONArray(Arrays.asList(msg(3), msg(2), msg(1), msg(2)));
		ArrayList<MsgItem> items = ResultParser.parseMsgList(new JSONObject().put("statuses", statuses), "statuses");
		assertEquals(3, items.size());
		assertEquals("message 1", items.get(2).getMsg().getContent());
		// An answer without the named key yields null, not an empty list.
		assertNull(ResultParser.parseMsgList(new JSONObject(), "statuses"));

		// a mention's name keeps the characters that separate the packed mentions
		String name = "Ann#1 & co@home 100%";
		// The name holds '#', '&', '@' and '%', so a lookup must still match it exactly.
		JSONObject mention = new JSONObject().put("uid", 12).put("nickName", name).put("artist", true);
		JSONArray mentioned = new JSONArray().put(msg(5).put("mentions", new JSONArray().put(mention)));
		MentionsList mentions = ResultParser.parseMsgList(new JSONObject().put("statuses", mentioned), "statuses").get(0).getMentionsList();
		mentions.copyList();
		assertEquals(12, mentions.getUidFromName(name));
		assertTrue(mentions.getArtistFromName(name));
	}

	@Test
	public void aUsersPostCountIsReadFromItsCount() throws Exception {
		assertEquals(Integer.valueOf(4), ResultParser.parseUserModel(new JSONObject().put("uid", 1).put("statusesCount", 4)).getStatuse_num());
	}

	@Test
	public void databaseKeepsAMessageListAndANewsList() throws Exception {
		DatabaseManager db = DatabaseManager.getInstance();
		List<MsgItem> items = ResultParser.parseMsgList(
				new JSONObject().put("statuses", new JSONArray(Arrays.asList(msg(7), msg(8)))), "statuses");
		// The items go under list 1, which getStatusItems(1) reads back.
		db.insertMsgItems(items, true, 1);
		List<MsgItem> stored = db.getStatusItems(1);
		assertEquals(2, stored.size());
		assertTrue(stored.containsAll(items));
		// List 2 was never written, so the read gives null rather than an empty list.
		assertNull(db.getStatusItems(2));

		List<StarNewsModel> news = new ArrayList<StarNewsModel>();
		for (long id = 1; id <= 2; id++) {
			news.add(ResultParser.parseNewsModel(new JSONObject().put("id", id).put("title", "news " + id)));
		}
		db.insertNews(news);
		List<StarNewsModel> read = db.getNewsList();
		assertEquals(2, read.size());
		// The later item, id 2, is expected first.
		assertEquals("news 2", read.get(0).getTitle());
	}
}
