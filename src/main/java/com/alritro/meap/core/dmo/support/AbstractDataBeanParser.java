/*
 * Keeps one registry of endpoint types that every parser shares. The static block registers the
 * built-in endpoints together with the Java types each one handles. registEndpoint adds custom
 * endpoints to the same static maps. Subclasses supply doParse, and parse guards it against
 * null-like text. The lookup methods expose the registry, so a subclass can match key suffixes to
 * endpoint classes and callers can check which Java types are supported.
 */
package com.alritro.meap.core.dmo.support;

import android.annotation.SuppressLint;

import com.alritro.meap.core.common.utils.StringUtil;
import com.alritro.meap.core.common.utils.ValidateUtil;
import com.alritro.meap.core.dmo.DMT;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.ICustomEndpoint;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.dmo.IEndpoint;
import com.alritro.meap.core.dmo.endpoint.BooleanEndpoint;
import com.alritro.meap.core.dmo.endpoint.DecimalEndpoint;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint;
import com.alritro.meap.core.dmo.endpoint.FileEndpoint.FileItem;
import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.LongEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.dmo.endpoint.TimeEndpoint;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressLint("NewApi")
public abstract class AbstractDataBeanParser implements IDataBeanParser {

	/**
	 * Maps a suffix key to its endpoint class. putIfAbsent keeps the first class registered for a
	 * key, so a later custom endpoint cannot replace a built-in one that has the same suffix.
	 */
	protected static final ConcurrentMap<String, Class<? extends IEndpoint>> ENDPOINT_MAPPER = new ConcurrentHashMap<String, Class<? extends IEndpoint>>();
	protected static final ConcurrentMap<Class<? extends IEndpoint>, Class<?>[]> ENDPOINT_TARGET_CLASS_MAPPER = new ConcurrentHashMap<Class<? extends IEndpoint>, Class<?>[]>();
	/**
	 * Holds every registered target type and is read by isSupportType. Types are added even when
	 * the endpoint class was already registered.
	 */
	protected static final HashSet<Class<?>> ENDPOINT_TARGET_CLASS_SET = new HashSet<Class<?>>();

	static {
		doRegistEndpoint(BooleanEndpoint.class, new Class[] { Boolean.TYPE, Boolean.class });
		doRegistEndpoint(IntegerEndpoint.class, new Class[] { Integer.TYPE, Integer.class, Short.TYPE, Short.class });
		doRegistEndpoint(LongEndpoint.class, new Class[] { Long.TYPE, Long.class, BigInteger.class });
		doRegistEndpoint(DecimalEndpoint.class, new Class[] { Double.TYPE, Double.class, Float.TYPE, Float.class, BigDecimal.class });
		doRegistEndpoint(TimeEndpoint.class, new Class[] { Date.class, java.util.Date.class });
		// Enum.class is registered here so that isSupportType accepts any enum type, not only Enum
		// itself.
		doRegistEndpoint(StringEndpoint.class, new Class[] { Byte.TYPE, Byte.class, Character.TYPE, Character.class, Enum.class, String.class });
		doRegistEndpoint(FileEndpoint.class, new Class[] { FileItem.class });
	}

	// Maps the endpoint's key suffix (from its DMT annotation) and its supported Java types
	private static void doRegistEndpoint(Class<? extends IEndpoint> endpointClass, Class<?>[] targetClasses) {
		ENDPOINT_TARGET_CLASS_MAPPER.putIfAbsent(endpointClass, targetClasses);
		// The endpoint class must carry a DMT annotation. Without one, getAnnotation returns null
		// and this line throws, and by then the target-class mapping on the line above is already
		// stored.
		ENDPOINT_MAPPER.putIfAbsent(StringUtil.join(".", endpointClass.getAnnotation(DMT.class).suffix()), endpointClass);
		Collections.addAll(ENDPOINT_TARGET_CLASS_SET, targetClasses);
	}

	protected abstract DataBean doParse(String text);

	@Override
	public Class<? extends IEndpoint> getEndpointClassByEndWith(String endWith) {
		return ENDPOINT_MAPPER.get(endWith);
	}

	@Override
	public Class<?>[] getEndpointSupportClass(Class<?>... targetClass) {
		List<Class<?>> classList = new ArrayList<Class<?>>();
		if (targetClass != null && targetClass.length > 0) {
			for (Class<?> tc : targetClass) {
				Collections.addAll(classList, ENDPOINT_TARGET_CLASS_MAPPER.get(tc));
			}
		} else {
			for (Class<?>[] tcs : ENDPOINT_TARGET_CLASS_MAPPER.values()) {
				Collections.addAll(classList, tcs);
			}
		}
		return classList.toArray(new Class<?>[classList.size()]);
	}

	@Override
	public Collection<String> getSupoortEndpointEndWith() {
		// Returns a live read-only view of the suffix keys. Later registrations show up in it, and
		// its iteration order is not fixed.
		return Collections.unmodifiableCollection(ENDPOINT_MAPPER.keySet());
	}

	@Override
	public Collection<Class<? extends IEndpoint>> getSupportEndpoint() {
		return Collections.unmodifiableCollection(ENDPOINT_MAPPER.values());
	}

	@Override
	public boolean isSupportType(Class<?> sourceType) {
		// Exact types match on the first check. A user enum such as Color is not in the set
		// itself, but it passes through the Enum branch. A null type is stopped by the null test
		// before isAssignableFrom is reached.
		return ENDPOINT_TARGET_CLASS_SET.contains(sourceType)
				|| (sourceType != null && Enum.class.isAssignableFrom(sourceType) && ENDPOINT_TARGET_CLASS_SET.contains(Enum.class));
	}

	@Override
	public DataBean parse(String text) {
		// Text that ValidateUtil.isNull flags returns null without reaching doParse, so subclasses
		// never receive it.
		return ValidateUtil.isNull(text) ? null : doParse(text);
	}

	@Override
	public void registEndpoint(Class<? extends ICustomEndpoint> endpointClass, Class<?>[] targetClass) {
		// Custom endpoints go into the static registry, so one registration affects every parser
		// instance.
		doRegistEndpoint(endpointClass, targetClass);
	}
}
