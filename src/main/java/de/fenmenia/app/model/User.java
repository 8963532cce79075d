/*
 * Holds a user's email, email hash, customer id and first and last name. Every getter normalizes
 * its field, and only the two names can be changed.
 */
package de.fenmenia.app.model;

import static de.elvivio.util.TextNormalizer.normalize;

/**
 * User DTO.
 */
@SuppressWarnings("unused")
public class User {
	
	private String email;
	private String emailHash;
	private String customerId;
	private String firstName;
	private String lastName;
	
	public String getEmail() {
		return normalize(email);
	}
	
	public String getEmailHash() {
		return normalize(emailHash);
	}
	
	public String getCustomerId() {
		return normalize(customerId);
	}
	
	public String getFirstName() {
		return normalize(firstName);
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getLastName() {
		return normalize(lastName);
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * Produces four lines: the customer id, then the first and last name joined by a space, then
	 * the email, then the email hash.
	 */
	@Override
	public String toString() {
		return getCustomerId() + "\n" +
				getFirstName() + " " + getLastName() + "\n" +
				getEmail() + "\n" +
				getEmailHash();
	}
}
