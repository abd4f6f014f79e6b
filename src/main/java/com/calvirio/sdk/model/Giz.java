package com.calvirio.sdk.model;

import java.util.List;

/**
 * The Gizwits settings of the app: its app id and secret, its products' keys and secrets (in the
 * same order) and, in info, the IR-code cloud's app info list as JSON.
 */
public class Giz {

	private String app_id;
	private String app_secret;
	/**
	 * product_key[i] pairs with product_secret[i]; DeviceManager.bindRemoteDevice finds a secret
	 * by the key's index.
	 */
	private List<String> product_key;
	private List<String> product_secret;
	/**
	 * Kept as raw JSON text, not parsed here.
	 */
	private String info;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getApp_secret() {
		return app_secret;
	}

	public void setApp_secret(String app_secret) {
		this.app_secret = app_secret;
	}

	public List<String> getProduct_key() {
		return product_key;
	}

	public void setProduct_key(List<String> product_key) {
		this.product_key = product_key;
	}

	public List<String> getProduct_secret() {
		return product_secret;
	}

	public void setProduct_secret(List<String> product_secret) {
		this.product_secret = product_secret;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
