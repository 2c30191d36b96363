/*
 * Runs the validators configured in an asset XML file against one object. validate parses the
 * configuration anew on each call, decides per entry whether its condition holds, builds the
 * registered validator for the entries that pass and gathers their messages into an
 * NSMeapValidationMessageWrapper.
 */
package com.alritro.meap.validator;

import android.content.Context;

import com.alritro.meap.core.common.utils.BeanUtils;
import com.alritro.meap.core.exception.NSMeapValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 * 
 *
 */
public class NSMeapValidatorUtils {

	private static String replaceVariable(String expString, Object obj) {
		// Matches each ${name} placeholder lazily, so "${a}+${b}" yields the keys ${a} and ${b}
		// rather than one match spanning both.
		String regex = "[$][{](.*?)[}]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(expString);
		while (matcher.find()) {
			Object value = null;
			String key = matcher.group(0);
			String paramName = key.substring(2, key.length() - 1);
			try {
				value = BeanUtils.getPropertyValue(obj, paramName);
			} catch (Exception e) {
				e.printStackTrace();
				if (obj instanceof Map) {
					// The map lookup is only tried after the bean property read throws.
					value = ((Map<String, Object>) obj).get(paramName);
				}
			}
			// Every occurrence of the key is replaced; a null value becomes empty text, and
			// backslashes and double quotes are escaped, so a value a"b is inserted as a\"b.
			expString = expString.replace(key, (value == null ? "" : value.toString().replace("\\", "\\\\").replace("\"", "\\\"")));
		}
		return expString;
	}
	
	/**
	 * 验证器配置文件章节解析
	 * @param path
	 * @param obj
	 * @return
	 * @throws NSMeapValidationException
	 */
	public static NSMeapValidationMessageWrapper validate(String path, Object obj, Context context)
			throws NSMeapValidationException {
		try {
			List<NSMeapValidatorConfig> configs = NSMeapValidatorFactory.getInstance(context).retrieveValidatorConfig(path, context);
			if (configs == null || configs.isEmpty()) {
				// Returns null, not an empty wrapper, when the file yields no configurations.
				return null;
			}
			
			NSMeapValidationMessageWrapper msgWrapper = new NSMeapValidationMessageWrapper();
			List<NSMeapValidationMessage> msgList = new ArrayList<NSMeapValidationMessage>();
			for (NSMeapValidatorConfig conf : configs) {
				// 表达式处理
				if (conf.getExpression() != null && !conf.getExpression().equals("")) {
					String expString = replaceVariable(conf.getExpression(), obj);
					String result = NSMeapExpressionTools.executeExpression(expString, "obj", obj);
					// Only the exact text true enables the entry; empty text from a failed
					// evaluation disables it, and its validator is not run.
					if (result != null && result.equals("true")) {
						conf.setValid(true);
					} else {
						conf.setValid(false);
					}
				}
				// 验证
				if (conf.isValid()) {
					NSMeapValidator validator = NSMeapValidatorFactory.getInstance(context).getValidator(conf, obj);
					NSMeapValidationMessage msg = null;
					if (validator != null) {
						msg = validator.validate(obj);
					}
					if (msg != null) {
						msgList.add(msg);
					}
				}
			}
			// 处理验证结果
			msgWrapper.setMsgList(msgList);
			return msgWrapper;
		} catch (Exception e) {
			throw new NSMeapValidationException(e.getMessage(), e);
		}
	}

}
