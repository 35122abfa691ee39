/*
 * Holds one menu row's label and drawable resource id; an unset name reads as "" and an unset
 * imageID as 0.
 */
package com.symevex.yishitang.bean;

/**
 * A row of MineFrag's menu.
 */
public class MineFragBean {

    private String name;
    private int imageID;

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
}
