/*
 * Unordered list of pending events behind synchronized methods; poll scans the list twice to take
 * out the highest-priority event.
 */
package com.tortelin.mylibrary.dialog.control;

import com.tortelin.mylibrary.logger.Logger;

import java.util.LinkedList;

public class PendingEventQueue {

    private LinkedList<PendingEvent> pendingEvents = new LinkedList<PendingEvent>();

    /**
     * Clear and restore queue to initialization state
     */
    public synchronized void clear() {
        pendingEvents.clear();
    }

    /**
     * Append new event to queue
     *
     * @param event should never be null
     */
    public synchronized void enqueue(PendingEvent event) {

        if (event == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        Logger.d("PendingEventQueue", "enqueue");
        pendingEvents.add(event);
    }

    /**
     * poll pending event with highest priority
     *
     * @return
     */
    public synchronized PendingEvent poll() {
        // The search starts from LOWEST, so an empty list leaves targetEvent null, remove(null)
        // changes nothing, and poll returns null. An event with a null priority makes compareTo
        // throw NullPointerException.
        Priority highestPriority = Priority.LOWEST;
        for (PendingEvent pendingEvent : pendingEvents) {
            if (pendingEvent.priority.compareTo(highestPriority) > 0) {
                highestPriority = pendingEvent.priority;
            }
        }
        PendingEvent targetEvent = null;
        // Keeps the last match, so among equal priorities the newest event wins. Example: enqueue
        // A and B at DEFAULT, then C at LOWEST, and successive polls return B, A, C.
        for (PendingEvent pendingEvent : pendingEvents) {
            if (pendingEvent.priority.compareTo(highestPriority) == 0) {
                targetEvent = pendingEvent;
            }
        }
        pendingEvents.remove(targetEvent);
        Logger.d("PendingEventQueue", "poll");
        return targetEvent;
    }

    /**
     * Removes by equals, which PendingEvent leaves as identity, and removes only the first
     * occurrence.
     */
    public synchronized void remove(PendingEvent event) {
        pendingEvents.remove(event);
    }
}
