/*
 * EventBus message carrying one flag for the copy dialog's confirm button.
 */
package com.velvatra.dialogs;

public class ButtonStateEvent {
    public boolean enabled = true;
}
