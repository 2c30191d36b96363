/*
 * Checked exception holding just a message, passed to the superclass unchanged.
 */
package com.alritro.meap.cordova.file;

public class FileExistsException extends Exception {
	public FileExistsException(String message) {
		super(message);
	}
}
