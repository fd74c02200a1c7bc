/* Stand-in for a skill of a LinkedIn profile. */
package com.google.code.linkedinapi.schema;

public class Skill {

	private final Named skill;

	Skill(Named skill) {
		this.skill = skill;
	}

	public Named getSkill() {
		return skill;
	}
}
