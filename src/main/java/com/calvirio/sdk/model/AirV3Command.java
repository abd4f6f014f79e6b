package com.calvirio.sdk.model;

import com.calvirio.sdk.model.kyenum.Mode;
import com.calvirio.sdk.model.kyenum.Power;
import com.calvirio.sdk.model.kyenum.Speed;
import com.calvirio.sdk.model.kyenum.Temp;
import com.calvirio.sdk.model.kyenum.WindH;
import com.calvirio.sdk.model.kyenum.WindV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An air conditioner whose codes each carry the whole state. Besides "on" and "off", a code's
 * key is the state's parts joined by "_" in the order mode, speed, temperature, up-down swing,
 * left-right swing, e.g. "r_s1_26_u0_l1"; the temperature is left out in the modes without one
 * (MODE[2], MODE[3], MODE[4]), and a part the remote doesn't have is left out everywhere. Each
 * part steps only through the values the remote's keys hold, in the order of the AirV3Constants
 * tables: the temperature stops at its ends, the other parts go round.
 */
public class AirV3Command implements AirEvent, Serializable {

	private static final long serialVersionUID = 1L;
	private static final String SEPARATOR = "_";
	private final HashMap<String, KeyCode> srcCode;

	/**
	 * Power steps through the whole table, whether or not the remote has both codes.
	 */
	private final List<String> keyPower = Arrays.asList(AirV3Constants.POWER);
	private final List<String> keyMode;
	private final List<String> keySpeed;
	private final List<String> keyTemp;
	private final List<String> keyWindUp;
	private final List<String> keyWindLeft;
	/**
	 * Every index starts at 0, the first value its remote has.
	 */
	private int indexPower = 0;
	private int indexMode = 0;
	private int indexSpeed = 0;
	private int indexTemp = 0;
	private int indexWindUp = 0;
	private int indexWindLeft = 0;
	/**
	 * Key of the last code a step chose; empty until the first step.
	 */
	private String keyValue = "";

	public AirV3Command(HashMap<String, KeyCode> srcCode) {
		this.srcCode = srcCode;
		// Every "_" piece of every key: "r_s1_26_u0_l1" gives r, s1, 26, u0 and l1, and "on" and
		// "off" add themselves.
		Set<String> parts = new HashSet<String>();
		// A null map leaves every part list empty except power's.
		if (srcCode != null) {
			for (String key : srcCode.keySet()) {
				parts.addAll(Arrays.asList(key.split(SEPARATOR)));
			}
		}
		// Filtered lists keep the tables' order, so stepping follows that order even when the
		// remote skips values.
		keyMode = valuesOf(AirV3Constants.MODE, parts);
		keySpeed = valuesOf(AirV3Constants.SPEED, parts);
		keyTemp = valuesOf(AirV3Constants.TEMP, parts);
		keyWindUp = valuesOf(AirV3Constants.WINDU, parts);
		keyWindLeft = valuesOf(AirV3Constants.WINDL, parts);
	}

	/** The values of the table that the remote's keys hold, in the table's order. */
	private static List<String> valuesOf(String[] table, Set<String> parts) {
		List<String> values = new ArrayList<String>();
		for (String value : table) {
			if (parts.contains(value)) {
				values.add(value);
			}
		}
		return values;
	}

	@Override
	public KeyCode getNextValueByCatogery(AirConCatogery catogery) {
		return step(catogery, 1);
	}

	@Override
	public KeyCode getForwardValueByCatogery(AirConCatogery catogery) {
		return step(catogery, -1);
	}

	private KeyCode step(AirConCatogery catogery, int by) {
		List<String> keys = keysOf(catogery);
		// A part the remote lacks neither moves nor sends.
		if (keys.isEmpty()) {
			return null;
		}
		int index = indexOf(catogery) + by;
		// Temp stops at its ends: at the last temperature, next stays there. Three speeds at index
		// 2 wrap to 0.
		if (index > keys.size() - 1) {
			index = catogery == AirConCatogery.Temp ? keys.size() - 1 : 0;
		}
		if (index < 0) {
			index = catogery == AirConCatogery.Temp ? 0 : keys.size() - 1;
		}
		// Stored before the key is built, so the code sent matches the new state.
		switch (catogery) {
		case Power:
			indexPower = index;
			break;
		case Mode:
			indexMode = index;
			break;
		case Speed:
			indexSpeed = index;
			break;
		case Temp:
			indexTemp = index;
			break;
		case WindUp:
			indexWindUp = index;
			break;
		case WindLeft:
			indexWindLeft = index;
			break;
		}
		// As in AirV1Command: turning off sends the power-off code; any other step sends the state.
		if (catogery == AirConCatogery.Power && isOff()) {
			keyValue = AirV3Constants.POWER[0];
			return srcCode.get(keyValue);
		}
		// Built from every part's current value, so a combination the remote lacks gives null.
		keyValue = stateKey(getCurrValue(AirConCatogery.Mode), getCurrValue(AirConCatogery.Speed),
				getCurrValue(AirConCatogery.Temp), getCurrValue(AirConCatogery.WindUp),
				getCurrValue(AirConCatogery.WindLeft));
		KeyCode code = srcCode.get(keyValue);
		// Turning on with a state the remote has no code for sends the plain power-on code.
		if (code == null && catogery == AirConCatogery.Power) {
			keyValue = AirV3Constants.POWER[1];
			code = srcCode.get(keyValue);
		}
		return code;
	}

