package com.calvirio.sdk.model;

/**
 * A saved air conditioner state, as indexes into the power, mode and temperature tables.
 */
public class Air {

	/**
	 * Indexes, not values: setCurrStatus copies them straight into AirV3Command's power, mode and
	 * temperature positions.
	 */
	private final int airSwitch;
	private final int currMode;
	private final int temp;

	public Air(int airSwitch, int currMode, int temp) {
		this.airSwitch = airSwitch;
		this.currMode = currMode;
		this.temp = temp;
	}

	public int getAirSwitch() {
		return airSwitch;
	}

	public int getCurrMode() {
		return currMode;
	}

	public int getTemp() {
		return temp;
	}
}
