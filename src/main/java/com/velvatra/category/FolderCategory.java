/*
 * Holds an integer category ID, passing it unchanged to the IntCategory base.
 */
package com.velvatra.category;

/**
 * Category for directories/folders.
 */
public class FolderCategory extends IntCategory {
	public FolderCategory(int categoryId) {
		super(categoryId);
	}
}