	/** The key of a state's code: the parts the remote has, the temperature only in modes with one. */
	private String stateKey(String mode, String speed, String temp, String windUp, String windLeft) {
		StringBuilder key = new StringBuilder();
		appendPart(key, keyMode, mode);
		appendPart(key, keySpeed, speed);
		// Checks the given mode, not the current one, so getAirCode builds keys for any mode.
		if (AirV3Constants.MODE[0].equals(mode) || AirV3Constants.MODE[1].equals(mode)) {
			appendPart(key, keyTemp, temp);
		}
		appendPart(key, keyWindUp, windUp);
		appendPart(key, keyWindLeft, windLeft);
		return key.toString();
	}

	private static void appendPart(StringBuilder key, List<String> keys, String value) {
		if (!keys.isEmpty()) {
			// Separator only between parts, never leading.
			key.append(key.length() > 0 ? SEPARATOR : "").append(value);
		}
	}

	private List<String> keysOf(AirConCatogery catogery) {
		switch (catogery) {
		case Power:
			return keyPower;
		case Mode:
			return keyMode;
		case Speed:
			return keySpeed;
		case Temp:
			return keyTemp;
		case WindUp:
			return keyWindUp;
		default:
			return keyWindLeft;
		}
	}

	private int indexOf(AirConCatogery catogery) {
		switch (catogery) {
		case Power:
			return indexPower;
		case Mode:
			return indexMode;
		case Speed:
			return indexSpeed;
		case Temp:
			return indexTemp;
		case WindUp:
			return indexWindUp;
		default:
			return indexWindLeft;
		}
	}

	@Override
	public AirStatus getCurrStatus() {
		AirStatus status = new AirStatus();
		status.setPower(airKey(AirConCatogery.Power));
		status.setMode(airKey(AirConCatogery.Mode));
		status.setSpeed(airKey(AirConCatogery.Speed));
		status.setTemp(airKey(AirConCatogery.Temp));
		status.setWindUp(airKey(AirConCatogery.WindUp));
		status.setWindLeft(airKey(AirConCatogery.WindLeft));
		status.setKeyValue(keyValue);
		return status;
	}

	/** The part's index and value, or null when the remote doesn't have that part. */
	private AirKey airKey(AirConCatogery catogery) {
		return keysOf(catogery).isEmpty() ? null : new AirKey(indexOf(catogery), getCurrValue(catogery));
	}

	@Override
	public boolean isOff() {
		return AirV3Constants.POWER[0].equals(getCurrValue(AirConCatogery.Power));
	}

	@Override
	public boolean modeHasTemp() {
		String mode = getCurrValue(AirConCatogery.Mode);
		return AirV3Constants.MODE[0].equals(mode) || AirV3Constants.MODE[1].equals(mode);
	}

	@Override
	public KeyCode getAirCode(Mode mode, Speed speed, WindV v, WindH h, Temp temp) {
		// Any missing part gives no code, even one the remote doesn't use.
		if (mode == null || speed == null || v == null || h == null || temp == null) {
			return null;
		}
		// stateKey takes temperature third; v and h go last.
		return srcCode.get(stateKey(mode.getKey(), speed.getKey(), temp.getKey(), v.getKey(), h.getKey()));
	}

	@Override
	public KeyCode getAirPower(Power power) {
		if (power == null) {
			return null;
		}
		return srcCode.get(power.getKey());
	}

	@Override
	public String getCurrValue(AirConCatogery catogery) {
		List<String> keys = keysOf(catogery);
		// The same placeholder as AirV1Command's for a part the remote doesn't have.
		return keys.isEmpty() ? "无" : keys.get(indexOf(catogery));
	}

	@Override
	public void setCurrStatus(Air air) {
		// Indexes are taken as given: each must lie within its list, or getCurrValue throws. Speed
		// and swings keep their positions.
		this.indexPower = air.getAirSwitch();
		this.indexMode = air.getCurrMode();
		this.indexTemp = air.getTemp();
	}
}
