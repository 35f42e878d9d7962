package com.calrovex.dainikaikya.classes;

/**
 * A news section together with how often the user opened it; the most visited ones are offered
 * first on the tags screen.
 */
public class FrequentlySection extends Section {

	int VisitedCount;

	public void setVisitedCount(int visitedCount) {
		VisitedCount = visitedCount;
	}
}
