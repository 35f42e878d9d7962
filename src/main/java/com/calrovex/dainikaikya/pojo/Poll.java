/*
 * Holds one poll: its id, open flag, question and total votes as strings, plus a list of
 * PollDataOptions answers, all passed through accessors unchanged.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;
import java.util.List;

public class Poll implements Serializable{
	private static final long serialVersionUID = 1L;
	String PollId;
	public String getPollId() {
		return PollId;
	}
	public void setPollId(String pollId) {
		PollId = pollId;
	}
	/**
	 * The open state is a string, not a boolean, and this class does not define its values.
	 */
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	String isOpen;
	
	String PollQuestion;
	public String getPollQuestion() {
		return PollQuestion;
	}
	public void setPollQuestion(String pollQuestion) {
		PollQuestion = pollQuestion;
	}
	public String getTotalVotes() {
		return TotalVotes;
	}
	public void setTotalVotes(String totalVotes) {
		TotalVotes = totalVotes;
	}
	String TotalVotes;
	public List<PollDataOptions> getPollDataOptions() {
		return pollDataOptions;
	}
	public void setPollDataOptions(List<PollDataOptions> pollDataOptions) {
		this.pollDataOptions = pollDataOptions;
	}
	/**
	 * The setter stores the caller's list reference itself, so later changes made through that
	 * list show up in the poll.
	 */
	List<PollDataOptions> pollDataOptions;
	
}
