package com.velvatra.category;

/**
 * Category for video files.
 */
public class VideoCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public VideoCategory(int categoryId) {
		super(categoryId);
	}
}
