/*
 * Snapshot of an air conditioner's settings as AirKey values plus the raw code key, with
 * value-based equality, hashing and a readable dump. hashCode and equals walk the same eight
 * fields in the same order, so equal objects hash alike.
 */
package com.calvirio.sdk.model;

public class AirStatus {

	/**
	 * Each AirKey field may be null; equals treats null as a distinct value and hashCode folds it
	 * in as 0.
	 */
	private AirKey power;
	private AirKey mode;
	private AirKey speed;
	private AirKey temp;
	private AirKey windUp,windLeft;
	private AirKey sleep;
	/**
	 * Filled from AirV1Command with the lookup key of the last code it produced.
	 */
	private String keyValue;
	
	
	public AirKey getPower() {
		return power;
	}
	public void setPower(AirKey power) {
		this.power = power;
	}
	public AirKey getMode() {
		return mode;
	}
	public void setMode(AirKey mode) {
		this.mode = mode;
	}
	public AirKey getSpeed() {
		return speed;
	}
	public void setSpeed(AirKey speed) {
		this.speed = speed;
	}
	public AirKey getTemp() {
		return temp;
	}
	public void setTemp(AirKey temp) {
		this.temp = temp;
	}	
	public AirKey getWindUp() {
		return windUp;
	}
	public void setWindUp(AirKey windUp) {
		this.windUp = windUp;
	}
	public AirKey getWindLeft() {
		return windLeft;
	}
	public void setWindLeft(AirKey windLeft) {
		this.windLeft = windLeft;
	}
	public AirKey getSleep() {
		return sleep;
	}
	public void setSleep(AirKey sleep) {
		this.sleep = sleep;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	
	/**
	 * Standard 31-multiplier fold over eight fields. With every field null the result is 31 to the
	 * eighth power wrapped to int, which is -1807454463.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((keyValue == null) ? 0 : keyValue.hashCode());
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		result = prime * result + ((power == null) ? 0 : power.hashCode());
		result = prime * result + ((sleep == null) ? 0 : sleep.hashCode());
		result = prime * result + ((speed == null) ? 0 : speed.hashCode());
		result = prime * result + ((temp == null) ? 0 : temp.hashCode());
		result = prime * result + ((windLeft == null) ? 0 : windLeft.hashCode());
		result = prime * result + ((windUp == null) ? 0 : windUp.hashCode());
		return result;
	}
	/**
	 * AirKey does not override equals, so AirKey fields match only when they are the same object;
	 * a status rebuilt with fresh but identical AirKey instances compares unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals an AirStatus.
		if (getClass() != obj.getClass())
			return false;
		AirStatus other = (AirStatus) obj;
		if (keyValue == null) {
			if (other.keyValue != null)
				return false;
		} else if (!keyValue.equals(other.keyValue))
			return false;
		if (mode == null) {
			if (other.mode != null)
				return false;
		} else if (!mode.equals(other.mode))
			return false;
		if (power == null) {
			if (other.power != null)
				return false;
		} else if (!power.equals(other.power))
			return false;
		if (sleep == null) {
			if (other.sleep != null)
				return false;
		} else if (!sleep.equals(other.sleep))
			return false;
		if (speed == null) {
			if (other.speed != null)
				return false;
		} else if (!speed.equals(other.speed))
			return false;
		if (temp == null) {
			if (other.temp != null)
				return false;
		} else if (!temp.equals(other.temp))
			return false;
		if (windLeft == null) {
			if (other.windLeft != null)
				return false;
		} else if (!windLeft.equals(other.windLeft))
			return false;
		if (windUp == null) {
			if (other.windUp != null)
				return false;
		} else if (!windUp.equals(other.windUp))
			return false;
		return true;
	}
	/**
	 * AirKey has no toString of its own, so each key prints as its class name and identity hash.
	 */
	@Override
	public String toString() {
		return "AirStatus [power=" + power + ", mode=" + mode + ", speed="
				+ speed + ", temp=" + temp + ", windUp=" + windUp
				+ ", windLeft=" + windLeft + ", sleep=" + sleep + ", keyValue="
				+ keyValue + "]";
	}
	
	
}
