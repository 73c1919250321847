package com.velvatra.index.cache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Generic wrapper over a greenDAO DAO that provides
 * common database operations with safe connection handling.
 *
 * @param <T> the entity type
 * @param <K> the primary key type
 */
public class DaoWrapper<T, K> {

    private AbstractDao<T, K> dao;

    /**
     * Takes a raw AbstractDao, so its type arguments are not checked against T and K.
     */
    public DaoWrapper(AbstractDao dao) {
        this.dao = dao;
    }

    // Delete a single entity from the database
    public void delete(T entity) {
        dao.delete(entity);
    }

    // Check if the underlying database connection needs to be re-established
    public boolean needsReconnect() {
        // True when the DAO has no database or its database is closed; DaoProvider rebuilds its
        // cached DAO on this signal.
        return dao.getDatabase() == null || !dao.getDatabase().isOpen();
    }

    // Get a query builder for constructing custom DB queries
    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    // Insert or replace a single entity, with exception handling
    public void save(T entity) {
        try {
            // Failures are printed and swallowed, so callers get no signal that nothing was
            // stored.
            dao.insertOrReplace(entity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Insert or replace a list of entities in a transaction, with exception handling
    public void saveAll(List<T> entities) {
        try {
            // The whole list goes through one greenDAO transaction; an exception is printed and
            // swallowed.
            dao.insertOrReplaceInTx(entities);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
