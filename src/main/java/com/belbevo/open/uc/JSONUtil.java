/*
 * Builds a one-entry JSONObject and turns the checked JSONException from put into a
 * RuntimeException, so callers need no try block.
 */
package com.belbevo.open.uc;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	public static JSONObject createJSON(String key, Object val){
		JSONObject json = new JSONObject();
		try {
			json.put(key, val);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return json;
	}
}
