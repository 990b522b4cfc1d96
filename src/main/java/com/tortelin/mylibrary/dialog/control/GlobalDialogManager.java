/*
 * Runs queued dialogs and lock events one at a time, highest priority first. enqueue adds to the
 * queue and posts a message when the manager is idle. handleMessage takes the next event and hands
 * it to its listener. release, called for the current event, posts the next message. showerActive
 * and currentPendingEvent are shared across these calls and guarded by this object's lock, except
 * on handleMessage's first path.
 */
package com.tortelin.mylibrary.dialog.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class GlobalDialogManager extends Handler {

    private static GlobalDialogManager sGlobalDialogManager;

    private final PendingEventQueue pendingEventQueue = new PendingEventQueue();

    private PendingEvent currentPendingEvent;
    private boolean showerActive;

    private GlobalDialogManager() {
        // Messages are handled on the looper of whichever thread makes the first getInstance call.
        super(Looper.myLooper());
    }

    public static GlobalDialogManager getInstance() {
        if (sGlobalDialogManager == null) {
            sGlobalDialogManager = new GlobalDialogManager();
        }
        return sGlobalDialogManager;
    }

    /**
     * Clear queue, current pending event will not be cleared
     */
    public void clear() {
        pendingEventQueue.clear();
    }

    /**
     * Send a new pending event into queue
     * Urgent event type only work on dialog
     *
     * @param event
     */
    public void enqueue(PendingEvent event) {
        synchronized (this) {
            pendingEventQueue.enqueue(event);
            if (!showerActive) {
                showerActive = true;
                sendMessage(obtainMessage());
            } else {
                // An ENFORCE event preempts a running non-ENFORCE one: the current dialog is
                // dismissed and a message is posted, so the queue moves on without waiting for
                // release.
                if (event.priority == Priority.ENFORCE && currentPendingEvent != null
                        && currentPendingEvent.priority != Priority.ENFORCE) {
                    if (currentPendingEvent instanceof PendingDialog) {
                        IDialog dialog = ((PendingDialog) currentPendingEvent).dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    sendMessage(obtainMessage());
                }
            }
        }
    }

    /**
     * Trigger pending event
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        // The first poll runs without the manager lock. If it finds nothing, the code polls again
        // under the lock, because an enqueue landing between the two sees showerActive still true
        // and posts nothing; this is the last chance to pick that event up before going idle.
        PendingEvent nextEvent = pendingEventQueue.poll();
        if (nextEvent == null) {
            synchronized (this) {
                nextEvent = pendingEventQueue.poll();
                if (nextEvent == null) {
                    showerActive = false;
                    currentPendingEvent = null;
                    return;
                }
            }
        }
        currentPendingEvent = nextEvent;
        if (nextEvent instanceof PendingDialog) {
            PendingDialog pendingDialog = (PendingDialog) nextEvent;
            IDialog iDialog = pendingDialog.listener.showDialog(pendingDialog);
            // A null dialog means nothing was shown, so the event is released at once and the next
            // message is posted.
            if (iDialog == null) {
                release(pendingDialog);
            } else {
                pendingDialog.dialog = iDialog;
            }
        } else {
            // Any event that is not a PendingDialog is treated as a PendingLock. Its listener must
            // call release to let the queue advance.
            PendingLock pendingLock = (PendingLock) nextEvent;
            pendingLock.listener.onLock(pendingLock);
        }
    }

    /**
     * Notice current event is handled
     *
     * @param event
     */
    public void release(PendingEvent event) {
        synchronized (this) {
            // Stale or unknown events are ignored, so releasing the same event twice, or releasing
            // one that was preempted, does nothing.
            if (event != currentPendingEvent) {
                return;
            }
            currentPendingEvent = null;
            showerActive = true;
            sendMessage(obtainMessage());
        }
    }

    /**
     * Remove unhandled event
     *
     * @param event
     */
    public void remove(PendingEvent event) {
        // Only affects events still waiting; the current event is left untouched.
        pendingEventQueue.remove(event);
    }
}
