/*
 * Moves a view vertically by the distance of a drag it takes part in. On ACTION_DRAG_STARTED it
 * hides the view and stores the event's Y in both startY and endY, and location and drop events
 * keep overwriting endY. On ACTION_DRAG_ENDED it shows the view again and sets its translationY to
 * endY minus startY. The two fields carry state between calls within one drag, so a listener
 * shared by several views would mix their values. Example: start Y 40 and last location Y 100 give
 * translationY 60.
 */
package com.aliyun.iot.ilop.template.common.topstatecell;

import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

import com.tortelin.mylibrary.logger.Logger;

import org.jetbrains.annotations.Nullable;

public final class TopStateDragListener implements View.OnDragListener {
    /**
     * Y of the ACTION_DRAG_STARTED event, reset at the start of every drag.
     */
    private float startY;

    /** Last Y reported during the drag, since ACTION_DRAG_ENDED carries no valid Y. */
    private float endY;

    @Override
    public boolean onDrag(@Nullable View view, @Nullable DragEvent event) {
        // A null event leaves action null, so every branch is skipped and the method returns
        // false; inside each branch event is therefore non-null.
        Integer action = event != null ? event.getAction() : null;
        // Returning false here, when the drag data lacks a plain-text MIME type, tells Android not
        // to send this view the later location and drop events of that drag.
        if (action != null && action == DragEvent.ACTION_DRAG_STARTED) {
            if (view != null)
                view.setVisibility(View.INVISIBLE);
            startY = event.getY();
            // Resetting endY makes a drag with no location or drop events end with a translation
            // of 0 instead of reusing the previous drag's value.
            endY = startY;
            Logger.t("TopStateDragListener").d("ACTION_DRAG_STARTED", new Object[0]);
            Logger.t("TopStateDragListener--event-start-y==").d(event.getY());
            Logger.t("TopStateDragListener--event-start-view-y==").d(view != null ? view.getY() : null);
            //mimeTypes包含给定类型则接受拖拽
            return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
        } else if (action != null && action == DragEvent.ACTION_DRAG_ENTERED) {
            if (view != null)
                view.setVisibility(View.INVISIBLE);
            Logger.t("TopStateDragListener").d("ACTION_DRAG_ENTERED", new Object[0]);
            Logger.t("TopStateDragListener--event-entered-y==").d(event.getY());
            return true;
        } else if (action != null && action == DragEvent.ACTION_DRAG_LOCATION) {
            // location is filled only when view is non-null and is used only for logging; with a
            // null view it logs 0.
            int[] location = new int[2];
            if (view != null)
                view.getLocationOnScreen(location);
            endY = event.getY();
            Logger.t("TopStateDragListener").d("ACTION_DRAG_LOCATION", new Object[0]);
            Logger.t("TopStateDragListener--event-entered-y==").d("event location=" + event.getY(), new Object[0]);
            Logger.t("TopStateDragListener--event-entered-y==").d("view location=" + location[1], new Object[0]);
            return true;
        } else if (action != null && action == DragEvent.ACTION_DRAG_EXITED) {
            // Exiting leaves endY at the last Y seen inside the view, so a drag released outside
            // still moves the view by that amount.
            Logger.t("TopStateDragListener").d("ACTION_DRAG_EXITED", new Object[0]);
            Logger.t("TopStateDragListener--event-exit-y==").d(event.getY());
            return true;
        } else if (action != null && action == DragEvent.ACTION_DROP) {
            // A drop overwrites endY with the drop point, so the drop position, not the last
            // location event, decides the translation.
            endY = event.getY();
            Logger.t("TopStateDragListener--event-drop-y==").d(event.getY());
            return true;
        } else if (action != null && action == DragEvent.ACTION_DRAG_ENDED) {
            if (view != null)
                view.setVisibility(View.VISIBLE);
            Logger.t("TopStateDragListener").d("ACTION_DRAG_ENDED", new Object[0]);
            Logger.t("TopStateDragListener--event-end-y==").d(event.getY());
            // setTranslationY replaces any earlier translation instead of adding to it, so each
            // drag's offset is measured from startY alone; startY 40 and endY 25 give -15, moving
            // the view up.
            float trans = endY - (float) startY;
            if (view != null)
                view.setTranslationY(trans);
            Logger.t("TopStateDragListener--event-trans-y==").d(trans);
            return true;
        } else {
            // Any other action is not handled and reports false.
            return false;
        }
    }
}
