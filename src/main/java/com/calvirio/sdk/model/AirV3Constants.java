/*
 * Tags and code tables for the air-conditioner command categories, plus a lookup from a mode code
 * to its 1-based position in MODE.
 */
package com.calvirio.sdk.model;

public class AirV3Constants {
	/**
	 * 电源
	 */
	public static final String POWER_TAG = "POWER";
	/**
	 * 模式
	 */
	public static final String MODE_TAG = "MODE";
	/**
	 * 风速
	 */
	public static final String SPEED_TAG = "SPEED";
	/**
	 * 上下扫风
	 */
	public static final String WINDU_TAG = "WINDU";
	/**
	 * 左右扫风
	 */
	public static final String WINDL_TAG = "WINDL";
	/**
	 * 睡眠
	 */
	public static final String SLEEP_TAG = "SLEEP";
	
	public static final String TEMP_TAG = "TEMP";

	public static String[] POWER = {"off","on"};
	public static String[] MODE = {"r","h","a","d","w"};
	public static String[] SPEED = {"s0","s1","s2","s3"};
	public static String[] WINDU = {"u0","u1"};
	public static String[] WINDL = {"l0","l1"};
	/**
	 * Fifteen temperature codes, 16 through 30 in steps of one.
	 */
	public static String[] TEMP = {"16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
	public static String[] SLEEP = {"p0"};

	/**
	 * 通过模式名获取模式角标
	 * @param mode 模式名
	 * @return 从1开始的角标，未知模式返回0
	 */
	public static int getModeIndex(String mode){		
		// A listed code's result is its MODE position plus one, so "a" at MODE[2] gives 3. A null
		// mode throws NullPointerException from the string switch.
		int ret = 0;
		switch(mode){
			case "r":
				ret = 1;
				break;
			case "h":
				ret = 2;
				break;
			case "a":
				ret = 3;
				break;
			case "d":
				ret = 4;
				break;
			case "w":
				ret = 5;
				break;
			default:
				ret = 0;
				break;
		}
		return ret;
	}


}
