/* Stand-in for the LinkedIn client's profile fields; key() is the field's name in the data file. */
package com.google.code.linkedinapi.client.enumeration;

public enum ProfileField {
	ID, FIRST_NAME, LAST_NAME, SKILLS, HEADLINE, SUMMARY, LANGUAGES, LANGUAGES_LANGUAGE_NAME,
	LANGUAGES_PROFICIENCY_NAME, LANGUAGES_LANGUAGE, HONORS, INTERESTS, POSITIONS, EDUCATIONS,
	INDUSTRY, API_STANDARD_PROFILE_REQUEST, PICTURE_URL, PUBLIC_PROFILE_URL;

	/** FIRST_NAME gives "firstName". */
	public String key() {
		StringBuilder key = new StringBuilder();
		for (String part : name().toLowerCase().split("_")) {
			key.append(key.length() == 0 ? part
					: Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		return key.toString();
	}
}
