/*
 * Interns objects: the first key seen for an equal value is kept and numbered in order of arrival.
 * Interning "a" then "b" gives indices 0 and 1, and a later equal "a" returns the first instance.
 */
package com.evrivo.german_greek.compact;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class Cache {
	HashMap indexByKey = new HashMap();	
	ArrayList values = new ArrayList();
	
	public final Object intern(Object key) {
		Integer index = (Integer) indexByKey.get(key);
		Object result;
		if (index != null) {
			result = values.get(index.intValue());
		} else {
			int newIndex = values.size();
			indexByKey.put(key, new Integer(newIndex));
			
			result = key;
			values.add(result);
		}
		return result;
	}
	
	/**
	 * An unseen key is interned first, so it gets the next index, which equals the list size
	 * before it was added.
	 */
	public final int indexOf(Object key) {
		Integer index = (Integer)indexByKey.get(key); 
		if (index == null) {
			index = (Integer)indexByKey.get(intern(key));
		}
		return index.intValue();
	}
}
