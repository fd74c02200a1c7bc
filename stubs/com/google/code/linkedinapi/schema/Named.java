/* Stand-in for a named item of a LinkedIn profile: a company, a language or a skill. */
package com.google.code.linkedinapi.schema;

public class Named {

	private final String name;

	Named(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
