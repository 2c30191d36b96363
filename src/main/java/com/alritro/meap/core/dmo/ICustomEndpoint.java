package com.alritro.meap.core.dmo;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.dom4j.Element;

/**
 * 自定义元素属性，由解析器读取（需要无参构造）.
 */
public interface ICustomEndpoint extends IEndpoint {

    /** 由当前的JSON值设值. */
    IEndpoint setByJson(JsonParser jp) throws IOException;

    /** 由XML元素设值. */
    IEndpoint setByXml(Element element);
}
