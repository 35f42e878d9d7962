/*
 * Holds one poll answer: its id, description, vote count and percentage, all strings stored and
 * returned unchanged.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

public class PollDataOptions implements Serializable{
	private static final long serialVersionUID = 1L;
	String OptionId;
	String OptionDescription;
	/**
	 * The percentage is neither computed from the votes nor checked against them.
	 */
	String Votes;
	String Percentage;
	public String getOptionId() {
		return OptionId;
	}
	public void setOptionId(String optionId) {
		OptionId = optionId;
	}
	public String getOptionDescription() {
		return OptionDescription;
	}
	public void setOptionDescription(String optionDescription) {
		OptionDescription = optionDescription;
	}
	public String getVotes() {
		return Votes;
	}
	public void setVotes(String votes) {
		Votes = votes;
	}
	public String getPercentage() {
		return Percentage;
	}
	public void setPercentage(String percentage) {
		Percentage = percentage;
	}
}
