/*
 * Holds an image as a string together with its name and an int j, all set by the constructor and
 * changed only through the setters; the class does no encoding or checking of its own.
 */
package com.calrovex.dainikaikya.classes;

public class BeforeImageUpload {
    String imgString, imgName;
    int j;

    public BeforeImageUpload(String imgString, String imgName, int j) {
        this.imgString = imgString;
        this.imgName = imgName;
        this.j = j;
    }

    public String getImgString() {
        return imgString;
    }

    public void setImgString(String imgString) {
        this.imgString = imgString;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }
}
