package com.calvirio.sdk.model;

import java.util.HashMap;

/**
 * A remote's details: its keys and their IR codes. version 3 marks an air conditioner whose codes
 * carry the whole state (AirV3Command); other versions use AirV1Command.
 */
public class RemoteControl extends BaseResult {

	private static final long serialVersionUID = 1L;
	private String rid;
	private String name;
	private String rmodel;
	private int zip;
	/**
	 * 3 selects AirV3Command, any other value AirV1Command; see the class comment.
	 */
	private int version;
	/**
	 * Keyed by code name. For version 3 the keys follow AirV3Command's state format, e.g.
	 * "r_s1_26_u0_l1", plus "on" and "off".
	 */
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

	public String getRmodel() {
		return rmodel;
	}

	public void setRmodel(String rmodel) {
		this.rmodel = rmodel;
	}

	public int getZip() {
		return zip;
	}

	public void setZip(int zip) {
		this.zip = zip;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public HashMap<String, KeyCode> getRcCommand() {
		return rcCommand;
	}

	public void setRcCommand(HashMap<String, KeyCode> rcCommand) {
		this.rcCommand = rcCommand;
	}

	@Override
	public String toString() {
		return "RemoteControl [rid=" + rid + ", name=" + name + ", rmodel=" + rmodel + ", zip=" + zip
				+ ", version=" + version + "]";
	}
}
