/*
 * Holds one business listing, together with its owner's profile, as plain string fields. The long
 * positional constructor fills it in one step, and getter and setter pairs then read or change it.
 * Every value is kept as text, including counts, ratings, coordinates, dates and yes/no flags, so
 * callers must do any parsing into numbers, booleans or dates. It implements Serializable, and
 * Java serialization can carry an instance because every field is a String. FirstName and LastName
 * are not constructor parameters, so they keep their empty-string defaults until a setter changes
 * them.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

/**
 * The fields have no access modifier, so any class in this package can read or write them directly
 * without going through the setters below.
 */
public class MyBusinesses implements Serializable {
    /**
     * Each field starts as an empty string, so an instance has non-null values until something
     * else is assigned. A null passed to the constructor or a setter still replaces that default,
     * because nothing here checks arguments.
     */
    String BusinessId = "";
    String BusinessName = "";
    String ContactNo1 = "";
    String ContactNo2 = "";
    String Email = "";
    String BusinessTypeId = "";
    String StateId = "";
    String StateName = "";
    String CityId = "";
    String CityName = "";
    String AreaId = "";
    String AreaName = "";
    String BusinessAddress = "";
    String Pincode = "";
    String landmark = "";
    /**
     * Coordinates are stored as text, and nothing here checks that they parse as numbers or fall
     * within latitude or longitude ranges.
     */
    String Latitude = "";
    String Longitude = "";
    String CreatedDate = "";
    String CreatedBy = "";
    String CreatedByName = "";
    String UpdatedBy = "";
    String UpdatedByName = "";
    String Owner = "";
    /**
     * PhotoCount, ProductCount, VisitCount, ThumbUpCount and ThumbDownCount are numeric-looking
     * values held as strings. A caller doing arithmetic must parse them and handle empty or
     * non-numeric text.
     */
    String PhotoCount = "";
    String Website = "";
    String DefaultImageId = "";
    String ThumbImageName = "";
    String OriginalImageName = "";
    String MobileMidImageName = "";
    String WebMidImageName = "";
    String BusinessStatus = "";
    String CountryId = "";
    String CountryName = "";
    String BusinessImages = "";
    String BusinessTags = "";
    /**
     * isPaid, isFreeMember, isAdmin, isOwner and IsShortlisted hold flags as strings. Their
     * meaning depends on whatever text the producer supplied, since this class neither converts
     * nor validates them.
     */
    String isPaid = "";
    String SubscriptionEndDate = "";
    String isFreeMember = "";
    /**
     * Ratings are held as raw strings. AvgRating is stored as given and is not recomputed from
     * RatingCount or TotalRates here.
     */
    String AvgRating = "";
    String RatingCount = "";
    String TotalRates = "";
    String BusinessSerialNumber = "";
    String ThumbUpCount = "";
    String ThumbDownCount = "";
    String isAdmin = "";
    String isOwner = "";
    String PaymentOption = "";
    String BusinessCategoryId = "";
    String OtherLink1 = "";
    String OtherLink2 = "";
    String BusinessCategoryName = "";
    /**
     * Two accessor pairs reach this one field: getGSTNO/setGSTNO and getGstNo/setGstNo. A write
     * through either pair is seen by both getters.
     */
    String GSTNO = "";
    String ProfileId = "";
    String ProfileImage = "";
    /**
     * FirstName and LastName are not constructor parameters, so after construction both stay ""
     * unless setFirstName or setLastName is called.
     */
    String FirstName = "";
    String LastName = "";
    String MobileNo = "";
    String DistrictId = "";
    String DistrictName = "";
    String TalukaId = "";
    String TalukaName = "";
    String ProductCount = "";
    String VisitCount = "";
    String IsShortlisted = "";
    String RequestACallId = "";
    /**
     * Initializers run in declaration order before the constructor body. At this point FirstName
     * and LastName are both "", so Name starts as "" + "" = "". The concatenation happens only
     * once, and the constructor then overwrites Name with its name argument.
     */
    String Name = FirstName + LastName;

