/*
 * Holds one candidate remote as a serializable bean. Its rcCommand maps key names to KeyCode, the
 * codes sent while trying the remote.
 */
package com.calvirio.sdk.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A remote that may fit the device, with the few keys used to try it.
 */
public class MatchRemoteControl implements Serializable {

	private static final long serialVersionUID = 1L;
	private String rid;
	private String name;
	/**
	 * Read and written under the JSON name tid, not a name taken from the field or from its gettId
	 * and settId accessors.
	 */
	@JSONField(name = "tid")
	private int tId;
	private String beRmodel;
	private String rmodel;
	private HashMap<String, KeyCode> rcCommand;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int gettId() {
		return tId;
	}

	public void settId(int tId) {
		this.tId = tId;
	}

	public String getBeRmodel() {
		return beRmodel;
	}

	public void setBeRmodel(String beRmodel) {
		this.beRmodel = beRmodel;
	}

	public String getRmodel() {
		return rmodel;
	}

	public void setRmodel(String rmodel) {
		this.rmodel = rmodel;
	}

	public HashMap<String, KeyCode> getRcCommand() {
		return rcCommand;
	}

	public void setRcCommand(HashMap<String, KeyCode> rcCommand) {
		this.rcCommand = rcCommand;
	}

	@Override
	public String toString() {
		// Leaves out beRmodel and the rcCommand map, so a logged list of candidates stays one line
		// per remote.
		return "MatchRemoteControl [rid=" + rid + ", name=" + name + ", tId=" + tId + ", rmodel=" + rmodel + "]";
	}
}
