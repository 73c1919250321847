package com.velvatra.index.cache;

import com.velvatra.index.cache.dao.FileEntryDao;
import com.velvatra.orm.dao.base.SearchDaoSession;
import com.velvatra.orm.dao.base.SearchSessionManager;

/**
 * Provides a singleton access point to DAO instances.
 * Manages database connection lifecycle, ensuring
 * DAOs are reconnected when the database becomes invalid.
 */
public class DaoProvider {

    private static FileEntryDao fileDao;
    private static SearchDaoSession daoSession;

    // Get the FileEntryDao, reconnecting if needed
    public static FileEntryDao getFileDao() {
        // The DAO is cached statically and rebuilt from a fresh session whenever it is missing or
        // its database is no longer open.
        if (fileDao == null || fileDao.needsReconnect()) {
            daoSession = SearchSessionManager.getSession();
            fileDao = new FileEntryDao(daoSession.getSearchDao());
        }
        return fileDao;
    }
}
