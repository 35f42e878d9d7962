/*
 * Holds one service listing as seventeen String fields, covering contact details and a location
 * given as country, state, city and area, each as an id and a name. The constructor sets them all
 * at once, and plain getters and setters read or replace them one by one, with no validation.
 */
package com.calrovex.dainikaikya.classes;

public class Services {

	String ServiceId;
	String ServiceName;
	String ContactNo;
	/**
	 * Only this field starts with a lowercase e, which is why its accessors are named
	 * geteMailAddress and seteMailAddress.
	 */
	String eMailAddress;
	String Website;
	String Designation;
	/**
	 * Each place is stored as an id and a name in separate fields. Nothing here keeps a pair
	 * consistent, so setting CountryId alone leaves the old CountryName in place.
	 */
	String CountryId;
	String CountryName;
	String StateId;
	String StateName;
	String CityId;
	String CityName;
	String AreaId;
	String AreaName;
	/**
	 * PinZip is text, so any leading zeros in a code are kept exactly as given.
	 */
	String PinZip;
	String Address1;
	String Address2;
	
	/**
	 * Seventeen positional String arguments are assigned in the order of the field declarations.
	 * Since all share one type, a swapped id and name or a shifted argument still compiles and is
	 * stored in the wrong field.
	 */
	public Services(String serviceId, String serviceName, String contactNo,
			String eMailAddress, String website, String designation,
			String countryId, String countryName, String stateId,
			String stateName, String cityId, String cityName, String areaId,
			String areaName, String pinZip, String address1, String address2) {
		ServiceId = serviceId;
		ServiceName = serviceName;
		ContactNo = contactNo;
		this.eMailAddress = eMailAddress;
		Website = website;
		Designation = designation;
		CountryId = countryId;
		CountryName = countryName;
		StateId = stateId;
		StateName = stateName;
		CityId = cityId;
		CityName = cityName;
		AreaId = areaId;
		AreaName = areaName;
		PinZip = pinZip;
		Address1 = address1;
		Address2 = address2;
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
	public String getPinZip() {
		return PinZip;
	}
	public void setPinZip(String pinZip) {
		PinZip = pinZip;
	}
	public String getAddress1() {
		return Address1;
	}
	public void setAddress1(String address1) {
		Address1 = address1;
	}
	public String getAddress2() {
		return Address2;
	}
	public void setAddress2(String address2) {
		Address2 = address2;
	}
	
	public String getServiceId() {
		return ServiceId;
	}
	public void setServiceId(String serviceId) {
		ServiceId = serviceId;
	}
	public String getServiceName() {
		return ServiceName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String geteMailAddress() {
		return eMailAddress;
	}
	public void seteMailAddress(String eMailAddress) {
		this.eMailAddress = eMailAddress;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getDesignation() {
		return Designation;
	}
	public void setDesignation(String designation) {
		Designation = designation;
	}

	
}
