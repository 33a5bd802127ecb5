package backend;

import java.util.List;

import org.json.JSONObject;

/** Test helper: what the backend replacement holds now in one table of its store (an SMS sent, a feedback received). */
public final class StoreRows {

	public static List<JSONObject> of(String table) {
		synchronized (Backend.db) {
			return Backend.db.find(table, null);
		}
	}
}
