package com.mimemex.iot.bean;

/**
 * One product of the Yunmi product table: its id, model name, display name, image and how many mesh
 * elements a device of it has.
 */
public class VModel {
    private String id;
    private String model;
    private String name;
    private String imgUrl;
    private int elementCount;
    private boolean isSupported5GFlag;

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getElementCount() {
        return elementCount;
    }

    /** Whether devices of this model can join a 5 GHz network. */
    public boolean isSupported5GFlag() {
        return isSupported5GFlag;
    }
}
