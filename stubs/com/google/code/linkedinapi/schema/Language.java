/* Stand-in for a language of a LinkedIn profile. */
package com.google.code.linkedinapi.schema;

public class Language {

	private final Named language;

	Language(Named language) {
		this.language = language;
	}

	public Named getLanguage() {
		return language;
	}
}
