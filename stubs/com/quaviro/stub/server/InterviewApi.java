// Stands in for the app's remote API server: the interview, question box and daily announce paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

public final class InterviewApi {
	/** The posts, answered as stored; announcements, questions and answers share one id sequence. */
	public static class State {
		long lastId;
		/** Announcements and questions of the interview periods (each with its "periodId"). */
		public final List<JsonObject> announces = new ArrayList<JsonObject>();
		public final List<JsonObject> questions = new ArrayList<JsonObject>();
		/** Questions of the question box; "createAt" (ms) gives the day they are grouped under. */
		public final List<JsonObject> box = new ArrayList<JsonObject>();
	}

	static void addTo(StubServer s) {
		s.route("star/interview/periods/list", InterviewApi::periods);
		s.route("star/interview/main/list", InterviewApi::main);
		s.route("star/interview/announce/list", r -> questions(page(r, of(r).announces, inPeriod(r), InterviewApi::id)));
		s.route("star/interview/announce/post", r -> post(r, of(r).announces));
		s.route("star/interview/question/list", r -> questions(page(r, of(r).questions, inPeriod(r), InterviewApi::id)));
		s.route("star/interview/question/my", r -> questions(page(r, of(r).questions, inPeriod(r).and(mine(r)), InterviewApi::id)));
		s.route("star/interview/question/post", r -> post(r, of(r).questions));
		s.route("star/interview/question/show", r -> find(of(r).questions, num(r, "id")));
		s.route("star/interview/question/answer", r -> answer(r, of(r).questions));
		s.route("star/questionbox/question/group", InterviewApi::group);
		s.route("star/questionbox/question/list", r -> questions(page(r, of(r).box, q -> day(q) == num(r, "date"), InterviewApi::id)));
		s.route("star/questionbox/question/my", r -> questions(page(r, of(r).box, mine(r), InterviewApi::id)));
		s.route("star/questionbox/answer/list", r -> questions(page(r, of(r).box, q -> q.has("answerModel"), InterviewApi::answerId)));
		s.route("star/questionbox/question/show", r -> find(of(r).box, num(r, "id")));
		s.route("star/questionbox/question/post", InterviewApi::boxPost);
		s.route("star/questionbox/question/answer", r -> answer(r, of(r).box));
		s.route("announce/show", InterviewApi::daily);
		s.route("announce/list", InterviewApi::dailyList);
	}

	private static State of(Req r) {
		return r.store.area(State.class);
	}

	private static JsonObject data(Req r) {
		return r.store.data.getAsJsonObject("interview");
	}

	/** A number param; missing or empty is 0. */
	private static long num(Req r, String name) {
		String v = r.get(name);
		return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
	}

	private static long id(JsonObject o) {
		return o.get("id").getAsLong();
	}

	private static long answerId(JsonObject q) {
		return id(q.getAsJsonObject("answerModel"));
	}

	private static Predicate<JsonObject> inPeriod(Req r) {
		long period = num(r, "periodId");
		return q -> q.get("periodId").getAsLong() == period;
	}

	private static Predicate<JsonObject> mine(Req r) {
		long uid = Store.uid(r.self());
		return q -> q.get("uid").getAsLong() == uid;
	}

