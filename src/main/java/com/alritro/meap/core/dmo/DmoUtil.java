/*
 * Converts in both directions between plain objects and DataBean trees by reflection.
 * dataBeanToObject walks the target's setters and reads the endpoint value, value list or child
 * bean named after each property. It turns epoch-millisecond values into date types, fills arrays,
 * sets, lists and maps, and recurses into nested types, taking element classes per property from
 * dataBeanClasses. get walks an object's public fields and stores supported values as endpoints;
 * arrays, collections and maps go to getObject, which repeats endpoints under one key, stores map
 * entries as "property|key" and nests other objects through get. The default IDataBeanParser
 * extension decides which types count as plain endpoint values.
 */
package com.alritro.meap.core.dmo;

import com.alritro.meap.core.common.utils.ReflectUtil;
import com.alritro.meap.core.common.utils.ValidateUtil;
import com.alritro.meap.core.spi.ExtensionLoader;
import com.alritro.meap.core.util.NSMeapLogger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对象相互转换的工具类。
 */
public class DmoUtil {

    /**
     * 对象节点属性名字分割符
     */
    public static final String DATABEAN_PROPERTY_SPLIT_CHAR = "|";

    /**
     * Fills objectTarget with one converted element per item of objects, keeping list order. For
     * the date types, the item's toString text is parsed as epoch milliseconds, so a non-numeric
     * item throws NumberFormatException to the caller.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T> void beanToObjectCollection(DataBean dataBean,
            Collection<Object> objectTarget, List<?> objects,
            Class<T> objectType, Map<String, Class<?>> dataBeanClasss) {
        IDataBeanParser databeanParser = ExtensionLoader
                .getExtensionLoader(IDataBeanParser.class).getDefaultExtension();
        // A null objectType means no element class was registered for the property, so items are
        // added unchanged; types the parser stores directly are also added unchanged.
        if ((objectType == null) || databeanParser.isSupportType(objectType)) {
            for (int i = 0; i < objects.size(); i++) {
                objectTarget.add(objects.get(i));
            }
        } else if (Date.class.isAssignableFrom(objectType)
                && !java.sql.Date.class.isAssignableFrom(objectType)
                && !Time.class.isAssignableFrom(objectType)
                && !Timestamp.class.isAssignableFrom(objectType)) {
            // The three java.sql subclasses of Date are excluded here and handled by their own
            // branches; for example, the item "0" becomes the instant at the epoch start.
            for (int i = 0; i < objects.size(); i++) {
                objectTarget.add(new Date(Long.parseLong(objects.get(i)
                        .toString())));
            }
        } else if (java.sql.Date.class.isAssignableFrom(objectType)) {
            for (int i = 0; i < objects.size(); i++) {
                objectTarget.add(new java.sql.Date(Long.parseLong(objects.get(i)
                        .toString())));
            }
        } else if (Time.class.isAssignableFrom(objectType)) {
            for (int i = 0; i < objects.size(); i++) {
                objectTarget.add(new Time(Long.parseLong(objects.get(i)
                        .toString())));
            }
        } else if (Timestamp.class.isAssignableFrom(objectType)) {
            for (int i = 0; i < objects.size(); i++) {
                objectTarget.add(new Timestamp(Long.parseLong(objects.get(i)
                        .toString())));
            }
        } else if (Calendar.class.isAssignableFrom(objectType)) {
            for (int i = 0; i < objects.size(); i++) {
                // Only the instant comes from the item; the Calendar's time zone and locale are
                // the JVM defaults from getInstance.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(objects.get(i)
                        .toString()));
                objectTarget.add(calendar);
            }
        } else {
            for (int i = 0; i < objects.size(); i++) {
                // Other element types are read from the child bean named after the item's runtime
                // class name and instantiated as objectType.
                DataBean childDataBean = dataBean.getDataBean(objects.get(i)
                        .getClass().getName());
                objectTarget.add(dataBeanToObject(childDataBean, objectType, dataBeanClasss));
            }
        }
    }

    /**
     * Puts a single map entry. With a null or parser-supported objectType the value goes in as
     * given, which may be a whole List when the caller found several values; otherwise the child
     * bean named key is converted into an objectType instance.
     */
    @SuppressWarnings("unchecked")
    public static <T> void beanToObjectMap(DataBean dataBean,
            Map<String, Object> objectTarget, String key, Object objectValue,
            Class<T> objectType, Map<String, Class<?>> dataBeanClasses) {
        IDataBeanParser databeanParser = ExtensionLoader
                .getExtensionLoader(IDataBeanParser.class).getDefaultExtension();
        if ((objectType == null) || databeanParser.isSupportType(objectType)) {
            objectTarget.put(key, objectValue);
        } else {
            // The child bean is looked up by the map key alone, without the property prefix.
            DataBean childDataBean = dataBean.getDataBean(key);
            objectTarget.put(key, dataBeanToObject(childDataBean, objectType, dataBeanClasses));
        }
    }