    /**
     * Every parameter is a String and they are matched by position, in an order that differs from
     * the field declaration order. Swapping two arguments still compiles but puts values in the
     * wrong fields, so a caller must follow this exact sequence. The field initializers have
     * already run when this body starts, so each assignment replaces an empty-string default.
     */
    public MyBusinesses(String profileId, String name, String mobileNo, String profileImage, String areaId, String areaName,
                        String businessAddress, String businessId, String businessName, String businessStatus,
                        String businessTypeId, String cityId, String cityName, String contactNo1, String contactNo2,
                        String countryId, String countryName, String createdBy, String createdByName, String createdDate,
                        String defaultImageId, String email, String landmark, String latitude, String longitude,
                        String mobileMidImageName, String originalImageName, String owner, String photoCount, String pincode,
                        String stateId, String stateName, String thumbImageName, String updatedBy, String updatedByName,
                        String webMidImageName, String website, String businessImages, String businessTags,
                        String isPaid, String subscriptionEndDate, String isFreeMember, String avgRating, String ratingCount,
                        String totalRates, String businessSerialNumber, String thumbUpCount, String thumbDownCount,
                        String isAdmin, String isOwner, String paymentOption, String businessCategoryId, String otherLink1,
                        String otherLink2, String businessCategoryName, String gstNo, String districtId, String districtName,
                        String talukaId, String talukaName, String productCount, String visitCount, String isShortlisted, String RequestACallId) {
        ProfileId = profileId;
        // This assignment replaces the FirstName + LastName value set at initialization, so Name
        // holds exactly the caller's argument, including null.
        Name = name;
        MobileNo = mobileNo;
        ProfileImage = profileImage;
        AreaId = areaId;
        AreaName = areaName;
        BusinessAddress = businessAddress;
        BusinessId = businessId;
        BusinessName = businessName;
        BusinessStatus = businessStatus;
        BusinessTypeId = businessTypeId;
        CityId = cityId;
        CityName = cityName;
        ContactNo1 = contactNo1;
        ContactNo2 = contactNo2;
        CountryId = countryId;
        CountryName = countryName;
        CreatedBy = createdBy;
        CreatedByName = createdByName;
        CreatedDate = createdDate;
        DefaultImageId = defaultImageId;
        Email = email;
        // The parameter has the same name as the field, so this. is needed. Without it the
        // parameter would be assigned to itself and the field would stay "".
        this.landmark = landmark;
        Latitude = latitude;
        Longitude = longitude;
        MobileMidImageName = mobileMidImageName;
        OriginalImageName = originalImageName;
        Owner = owner;
        PhotoCount = photoCount;
        Pincode = pincode;
        StateId = stateId;
        StateName = stateName;
        ThumbImageName = thumbImageName;
        UpdatedBy = updatedBy;
        UpdatedByName = updatedByName;
        WebMidImageName = webMidImageName;
        Website = website;
        BusinessImages = businessImages;
        BusinessTags = businessTags;
        // The parameter shadows the field here too, which is why this. is used for isPaid,
        // isFreeMember, isAdmin and isOwner.
        this.isPaid = isPaid;
        SubscriptionEndDate = subscriptionEndDate;
        this.isFreeMember = isFreeMember;
        AvgRating = avgRating;
        RatingCount = ratingCount;
        TotalRates = totalRates;
        BusinessSerialNumber = businessSerialNumber;
        ThumbUpCount = thumbUpCount;
        ThumbDownCount = thumbDownCount;
        this.isAdmin = isAdmin;
        this.isOwner = isOwner;
        PaymentOption = paymentOption;
        BusinessCategoryId = businessCategoryId;
        OtherLink1 = otherLink1;
        OtherLink2 = otherLink2;
        BusinessCategoryName = businessCategoryName;
        // The gstNo parameter lands in GSTNO, so the value is readable through both getGSTNO and
        // getGstNo.
        GSTNO = gstNo;
        DistrictId = districtId;
        DistrictName = districtName;
        TalukaId = talukaId;
        TalukaName = talukaName;
        ProductCount = productCount;
        VisitCount = visitCount;
        IsShortlisted = isShortlisted;
        // The capitalized parameter shadows the field of the same name, so this. is needed for the
        // assignment to reach the field.
        this.RequestACallId = RequestACallId;
    }

    public String getIsShortlisted() {
        return IsShortlisted;
    }

    /**
     * The flag is stored as given with no normalization, so later string comparisons must match
     * the producer's exact text.
     */
    public void setIsShortlisted(String isShortlisted) {
        IsShortlisted = isShortlisted;
    }

    public String getVisitCount() {
        return VisitCount;
    }

    public void setVisitCount(String visitCount) {
        VisitCount = visitCount;
    }

    public String getProductCount() {
        return ProductCount;
    }

