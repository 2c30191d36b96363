/*
 * Keeps a static registry from validator type name to class name and builds validator instances
 * from parsed configurations. The first getInstance call creates the single factory and fills the
 * registry from the asset nsmeap_validators.xml; later calls skip that parse, so getValidator only
 * knows types registered by then or through registerValidator.
 */
package com.alritro.meap.validator;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @File: NSMeapValidatorFactory.java
 */

public final class NSMeapValidatorFactory {

	private static Map<String, String> validators = new HashMap<String, String>();
	
	private static NSMeapValidatorFactory factory = null;
	
	private NSMeapValidatorFactory() {
	}
	
	public static NSMeapValidatorFactory getInstance(Context context) {
		if (factory == null) {
			factory = new NSMeapValidatorFactory();
			
			NSMeapValidatorParser.parseValidatorDefinitions("nsmeap_validators.xml", context);
		}
		return factory;
	}

	public static void registerValidator(String validatorName, String className) {
		// A repeated name replaces the earlier class name, so the last definition read wins.
		validators.put(validatorName, className);
	}

	/**
	 * 加载验证器
	 */
	private static void retrieveValidatorDefinitions(String xmlPath,Context context) {
		NSMeapValidatorParser.parseValidatorDefinitions(xmlPath,context);
	}

	/**
	 * 构建验证器
	 * 
	 * @param config
	 * @param obj
	 * @return
	 */
	public final NSMeapValidator getValidator(NSMeapValidatorConfig config, Object obj) {
		// An unregistered type stops the whole validation with IllegalArgumentException; a failing
		// build is rethrown as IllegalStateException carrying the cause.
		String name = lookupRegisteredValidatorType(config.getType());
		if (name == null) {
			throw new IllegalArgumentException("Unregistered validator type: " + config.getType());
		}
		NSMeapValidator validator = null;
		try {
			validator = NSMeapObjectFactory.buildValidator(name, config.getParams(), obj);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot build validator: " + name, e);
		}
		return validator;
	}

	/**
	 * 判断已注册的验证器
	 * 
	 * @param validatorName
	 * @return
	 */
	public final String lookupRegisteredValidatorType(String validatorName) {
		return validators.get(validatorName);
	}

	/**
	 * 验证器配置
	 * 
	 * @return
	 */
	public final List<NSMeapValidatorConfig> retrieveValidatorConfig(String xmlPath, Context context) {
		return NSMeapValidatorParser.parseValidatorConfigs(xmlPath, context);
	}

}
