package com.velvatra.category;

/**
 * Category for Android package files (APK)
 */
public class ApkCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public ApkCategory(int categoryId) {
		super(categoryId);
	}
}
