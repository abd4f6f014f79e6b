package com.calvirio.sdk.model;

import java.util.List;

/**
 * The remotes of one brand and device type, to try one after another against the device.
 */
public class MatchRemoteControlResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Tried in list order; the getter returns the stored list, not a copy.
	 */
	private List<MatchRemoteControl> rs;

	public List<MatchRemoteControl> getRs() {
		return rs;
	}

	public void setRs(List<MatchRemoteControl> rs) {
		this.rs = rs;
	}

	@Override
	public String toString() {
		return "MatchRemoteControlResult [rs=" + rs + "]";
	}
}
