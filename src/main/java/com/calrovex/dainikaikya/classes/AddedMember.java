/*
 * Plain holder for a member's name, image id and mobile number, all three given to the constructor
 * and then readable or replaceable through getters and setters; nothing is validated or formatted.
 */
package com.calrovex.dainikaikya.classes;

public class AddedMember {
    String Name, ImageId, MobileNember;

    public AddedMember(String name, String imageId, String mobileNember) {
        Name = name;
        ImageId = imageId;
        MobileNember = mobileNember;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public String getMobileNember() {
        return MobileNember;
    }

    public void setMobileNember(String mobileNember) {
        MobileNember = mobileNember;
    }
}