    public void setProductCount(String productCount) {
        ProductCount = productCount;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getTalukaId() {
        return TalukaId;
    }

    public void setTalukaId(String talukaId) {
        TalukaId = talukaId;
    }

    public String getTalukaName() {
        return TalukaName;
    }

    public void setTalukaName(String talukaName) {
        TalukaName = talukaName;
    }

    /**
     * Returns the same field as getGstNo.
     */
    public String getGSTNO() {
        return GSTNO;
    }

    public void setGSTNO(String GSTNO) {
        this.GSTNO = GSTNO;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getFirstName() {
        return FirstName;
    }

    /**
     * Only FirstName changes; Name is not recomputed. For example, after setFirstName("A") and
     * setLastName("B"), Name still holds whatever the constructor stored, not "AB".
     */
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    /**
     * Alias of getGSTNO over the same GSTNO field.
     */
    public String getGstNo() {
        return GSTNO;
    }

    /**
     * Writes GSTNO, the same field that setGSTNO writes. The last call through either pair wins.
     */
    public void setGstNo(String gstNo) {
        GSTNO = gstNo;
    }

    public String getBusinessCategoryName() {
        return BusinessCategoryName;
    }

    public void setBusinessCategoryName(String businessCategoryName) {
        BusinessCategoryName = businessCategoryName;
    }

    public String getOtherLink1() {
        return OtherLink1;
    }

    public void setOtherLink1(String otherLink1) {
        OtherLink1 = otherLink1;
    }

    public String getOtherLink2() {
        return OtherLink2;
    }

    public void setOtherLink2(String otherLink2) {
        OtherLink2 = otherLink2;
    }

    public String getBusinessCategoryId() {
        return BusinessCategoryId;
    }

    public void setBusinessCategoryId(String businessCategoryId) {
        BusinessCategoryId = businessCategoryId;
    }

    public String getPaymentOption() {
        return PaymentOption;
    }

    public void setPaymentOption(String paymentOption) {
        PaymentOption = paymentOption;
    }

    /**
     * Returns the raw string. Callers decide which text counts as the owner case.
     */
    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getThumbUpCount() {
        return ThumbUpCount;
    }

    public void setThumbUpCount(String thumbUpCount) {
        ThumbUpCount = thumbUpCount;
    }

    public String getThumbDownCount() {
        return ThumbDownCount;
    }

    public void setThumbDownCount(String thumbDownCount) {
        ThumbDownCount = thumbDownCount;
    }

    public String getBusinessSerialNumber() {
        return BusinessSerialNumber;
    }

    public void setBusinessSerialNumber(String businessSerialNumber) {
        BusinessSerialNumber = businessSerialNumber;
    }

    /**
     * Returned exactly as stored. Callers formatting or comparing ratings must parse it themselves
     * and cope with "" from the default.
     */
    public String getAvgRating() {
        return AvgRating;
    }

    public void setAvgRating(String avgRating) {
        AvgRating = avgRating;
    }

    public String getRatingCount() {
        return RatingCount;
    }

    public void setRatingCount(String ratingCount) {
        RatingCount = ratingCount;
    }

    public String getTotalRates() {
        return TotalRates;
    }

    public void setTotalRates(String totalRates) {
        TotalRates = totalRates;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getSubscriptionEndDate() {
        return SubscriptionEndDate;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        SubscriptionEndDate = subscriptionEndDate;
    }

    public String getIsFreeMember() {
        return isFreeMember;
    }

    public void setIsFreeMember(String isFreeMember) {
        this.isFreeMember = isFreeMember;
    }

    public String getBusinessTags() {
        return BusinessTags;
    }

    public void setBusinessTags(String businessTags) {
        BusinessTags = businessTags;
    }

    public String getBusinessImages() {
        return BusinessImages;
    }

    /**
     * BusinessImages is one string, whatever its inner format. This class never splits it into
     * separate image names.
     */
    public void setBusinessImages(String businessImages) {
        BusinessImages = businessImages;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getBusinessAddress() {
        return BusinessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        BusinessAddress = businessAddress;
    }

    /**
     * The string set at construction or by setBusinessId, returned as is without any checks.
     */
    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getBusinessStatus() {
        return BusinessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        BusinessStatus = businessStatus;
    }

    public String getBusinessTypeId() {
        return BusinessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        BusinessTypeId = businessTypeId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getContactNo1() {
        return ContactNo1;
    }

    public void setContactNo1(String contactNo1) {
        ContactNo1 = contactNo1;
    }

    public String getContactNo2() {
        return ContactNo2;
    }

    public void setContactNo2(String contactNo2) {
        ContactNo2 = contactNo2;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDefaultImageId() {
        return DefaultImageId;
    }

    public void setDefaultImageId(String defaultImageId) {
        DefaultImageId = defaultImageId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getLandmark() {
        return landmark;
    }

    /**
     * this. distinguishes the lowercase landmark field from the same-named parameter.
     */
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLatitude() {
        return Latitude;
    }

    /**
     * The value is stored without any parsing or range check, so malformed text passes through
     * unchanged.
     */
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getMobileMidImageName() {
        return MobileMidImageName;
    }

    public void setMobileMidImageName(String mobileMidImageName) {
        MobileMidImageName = mobileMidImageName;
    }

    public String getOriginalImageName() {
        return OriginalImageName;
    }

    public void setOriginalImageName(String originalImageName) {
        OriginalImageName = originalImageName;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getPhotoCount() {
        return PhotoCount;
    }

    public void setPhotoCount(String photoCount) {
        PhotoCount = photoCount;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getThumbImageName() {
        return ThumbImageName;
    }

    public void setThumbImageName(String thumbImageName) {
        ThumbImageName = thumbImageName;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public String getUpdatedByName() {
        return UpdatedByName;
    }

    public void setUpdatedByName(String updatedByName) {
        UpdatedByName = updatedByName;
    }

    public String getWebMidImageName() {
        return WebMidImageName;
    }

    public void setWebMidImageName(String webMidImageName) {
        WebMidImageName = webMidImageName;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    /**
     * The value assigned by the constructor's last parameter, or by the latest setRequestACallId
     * call.
     */
    public String getRequestACallId() {
        return RequestACallId;
    }

    /**
     * The parameter name differs in case from the field, so no this. is needed and the assignment
     * reaches the field.
     */
    public void setRequestACallId(String requestACallId) {
        RequestACallId = requestACallId;
    }
}
