/*
 * Serializable record of an address entry: a city id, an address value, an address id and a
 * further Column1 string, all passed to the single constructor and kept as given.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

public class Area  implements Serializable{
    String CityId, AddressValue, AddressId, Column1;

    /**
     * Fixed stream version id, which Java serialization checks when an instance is read back.
     */
    private static final long serialVersionUID = 1L;

    public Area(String cityId, String addressValue, String addressId, String column1) {
        CityId = cityId;
        AddressValue = addressValue;
        AddressId = addressId;
        Column1 = column1;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getAddressValue() {
        return AddressValue;
    }

    public void setAddressValue(String addressValue) {
        AddressValue = addressValue;
    }

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    /**
     * Static, so it needs no instance; it only returns the constant above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
