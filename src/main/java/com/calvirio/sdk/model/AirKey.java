/*
 * Pairs an integer position with a short code name for one air-conditioner setting, and can turn
 * known codes into Chinese display labels.
 */
package com.calvirio.sdk.model;

public class AirKey {
	private int index;
	private String name;
	public AirKey(int index, String name) {
		super();
		this.index = index;
		this.name = name;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getName() {
		return name;
	}
	/**
	 * Both "s0" and "a" give the same auto label. Any unlisted code, such as a temperature, comes
	 * back unchanged, and a null name throws NullPointerException from the string switch.
	 */
	public String getChName(){
		String na_me = getName();
		switch (na_me) {
		case "s0":
		case "a":
			na_me = "自动";
			break;
		case "d":
			na_me = "抽湿";
			break;
		case "w":
			na_me = "送风";
			break;
		case "h":
			na_me = "制热";
			break;
		case "r":
			na_me = "制冷";
			break;
		case "u0":
			na_me = "上下扫风关";
			break;
		case "u1":
			na_me = "上下扫风开";
			break;
		case "l0":
			na_me = "左右扫风关";
			break;
		case "l1":
			na_me = "左右扫风开";
			break;
		case "s1":
			na_me = "1档";
			break;
		case "s2":
			na_me = "2档";
			break;
		case "s3":
			na_me = "3档";
			break;
		default:
			break;
		}
		return na_me;
	}
	public void setName(String name) {
		this.name = name;
	}

}
