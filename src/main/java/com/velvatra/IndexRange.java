/*
 * Mutable pair of int bounds, start and end, held in public fields.
 */
package com.velvatra;

public class IndexRange {
    public int start;
    public int end;
}
