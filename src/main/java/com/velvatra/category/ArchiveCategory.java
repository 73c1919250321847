package com.velvatra.category;

/**
 * Category for archive files.
 */
public class ArchiveCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public ArchiveCategory(int categoryId) {
		super(categoryId);
	}
}
