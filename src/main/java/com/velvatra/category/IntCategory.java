package com.velvatra.category;

/**
 * Base class for category identifiers backed by an integer ID.
 */
public class IntCategory {

	/**
	 * Fixed at construction; there is no setter, so the ID never changes.
	 */
	private int id;

	public IntCategory(int categoryId) {
		id = categoryId;
	}

	public int getValue() {
		return id;
	}
}
