/*
 * Two-level bitmap cache keyed by string. Up to 10 keys are held strongly, in insertion order, and
 * older entries are demoted to soft references that the garbage collector may clear.
 */
package com.brinevik.utils.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MemoryCache {
	private Map<String, Bitmap> bitmaps = null;

	private Map<String, SoftReference<Bitmap>> softRefs = null;

	private int capacity = 0;

	private List<String> keys = null;

	public MemoryCache() {
		this.capacity = 10;
		bitmaps = new HashMap<String, Bitmap>();
		softRefs = new HashMap<String, SoftReference<Bitmap>>();
		keys = new ArrayList<String>();
	}

	/**
	 * Checks the strong map first, then the soft reference. Returns null if the key is unknown or
	 * its soft reference has been cleared.
	 */
	public final Bitmap get(String key) {
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			SoftReference<Bitmap> ref = softRefs.get(key);
			if (ref != null) {
				bitmap = ref.get();

			}
		}else{
			bitmap = bitmaps.get(key);
		}

		return bitmap;
	}

	public final void put(String key, Bitmap value) {
		if (!keys.contains(key)) {
			keys.add(key);		
			// Adding an 11th distinct key demotes the oldest one. Its strong entry is set to null,
			// which makes get fall through to softRefs. Re-putting an existing key does not change
			// its position.
			if (keys.size() > capacity) {
				String first = keys.get(0);
				Bitmap temp =  bitmaps.get(first);
				softRefs.put(first, new SoftReference<Bitmap>(temp));
				bitmaps.put(first, null); 
				keys.remove(0);
			}
		}

		bitmaps.put(key, value);
	}

}
