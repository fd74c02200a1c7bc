/*
 * Stand-in for the LinkedIn profile service: the signed-in member's profile is read from a JSON
 * data file, stubs/linkedin-profile.json (or the file the system property linkedin.profile names),
 * and only the requested top-level fields are kept.
 */
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.schema.Person;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

public class LinkedInApiClient {

	public Person getProfileForCurrentUser(Set<ProfileField> fields) {
		try {
			String file = System.getProperty("linkedin.profile", "stubs/linkedin-profile.json");
			JSONObject member = new JSONObject(new String(Files.readAllBytes(Paths.get(file)),
					StandardCharsets.UTF_8));
			JSONObject kept = new JSONObject();
			for (ProfileField field : fields) {
				String key = field.key();
				if (member.has(key)) {
					kept.put(key, member.get(key));
				}
			}
			return new Person(kept);
		} catch (Exception e) {
			throw new IllegalStateException("no profile", e);
		}
	}

	public Person getProfileById(String id, Set<ProfileField> fields) {
		Person person = getProfileForCurrentUser(fields);
		if (!id.equals(person.getId())) {
			throw new IllegalArgumentException("no member " + id);
		}
		return person;
	}
}
