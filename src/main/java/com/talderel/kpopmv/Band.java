/*
 * Plain mutable bean: both fields stay null until their setters run, and the getters return them
 * unchanged.
 */
package com.talderel.kpopmv;

/** A band of a company in videolist.xml: its name and the name of its drawable. */
public class Band {

	private String name;
	private String image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
