/*
 * Parses one XML document into a DOM tree at construction, from a stream or a file path, and
 * answers XPath queries against it through getNodes. Both constructors build a namespace-aware
 * parser, force UTF-8 as the input encoding and rethrow any exception unchanged through
 * sneakyThrow.
 */
package com.alritro.meap.validator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Validator XML解析帮助类
 */
public class NSMeapXmlHelper {
	private final String LOG_TAG = NSMeapXmlHelper.class.toString();

	private Document document = null;

	private XPath xpath = null;

	public NSMeapXmlHelper(InputStream stream) {
		try {
			DocumentBuilderFactory fabrika = DocumentBuilderFactory
					.newInstance();
			fabrika.setNamespaceAware(true); // never forget this!
			DocumentBuilder builder = fabrika.newDocumentBuilder();
			InputSource is = new InputSource(stream);
			is.setEncoding("utf-8");
			this.document = builder.parse(is);
			this.xpath = XPathFactory.newInstance().newXPath();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	public NSMeapXmlHelper(String fileFullName) {
		try {
			DocumentBuilderFactory fabrika = DocumentBuilderFactory
					.newInstance();
			fabrika.setNamespaceAware(true); // never forget this!
			DocumentBuilder builder = fabrika.newDocumentBuilder();
			InputSource is = new InputSource(new FileInputStream(new File(fileFullName)));
			is.setEncoding("UTF-8");
			this.document = builder.parse(is);
			this.xpath = XPathFactory.newInstance().newXPath();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 获取节点集合
	 * 
	 * @param xmlPath
	 * @return
	 * @throws XPathExpressionException
	 */
	public NodeList getNodes(String xmlPath) throws XPathExpressionException {
		// The expression is compiled on every call and evaluated as a node set; a malformed path
		// throws XPathExpressionException.
		XPathExpression expr = xpath.compile(xmlPath);
		return (NodeList) expr.evaluate(this.document, XPathConstants.NODESET);
	}

	/**
	 * 不声明受检异常而原样抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type parameter is erased, so a checked exception such as IOException
		// leaves the constructors without being declared or wrapped; the RuntimeException return
		// type only lets callers write throw sneakyThrow(e), and the method never returns.
		throw (T) thrown;
	}
}