    /**
     * 将databean转换成对应的实体对象
     * 
     * @param dataBean
     *            DataBean对象
     * @param objectType
     *            要转换的DataBean类型
     * @return 转换后的实体对象，实例化失败时为null
     */
    public static <T> Object dataBeanToObject(DataBean dataBean,
            Class<T> objectType, Map<String, Class<?>> dataBeanClasss) {
        try {
            // objectType needs an accessible no-argument constructor. When instantiation fails,
            // the stack trace is printed and null is returned, which callers then pass on to
            // setters or add to collections.
            return dataBeanToObject(dataBean, objectType.newInstance(),
                    dataBeanClasss);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将databean转换成对应的实体对象
     * 
     * @param dataBean
     *            DataBean对象
     * @param objectTarget
     *            要填充的实体对象
     * @return 填充后的实体对象
     */
    public static <T> Object dataBeanToObject(DataBean dataBean,
            Object objectTarget, Map<String, Class<?>> dataBeanClasses) {
        try {
            IDataBeanParser databeanParser = ExtensionLoader
                    .getExtensionLoader(IDataBeanParser.class)
                    .getDefaultExtension();
            // Each setter is treated as a one-argument method: its parameter type at index 0 picks
            // the conversion branch, and its name gives the property name.
            Method[] methods = ReflectUtil
                    .getSetters(objectTarget.getClass());
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                String fieldName = ReflectUtil.getProperty(method.getName());
                // Holds Map.class, not the property type. Map-typed setters therefore always enter
                // the branch, since their entries live under "property|key" names and no endpoint
                // or child bean is named after the property itself.
                Class<?> fieldType = Map.class;
                Class<?> parameterType = method.getParameterTypes()[0];
                // Other setters run only when the bean has an endpoint value or child bean under
                // the property name, so absent properties keep the target's existing value.
                if (fieldType.isAssignableFrom(parameterType)
                        || ((fieldName != null) && ((dataBean
                                .getEndpointValue(fieldName) != null) || (dataBean
                                .getDataBean(fieldName)) != null))) {
                    // Supported types get the raw endpoint value. Method.invoke throws
                    // IllegalArgumentException if its class does not fit the parameter, and the
                    // outer catch then ends the whole conversion.
                    if (databeanParser.isSupportType(parameterType)) {
                        method.invoke(objectTarget,
                                dataBean.getEndpointValue(fieldName));
                    } else if (ReflectUtil.isPrimitiveArray(parameterType)) {
                        List<?> values = dataBean
                                .getListEndpointValue(fieldName);
                        // An empty value list leaves the setter uncalled. The element class is the
                        // first value's class unless a later value differs, in which case it falls
                        // back to String and every value is stringified: [1, 2] of Integer gives
                        // Integer[]{1, 2}, while [1, "a", 2] gives String[]{"1", "a", "2"}.
                        if (values.size() > 0) {
                            Class<?> typeArray = null;
                            for (int j = 0; j < values.size(); j++) {
                                if (j == 0) {
                                    typeArray = values.get(0).getClass();
                                }
                                if ((j > 0)
                                        && !typeArray.equals(values.get(j)
                                                .getClass())) {
                                    typeArray = String.class;
                                }
                            }
                            Object targetArray = Array.newInstance(typeArray,
                                    values.size());
                            for (int j = 0; j < values.size(); j++) {
                                Array.set(targetArray, j, String.class.equals(typeArray)
                                        ? String.valueOf(values.get(j)) : values.get(j));
                            }
                            method.invoke(objectTarget, targetArray);
                        }
                    } else if (Date.class.isAssignableFrom(parameterType)
                            && !java.sql.Date.class.isAssignableFrom(parameterType)
                            && !Time.class.isAssignableFrom(parameterType)
                            && !Timestamp.class.isAssignableFrom(parameterType)) {
                        // Date and its java.sql subclasses are tested in this order because the
                        // subclasses also pass the Date check; each endpoint value's text must
                        // parse as epoch milliseconds.
                        method.invoke(
                                objectTarget,
                                new Date(Long.parseLong(dataBean
                                        .getEndpointValue(fieldName)
                                        .toString())));
                    } else if (java.sql.Date.class
                            .isAssignableFrom(parameterType)) {
                        method.invoke(
                                objectTarget,
                                new java.sql.Date(Long.parseLong(dataBean
                                        .getEndpointValue(fieldName)
                                        .toString())));
                    } else if (Time.class.isAssignableFrom(parameterType)) {
                        method.invoke(objectTarget,
                                new Time(Long.parseLong(dataBean
                                        .getEndpointValue(fieldName).toString())));
                    } else if (Timestamp.class
                            .isAssignableFrom(parameterType)) {
                        method.invoke(objectTarget,
                                new Timestamp(Long.parseLong(dataBean
                                        .getEndpointValue(fieldName)
                                        .toString())));
                    } else if (Calendar.class.isAssignableFrom(parameterType)) {
                        // Calendar gets the parsed milliseconds in the default time zone.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(Long.parseLong(dataBean
                                .getEndpointValue(fieldName).toString()));
                        method.invoke(objectTarget, calendar);
                    } else if (Set.class.isAssignableFrom(parameterType)) {
                        // Element classes are looked up by property name and stay null without a
                        // registry, so items are kept raw.
                        Class<?> dataBeanInterface = null;
                        if (dataBeanClasses != null) {
                            dataBeanInterface = dataBeanClasses.get(fieldName);
                        }
                        // A null value list leaves the setter uncalled; an empty list still sets
                        // an empty set.
                        List<?> values = dataBean.getListEndpointValue(fieldName);
                        if (values != null) {
                            // HashSet drops items equal to earlier ones, so two equal values yield
                            // a single element.
                            HashSet<Object> objectsCollection = new HashSet<Object>();
                            beanToObjectCollection(dataBean, objectsCollection,
                                    values, dataBeanInterface, dataBeanClasses);
                            method.invoke(objectTarget, objectsCollection);
                        }
                    } else if (Collection.class.isAssignableFrom(parameterType)) {
                        Class<?> dataBeanInterface = null;
                        if (dataBeanClasses != null) {
                            dataBeanInterface = dataBeanClasses.get(fieldName);
                        }
                        List<?> values = dataBean.getListEndpointValue(fieldName);
                        if (values != null) {
                            // Set is tested first because a Set is also a Collection; List and
                            // other collection parameters get an ArrayList that keeps order and
                            // duplicates.
                            ArrayList<Object> objectCollection = new ArrayList<Object>();
                            beanToObjectCollection(dataBean, objectCollection,
                                    values, dataBeanInterface, dataBeanClasses);
                            method.invoke(objectTarget, objectCollection);
                        }
                    } else if (Map.class.isAssignableFrom(parameterType)) {
                        Class<?> dataBeanInterface = null;
                        if (dataBeanClasses != null) {
                            dataBeanInterface = dataBeanClasses.get(fieldName);
                        }
                        // Map entries are gathered by scanning every endpoint key. A key matches
                        // when it starts with fieldName followed by the separator.
                        Collection<String> keys = dataBean.getEndpointKeys();
                        Map<String, Object> objects = new HashMap<String, Object>();
                        for (Iterator<String> it = keys.iterator(); it.hasNext();) {
                            String key = it.next();
                            // For property "attrs", the keys "attrs|color" and "attrs|size" match
                            // and give entries "color" and "size". "attrsX|color" does not match,
                            // since the separator must follow the name directly.
                            if (key.startsWith(fieldName + DATABEAN_PROPERTY_SPLIT_CHAR)) {
                                // map entries are stored as "property|key"
                                String arrayKeys[] = key
                                        .split("\\|");
                                // The pipe is escaped because split takes a regular expression.
                                // Only the segment after the first separator becomes the map key,
                                // so "attrs|a|b" yields key "a".
                                if (arrayKeys.length > 1) {
                                    String keyTemp = arrayKeys[1];
                                    List<?> values = dataBean
                                            .getListEndpointValue(key);
                                    // Several values under one key become a List entry value; one
                                    // value is stored as the single endpoint value.
                                    if (values.size() > 1) {
                                        beanToObjectMap(dataBean, objects,
                                                keyTemp, values,
                                                dataBeanInterface,
                                                dataBeanClasses);
                                    } else {
                                        beanToObjectMap(dataBean, objects,
                                                keyTemp, dataBean.getEndpointValue(key), dataBeanInterface, dataBeanClasses);
                                    }
                                }
                            }
                        }
                        // An absent or empty map leaves the setter uncalled, keeping the target's
                        // current map.
                        if(objects.size()>0)
                        {
                            method.invoke(objectTarget, objects);
                        }
                    } else {
                        // Any other type is treated as a nested object built from the child bean
                        // of the same name; a failed instantiation passes null to the setter.
                        Object value = dataBeanToObject(
                                dataBean.getDataBean(fieldName), parameterType,
                                dataBeanClasses);
                        method.invoke(objectTarget, value);
                    }
                }
            }
        } catch (Exception e) {
            // Only the message is logged. Setters that ran before the failure stay applied, and
            // the partly filled target is still returned.
            NSMeapLogger.e("DmoUtil", e.getMessage());
        }
        return objectTarget;
    }

    /**
     * Adds valueObject to dataBean under key and returns the same bean, so callers can reassign it
     * in loops. Repeated values share one key, which dataBeanToObject reads back as a value list.
     */
    @SuppressWarnings("unchecked")
    public static <T> DataBean getObject(String key, Object valueObject,
            DataBean dataBean) {
        // A null valueObject, such as a null item of a collection field, adds nothing.
        if (valueObject == null) {
            return dataBean;
        }
        Class<?> valueObjectType = valueObject.getClass();
        IDataBeanParser databeanParser = ExtensionLoader.getExtensionLoader(IDataBeanParser.class).getDefaultExtension();
        try {
            // Supported values become one endpoint built by DataBean.getEndpoint.
            if (databeanParser.isSupportType(valueObjectType)) {
                dataBean.putEndpoint(key, DataBean.getEndpoint(valueObject));
            } else if (ReflectUtil.isPrimitiveArray(valueObject.getClass())) {
                // Each array item is added under the same key: supported ones as endpoints, others
                // through a recursive call that nests them as child beans.
                Object[] arrays = (Object[]) valueObject;
                for (Object arrayItem : arrays) {
                    if (databeanParser.isSupportType(arrayItem.getClass())) {
                        dataBean.putEndpoint(key,
                                DataBean.getEndpoint(arrayItem));
                    } else {
                        getObject(key, arrayItem, dataBean);
                    }
                }
            } else if (Set.class.isAssignableFrom(valueObjectType)) {
                Set<?> sets = (Set<?>) valueObject;
                Iterator<?> iterator = sets.iterator();
                while (iterator.hasNext()) {
                    Object setItem = iterator.next();
                    // Null set items are skipped; collection items and map values below follow the
                    // same rule.
                    if (setItem == null) {
                        continue;
                    }
                    if (databeanParser.isSupportType(setItem.getClass())) {
                        dataBean.putEndpoint(key,
                                DataBean.getEndpoint(setItem));
                    } else {
                        getObject(key, setItem, dataBean);
                    }
                }
            } else if (Map.class.isAssignableFrom(valueObjectType)) {
                // Map keys are cast to String, and a non-String key throws ClassCastException when
                // read, which the catch below reports. Entries go under "key|mapKey"; for example,
                // "attrs" and "color" give "attrs|color", the format dataBeanToObject parses.
                Map<String, Object> mapCollectionObject = (Map<String, Object>) valueObject;
                Set<?> keySets = mapCollectionObject.entrySet();
                Iterator<Map.Entry<String, Object>> iterator = (Iterator<Map.Entry<String, Object>>) keySets
                        .iterator();
                while (iterator.hasNext()) {
                    String mapKey = iterator.next().getKey();
                    Object mapValue = mapCollectionObject.get(mapKey);
                    if (mapValue == null) {
                        continue;
                    }
                    if (databeanParser.isSupportType(mapValue.getClass())) {
                        dataBean.putEndpoint(key + DATABEAN_PROPERTY_SPLIT_CHAR
                                + mapKey, DataBean.getEndpoint(mapValue));
                    } else {
                        getObject(key + DATABEAN_PROPERTY_SPLIT_CHAR + mapKey, mapValue, dataBean);
                    }
                }
            } else if (Collection.class.isAssignableFrom(valueObjectType)) {
                // Lists and other collections that are not Sets reach this branch, since Set and
                // Map are tested earlier.
                Collection<?> collection = (Collection<?>) valueObject;
                Iterator<?> iterator = collection.iterator();
                while (iterator.hasNext()) {
                    Object collectionItem = iterator.next();
                    if (collectionItem == null) {
                        continue;
                    }
                    if (databeanParser.isSupportType(collectionItem.getClass())) {
                        dataBean.putEndpoint(key,
                                DataBean.getEndpoint(collectionItem));
                    } else {
                        getObject(key, collectionItem, dataBean);
                    }
                }
            } else {
                // Any other object becomes a child bean named key, built from its public fields by
                // get.
                dataBean.addChildElementBean(get(key, valueObject));
            }
        } catch (Exception e) {
            // On failure the stack trace is printed, and entries already added remain in the bean.
            e.printStackTrace();
        }
        return dataBean;
    }

    /**
     * 将一个实体对象转换成DataBean
     * 
     * @param object
     *            实体对象
     * @return DataBean对象
     */
    public static <T> DataBean get(String databeanName, Object object) {
        // A null object yields an empty bean carrying only the name.
        DataBean dataBean = new DataBean(databeanName);
        try {
            if (object != null) {
                // getFields returns public fields only, inherited ones included, so private fields
                // behind getters and setters are not exported.
                Field[] fields = object.getClass().getFields();
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    // Each field has its own try, so one failing field is skipped and the rest are
                    // still exported.
                    try {
                    Class<?> fieldType = field.getType();
                    String fieldName = field.getName();
                    // Null field values are skipped, so they produce neither endpoints nor child
                    // beans.
                    if (ValidateUtil.isEquals("class", fieldName)
                            || (fieldName == null) || (field.get(object) == null)) {
                        continue;
                    }
                    Object valueObject = null;
                    if (ExtensionLoader.getExtensionLoader(IDataBeanParser.class)
                            .getDefaultExtension().isSupportType(fieldType)) {
                        // Only this branch sets valueObject. The other branches write into the
                        // bean directly, so the endpoint lookup below runs for supported types
                        // only.
                        valueObject = field.get(object);
                    } else if (ReflectUtil.isPrimitiveArray(fieldType)) {
                        Object[] arrays = (Object[]) field.get(object);
                        for (Object arrayItem : arrays) {
                            // isPrimitiveAllClass is asked about the whole array on every item;
                            // when it is false, each item is added as its toString text.
                            if (ReflectUtil.isPrimitiveAllClass(arrays)) {
                                dataBean = getObject(field.getName(), arrayItem, dataBean);
                            } else {
                                dataBean = getObject(field.getName(), arrayItem.toString(), dataBean);
                            }
                        }
                    } else if (Set.class.isAssignableFrom(fieldType)) {
                        Set<?> sets = (Set<?>) field.get(object);
                        Iterator<?> iterator = sets.iterator();
                        while (iterator.hasNext()) {
                            Object setItem = iterator.next();
                            dataBean = getObject(field.getName(), setItem, dataBean);
                        }
                    } else if (Map.class.isAssignableFrom(fieldType)) {
                        Map<String, Object> mapCollectionObject = (Map<String, Object>) field.get(object);
                        Set<?> keySets = mapCollectionObject.entrySet();
                        Iterator<Map.Entry<String, Object>> iterator = (Iterator<Map.Entry<String, Object>>) keySets
                                .iterator();
                        while (iterator.hasNext()) {
                            String mapKey = iterator.next().getKey();
                            Object mapValue = mapCollectionObject.get(mapKey);
                            // Map entries use the "field|key" name; null values reach getObject,
                            // which returns the bean unchanged.
                            dataBean = getObject(field.getName() + DATABEAN_PROPERTY_SPLIT_CHAR + mapKey, mapValue, dataBean);
                        }
                    } else if (Collection.class.isAssignableFrom(fieldType)) {
                        Collection<?> collection = (Collection<?>) field.get(object);
                        Iterator<?> iterator = collection.iterator();
                        while (iterator.hasNext()) {
                            Object collectionItem = iterator.next();
                            dataBean = getObject(field.getName(), collectionItem, dataBean);
                        }
                    } else {
                        Object value = field.get(object);
                        // Nested object fields become child beans named after the field, built
                        // recursively.
                        dataBean.addChildElementBean(get(field.getName(), value));
                    }
                    // The endpoint class is the first one, in the parser's order, whose supported
                    // classes include one the value is an instance of, or Enum.class when the
                    // field type is an enum. It is created with its no-argument constructor and
                    // filled by setByTarget; with no match, the field adds no endpoint.
                    if (valueObject != null) {
                        IDataBeanParser databeanParser = ExtensionLoader.getExtensionLoader(IDataBeanParser.class).getDefaultExtension();
                        boolean found = false;
                        for (Class<? extends IEndpoint> endpointClass : databeanParser
                                .getSupportEndpoint()) {
                            // found stops the outer loop after the inner break, so each field gets
                            // at most one endpoint.
                            if (found) {
                                break;
                            }
                            for (Class<?> class1 : databeanParser.getEndpointSupportClass(endpointClass)) {
                                if (class1.isInstance(valueObject)
                                        || (fieldType.isEnum() && (class1 == Enum.class))) {
                                    dataBean.putEndpoint(fieldName, ((IEndpoint) endpointClass.newInstance()).setByTarget(valueObject));
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Covers failures outside the per-field try, such as reading the field list.
            e.printStackTrace();
        }
        return dataBean;
    }
}
