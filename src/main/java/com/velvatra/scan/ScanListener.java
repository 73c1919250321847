package com.velvatra.scan;

import java.io.File;

/**
 * Listener interface for receiving file scanning events.
 * Implementations will be notified when a scan begins and
 * for each visited file or directory.
 */
public interface ScanListener {

    // Called when a scan operation begins
    void begin() throws Exception;

    // Called for each file or directory visited during the scan
    void visit(File file) throws Exception;
}
