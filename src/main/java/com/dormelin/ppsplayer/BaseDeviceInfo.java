/*
 * Holds one device's data as a plain serializable bean: identity strings, connection state and
 * host key, icons, type and protocol numbers, account and activation data, connection parameters,
 * and a group of int capability values. Every accessor just stores or returns its field with no
 * checks. All fields are strings, ints or booleans, so default Java serialization covers the whole
 * object. Unset capability ints read -1, other ints 0, booleans false and strings null, except the
 * device icon, which reads an empty string.
 */
package com.dormelin.ppsplayer;

import java.io.Serializable;

/**
 * device information
 *
 */
public class BaseDeviceInfo implements Serializable {

	private String deviceName;//device name
	/**
	 * deviceID and deviceUUID are separate fields with separate setters; setting one never updates
	 * the other.
	 */
	private String deviceID;
	private String deviceUUID;
	private boolean state;//connect status
	private String hostKey;
	private String tp;
	/**
	 * Backs getDeviceIcon and setDeviceIcon despite its name; the empty-string start means
	 * getDeviceIcon returns "" rather than null until a setter call.
	 */
	private String setDeviceIcon = "";
	private String deviceIconGray;
	private boolean isRotate;
	/**
	 * devTypeID, protocolVersion and addStatus have no sentinel and read 0 until set.
	 */
	private int devTypeID;
	private int protocolVersion;
	private int addStatus;
	/**
	 * camera type
	 */
	public int cameraStatus;
	
	/**
	 * account
	 */
	private String userAccount;
	/**
	 * Serial number, read and written only through getSnNum and setSnNum.
	 */
	private String snNum;
	
	/** Device capability field */
	private int vtk = -1; // two-way talkback
	private int fcr = -1; // flip picture
	private int dcb = -1; // device battery
	private int ptz = -1; // pan tilt zoom
	private int pir = -1; // pyroelectric infrared sensor
	private int tmpr = -1; // temperature
	private int md = -1; // motion detection
	private int hmd = -1; // Human motion detection
	private int nst = -1; // network status
	private int evs = -1; // alarm status
	private int cst = -1; // wireless signal strength
	private int vst = -1; // video stream type
	/**
	 * factory, btl, cse and dnm have the same -1 start and plain accessors as the commented
	 * capability fields above.
	 */
	private int factory = -1;
	private int btl = -1;
	private int cse = -1;
	private int dnm = -1;

	private String version;
    /**
     * No code here ties this string to the int capability fields; each is set on its own.
     */
    private String capability;
    //device activating
    private String licenseId;

	private String produceAuth;
    
    /**
     * Reports the connect status field, which is false on a new object until setState changes it.
     */
    public boolean isState() {
    	return state;
    }
    
    public String getHostKey() {
    	return hostKey;
    }
	
	public String getDeviceUUID()
	{
		return deviceUUID;
	}
	
	
    /**
     * This is the only setter for the connect status; nothing in this class changes it on its own.
     */
    public void setState(boolean sta) {
    	state = sta;
    }
    
    public void setHostKey(String key) {
    	hostKey = key;
    }
	
	public void setDeviceUUID(String uuid)
	{
		deviceUUID = uuid;
	}
	
