/*
 * Process-wide store for strings handed to the page by key. Owners bracket their lifetime with
 * onCreate and onDestroy, and the map is emptied when the last one goes.
 */
package com.syvilor.common.web.dispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebResultsStorage {

	private static final Map<String, String> values = new HashMap<String, String>();
	private static int reference = 0;

	private static String newKey() {
		return UUID.randomUUID().toString();
	}

	public static synchronized void onCreate() {
		reference++;
	}

	public static synchronized void onDestroy() {
		reference--;
		if (reference == 0) {
			values.clear();
		}
	}

	public static synchronized String put(String value) {
		String key = newKey();
		// 不太可能重复...
		while (values.containsKey(key)) {
			key = newKey();
		}
		values.put(key, value);
		return key;
	}

	public static synchronized String read(String key) {
		String result = null;
		try {
			result = values.get(key);
		} catch (Exception e) {
		}
		// Removal happens even when the key was absent, which makes each read one-shot.
		values.remove(key);
		return result;
	}

}
