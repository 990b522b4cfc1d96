/*
 * Queue event for a dialog. When its turn comes, its listener is asked to show the dialog, and the
 * returned handle is stored in dialog so that an ENFORCE event can dismiss it.
 */
package com.tortelin.mylibrary.dialog.control;

public class PendingDialog extends PendingEvent {

    public IDialog dialog;
    public OnDialogReadyListener listener;

    private PendingDialog(Priority priority, OnDialogReadyListener listener) {
        super(priority);
        this.listener = listener;
    }

    public static PendingDialog obtainPendingDialog(Priority priority, OnDialogReadyListener listener) {
        return new PendingDialog(priority, listener);
    }

    public interface OnDialogReadyListener {
        //Called when the current event had been pending in queue
        IDialog showDialog(PendingDialog pendingDialog);
    }

}
