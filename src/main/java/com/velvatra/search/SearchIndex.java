package com.velvatra.search;

import android.content.Context;

import com.velvatra.files.FileHolder;
import com.velvatra.index.cache.DaoProvider;
import com.velvatra.index.cache.dao.FileEntryDao;
import com.velvatra.index.model.FileEntry;
import com.velvatra.orm.dao.base.SearchDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Name search under a folder, and upkeep of the greenDAO file index (FileEntry rows written by
 * FileScanner) when the app creates, moves or deletes files.
 */
public class SearchIndex {

    private static SearchIndex instance;
    private final Context context;

    private SearchIndex(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SearchIndex getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SearchIndex(context);
        }
        return instance;
    }

    /** Files and folders under root whose name contains the query, ignoring case. */
    public List<FileHolder> searchFiles(String query, String root) {
        ArrayList<FileHolder> found = new ArrayList<>();
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(new File(root));
        while (!dirs.isEmpty()) {
            File[] children = dirs.remove(dirs.size() - 1).listFiles();
            if (children == null) continue;
            for (File f : children) {
                if (f.isDirectory()) dirs.add(f);
                if (f.getName().toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(new FileHolder(f, context));
                }
            }
        }
        return found;
    }

    /** Adds (or refreshes) the index row of a file the app has just made. */
    public void addFile(File file) {
        FileEntryDao dao = DaoProvider.getFileDao();
        dao.save(dao.createEntry(file));
    }

    /** Removes the rows of path, and with recursive also those below it. */
    public void deletePath(String path, boolean recursive) {
        FileEntryDao dao = DaoProvider.getFileDao();
        List<FileEntry> rows = recursive
                ? dao.queryBuilder().whereOr(SearchDao.Properties.Path.eq(path),
                        SearchDao.Properties.Path.like(path + "/%")).list()
                : dao.queryBuilder().where(SearchDao.Properties.Path.eq(path)).list();
        for (FileEntry e : rows) {
            dao.delete(e);
        }
    }

    /** The row of oldPath now stands for target. */
    public void renamePath(String oldPath, File target) {
        deletePath(oldPath, true);
        addFile(target);
        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(target);
        while (!dirs.isEmpty()) {
            File[] children = dirs.remove(dirs.size() - 1).listFiles();
            if (children == null) continue;
            for (File f : children) {
                if (f.isDirectory()) dirs.add(f);
                addFile(f);
            }
        }
    }
}
