/*
 * Holds lowercase folder names that ScanWorker.visit skips among a root's direct children.
 */
package com.velvatra.scan.worker;

import java.util.HashSet;

public class IgnoredDirs<T> {

	protected static HashSet<String> skipNames = new HashSet<String>() {
		{
			add("lost.dir");
			add("android");
			add("brut.googlemaps");
			add("navione");
			add("picstore");
		}
	};

}
