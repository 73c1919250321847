/*
 * Field-less marker event; CopyHelper.onEvent receives it to cancel the running copy or move.
 */
package com.velvatra.util;

public class CopyCancelEvent {
}
