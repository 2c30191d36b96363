/*
 * Holds a tree of named elements, each carrying ordered lists of IEndpoint attribute values and
 * child DataBeans, and renders that tree as JSON or XML. addChildElementBean attaches children: it
 * sets each child's parent link and indexes the child by name in this bean, and by a dot-joined
 * path in every ancestor already linked. getListDataBean and getListEndpoint resolve dotted paths
 * one segment at a time through each bean's own name index. Endpoint objects come from the default
 * IDataBeanParser extension, which maps Java values to endpoint types, and the DMT suffix of each
 * endpoint class is appended to attribute keys on output.
 */
package com.alritro.meap.core.dmo;

import com.alritro.meap.core.common.utils.DataUtil;
import com.alritro.meap.core.common.utils.ReflectUtil;
import com.alritro.meap.core.common.utils.StringUtil;
import com.alritro.meap.core.common.utils.ValidateUtil;
import com.alritro.meap.core.spi.ExtensionLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用的数据模型对象，为JSON/XML的元素模型.
 * 
 * 
 * @see IEndpoint
 * @see DMT
 */
public class DataBean implements Serializable {

    /**
     * 序列化UID.
     */
    private static final long serialVersionUID = 6780510752613192179L;

    /**
     * 下标路径的分隔符.
     */
    public static final String INDEX_SPLIT_CHAR = ".";

    /**
     * Builds a bean for the element name through DmoUtil.get with no source object.
     */
    public static DataBean get(String elementName) {
        return DmoUtil.get(elementName, null);
    }

    public static DataBean get(String elementName, List<?> objectList) {
        DataBean dataBean = get(elementName);

        if (!ValidateUtil.isNullCollection(objectList)) {
            for (Object object : objectList) {
                // Each object becomes a child named by its simple class name with the first letter
                // lowered, e.g. an object of class OrderItem yields a child named orderItem, so
                // several objects of one class give several same-named children.
                dataBean.addChildElementBean(DmoUtil.get(StringUtil.toLowerCaseFirstChar(object
                        .getClass().getSimpleName()), object));
            }
        }

        return dataBean;
    }

