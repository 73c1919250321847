package com.velvatra.category;

/**
 * Category for document files.
 */
public class DocumentCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public DocumentCategory(int categoryId) {
		super(categoryId);
	}
}
