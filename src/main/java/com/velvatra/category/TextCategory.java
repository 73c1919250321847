package com.velvatra.category;

/**
 * Category for plain text files.
 */
public class TextCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public TextCategory(int categoryId) {
		super(categoryId);
	}
}
