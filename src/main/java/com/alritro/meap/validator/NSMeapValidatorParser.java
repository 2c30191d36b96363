/*
 * Reads validator XML from the app's assets with DOM and XPath. parseValidatorConfigs turns every
 * child element of a validators/field element into one NSMeapValidatorConfig, and
 * parseValidatorDefinitions registers each validators/validator element's name and class with
 * NSMeapValidatorFactory. Text and comment nodes, such as whitespace between elements, are skipped
 * by isValidNode.
 */
package com.alritro.meap.validator;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Validator XML文件解析器<br/>
 * 帮助类
 */
public class NSMeapValidatorParser {

	/**
	 * 判断节点是否有效
	 * 
	 * @param node
	 *            节点
	 * @return true 节点有效 false 无效节点
	 */
	private static boolean isValidNode(Node node) {
		if (node == null || node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.COMMENT_NODE) {
			return false; // 节点为空、文本节点、注释节点不做解析
		} else {
			return true;
		}
	}

	/**
	 * 解析验证器配置xml文件
	 * 
	 * @param xmlPath
	 *            xml文件路径
	 */
	public static List<NSMeapValidatorConfig> parseValidatorConfigs(String xmlPath,Context context) {
		List<NSMeapValidatorConfig> configs = null;
		try {
			InputStream in = context.getResources().getAssets().open(xmlPath);
			NSMeapValidatorConfigXmlHelper helper = new NSMeapValidatorConfigXmlHelper(in);
			NodeList fields = helper.getNodes("//validators/field");
			// A null node list returns null, which validate treats the same as no configurations.
			if (fields == null) {
				return configs;
			}
			
			configs = new ArrayList<NSMeapValidatorConfig>();
			
			for (int i = 0; i < fields.getLength(); i++) {
				Node field = fields.item(i);
				if (!isValidNode(field)) {
					continue; // 忽略无效节点
				}
				// A field without a name attribute makes getNamedItem return null, and the
				// resulting exception is rethrown as RuntimeException below.
				String fieldName = field.getAttributes().getNamedItem("name").getNodeValue();
				
				NodeList validators = field.getChildNodes();
				
				if(validators != null && validators.getLength() > 0) {
					for (int j = 0; j < validators.getLength(); j++) {
						Node validator = validators.item(j);
						
						if (!isValidNode(validator)) {
							continue; // 忽略无效节点
						}
						
						String type = validator.getAttributes().getNamedItem("type").getNodeValue();
						
						// A new map per validator, so every entry's params carry the enclosing
						// field's name under fieldName; a child element named fieldName would
						// replace it.
						Map<String,String> params = new HashMap<String,String>();
						params.put("fieldName", fieldName);
						
						NodeList paramNodes = validator.getChildNodes();
						
						NSMeapValidatorConfig config = new NSMeapValidatorConfig();

						if(paramNodes != null) {
							for (int k = 0; k < paramNodes.getLength(); k++) {
								Node param = paramNodes.item(k);
								if (!isValidNode(param)) {
									continue;
								}
								// For a child such as <validator
								// type="range"><min>1</min><if>x</if></validator> inside field
								// age, the entry gets type range, expression x and params
								// {fieldName=age, min=1}; the if element never enters params.
								if("if".equals(param.getNodeName())) {
									config.setExpression(param.getTextContent());
								} else {
									params.put(param.getNodeName(), param.getTextContent());
								}
							}
						}
						config.setType(type);
						config.setParams(params);
						configs.add(config);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return configs;
	}

	/**
	 * 解析验证器定义xml文件
	 * @param context 
	 * 
	 * @param xmlPath
	 *            xml文件路径
	 */
	public static void parseValidatorDefinitions(String xmlPath, Context context) {
		try {
			InputStream in = context.getResources().getAssets().open(xmlPath);
			NSMeapValidatorDefinitionXmlHelper helper = new NSMeapValidatorDefinitionXmlHelper(in);
			NodeList nodes = helper.getNodes("//validators/validator");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node validator = nodes.item(i);
				if (!isValidNode(validator)) {
					continue;
				}
				String name = validator.getAttributes().getNamedItem("name").getNodeValue();
				String clazz = validator.getAttributes().getNamedItem("class").getNodeValue();
				NSMeapValidatorFactory.registerValidator(name, clazz);
			}
		} catch (Exception e) {
			// Failures are only printed, so a missing or malformed definitions file leaves the
			// registry as it was and getInstance still returns the factory.
			e.printStackTrace();
		}
	}
}
