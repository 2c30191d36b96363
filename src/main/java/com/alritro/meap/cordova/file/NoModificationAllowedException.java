/*
 * Checked exception carrying a message and nothing else for its callers.
 */
package com.alritro.meap.cordova.file;

public class NoModificationAllowedException extends Exception {
	public NoModificationAllowedException(String message) {
		super(message);
	}
}