	/** Get and set functions */
    public String getDeviceName() {
        return deviceName;
    }
    
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}
	
	public String getDeviceID() {
        return deviceID;
    }
    
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }	

	public void setCameraStatus(int type) {
			cameraStatus = type;
	}

	public String getDeviceIcon() {
		return setDeviceIcon;
	}

	public void setDeviceIcon(String icon) {
		setDeviceIcon = icon;
	}
	public String getDeviceIconGray() {
		return deviceIconGray;
	}

	public void setDeviceIconGray(String deviceIconGray) {
		this.deviceIconGray = deviceIconGray;
	}

	
	/** Get and set functions */
	public boolean getIsRotate() {
    	return isRotate;
    }
	
	public void setIsRotate(boolean isRotate) {
		this.isRotate = isRotate;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}
	public int getDevTypeID() {
		return devTypeID;
	}

	public void setDevTypeID(int devTypeID) {
		this.devTypeID = devTypeID;
	}

	public int getAddStatus() {
		return addStatus;
	}
	public void setAddStatus(int addStatus) {
		this.addStatus = addStatus;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String account) {
		userAccount = account;
	}

	public String getSnNum() {
		return snNum;
	}

	public void setSnNum(String sn) {
		snNum = sn;
	}

	public int getVtk() {
		return vtk;
	}

	public void setVtk(int vtk) {
		this.vtk = vtk;
	}

	public int getFcr() {
		return fcr;
	}

	public void setFcr(int fcr) {
		this.fcr = fcr;
	}

	public int getDcb() {
		return dcb;
	}

	public void setDcb(int dcb) {
		this.dcb = dcb;
	}

	public int getPtz() {
		return ptz;
	}

	public void setPtz(int ptz) {
		this.ptz = ptz;
	}

	public int getPir() {
		return pir;
	}

	public void setPir(int pir) {
		this.pir = pir;
	}

	public int getTmpr() {
		return tmpr;
	}

	public void setTmpr(int tmpr) {
		this.tmpr = tmpr;
	}

	public int getMd() {
		return md;
	}

	public void setMd(int md) {
		this.md = md;
	}

	public int getHmd() {
		return hmd;
	}

	public void setHmd(int hmd) {
		this.hmd = hmd;
	}

	public int getNst() {
		return nst;
	}

	public void setNst(int nst) {
		this.nst = nst;
	}

	public int getEvs() {
		return evs;
	}

	public void setEvs(int evs) {
		this.evs = evs;
	}

	public int getCst() {
		return cst;
	}

	public void setCst(int cst) {
		this.cst = cst;
	}

	public int getVst() {
		return vst;
	}

	public void setVst(int vst) {
		this.vst = vst;
	}
	
	public int getFactory() {
		return factory;
	}

	public void setFactory(int factory) {
		this.factory = factory;
	}

	/**
	 * These connection fields are declared among the methods but are ordinary instance fields, so
	 * they are serialized with the rest.
	 */
	private String initstring; 
	private int mode;
	private String wakeupkey;
	private String serverip0;
	private String serverip1;
	private String serverip2;
	
	
	
	public String getInitstring() {
		return initstring;
	}

	public void setInitstring(String initstring) {
		this.initstring = initstring;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getWakeupkey() {
		return wakeupkey;
	}

	public void setWakeupkey(String wakeupkey) {
		this.wakeupkey = wakeupkey;
	}

	public String getServerip0() {
		return serverip0;
	}

	public void setServerip0(String serverip0) {
		this.serverip0 = serverip0;
	}

	public String getServerip1() {
		return serverip1;
	}

	public void setServerip1(String serverip1) {
		this.serverip1 = serverip1;
	}

	public String getServerip2() {
		return serverip2;
	}

	public void setServerip2(String serverip2) {
		this.serverip2 = serverip2;
	}
	
	public int getBtl() {
		return btl;
	}

	public void setBtl(int btl) {
		this.btl = btl;
	}
	public int getCse() {
		return cse;
	}

	public void setCse(int cse) {
		this.cse = cse;
	}
	
	public int getDnm() {
		return dnm;
	}

	public void setDnm(int dnm) {
		this.dnm = dnm;
	}

	public String getCapability() {
		return capability;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

    /** Device active fields */
    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getLicenseId() {
        return licenseId;
    }

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getProduceAuth() {
		return produceAuth;
	}

	/**
	 * Unlike the other setters, this one returns the stored value, so after x =
	 * info.setProduceAuth(a), both x and getProduceAuth() equal a.
	 */
	public String setProduceAuth(String mProduceAuth) {
		this.produceAuth = mProduceAuth;
		return produceAuth;
	}

	private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
