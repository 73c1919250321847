/*
 * Contract for reloading content; RecentFilesFragment implements it by rescanning storage.
 */
package com.velvatra;

public interface Refreshable {
    void refresh();
}
