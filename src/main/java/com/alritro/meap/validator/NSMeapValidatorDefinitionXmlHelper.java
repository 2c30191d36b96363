/*
 * Parses the XML document of validator definitions, which map names to classes, entirely through
 * NSMeapXmlHelper's stream and file constructors.
 */
package com.alritro.meap.validator;

import java.io.InputStream;

public class NSMeapValidatorDefinitionXmlHelper extends NSMeapXmlHelper {

	public NSMeapValidatorDefinitionXmlHelper(InputStream stream) {
		super(stream);
	}

	public NSMeapValidatorDefinitionXmlHelper(String fileFullName) {
		super(fileFullName);
	}

}
