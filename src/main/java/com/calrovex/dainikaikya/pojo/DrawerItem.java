package com.calrovex.dainikaikya.pojo;

/**
 * One row of the navigation drawer: its title, its icon resource and whether it is a heading row
 * rather than a menu entry.
 */
public class DrawerItem {

	String title;
	int imageID;
	boolean heading;

	public DrawerItem(String title, int imageID, boolean heading) {
		this.title = title;
		this.imageID = imageID;
		this.heading = heading;
	}

	public String getTitle() {
		return title;
	}

	public int getImageID() {
		return imageID;
	}

	public boolean isHeading() {
		return heading;
	}
}
