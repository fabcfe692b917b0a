/*
 * Orders strings without regard to case for SignUtil's parameter sort; any argument that is not a
 * String fails the cast.
 */
package com.ixvevio.pay.network;

import java.util.Comparator;

final class IgnoreCaseComparator implements Comparator {

	@Override
	public int compare(Object key1, Object key2) {
		return compareKeys((String) key1, (String) key2);
	}

	public int compareKeys(String key1, String key2) {
		return key1.compareToIgnoreCase(key2);
	}
}
