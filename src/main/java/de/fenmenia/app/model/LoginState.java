/*
 * Carries only whether the user is logged in, fixed at construction.
 */
package de.fenmenia.app.model;

public class LoginState {
	
	private boolean loggedIn;
	
	public LoginState(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}
	
}
