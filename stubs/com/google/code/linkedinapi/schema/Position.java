/* Stand-in for a position of a LinkedIn profile. */
package com.google.code.linkedinapi.schema;

public class Position {

	private final String title;
	private final Named company;

	Position(String title, Named company) {
		this.title = title;
		this.company = company;
	}

	public String getTitle() {
		return title;
	}

	public Named getCompany() {
		return company;
	}
}
