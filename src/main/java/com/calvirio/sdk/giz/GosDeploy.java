package com.calvirio.sdk.giz;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.calvirio.sdk.model.YKAppInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Gizwits settings (the JSON of a Giz), kept in the app's preferences. infoMap holds
 * the settings last read, key by key; besides the Giz fields it may hold the Gizwits cloud's
 * domains (openAPIDomain, siteDomain).
 */
public class GosDeploy {

	private static final String PREFERENCES = "gos_deploy";
	private static final String KEY_GIZ = "giz";
	/**
	 * Static, so every GosDeploy shares it; each constructor reloads or clears it.
	 */
	public static Map<String, Object> infoMap = new HashMap<String, Object>();
	private final SharedPreferences preferences;

	public GosDeploy(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// With nothing saved, infoMap is empty: the getters return null and the lists are empty.
		String json = preferences.getString(KEY_GIZ, null);
		if (json != null) {
			readJSON(json);
		} else {
			infoMap.clear();
		}
	}

	/** Saves the settings. */
	public void setGiz(String json) {
		// Only saves, asynchronously through apply(). infoMap changes on readJSON or on the next
		// construction.
		preferences.edit().putString(KEY_GIZ, json).apply();
	}

	/** Reads the settings into infoMap. */
	public void readJSON(String json) {
		infoMap.clear();
		// Cleared before parsing, so JSON that fails to parse throws and leaves infoMap empty.
		infoMap.putAll(JSON.parseObject(json));
	}

	public String getGIZAppID() {
		// Throws ClassCastException when the value is not a string.
		return (String) infoMap.get("app_id");
	}

	public String getGIZAppSecret() {
		return (String) infoMap.get("app_secret");
	}

	public List<String> getProductKeyList() {
		return stringList("product_key");
	}

	public List<String> getPrductSecret() {
		return stringList("product_secret");
	}

	/** The IR-code cloud's app info list saved with the settings, or null. */
	public YKAppInfoList getAppInfoList() {
		String info = (String) infoMap.get("info");
		// "info" holds JSON text of its own, nested inside the settings.
		return info == null ? null : JSON.parseObject(info, YKAppInfoList.class);
	}

	private List<String> stringList(String key) {
		List<String> list = new ArrayList<String>();
		Object values = infoMap.get(key);
		// A missing key or a non-array value gives an empty list. Each element becomes text; for
		// example, 12 becomes "12".
		if (values instanceof List) {
			for (Object value : (List<?>) values) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}
}
