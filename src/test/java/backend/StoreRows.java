package backend;

import java.util.List;

import org.json.JSONObject;

/** Test helper: what the backend replacement holds now in one table of its store (an SMS sent, a feedback received), and rows put there before a step. */
public final class StoreRows {

	public static List<JSONObject> of(String table) {
		synchronized (Backend.db) {
			return Backend.db.find(table, null);
		}
	}

	/** Stores a row in one table, as the server would have (comments that users wrote earlier). */
	public static void add(String table, JSONObject row) throws Exception {
		Backend.db.insert(table, row);
	}
}
