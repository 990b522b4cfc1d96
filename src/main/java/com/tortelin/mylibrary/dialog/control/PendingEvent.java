/*
 * Base queue item holding only a public, mutable priority, which PendingEventQueue compares when
 * polling.
 */
package com.tortelin.mylibrary.dialog.control;

public class PendingEvent {

    public Priority priority;

    public PendingEvent(Priority priority) {
        this.priority = priority;
    }

}
