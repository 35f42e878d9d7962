/*
 * Holds one subscription package as plain String values, including its title, description,
 * validity, price, currency, flags and the GST/CGST/SGST/IGST percent and amount breakdown, plus
 * the original amount and discount percent. Objects are built in one step through the full
 * constructor, and each value can then be read or replaced through a matching getter and setter.
 * No value is parsed, checked or derived from another, so the numbers and flags keep exactly the
 * text they were given.
 */
package com.calrovex.dainikaikya.paymentgateway;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be stored in an Intent extra or Bundle and read back as a
 * copy on the other side.
 */
public class PackageForSubscription implements Serializable {

    /**
     * The "" initializers are overwritten by the only constructor, so after construction a field
     * holds exactly what was passed, including null.
     */
    String MembershipPackageId = "";
    String Title = "";
    String Description = "";
    String ValidityInMonths = "";
    String Amount = "";
    String CountryId = "";
    String IsPromotional = "";
    String Currency = "";
    String IsActive = "";
    String BaseAmount = "", GSTPercent = "", GSTAmount = "", CGSTPercent = "", CGSTAmount = "", SGSTPercent = "", SGSTAmount = "", IGSTPercent = "", IGSTAmount = "", OriginalAmount="", DiscountPercent="";

    /**
     * All twenty parameters are Strings and are matched by position, so passing two arguments in
     * swapped order still compiles and silently stores each value under the other's getter.
     */
    public PackageForSubscription(String membershipPackageId, String title, String description, String validityInMonths, String amount, String countryId, String isPromotional, String currency, String isActive, String baseAmount, String GSTPercent, String GSTAmount, String CGSTPercent, String CGSTAmount, String SGSTPercent, String SGSTAmount, String IGSTPercent, String IGSTAmount,String originalAmount, String discountPercent) {
        MembershipPackageId = membershipPackageId;
        Title = title;
        Description = description;
        ValidityInMonths = validityInMonths;
        Amount = amount;
        CountryId = countryId;
        IsPromotional = isPromotional;
        Currency = currency;
        IsActive = isActive;
        BaseAmount = baseAmount;
        this.GSTPercent = GSTPercent;
        this.GSTAmount = GSTAmount;
        this.CGSTPercent = CGSTPercent;
        this.CGSTAmount = CGSTAmount;
        this.SGSTPercent = SGSTPercent;
        this.SGSTAmount = SGSTAmount;
        this.IGSTPercent = IGSTPercent;
        this.IGSTAmount = IGSTAmount;
        OriginalAmount = originalAmount;
        DiscountPercent = discountPercent;
    }

    /**
     * OriginalAmount and DiscountPercent are stored independently of Amount; changing one setter
     * never updates the others.
     */
    public String getOriginalAmount() {
        return OriginalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        OriginalAmount = originalAmount;
    }

    public String getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        DiscountPercent = discountPercent;
    }

    public String getMembershipPackageId() {
        return MembershipPackageId;
    }

    public void setMembershipPackageId(String membershipPackageId) {
        MembershipPackageId = membershipPackageId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getValidityInMonths() {
        return ValidityInMonths;
    }

    public void setValidityInMonths(String validityInMonths) {
        ValidityInMonths = validityInMonths;
    }

    /**
     * Amount is returned as given, so callers that format or compute with it must parse it
     * themselves and handle empty or non-numeric text.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    /**
     * IsPromotional and IsActive hold the flag as text, so comparisons must be on the exact string
     * stored, not on a boolean.
     */
    public String getIsPromotional() {
        return IsPromotional;
    }

    public void setIsPromotional(String isPromotional) {
        IsPromotional = isPromotional;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    /**
     * BaseAmount and the GST fields below are each kept as separate strings with no computed link
     * between them, so after changing one the caller must update any related fields itself.
     */
    public String getBaseAmount() {
        return BaseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        BaseAmount = baseAmount;
    }

    public String getGSTPercent() {
        return GSTPercent;
    }

    public void setGSTPercent(String GSTPercent) {
        this.GSTPercent = GSTPercent;
    }

    public String getGSTAmount() {
        return GSTAmount;
    }

    public void setGSTAmount(String GSTAmount) {
        this.GSTAmount = GSTAmount;
    }

    public String getCGSTPercent() {
        return CGSTPercent;
    }

    public void setCGSTPercent(String CGSTPercent) {
        this.CGSTPercent = CGSTPercent;
    }

    public String getCGSTAmount() {
        return CGSTAmount;
    }

    public void setCGSTAmount(String CGSTAmount) {
        this.CGSTAmount = CGSTAmount;
    }

    public String getSGSTPercent() {
        return SGSTPercent;
    }

    public void setSGSTPercent(String SGSTPercent) {
        this.SGSTPercent = SGSTPercent;
    }

    public String getSGSTAmount() {
        return SGSTAmount;
    }

    public void setSGSTAmount(String SGSTAmount) {
        this.SGSTAmount = SGSTAmount;
    }

    public String getIGSTPercent() {
        return IGSTPercent;
    }

    public void setIGSTPercent(String IGSTPercent) {
        this.IGSTPercent = IGSTPercent;
    }

    public String getIGSTAmount() {
        return IGSTAmount;
    }

    public void setIGSTAmount(String IGSTAmount) {
        this.IGSTAmount = IGSTAmount;
    }
}
