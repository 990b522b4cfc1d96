/*
 * Queue event that only holds the queue. onLock is called when its turn comes, and nothing else is
 * taken from the queue until release is called with this event or an ENFORCE event arrives.
 */
package com.tortelin.mylibrary.dialog.control;

public class PendingLock extends PendingEvent {

    public OnLockReadyListener listener;

    private PendingLock(Priority priority, OnLockReadyListener listener) {
        super(priority);
        this.listener = listener;
    }

    public static PendingLock obtainPendingLock(Priority priority, OnLockReadyListener listener) {
        return new PendingLock(priority, listener);
    }

    public interface OnLockReadyListener {
        //Called when the current event had been pending in queue
        void onLock(PendingLock pendingLock);
    }

}
