package com.velvatra.category;

/**
 * Fallback category for files that don't match any known type.
 */
public class OtherCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public OtherCategory(int categoryId) {
		super(categoryId);
	}
}
