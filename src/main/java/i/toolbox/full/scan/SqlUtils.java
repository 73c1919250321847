/*
 * Builds SQLite selection fragments over MediaStore file columns; implementing FileColumns makes
 * DATA, SIZE, _ID and PARENT usable unqualified. Each like or not-like clause adds one "?"
 * placeholder, so callers must pass exactly that many arguments, in the order concatArgs joins
 * them.
 */
package i.toolbox.full.scan;

import android.provider.MediaStore;

import java.util.List;

/**
 * Helper for building SQLite selection clauses.
 */
public class SqlUtils implements MediaStore.Files.FileColumns {

    /**
     * Example: notInClause(_ID, PARENT) gives "_id not in (select distinct parent from files)",
     * which matches rows that no row names as its parent.
     */
    static String notInClause(String what, String field) {
        return what + " not in " + parenthesize("select distinct " + field + " from files");
    }

    /**
     * args1 comes first so the arguments line up with the clause order. If one side is null, the
     * other array is returned as is; if both are null, the result is null.
     */
    static String[] concatArgs(String[] args1, String[] args2) {
        String[] array = null;

        if (args1 != null && args2 != null) {

            array = new String[args1.length + args2.length];

            System.arraycopy(args1, 0, array, 0, args1.length);
            System.arraycopy(args2, 0, array, args1.length, args2.length);
        } else if (args1 != null && args2 == null) {
            array = args1;
        } else if (args1 == null && args2 != null) {
            array = args2;
        }

        return array;

    }

    static String[] toLikeArgs(List<String> whitelist) {
        String[] args = new String[whitelist.size()];

        for (int i = 0; i < whitelist.size(); ++i) {
            // The % on both sides matches the entry anywhere in a path, so "/a/b" also matches
            // "/x/a/bc".
            args[i] = "%" + whitelist.get(i) + "%";
        }

        return args;
    }

    static String dataLikeClause() {
        return columnLikeClause(DATA, true);
    }

    static String likeOrClause(int size) {
        return joinLikeClauses(size, orOperator());
    }

    static String likeOrClauseFor(String[] args) {
        return likeOrClause(args.length);
    }

    /**
     * For size 2 and " or " this yields "(_data like ? or _data like ?)"; size 0 returns "()".
     */
    static String joinLikeClauses(int size, String operator) {
        String query = "";
        for (int i = 0; i < size; ++i) {
            query += dataLikeClause();
            if (i < size - 1) {
                query += operator;
            }
        }
        return parenthesize(query);
    }

    static String dataNotLikeClause() {
        return columnLikeClause(DATA, false);
    }

    static String notLikeAndClause(int size) {
        return joinNotLikeClauses(size, andOperator());
    }

    static String notLikeAndClauseFor(String[] args) {
        return notLikeAndClause(args.length);
    }

    static String joinNotLikeClauses(int size, String operator) {
        String query = "";
        for (int i = 0; i < size; ++i) {
            query += dataNotLikeClause();
            if (i < size - 1) {
                query += operator;
            }
        }
        return parenthesize(query);
    }

    /**
     * For DATA this produces "_data like ?" or "_data not like ?".
     */
    static String columnLikeClause(String column, boolean like) {
        String query = column;

        if (like) {
            query += " like ?";
        } else {
            query += " not like ?";
        }
        return query;
    }

    static String parenthesize(String query) {
        return "(" + query + ")";
    }

    static String andOperator() {
        return " and ";
    }

    static String orOperator() {
        return " or ";
    }

}
