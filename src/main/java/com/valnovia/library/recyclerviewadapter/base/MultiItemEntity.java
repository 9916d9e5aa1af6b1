/*
 * Implemented by list items that each report an integer item type.
 */
package com.valnovia.library.recyclerviewadapter.base;

public interface MultiItemEntity { int getItemType(); }
