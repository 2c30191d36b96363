/*
 * Turns an XML string into a tree of DataBean objects. doParse calls parseXml, which reads the
 * document with SAXReader, makes a root DataBean named after the root element and passes each
 * child element to recursionXmlElement. That method compares the element name with the suffixes
 * from getSupoortEndpointEndWith. When a suffix matches and maps to a class, the element becomes
 * an endpoint on its parent, keyed by the name without that suffix. Any other element becomes a
 * child DataBean and is handled the same way in turn.
 */
package com.alritro.meap.core.dmo.support.xml;

import com.alritro.meap.core.common.utils.ConvertUtil;
import com.alritro.meap.core.common.utils.DateUtil;
import com.alritro.meap.core.common.utils.StringUtil;
import com.alritro.meap.core.common.utils.ValidateUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.ICustomEndpoint;
import com.alritro.meap.core.dmo.endpoint.AbstractEndpoint;
import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.DecimalEndpoint;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.LongEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.dmo.endpoint.TimeEndpoint;
import com.alritro.meap.core.dmo.support.AbstractDataBeanParser;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Dom4jDataBeanParser extends AbstractDataBeanParser {
	
	@SuppressWarnings("unchecked")
	private DataBean parseXml(String xml) throws DocumentException, IllegalAccessException {
		// The reader is told not to load external general entities, external parameter entities or
		// external DTDs, so only the given string is read; a feature it rejects is rethrown as a
		// DocumentException.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		Document doc = reader.read(new StringReader(xml));
		Element rootElement = doc.getRootElement();
		// Only the root element's name is used; its own text and attributes are not copied into
		// the bean.
		DataBean root = new DataBean(rootElement.getName());
		List<Element> elements = rootElement.elements(); 
		for(Element element : elements) {
			recursionXmlElement(element, root);
		}
		return root;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void recursionXmlElement(Element element, DataBean parent) throws IllegalAccessException {

		String elementName = element.getName();
		boolean isEndPoint = false;
		// Suffixes are tried in the order returned, and the first one that matches and has a class
		// wins. For example, with the name "ageInt" and a suffix "Int", lastIndexOf gives 3 and
		// the key is "age".
		for(String endWith : getSupoortEndpointEndWith()) {
			//如果当前元素是endpoint
			if(elementName.endsWith(endWith)) {
				Class endpointClass = getEndpointClassByEndWith(endWith);
				// A suffix with no mapped class is skipped. If no suffix is usable, the element is
				// treated as a nested bean.
				if(endpointClass == null) continue ;
				if(ICustomEndpoint.class.isAssignableFrom(endpointClass)) {
					try {
						// Custom endpoint classes need a no-arg constructor.
						// InstantiationException becomes a RuntimeException, while
						// IllegalAccessException passes up to doParse.
						ICustomEndpoint customEndpoint = (ICustomEndpoint) endpointClass.newInstance();
						parent.putEndpoint(elementName.substring(0, elementName.lastIndexOf(endWith)), customEndpoint.setByXml(element));
					} catch (InstantiationException e) {
						throw new RuntimeException(" Custom Endpoint must has a default constructor ");
					}
				}else {
					AbstractEndpoint endpoint = null;
					// Each branch matches when the mapped class is that endpoint type or a
					// supertype of it, so the first branch in this order that qualifies is the one
					// used.
					if(endpointClass.isAssignableFrom(BooleanEndpoint.class)) {
						// Only trimmed text equal to "1" gives true; any other text, including
						// empty text, gives false.
						endpoint = BooleanEndpoint.get(ValidateUtil.isEquals("1", element.getTextTrim()));
					}
					else if(endpointClass.isAssignableFrom(DecimalEndpoint.class)) {
						endpoint = DecimalEndpoint.get(StringUtil.getBigDecimal(element.getTextTrim()));
					}
					else if(endpointClass.isAssignableFrom(FileEndpoint.class)) {
						// File endpoints read three child elements (name, type and Base64
						// content), and the content is decoded into bytes.
						endpoint = FileEndpoint.get(element.elementText(FileEndpoint.FILE_NAME_ENDPOINT), 
								element.elementText(FileEndpoint.FILE_TYPE_ENDPOINT), 
								ConvertUtil.convertDecodeBase64(element.elementText(FileEndpoint.FILE_CONTENT_ENDPOINT)));
					}
					else if(endpointClass.isAssignableFrom(IntegerEndpoint.class)) {
						endpoint = IntegerEndpoint.get(StringUtil.getInt(element.getTextTrim()));
					}
					else if(endpointClass.isAssignableFrom(LongEndpoint.class)) {
						endpoint = LongEndpoint.get(StringUtil.getLong(element.getTextTrim()));
					}
					else if(endpointClass.isAssignableFrom(StringEndpoint.class)) {
						endpoint = StringEndpoint.get(element.getTextTrim());
					}
					else if(endpointClass.isAssignableFrom(TimeEndpoint.class)) {
						// The time text must follow the pattern yyyy-MM-dd HH:mm:ss.
						endpoint = TimeEndpoint.get(DateUtil.parse(element.getTextTrim(), "yyyy-MM-dd HH:mm:ss"));
					}
					else {
						throw new RuntimeException("Unsupported DataBean Data Type Exception");
					}
					//Cut Off last endWith String
					parent.putEndpoint(elementName.substring(0, elementName.lastIndexOf(endWith)), endpoint);
				}
				isEndPoint = true;
				break;
			}
		}
		// A non-endpoint element keeps only its child elements; its own text is dropped.
		if(!isEndPoint) {
			DataBean childBean = new DataBean(elementName);
			parent.addChildElementBean(childBean);
			List<Element> elements = element.elements(); 
			for(Element childElement : elements) {
				recursionXmlElement(childElement, childBean);
			}
		}
	}

	@Override
	protected DataBean doParse(String xml) {
		try {
			return parseXml(xml);
		} catch (Exception e) {
			// Checked parse and reflection errors are wrapped, so callers of doParse see only
			// unchecked exceptions.
			throw new RuntimeException(e);
		}
	}
	
}
