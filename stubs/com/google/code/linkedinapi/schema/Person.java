/* Stand-in for LinkedIn's member profile, read from the stand-in's JSON data. */
package com.google.code.linkedinapi.schema;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Person {

	private final JSONObject json;

	public Person(JSONObject json) {
		this.json = json;
	}

	private String text(String key) {
		return json.has(key) ? json.optString(key) : null;
	}

	/**
	 * A missing array becomes an empty one, so the four list getters never return null, unlike the
	 * library's getters, which give null for a field that was not requested.
	 */
	private JSONArray list(String key) {
		JSONArray list = json.optJSONArray(key);
		return list == null ? new JSONArray() : list;
	}

	public String getId() {
		return text("id");
	}

	public String getFirstName() {
		return text("firstName");
	}

	public String getLastName() {
		return text("lastName");
	}

	public String getHeadline() {
		return text("headline");
	}

	public String getSummary() {
		return text("summary");
	}

	public String getInterests() {
		return text("interests");
	}

	public Positions getPositions() {
		Positions positions = new Positions();
		JSONArray list = list("positions");
		for (int i = 0; i < list.length(); i++) {
			JSONObject position = list.optJSONObject(i);
			positions.list.add(new Position(position.optString("title"),
					new Named(position.optString("company"))));
		}
		return positions;
	}

	public Languages getLanguages() {
		Languages languages = new Languages();
		JSONArray list = list("languages");
		for (int i = 0; i < list.length(); i++) {
			languages.list.add(new Language(new Named(list.optString(i, null))));
		}
		return languages;
	}

	public Educations getEducations() {
		Educations educations = new Educations();
		JSONArray list = list("educations");
		for (int i = 0; i < list.length(); i++) {
			JSONObject education = list.optJSONObject(i);
			educations.list.add(new Education(education.has("degree") ? education.optString("degree") : null,
					education.has("schoolName") ? education.optString("schoolName") : null));
		}
		return educations;
	}

	public Skills getSkills() {
		Skills skills = new Skills();
		JSONArray list = list("skills");
		for (int i = 0; i < list.length(); i++) {
			skills.list.add(new Skill(new Named(list.optString(i, null))));
		}
		return skills;
	}

	public static class Positions {
		final List<Position> list = new ArrayList<Position>();

		public List<Position> getPositionList() {
			return list;
		}
	}

	public static class Languages {
		final List<Language> list = new ArrayList<Language>();

		public List<Language> getLanguageList() {
			return list;
		}
	}

	public static class Educations {
		final List<Education> list = new ArrayList<Education>();

		public List<Education> getEducationList() {
			return list;
		}
	}

	public static class Skills {
		final List<Skill> list = new ArrayList<Skill>();

		public List<Skill> getSkillList() {
			return list;
		}
	}
}
