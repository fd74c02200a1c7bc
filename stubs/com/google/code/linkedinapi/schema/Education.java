/* Stand-in for an education of a LinkedIn profile. */
package com.google.code.linkedinapi.schema;

public class Education {

	private final String degree;
	private final String schoolName;

	Education(String degree, String schoolName) {
		this.degree = degree;
		this.schoolName = schoolName;
	}

	public String getDegree() {
		return degree;
	}

	public String getSchoolName() {
		return schoolName;
	}
}
