package com.calvirio.sdk.model;

import com.calvirio.sdk.model.kyenum.Mode;
import com.calvirio.sdk.model.kyenum.Power;
import com.calvirio.sdk.model.kyenum.Speed;
import com.calvirio.sdk.model.kyenum.Temp;
import com.calvirio.sdk.model.kyenum.WindH;
import com.calvirio.sdk.model.kyenum.WindV;

/**
 * An air conditioner's remote kept as a state machine: each key steps one part of the state and
 * gives the IR code to send for the new state.
 */
public interface AirEvent {

	/** Steps the part forwards and gives the code of the new state, or null when the remote has none. */
	KeyCode getNextValueByCatogery(AirConCatogery catogery);

	/** Steps the part backwards and gives the code of the new state, or null when the remote has none. */
	KeyCode getForwardValueByCatogery(AirConCatogery catogery);

	/**
	 * A new snapshot of every part and the key of the last code chosen.
	 */
	AirStatus getCurrStatus();

	boolean isOff();

	/** Whether the current mode is set with a temperature. */
	boolean modeHasTemp();

	KeyCode getAirCode(Mode mode, Speed speed, WindV v, WindH h, Temp temp);

	KeyCode getAirPower(Power power);

	/**
	 * The part's current value from its table.
	 */
	String getCurrValue(AirConCatogery catogery);

	/**
	 * Restores the power, mode and temperature positions from a saved Air.
	 */
	void setCurrStatus(Air air);
}
