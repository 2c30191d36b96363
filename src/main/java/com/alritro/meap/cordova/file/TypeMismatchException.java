/*
 * Checked exception that only carries a message for catch sites.
 */
package com.alritro.meap.cordova.file;

public class TypeMismatchException extends Exception {
	public TypeMismatchException(String message) {
		super(message);
	}
}