	/** The day (local midnight, ms) a question was asked on. */
	private static long day(JsonObject q) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(q.get("createAt").getAsLong());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The kept items by key, newest first: those below maxId when it is given, else from offset; at most size (20). */
	private static JsonArray page(Req r, List<JsonObject> items, Predicate<JsonObject> keep, ToLongFunction<JsonObject> key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : items) {
			if (keep.test(o)) {
				list.add(o);
			}
		}
		list.sort(Comparator.comparingLong(key).reversed());
		long maxId = num(r, "maxId");
		long skip = maxId > 0 ? 0 : num(r, "offset");
		long size = r.get("size") == null ? 20 : num(r, "size");
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			if ((maxId <= 0 || key.applyAsLong(o) < maxId) && skip-- <= 0 && a.size() < size) {
				a.add(o);
			}
		}
		return a;
	}

	private static JsonObject questions(JsonArray a) {
		JsonObject o = new JsonObject();
		o.add("questions", a);
		return o;
	}

	private static JsonObject find(List<JsonObject> items, long id) {
		for (JsonObject o : items) {
			if (id(o) == id) {
				return o;
			}
		}
		throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "no such question: " + id);
	}

	/** {"periods":[...]} from the data file, from offset, at most size; imgUrl made absolute. */
	static JsonElement periods(Req r) {
		JsonArray a = new JsonArray();
		JsonArray all = data(r).getAsJsonArray("periods");
		for (long i = num(r, "offset"); i < all.size() && a.size() < num(r, "size"); i++) {
			JsonObject p = all.get((int) i).getAsJsonObject().deepCopy();
			p.addProperty("imgUrl", r.base() + p.get("imgUrl").getAsString());
			a.add(p);
		}
		JsonObject o = new JsonObject();
		o.add("periods", a);
		return o;
	}

	/**
	 * One period: its newest announcement as "topAnnounce" (else id 0 with the period's description),
	 * the counts, and its answered questions, newest answer first, paged by the answer's id.
	 */
	static JsonElement main(Req r) {
		State st = of(r);
		Predicate<JsonObject> period = inPeriod(r);
		JsonObject o = new JsonObject();
		JsonObject top = null;
		for (JsonObject a : st.announces) {
			top = period.test(a) ? a : top;
		}
		if (top == null) {
			top = new JsonObject();
			top.addProperty("id", 0);
			for (JsonElement p : data(r).getAsJsonArray("periods")) {
				if (id(p.getAsJsonObject()) == num(r, "periodId")) {
					top.add("text", p.getAsJsonObject().get("description"));
				}
			}
		}
		o.add("topAnnounce", top);
		int asked = 0, answered = 0;
		for (JsonObject q : st.questions) {
			if (period.test(q)) {
				asked++;
				answered += q.has("answerModel") ? 1 : 0;
			}
		}
		o.addProperty("questionCount", asked);
		o.addProperty("answerCount", answered);
		o.add("questions", page(r, st.questions, period.and(q -> q.has("answerModel")), InterviewApi::answerId));
		return o;
	}

	/** Stores a post of the caller: text or an uploaded audio (its id; the media area serves files/<id>). */
	private static JsonObject post(Req r, List<JsonObject> to) {
		JsonObject u = r.self();
		String text = r.get("text");
		String audio = r.get("audioId");
		if ((text == null || text.trim().isEmpty()) && (audio == null || audio.isEmpty())) {
			r.need("text");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", ++of(r).lastId);
		o.addProperty("uid", Store.uid(u));
		for (String key : new String[] { "nickName", "smallAvatar" }) {
			if (u.has(key)) {
				o.add(key, u.get(key));
			}
		}
		o.addProperty("createAt", System.currentTimeMillis());
		o.addProperty("text", text == null ? "" : text);
		if (audio != null && !audio.isEmpty()) {
			o.addProperty("audioId", audio);
			o.addProperty("audioUrl", r.base() + "files/" + audio);
		}
		if (r.get("periodId") != null) {
			o.addProperty("periodId", num(r, "periodId"));
		}
		o.addProperty("answer", false);
		to.add(o);
		return o;
	}

	/** Answers the question srcQid: the answer is kept on it as "answerModel". */
	private static JsonElement answer(Req r, List<JsonObject> from) {
		JsonObject q = find(from, Long.parseLong(r.need("srcQid")));
		JsonObject a = post(r, new ArrayList<JsonObject>());
		q.add("answerModel", a);
		q.addProperty("answer", true);
		return a;
	}

	/** Read as SuccessEntity. */
	static JsonElement boxPost(Req r) {
		post(r, of(r).box);
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		return o;
	}

	/** {"dateResults":[{date, count, questions}]}: the box by day, newest first, days paged by offset and size. */
	static JsonElement group(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>(of(r).box);
		list.sort(Comparator.comparingLong((JsonObject q) -> q.get("createAt").getAsLong()).reversed());
		Map<Long, JsonArray> days = new LinkedHashMap<Long, JsonArray>();
		for (JsonObject q : list) {
			days.computeIfAbsent(day(q), d -> new JsonArray()).add(q);
		}
		long skip = num(r, "offset");
		JsonArray a = new JsonArray();
		for (Map.Entry<Long, JsonArray> e : days.entrySet()) {
			if (skip-- <= 0 && a.size() < num(r, "size")) {
				JsonObject d = new JsonObject();
				d.addProperty("date", e.getKey());
				d.addProperty("count", e.getValue().size());
				d.add("questions", e.getValue());
				a.add(d);
			}
		}
		JsonObject o = new JsonObject();
		o.add("dateResults", a);
		return o;
	}

	/** The newest daily card of the data file: {"show": its flag, "announce": the card}. */
	static JsonElement daily(Req r) {
		JsonArray all = data(r).getAsJsonArray("daily");
		JsonObject card = all.get(all.size() - 1).getAsJsonObject();
		JsonObject o = new JsonObject();
		o.add("show", card.get("show"));
		o.add("announce", card);
		return o;
	}

	/** {"announces":[{"announce": card}]}, newest first, from offset, at most size. */
	static JsonElement dailyList(Req r) {
		JsonArray all = data(r).getAsJsonArray("daily");
		JsonArray a = new JsonArray();
		for (long i = all.size() - 1 - num(r, "offset"); i >= 0 && a.size() < num(r, "size"); i--) {
			JsonObject item = new JsonObject();
			item.add("announce", all.get((int) i));
			a.add(item);
		}
		JsonObject o = new JsonObject();
		o.add("announces", a);
		return o;
	}
}
