/*
 * An empty class with no fields or methods.
 */
package com.belnelia.news.tab;

public class TabHolder {
}
