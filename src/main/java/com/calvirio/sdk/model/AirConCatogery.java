package com.calvirio.sdk.model;

/**
 * The parts of an air conditioner's state that its keys step through.
 */
public enum AirConCatogery {
	/**
	 * AirV3Command stops Temp at its ends; the other parts wrap round.
	 */
	Power, Mode, Temp, Speed, WindUp, WindLeft
}
