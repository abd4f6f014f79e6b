/*
 * Groups a user's devices into three lists, IPCs and bells as CameraInfo and NVRs as NVRInfo, each
 * null until its setter is called.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class FenrofenDevice {

	private List<CameraInfo> ipcs;
	private List<NVRInfo> nvrs;
	private List<CameraInfo> bells;

	/**
	 * Getters return the stored list itself, not a copy.
	 */
	public List<CameraInfo> getIpcs() {
		return ipcs;
	}

	public void setIpcs(List<CameraInfo> ipcs) {
		this.ipcs = ipcs;
	}

	public List<NVRInfo> getNvrs() {
		return nvrs;
	}

	public void setNvrs(List<NVRInfo> nvrs) {
		this.nvrs = nvrs;
	}

	public List<CameraInfo> getBells() {
		return bells;
	}

	public void setBells(List<CameraInfo> bells) {
		this.bells = bells;
	}

}
