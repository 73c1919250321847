/*
 * Builds the greenDAO session for the file index database by creating one SearchDao on the given
 * database and registering it for FileEntry, so that generic session calls on that entity reach
 * the same DAO that getSearchDao returns.
 */
package com.velvatra.orm.dao.base;

import android.database.sqlite.SQLiteDatabase;

import com.velvatra.index.model.FileEntry;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/** greenDAO session of the file index database. */
public class SearchDaoSession extends AbstractDaoSession {

    private final SearchDao searchDao;

    public SearchDaoSession(SQLiteDatabase db) {
        super(db);
        DaoConfig config = new DaoConfig(db, SearchDao.class);
        // With IdentityScopeType.None no entity cache is kept, so each load builds a new object
        // from its row.
        config.initIdentityScope(IdentityScopeType.None);
        searchDao = new SearchDao(config, this);
        registerDao(FileEntry.class, searchDao);
    }

    public SearchDao getSearchDao() {
        return searchDao;
    }
}
