/*
 * Handle that GlobalDialogManager stores for a shown dialog, so a later ENFORCE event can dismiss
 * it.
 */
package com.tortelin.mylibrary.dialog.control;

public interface IDialog {
    void dismiss();
}
