package com.velvatra.category;

/**
 * Category for image files.
 */
public class ImageCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public ImageCategory(int categoryId) {
		super(categoryId);
	}
}
