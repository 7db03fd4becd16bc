package com.rallemex.analyzer.util;

/**
 * A request to the server failed; the error is a text to show the user.
 */
public class SageException extends Exception {

	private String error;

	public SageException(String error) {
		super(error);
		// getError returns the same text as getMessage.
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
