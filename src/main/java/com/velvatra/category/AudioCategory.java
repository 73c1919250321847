package com.velvatra.category;

/**
 * Category for audio files.
 */
public class AudioCategory extends IntCategory {
	/**
	 * Holds only the given integer ID; no behaviour beyond IntCategory.
	 */
	public AudioCategory(int categoryId) {
		super(categoryId);
	}
}
