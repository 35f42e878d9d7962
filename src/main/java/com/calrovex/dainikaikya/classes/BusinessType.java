/*
 * Serializable business category holding an id, a name, a native-language name, a title, a list of
 * strings and a checked flag that setIs_Checked toggles.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessType implements Serializable {
    String BusinessCategoryId, BusinessCategoryName, NativeBusinessCategoryName, BusinessTitle;
    /**
     * Both initializers are replaced by the constructor, which assigns the passed flag and list; a
     * null list argument leaves arr_eample null.
     */
    boolean is_Checked = false;
    ArrayList<String> arr_eample = new ArrayList<>();

    /**
     * The list reference is stored as passed, so later changes to the caller's list show through
     * getArr_eample, and the reverse.
     */
    public BusinessType(String businessCategoryId, String businessCategoryName, String nativeBusinessCategoryName, ArrayList<String> arr_eample, String businessTitle, boolean is_Checked) {
        BusinessCategoryId = businessCategoryId;
        BusinessCategoryName = businessCategoryName;
        NativeBusinessCategoryName = nativeBusinessCategoryName;
        this.arr_eample = arr_eample;
        BusinessTitle = businessTitle;
        this.is_Checked = is_Checked;

    }

    public boolean isIs_Checked() {
        return is_Checked;
    }

    public void setIs_Checked(boolean is_Checked) {
        this.is_Checked = is_Checked;
    }

    public String getBusinessTitle() {
        return BusinessTitle;
    }

    public void setBusinessTitle(String businessTitle) {
        BusinessTitle = businessTitle;
    }

    /**
     * Returns the stored list itself, so callers can add or remove items in place.
     */
    public ArrayList<String> getArr_eample() {
        return arr_eample;
    }

    public void setArr_eample(ArrayList<String> arr_eample) {
        this.arr_eample = arr_eample;
    }

    public String getBusinessCategoryId() {
        return BusinessCategoryId;
    }

    public void setBusinessCategoryId(String businessCategoryId) {
        BusinessCategoryId = businessCategoryId;
    }

    public String getBusinessCategoryName() {
        return BusinessCategoryName;
    }

    public void setBusinessCategoryName(String businessCategoryName) {
        BusinessCategoryName = businessCategoryName;
    }

    public String getNativeBusinessCategoryName() {
        return NativeBusinessCategoryName;
    }

    public void setNativeBusinessCategoryName(String nativeBusinessCategoryName) {
        NativeBusinessCategoryName = nativeBusinessCategoryName;
    }
}
