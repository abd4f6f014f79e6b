package com.fenrofen.sdk.bean;

/**
 * A region of interest of a device picture.
 */
public class RoiDataInfo {
    private int id;
    /**
     * type is a free string; this class does not limit its values.
     */
    private String type;
    /**
     * Position and size are doubles with no unit given here. Nothing ties them to pixels or to
     * fractions of the picture.
     */
    private double left;
    private double top;
    private double width;
    private double height;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
