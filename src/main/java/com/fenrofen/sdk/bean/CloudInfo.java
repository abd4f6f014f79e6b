/*
 * Holds a device's cloud storage state: a due date kept as a long, a trial value, a status code
 * and four plan counters, all readable and writable through plain accessors. It is Serializable
 * and has no logic beyond storing values.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class CloudInfo implements Serializable{
    private long dueDate;
    private int trialCloud;
    private int cloudStatus;
    /**
     * All four counters start at 0 until their setters are called; the shown code holds no rule
     * tying them to each other or to cloudStatus.
     */
    private int thirtyY,sevenY,thirtyM,sevenM;

    public int getThirtyY() {
        return thirtyY;
    }

    public void setThirtyY(int thirtyY) {
        this.thirtyY = thirtyY;
    }

    public int getSevenY() {
        return sevenY;
    }

    public void setSevenY(int sevenY) {
        this.sevenY = sevenY;
    }

    public int getSevenM() {
        return sevenM;
    }

    public void setSevenM(int sevenM) {
        this.sevenM = sevenM;
    }

    public int getThirtyM() {
        return thirtyM;
    }

    public void setThirtyM(int thirtyM) {
        this.thirtyM = thirtyM;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public int getTrialCloud() {
        return trialCloud;
    }

    public void setTrialCloud(int trialCloud) {
        this.trialCloud = trialCloud;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }
}
