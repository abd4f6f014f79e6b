package com.fenrofen.sdk.bean;

/**
 * The SD card of a device: index, status, read/write, type, total and free space.
 */
public class CameraSdCardInfo {
    private int index;
    /**
     * status, rw and type are raw device codes; this class gives them no meaning.
     */
    private int status;
    private int rw;
    private int type;
    /**
     * The sizes are plain ints with no unit stated here, so neither can exceed 2^31-1 of whatever
     * unit is used.
     */
    private int total_space;
    private int free_space;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRw() {
        return rw;
    }

    public void setRw(int rw) {
        this.rw = rw;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal_space() {
        return total_space;
    }

    public void setTotal_space(int total_space) {
        this.total_space = total_space;
    }

    public int getFree_space() {
        return free_space;
    }

    public void setFree_space(int free_space) {
        this.free_space = free_space;
    }
}
