/*
 * Turns stepwise power, mode and temperature presses into remote codes looked up in a
 * caller-supplied map from code key to KeyCode. Three index cursors point into lists filled lazily
 * from AirV1Constants. The next and forward methods move one cursor through getNextIndex, then
 * getTempTemplate builds the key and fetches the code, remembering both. getAirCode and
 * getAirPower build a key straight from enum values without touching the cursors. getCurrStatus
 * reads the cursor state out and setCurrStatus restores it.
 */
package com.calvirio.sdk.model;

import com.calvirio.sdk.model.kyenum.Mode;
import com.calvirio.sdk.model.kyenum.Power;
import com.calvirio.sdk.model.kyenum.Speed;
import com.calvirio.sdk.model.kyenum.Temp;
import com.calvirio.sdk.model.kyenum.WindH;
import com.calvirio.sdk.model.kyenum.WindV;
import com.calvirio.sdk.utils.Logger;
import com.calvirio.sdk.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AirV1Command implements AirEvent, Serializable {

	@Override
	public boolean isOff() {
		if (AirV1Constants.POWER[0].equals(getCurrValue(AirConCatogery.Power))) {
			return true;
		}
		return false;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Map from code key to KeyCode; this class only reads it.
	 */
	private HashMap<String, KeyCode> srcCode;

	private List<String> keyPower = new ArrayList<String>();
	private List<String> keyTemp = new ArrayList<String>();
	private List<String> keyMode = new ArrayList<String>();
	private Set<String> keyRealPower = new HashSet<String>();
	private Set<String> keyRealMode = new HashSet<String>();
	private Set<String> keyRealTemp = new HashSet<String>();
	/**
	 * Cursors into keyPower, keyTemp and keyMode; power index 0 selects the plain power code.
	 */
	private int indexPower = 0;
	private int indexTemp = 0;
	private int indexMode = 0;
	private KeyCode template = null;
	private String keyValue = "";

	public AirV1Command(HashMap<String, KeyCode> srcCode) {
		super();
		this.srcCode = srcCode;
	}

	/**
	 * Fills only while keyPower is empty, so later calls do not append to the lists again.
	 */
	private void initKeys() {
		if (Utility.isEmpty(keyPower)) {
			initKeySet();
			initKey(keyPower, AirV1Constants.POWER, this.getCatogerySize(AirConCatogery.Power));
			initKey(keyMode, AirV1Constants.MODE, this.getCatogerySize(AirConCatogery.Mode));
			initKey(keyTemp, AirV1Constants.TEMP, this.getCatogerySize(AirConCatogery.Temp));
		}
	}

	private void initKey(List<String> keys, String[] strings, int size) {
		for (int i = 0; i < size; i++) {
			keys.add(strings[i]);
		}

	}

	/**
	 * Categories other than Temp, Mode and Power move no cursor and return whatever template the
	 * previous lookup left.
	 */
	@Override
	public KeyCode getNextValueByCatogery(AirConCatogery catogery) {
		initKeys();
		switch (catogery) {
		case Temp:
			this.getNextIndex(catogery, indexTemp, this.keyTemp, true);
			break;
		case Mode:
			this.getNextIndex(catogery, indexMode, this.keyMode, true);
			break;
		case Power:
			this.getNextIndex(catogery, indexPower, this.keyPower, true);
			break;
		default:
			break;
		}
		return getTempTemplate(catogery);
	}

	/**
	 * Only the first two modes carry a temperature, matching getTempTemplate, which drops the
	 * temperature for modes at positions 2 to 4.
	 */
	@Override
	public boolean modeHasTemp() {
		return AirV1Constants.MODE[1].equals(getCurrValue(AirConCatogery.Mode))
				|| AirV1Constants.MODE[0].equals(getCurrValue(AirConCatogery.Mode)) ? true : false;
	}

	@Override
	public KeyCode getForwardValueByCatogery(AirConCatogery catogery) {
		initKeys();
		switch (catogery) {
		case Temp:
			this.getNextIndex(catogery, indexTemp, this.keyTemp, false);
			break;
		case Mode:
			this.getNextIndex(catogery, indexMode, this.keyMode, false);
			break;
		case Power:
			this.getNextIndex(catogery, indexPower, this.keyPower, false);
			break;
		default:
			break;
		}
		return getTempTemplate(catogery);
	}

	private KeyCode getTempTemplate(AirConCatogery catogery) {
		switch (catogery) {
		case Power:
			keyValue = this.keyPower.get(indexPower);
			Logger.d("keyValue:", "" + keyValue);
			template = srcCode.get(this.keyPower.get(indexPower));
			if (indexPower == 0) {// 关机时只用电源码，开机时继续按模式和温度取码
				break;
			}
		case Mode:
		case Temp:
			// Mode code m with temperature code t gives key "a"+m+t, and the three
			// temperature-less modes give just "a"+m. keyValue keeps this key for getCurrStatus.
			String modeString = this.keyMode.get(indexMode);
			String type = AirV1Constants.MODE[2].equals(modeString) || AirV1Constants.MODE[3].equals(modeString)
					|| AirV1Constants.MODE[4].equals(modeString) ? "" : this.keyTemp.get(indexTemp);
			keyValue = "a" + modeString + type;
			Logger.d("keyValue:", "" + keyValue);
			template = srcCode.get(keyValue);
			// If the combined key finds nothing, a Power press falls back to its plain power code,
			// while Mode and Temp keep the empty result.
			if (Utility.isEmpty(template)) {// 很可能出现没有定义的值
				switch (catogery) {
				case Power:
					template = srcCode.get(this.keyPower.get(indexPower));
					break;

				default:
					break;
				}
			}
			break;

		default:
			break;
		}
		return template;
	}

	/**
	 * index is a copy, so the new position reaches the fields only through the switch below, and
	 * -1 leaves every cursor unchanged. For example, with five modes, stepping forward from 4
	 * gives 0 and stepping back from 0 gives 4.
	 */
	private int getNextIndex(AirConCatogery catogery, int index, List<String> key, boolean type) {
		int indexNext = type ? ++index : --index;
		int size = key.size();
		if (size == 0) {// key为空时,则为不可用
			return -1;
		}
		if (indexNext > size - 1) {// 温度停在最大值，其他类别循环回到开头
			indexNext = AirConCatogery.Temp == catogery ? size - 1 : 0;
		}
		if (indexNext < 0) {
			indexNext = AirConCatogery.Temp == catogery ? 0 : size - 1;
		}
		switch (catogery) {
		case Temp:
			indexTemp = indexNext;
			break;
		case Mode:
			indexMode = indexNext;
			// Changing mode resets temperature to a fixed position: 6 for mode 1, 10 for mode 0,
			// else 0. keyTemp must hold at least 11 entries, or later reads throw
			// IndexOutOfBoundsException.
			if (indexMode == 1) {
				indexTemp = 6;
			} else if (indexMode == 0) {
				indexTemp = 10;
			} else {
				indexTemp = 0;
			}
			break;
		case Power:
			indexPower = indexNext;
			break;
		default:
			break;
		}
		return indexNext;
	}

	/**
	 * Only mode and temperature shape the key. COOL and HOT append temp.getKey(), so key t under
	 * HOT gives "ah"+t, while AUTO, DEHUMIDIFIER and WIND ignore it. An unlisted mode looks up the
	 * empty key.
	 */
	@Override
	public KeyCode getAirCode(Mode mode, Speed speed, WindV v, WindH h, Temp temp) {
		if(mode == null || temp == null){
			return null;
		}
		String key = "";
		String tmp = temp.getKey();
		switch (mode) {
		case COOL:
			key = "ar" + tmp;
			break;
		case HOT:
			key = "ah" + tmp;
			break;
		case AUTO:
			key = "aa";
			break;
		case DEHUMIDIFIER:
			key = "ad";
			break;
		case WIND:
			key = "aw";
			break;
		default:
			break;
		}
		Logger.q("tempppp", key);
		return srcCode.get(key);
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
		initKeys();
		String value = null;
		switch (catogery) {
		case Temp:
			value = getCurrIndexKey(indexTemp, keyTemp);
			break;
		case Mode:
			value = getCurrIndexKey(indexMode, keyMode);
			break;
		case Power:
			value = getCurrIndexKey(indexPower, keyPower);
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * An empty list yields a placeholder instead of throwing; a non-empty list still throws if
	 * index is out of range.
	 */
	private String getCurrIndexKey(int index, List<String> keys) {
		if (Utility.isEmpty(keys)) {
			return "无";
		} else {
			return keys.get(index);
		}

	}

	public int getCatogerySize(AirConCatogery catogery) {
		int result = 0;
		switch (catogery) {
		case Temp:
			result = getCatogerySize(AirV1Constants.TEMP);
			break;
		case Mode:
			result = getCatogerySize(AirV1Constants.MODE);
			break;
		case Power:
			result = getCatogerySize(AirV1Constants.POWER);
			break;
		default:
			break;
		}
		return result;
	}

	private int getCatogerySize(String[] tmp) {
		return tmp.length;
	}

	/**
	 * Only power, mode, temperature and the last key are filled; speed, wind and sleep stay null.
	 * Each call creates new AirKey objects, so snapshots from separate calls never compare equal.
	 */
	@Override
	public AirStatus getCurrStatus() {
		AirStatus status = new AirStatus();
		status.setPower(new AirKey(this.indexPower, this.getCurrValue(AirConCatogery.Power)));
		status.setMode(new AirKey(this.indexMode, this.getCurrValue(AirConCatogery.Mode)));
		status.setTemp(new AirKey(this.indexTemp, this.getCurrValue(AirConCatogery.Temp)));
		status.setKeyValue(keyValue);
		return status;
	}

	/**
	 * Stores the indices as given without calling initKeys; they must lie within the lists' bounds
	 * for later reads.
	 */
	@Override
	public void setCurrStatus(Air air) {
		this.indexPower = air.getAirSwitch();
		this.indexMode = air.getCurrMode();
		this.indexTemp = air.getTemp();
	}

	/**
	 * Each key other than the on/off variants is split after its first character, so "ar26" adds
	 * mode "r" and temperature "26". A key shorter than two characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private void initKeySet() {
		if (!Utility.isEmpty(srcCode)) {
			keyRealPower.add("off");
			keyRealPower.add("on");
			Set<String> keys = srcCode.keySet();
			for (String k : keys) {
				if (!k.equals("on") && !k.equals("off") && !k.equals("on_r") && !k.equals("off_r")) {
					if (!Utility.isEmpty(k)) {
						keyRealMode.add(k.substring(1, 2));
					}
					if (!Utility.isEmpty(k)) {
						keyRealTemp.add(k.substring(2));
					}
				}
			}
		}
	}

}
