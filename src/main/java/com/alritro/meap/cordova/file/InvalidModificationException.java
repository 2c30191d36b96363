/*
 * Checked exception with a message only, so callers must catch or declare it.
 */
package com.alritro.meap.cordova.file;

public class InvalidModificationException extends Exception {
	public InvalidModificationException(String message) {
		super(message);
	}
}
