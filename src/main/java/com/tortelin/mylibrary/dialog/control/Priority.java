/*
 * Levels for queued events. PendingEventQueue ranks them by declaration order through compareTo,
 * not by the int values.
 */
package com.tortelin.mylibrary.dialog.control;

public enum Priority {

    LOWEST(-100),

    DEFAULT(0),

    HIGHEST(100),

    ENFORCE(10000);

    Priority(int priority) {
        this.priority = priority;
    }

    public int priority;

}
