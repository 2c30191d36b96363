/*
 * Checked exception that only carries a message; callers must catch or declare it.
 */
package com.alritro.meap.cordova.file;

public class EncodingException extends Exception {
	public EncodingException(String message) {
		super(message);
	}
}
