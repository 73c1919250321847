package com.velvatra.index.cache.dao;

import java.io.File;
import java.util.List;

/**
 * Factory interface for creating entries from File objects
 * and persisting them in a database or storage layer.
 *
 * @param <T> the type of entry this factory creates
 */
public interface EntryFactory<T> {

    // Persist a list of entries in a transaction or batch operation
    void persistAll(List<T> entries);

    // Create a single entry from a File object
    T createEntry(File file);
}
