package com.calvirio.sdk.model;

/**
 * One Gizwits product of the app, as the IR-code cloud lists it; its type is the blaster's version.
 */
public class YKAppInfo {

	private String giz_product_key;
	/**
	 * A string, not a number: the blaster's version as listed.
	 */
	private String giz_product_type;

	public String getGiz_product_key() {
		return giz_product_key;
	}

	public void setGiz_product_key(String giz_product_key) {
		this.giz_product_key = giz_product_key;
	}

	public String getGiz_product_type() {
		return giz_product_type;
	}

	public void setGiz_product_type(String giz_product_type) {
		this.giz_product_type = giz_product_type;
	}
}
