/*
 * Treats a null list the same as a list with no elements.
 */
package com.belnelia.news.util;

import java.util.List;

public class ListUtils {
	
	public static boolean isListEmpty(List list) {
		if(list == null) {
			return true;
		}
		return list.size() == 0 ? true : false;
	}
}
