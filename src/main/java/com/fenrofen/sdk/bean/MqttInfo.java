/*
 * Holds MQTT connection settings (host, plain and TLS ports, CA certificate, credentials, client
 * id, keepalive, protocol and topics), all as Strings. It can be passed between Android components
 * as a Parcelable and copied with clone. writeToParcel and CREATOR must handle the eleven fields
 * in the same order, because a Parcel is read back by position, not by name.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MqttInfo implements Parcelable, Cloneable {
    private String hostname;
    /**
     * Ports and keepalive are kept as Strings, so any numeric parsing is left to the code that
     * uses them.
     */
    private String tlsport;
    private String port;
    private String cacert;
    private String username;
    private String password;
    private String clientid;
    private String keepalive;
    private String protocol;
    private String subTopic;
    private String pubTopic;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getTlsport() {
        return tlsport;
    }

    public void setTlsport(String tlsport) {
        this.tlsport = tlsport;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getCacert() {
        return cacert;
    }

    public void setCacert(String cacert) {
        this.cacert = cacert;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getKeepalive() {
        return keepalive;
    }

    public void setKeepalive(String keepalive) {
        this.keepalive = keepalive;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    public String getPubTopic() {
        return pubTopic;
    }

    public void setPubTopic(String pubTopic) {
        this.pubTopic = pubTopic;
    }


    /**
     * Object.clone makes a field-by-field copy that shares the same String references. Because the
     * class implements Cloneable, super.clone does not throw here, so the catch branch that leaves
     * null is not reached.
     */
    @Override
    public Object clone() {
        MqttInfo o = null;
        try {
            o = (MqttInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hostname);
        dest.writeString(tlsport);
        dest.writeString(port);
        dest.writeString(cacert);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(clientid);
        dest.writeString(keepalive);
        dest.writeString(protocol);
        dest.writeString(subTopic);
        dest.writeString(pubTopic);
    }

    /**
     * Rebuilds an instance by reading the eleven strings in the exact order writeToParcel wrote
     * them. A null field written with writeString comes back as null.
     */
    public final static Creator<MqttInfo> CREATOR = new Creator<MqttInfo>() {
        @Override
        public MqttInfo createFromParcel(Parcel source) {
            MqttInfo info = new MqttInfo();
            info.setHostname(source.readString());
            info.setTlsport(source.readString());
            info.setPort(source.readString());
            info.setCacert(source.readString());
            info.setUsername(source.readString());
            info.setPassword(source.readString());
            info.setClientid(source.readString());
            info.setKeepalive(source.readString());
            info.setProtocol(source.readString());
            info.setSubTopic(source.readString());
            info.setPubTopic(source.readString());
            return info;
        }

        @Override
        public MqttInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new MqttInfo[size];
        }
    };
}