    /**
     * 通过元素值得到元素属性.
     *
     * @param  obj
     *             元素值
     * @return     元素属性
     */
    public static IEndpoint getEndpoint(Object obj) {
        // Scans endpoint types in the order getSupportEndpoint returns them, then each type's
        // supported classes; the first type with a matching class is instantiated and bound to obj
        // through setByTarget, so that order decides which type wins when several match.
        try {

            IDataBeanParser dataBeanParser = ExtensionLoader.getExtensionLoader(
                    IDataBeanParser.class).getDefaultExtension();

            Collection<Class<? extends IEndpoint>> endpointTypes = dataBeanParser.getSupportEndpoint();

            for (Class<? extends IEndpoint> endpointType : endpointTypes) {

                Class<?>[] supportClass = dataBeanParser.getEndpointSupportClass(endpointType);

                for (Class<?> temp : supportClass) {
                    if (temp.isInstance(obj)) {
                        return endpointType.newInstance().setByTarget(obj);
                    } else {
                        if (obj.getClass().isEnum() && temp == Enum.class) {
                            return endpointType.newInstance().setByTarget(obj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked, including instantiation errors and the
            // NullPointerException from obj.getClass() when obj is null and a supported class does
            // not match it.
            throw new RuntimeException(e);
        }

        // Reached when no supported class matches obj, so callers must handle a null endpoint.
        return null;
    }

    /**
     * Hands the custom endpoint type and the classes it accepts to the same default parser that
     * getEndpoint(Object) consults.
     */
    public static void registEndpoint(Class<? extends ICustomEndpoint> endpointType,
            Class<?>[] supportClasses) {

        ExtensionLoader.getExtensionLoader(IDataBeanParser.class).getDefaultExtension()
                .registEndpoint(endpointType, supportClasses);
    }

    /**
     * 空的数据模型列表.
     */
    private static final List<DataBean> EMPTY_DATA_BEAN = Collections.emptyList();

    // -------------------------------------------------------------------
    // fields
    // -------------------------------------------------------------------
    
    /**
     * 当前元素的名称.
     */
    private final String elementName;
    
    /**
     * 当前元素的父元素.
     */
    private DataBean parent;

    /**
     * 当前元素的子元素数组.
     */
    private final List<DataBean> childElementBeans = new ArrayList<>();
    
    /**
     * Index of children by name, plus dot-joined descendant paths such as order.item added by
     * addGrandsonElementBean; each key maps to every bean stored under it, in the order they were
     * added.
     */
    private final Map<String, List<DataBean>> childBeanElementMap =
            new HashMap<>();

    /**
     * 当前元素的属性集合.
     */
    private final Map<String, List<IEndpoint>> endpointElementMap =
            new LinkedHashMap<>();
    
    // -------------------------------------------------------------------
    // PUBLIC METHODS
    // -------------------------------------------------------------------
    
    /**
     * 构造一个数据模型对象.
     * 
     * @param name
     *        名称
     */
    public DataBean(String name) {
        elementName = name;
    }

    /**
     * 添加元素属性.
     * 
     * @param key
     *        元素属性的Key
     * @param values
     *        元素属性的值
     * @return 当前数据模型对象
     */
    public DataBean putEndpoint(String key, IEndpoint... values){
        // When ValidateUtil.isNullArray rejects values, the map is left untouched.
        if (!ValidateUtil.isNullArray(values)) {
            // Repeated keys accumulate: putting x and then y under a leaves [x, y] under a, and
            // both are written on output.
            if (endpointElementMap.containsKey(key)) {
                endpointElementMap.get(key).addAll(DataUtil.getList(values));
            } else {
                endpointElementMap.put(key, DataUtil.getList(values));
            }
        }
        return this;
    }

    /**
     * 替换元素属性.
     * 
     * @param key
     *        元素属性的Key
     * @param values
     *        元素属性的值
     * @return 当前数据模型对象
     */
    public DataBean replaceEndpoint(String key, IEndpoint... values){
        if (!ValidateUtil.isNullArray(values)) {
            if (endpointElementMap.containsKey(key)) {
                // Unlike putEndpoint, both branches store a fresh list, discarding any earlier
                // values under the key.
                endpointElementMap.put(key, DataUtil.getList(values));
            } else {
                endpointElementMap.put(key, DataUtil.getList(values));
            }
        }
        return this;
    }
    
    /**
     * 添加子元素数据.
     * 
     * @param childElementBeans
     *        子元素数组
     * @return 当前数据模型对象
     */
    public DataBean addChildElementBean(DataBean... childElementBeans) {
        if (!ValidateUtil.isNullArray(childElementBeans)) {
            // Children keep their call order here, and that order is the order of JSON and XML
            // output.
            this.childElementBeans.addAll(DataUtil.getList(childElementBeans));
            
            // Paths are pushed to ancestors only if this bean already has a parent; children added
            // before this bean is attached are never indexed in that parent, and an added child's
            // own existing subtree is not indexed here.
            boolean isrefreshGrandsonFlag = parent != null;
            
            for (DataBean childElementBean : childElementBeans) {
                // With the parent set here, a later addChildElementBean on the child propagates
                // paths up to this bean.
                childElementBean.parent = this;
                if (childBeanElementMap.containsKey(childElementBean
                        .getElementName())) {
                    childBeanElementMap.get(childElementBean.getElementName())
                            .add(childElementBean);
                } else {
                    childBeanElementMap.put(childElementBean.getElementName(), DataUtil
                            .getList(childElementBean));
                }
                
                // E.g. adding item to order, whose parent is root, indexes the item in root under
                // order.item.
                if (isrefreshGrandsonFlag) {
                    parent.addGrandsonElementBean(StringUtil.join(
                            this.getElementName(), INDEX_SPLIT_CHAR,
                            childElementBean.getElementName()),
                            childElementBean);
                }
            }
        }
        return this;
    }

    /**
     * 添加后代元素数据.
     * 
     * @param grandsonElementPath
     *        下标
     * @param grandsonElementBean
     *        后代元素
     * @return 当前数据模型对象
     */
    private DataBean addGrandsonElementBean(String grandsonElementPath,
            DataBean grandsonElementBean) {
        // Same append-or-create rule as for direct children, keyed by the full relative path.
        if (childBeanElementMap.containsKey(grandsonElementPath)) {
            childBeanElementMap.get(grandsonElementPath).add(
                    grandsonElementBean);
        } else {
            childBeanElementMap.put(grandsonElementPath, DataUtil
                    .getList(grandsonElementBean));
        }

        // Each level prefixes its own name before passing up: if root receives order.item, root's
        // parent gets root.order.item.
        if (parent != null) {
            parent.addGrandsonElementBean(StringUtil.join(getElementName(), INDEX_SPLIT_CHAR,
                    grandsonElementPath), grandsonElementBean);
        }

        return this;

    }

    /**
     * 得到所有子元素.
     * 
     * @return 子元素集合
     */
    public List<DataBean> getChildElementBeans() {
        // Read-only view of the live list, so later additions show through it.
        return Collections.unmodifiableList(childElementBeans);
    }
    
    /**
     * 依据下标名称获取所有子元素.
     *
     * @param indexName 下标名称
     * @return 元素集合
     */
    public List<DataBean> getListDataBean(String indexName) {
        
        if (ValidateUtil.isNotNull(indexName)) {
            List<DataBean> listDataBean = new ArrayList<>();

            int lastIndex = indexName.lastIndexOf(INDEX_SPLIT_CHAR);

            // Without a dot, the name is looked up only among this bean's own index keys.
            if (lastIndex < 0) {
                List<DataBean> tmpdataBeans = this.childBeanElementMap.get(indexName);
                if (tmpdataBeans != null) {
                    listDataBean.addAll(tmpdataBeans);
                }
            } else {
                // With a dot, the prefix is resolved recursively and the last segment is looked up
                // in each resolved bean's own index; e.g. order.item finds this bean's order
                // children, then gathers every item child of each of them.
                String parentIndex = indexName.substring(0, lastIndex);
                List<DataBean> parentDataBeans = getListDataBean(parentIndex);
                if (parentDataBeans != null && !parentDataBeans.isEmpty()) {
                    for (DataBean dataBean : parentDataBeans) {
                        List<DataBean> tmpdataBeans = dataBean.childBeanElementMap
                                .get(indexName.substring(lastIndex + 1));
                        if (tmpdataBeans != null) {
                            listDataBean.addAll(tmpdataBeans);
                        }
                    }
                }
            }

            return Collections.unmodifiableList(listDataBean);
        } else {
            // A rejected index name yields a shared empty list rather than null.
            return EMPTY_DATA_BEAN;
        }
    }

    /**
     * 依据下标名称获取对应的子元素.
     * 
     * @param indexName
     *        下标名称
     * @return 子元素
     */
    public DataBean getDataBean(String indexName) {
        // Returns the first match in child order, or null when nothing matches.
        List<DataBean> listDataBean = getListDataBean(indexName);
        if (listDataBean == null || listDataBean.isEmpty()) {
            return null;
        } else {
            return listDataBean.get(0);
        }
    }
    
    /**
     * 得到所有属性的key=value，之间以","分割
     * @return 属性的key=value字符串
     */
    public String getDataBeanKeyValues() {
    	// The cast holds because getEndpointKeys returns an unmodifiable Set view.
    	Set<String> keyValues=(Set<String>) getEndpointKeys();
    	StringBuffer keys = new StringBuffer();
    	if(keyValues==null || keyValues.size()<=0) {
    		return "";
    	}
    	for(String temp:keyValues) {
    		keys.append(",");
    		keys.append(temp);
    		keys.append("=");
    		keys.append(this.getEndpointValue(temp));
    	}
    	// Every pair gets a leading comma, which substring(1) drops: keys a and b with values 1
    	// and 2 give ,a=1,b=2 and then a=1,b=2.
    	return keys.substring(1).toString();
    }
    
    /**
     * 该元素对应的元素名称.
     * 
     * @return 元素名称
     */
	public String getElementName() {
        return elementName;
    }
    
    /**
     * 通过属性Key，获得对应的属性值.
     * 
     * @param indexName
     *        属性Key
     * @return 属性值
     */
    public IEndpoint getEndpoint(String indexName) {
        // First endpoint found under the resolved path, or null when the path is rejected or finds
        // nothing.
        List<IEndpoint> listEndpoint = getListEndpoint(indexName);
        
        if (listEndpoint == null || listEndpoint.isEmpty()) {
            return null;
        } else {
            return listEndpoint.get(0);
        }
    }
    
    /**
     * 获得所有对应的属性Key.
     * 
     * @return 属性Key的集合
     */
    public Collection<String> getEndpointKeys() {
        return Collections.unmodifiableSet(endpointElementMap.keySet());
    }

    /**
     * 通过属性，获得对应的属性值.
     *
     * @param indexName
     *        属性Key
     * @return 属性值
     */
    public List<IEndpoint> getListEndpoint(String indexName) {
        
        // Same path resolution as getListDataBean, but the last segment names an attribute: a.b
        // collects attribute b from every child named a.
        if (ValidateUtil.isNotNull(indexName)) {
            List<IEndpoint> listEndpoint = new ArrayList<>();

            int lastIndex = indexName.lastIndexOf(INDEX_SPLIT_CHAR);

            if (lastIndex < 0) {
                List<IEndpoint> tmpEndpoints = this.endpointElementMap.get(indexName);
                if (tmpEndpoints != null) {
                    listEndpoint.addAll(tmpEndpoints);
                }
            } else {
                String parentIndex = indexName.substring(0, lastIndex);
                List<DataBean> parentDataBeans = getListDataBean(parentIndex);
                if (parentDataBeans != null && !parentDataBeans.isEmpty()) {
                    for (DataBean dataBean : parentDataBeans) {
                        List<IEndpoint> tmpEndpoints = dataBean.endpointElementMap
                                .get(indexName.substring(lastIndex + 1));
                        if (tmpEndpoints != null) {
                            listEndpoint.addAll(tmpEndpoints);
                        }
                    }
                }
            }

            return Collections.unmodifiableList(listEndpoint);
        } else {
            // Unlike getListDataBean, a rejected key returns null rather than an empty list;
            // getEndpoint and getListEndpointValue test for that.
            return null;
        }
    }

    /**
     * 通过属性，获得对应的属性实体值.
     *
     * @param indexName
     *        属性名称
     * @return 属性实体值
     */
    public List<?> getListEndpointValue(String indexName) {
        List<IEndpoint> listEndpoint = getListEndpoint(indexName);
        if (listEndpoint != null) {
            List<Object> ret = new ArrayList<>();
            for (IEndpoint temp : listEndpoint) {
                // Null endpoints are skipped, so the result can be shorter than the endpoint list.
                if (temp != null) {
                    ret.add(temp.getValue());
                }
            }
            return Collections.unmodifiableList(ret);
        }
        return null;
    }
    
    /**
     * 获得所有对应的属性下标路径.
     * 
     * @return 下标路径集合
     */
    public Collection<String> getIndexBeanKeys() {
        return Collections.unmodifiableSet(childBeanElementMap.keySet());
    }
    
    /**
     * 通过属性，获得对应的属性实体值.
     *
     * @param indexName
     *        属性名称
     * @return 属性实体值
     */
    public Object getEndpointValue(String indexName) {
        // getValue is invoked reflectively on the first endpoint; the result when no endpoint
        // exists depends on ReflectUtil.
        return ReflectUtil.getInvokeReturn(getEndpoint(indexName), "getValue");
    }

    /**
     * 得到父元素.
     * 
     * @return 父元素
     */
    public DataBean getParent() {
        return parent;
    }

    /**
     * 把数据模型输出为指定的类型，type有两种json和xml.
     * 
     * @param type
     *        输出数据类型
     * @return 输出数据
     */
    public String to(String type) {

        // When ValidateUtil.isEqualsIgnoreCase matches xml, XML is produced; any other type gives
        // JSON.
        if (ValidateUtil.isEqualsIgnoreCase("xml", type)) {
            return toXml();
        } else {
            return toJson();
        }
    }

    /**
     * 输出为JSON.
     * 
     * @return JSON
     */
    public String toJson() {

        StringBuilder builder = new StringBuilder();

        toJson(builder);

        return builder.toString();
    }

    /**
     * 输出为XML.
     * 
     * @return XML
     */
    public String toXml() {
        StringBuilder builder = new StringBuilder();

        // The declaration header is written once here; nested elements go through toXmlElement, so
        // it is not repeated.
        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        
        toXmlElement(builder);
        
        return builder.toString();
    }
    
    /**
     * 输出为XML,不带<?xml version="1.0" encoding="UTF-8"?>头部.
     * 
     * @return XML
     */
    public String toXmlUnHeader() {
        StringBuilder builder = new StringBuilder();
        
        toXmlElement(builder);
        
        return builder.toString();
    }
    
    @Override
    public String toString() {
        // Same as toJson, so printing a bean prints its whole subtree.
        return toJson();
    }

    // -------------------------------------------------------------------
    // PRIVATE METHODS
    // -------------------------------------------------------------------
    
    /**
     * 输出为JSON.
     * 
     * @param builder
     *        字符串缓冲区
     */
    private void toJson(StringBuilder builder) {

        // Shape is {"name":[{attributes},child1,child2]}: the attribute object is the first array
        // entry only when attributes exist, and each child renders recursively as its own object.
        builder.append("{\"").append(elementName).append("\":[");
        
        if (endpointElementMap != null && !endpointElementMap.isEmpty()) {
            builder.append("{");
            int endpointIndex = 0;
            for (String key : endpointElementMap.keySet()) {
                if (endpointIndex++ > 0) {
                    builder.append(",");
                }
                List<IEndpoint> endpoints = endpointElementMap.get(key);
                // Keys are written as key.suffix, with the suffix read from the DMT annotation on
                // the first endpoint's class; that class must carry DMT, since getAnnotation
                // returns null otherwise and suffix() then fails.
                builder.append("\"").append(key).append(INDEX_SPLIT_CHAR).append(
                        endpoints.get(0).getClass().getAnnotation(DMT.class).suffix()).append("\":");
                // A single value is written bare and two or more as a JSON array, so readers see
                // different shapes for one value and for many.
                if (endpoints.size() > 1) {
                    builder.append("[");
                }
                int index = 0;
                for (IEndpoint endpoint : endpoints) {
                    if (index++ > 0) {
                        builder.append(",");
                    }
                    builder.append(endpoint.toJsonValue());
                }
                if (endpoints.size() > 1) {
                    builder.append("]");
                }
            }
            builder.append("}");
            // Separates the attribute object from the first child only when children follow.
            if (!childElementBeans.isEmpty()) {
                builder.append(",");
            }
        }

        if (childElementBeans != null && !childElementBeans.isEmpty()) {
            int index = 0;
            for (DataBean dataBean : childElementBeans) {
                // Null children are skipped and do not count toward comma placement.
                if (dataBean != null) {
                    if (index++ > 0) {
                        builder.append(",");
                    }

                    dataBean.toJson(builder);
                }
            }
        }

        builder.append("]}");
    }

    /**
     * 输出为XML.
     * 
     * @param builder
     *        字符串缓冲区
     */
    private void toXmlElement(StringBuilder builder) {
        // XML repeats a key once per value instead of grouping: two values under a give two
        // consecutive a.suffix elements, and the suffix always comes from the first endpoint, as
        // in JSON.
        builder.append("<").append(elementName).append(">");
        
        for (String key : endpointElementMap.keySet()) {
            List<IEndpoint> endpoints = endpointElementMap.get(key);
            for (IEndpoint endpoint : endpoints) {
                builder.append("<").append(key).append(INDEX_SPLIT_CHAR).append(
                        endpoints.get(0).getClass().getAnnotation(DMT.class).suffix()).append(">");
                builder.append(endpoint.toXmlValue());
                builder.append("</").append(key).append(INDEX_SPLIT_CHAR).append(
                        endpoints.get(0).getClass().getAnnotation(DMT.class).suffix()).append(">");
            }
        }
        
        // Children follow all attributes, in insertion order, each wrapped in its own element
        // tags.
        for (DataBean dataBean : childElementBeans) {
            dataBean.toXmlElement(builder);
        }
        builder.append("</").append(elementName).append(">");
    }
}
