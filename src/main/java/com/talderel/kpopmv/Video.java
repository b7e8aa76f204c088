/*
 * There are no setters, but the fields are package-private, so same-package code can assign them;
 * the empty constructor leaves all three null.
 */
package com.talderel.kpopmv;

/** A music video: its id as given in videolist.xml, and the title and thumbnail url of its feed entry. */
public class Video {

	String url;
	String name;
	String image;

	public Video() {
	}

	public Video(String url, String name, String image) {
		this.url = url;
		this.name = name;
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
