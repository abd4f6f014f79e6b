package com.calvirio.sdk.api;

import com.alibaba.fastjson.JSON;

public class JsonParser {

	/**
	 * The object, as an instance of the given class, written as JSON.
	 */
	public String parseToObjecta(Object object, Class<?> clazz) {
		// Throws ClassCastException when object is not an instance of clazz.
		return JSON.toJSONString(clazz.cast(object));
	}
}
