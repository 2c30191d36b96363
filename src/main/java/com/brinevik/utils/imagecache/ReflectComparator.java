/*
 * Compares two objects by calling a named no-argument method on each and parsing its string result
 * as a long. DiskCache uses this to sort files by lastModified.
 */
package com.brinevik.utils.imagecache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

final class ReflectComparator implements Comparator {
	final TypeHolder key;

	private final String order;

	ReflectComparator(TypeHolder key, String propertyName) {
		this.key = key;
		this.propertyName = propertyName;
		this.order = null;
	}

	@Override
	public final int compare(Object left, Object right) {
		int ret = 0;
		try {
			Method m1 = (left).getClass().getMethod(propertyName, null);
			Method m2 = (right).getClass().getMethod(propertyName, null);
			// The constructor sets order to null, so instances built by it always compare in
			// ascending order.
			if (order != null && "desc".equals(order)) {
				ret = Long.valueOf(m2.invoke((right), null).toString())
						.compareTo(
								Long.valueOf(m1.invoke((left), null).toString()));
			} else {
				ret = Long.valueOf(m1.invoke((left), null).toString())
						.compareTo(
								Long.valueOf(m2.invoke((right), null).toString()));
			}
		} catch (NoSuchMethodException ne) {
			System.out.println(ne);
		} catch (IllegalAccessException ie) {
			System.out.println(ie);
		} catch (InvocationTargetException ine) {
			System.out.println(ine);
		}
		return ret;
	}

	private final String propertyName;
}
