package com.calrovex.dainikaikya.classes;

/**
 * One country of the country picker: its id, name, dialling code and the digit count a mobile
 * number there must have (kept as text; callers parse it).
 */
public class Country {

	String cId, cName, ISDCode, MobileNumberLength;

	public Country(String cId, String cName, String iSDCode, String mobileNumberLength) {
		this.cId = cId;
		this.cName = cName;
		ISDCode = iSDCode;
		MobileNumberLength = mobileNumberLength;
	}

	public String getcId() {
		return cId;
	}

	public String getcName() {
		return cName;
	}

	public String getISDCode() {
		return ISDCode;
	}

	public String getMobileNumberLength() {
		return MobileNumberLength;
	}
}
