/*
 * Record for one blogger entry: ids, name, contact number, e-mail, added-on value, links and a
 * profile image, all kept as Strings. The constructor takes the eight values in field order with
 * profileImage last, and each accessor reads or replaces one field without parsing or checks.
 */
package com.calrovex.dainikaikya.classes;

public class BlogerDirectory {
    String BloggerId, Name, ContactNo, EMail, ProfileId, AddedOn, Links;
    String profileImage;

    public BlogerDirectory(String bloggerId, String name, String contactNo, String EMail, String profileId, String addedOn, String links, String profileImage) {
        BloggerId = bloggerId;
        Name = name;
        ContactNo = contactNo;
        // The parameter shares the field's name, so this. is needed; without it the assignment
        // would only rewrite the parameter.
        this.EMail = EMail;
        ProfileId = profileId;
        AddedOn = addedOn;
        Links = links;

        this.profileImage = profileImage;
    }

    public String getBloggerId() {
        return BloggerId;
    }

    public void setBloggerId(String bloggerId) {
        BloggerId = bloggerId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String EMail) {
        this.EMail = EMail;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    /**
     * AddedOn is returned as the raw string given, with no date parsing.
     */
    public String getAddedOn() {
        return AddedOn;
    }

    public void setAddedOn(String addedOn) {
        AddedOn = addedOn;
    }

    public String getLinks() {
        return Links;
    }

    public void setLinks(String links) {
        Links = links;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
