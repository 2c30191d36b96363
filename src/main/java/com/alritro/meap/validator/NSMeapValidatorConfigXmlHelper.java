/*
 * Parses a validator configuration XML document, from a stream or a file path, entirely through
 * NSMeapXmlHelper.
 */
package com.alritro.meap.validator;

import java.io.InputStream;

public class NSMeapValidatorConfigXmlHelper extends NSMeapXmlHelper {

	public NSMeapValidatorConfigXmlHelper(InputStream stream) {
		super(stream);
	}

	public NSMeapValidatorConfigXmlHelper(String fileFullName) {
		super(fileFullName);
	}

}
