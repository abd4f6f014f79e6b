package com.calvirio.sdk.model;

/**
 * The tables of AirV1Command: the same power, mode and temperature tables as AirV3Constants.
 */
public class AirV1Constants {
	/**
	 * Same array objects as AirV3Constants, so editing an element changes both.
	 */
	public static String[] POWER = AirV3Constants.POWER;
	public static String[] MODE = AirV3Constants.MODE;
	public static String[] TEMP = AirV3Constants.TEMP;
}
