/*
 * Shows payment channels as one PayItemView per ConfirmPayEntry and tracks the chosen entry in
 * selectPay. init takes the list and settles which entry is selected. showView then rebuilds every
 * child and wires each one to the inner channelChangeListener. A tap on an item reaches that
 * listener, which re-flags the entries, rebuilds the children and forwards the id to the outer
 * listener given through setChangeListener. That outer listener must be set before init to hear a
 * default pick.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalbezo.component_mall.entry.ConfirmPayEntry;

import java.util.List;

public class PayChannelView extends LinearLayout {
    public PayChannelView(Context context) {
        super(context);
    }

    public PayChannelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private List<ConfirmPayEntry> payEntries;
    private ConfirmPayEntry selectPay;
    private OnPayChannelChangeListener changeListener;

    /**
     * Handed to every item view. It flags only the entry whose id matches as selected, stores it
     * in selectPay and redraws all items so their indicators follow. The outer listener is still
     * called when payEntries is null.
     */
    private OnPayChannelChangeListener channelChangeListener = new OnPayChannelChangeListener() {
        @Override
        public void channelChange(int id) {
            if (payEntries != null) {
                for (ConfirmPayEntry payEntry : payEntries) {
                    if (payEntry.getId() == id) {
                        payEntry.select(true);
                        selectPay = payEntry;
                    } else {
                        payEntry.select(false);
                    }
                }
                showView(payEntries);

            }

            if (changeListener != null) {
                changeListener.channelChange(id);
            }
        }
    };

    public ConfirmPayEntry getSelectPay() {
        return selectPay;
    }

    /**
     * A null or empty list is ignored. The first call adopts the list, using the flagged entry or
     * defaulting to the first. Later calls carry the previous selection over to the new list by
     * id.
     */
    public void init(List<ConfirmPayEntry> payEntries) {
        if (payEntries != null && !payEntries.isEmpty()) {
            if (this.payEntries == null) {
                this.payEntries = payEntries;
                for (ConfirmPayEntry entry : payEntries) {
                    // When several entries arrive flagged, the last one becomes selectPay, and the
                    // earlier ones keep their flag.
                    if (entry.isSelect()) selectPay = entry;
                }
                if (selectPay == null) {
                    payEntries.get(0).select(true);
                    selectPay = payEntries.get(0);
                    // A default pick notifies the listener. Set the listener before init to
                    // receive it.
                    if(changeListener!=null){
                        changeListener.channelChange(selectPay.getId());
                    }
                }
                showView(payEntries);
            } else {
                // Example: the previous id is 2 and the new ids are 1,2,3, so only entry 2 is
                // flagged and stays current. If the new ids are 1,3, nothing matches, so entry 1
                // is selected and the listener hears id 1.
                if (selectPay != null) {
                    ConfirmPayEntry current = null;
                    for (ConfirmPayEntry entry : payEntries) {
                        entry.select(entry.getId() == selectPay.getId());
                        if (entry.isSelect()) current = entry;
                    }
                    if (current == null) {
                        payEntries.get(0).select(true);
                        current = payEntries.get(0);
                        if (changeListener != null) {
                            changeListener.channelChange(current.getId());
                        }
                    }
                    selectPay = current;
                } else {
                    // With no earlier selection, this path falls back to the first entry without
                    // notifying the listener, unlike the first-call path.
                    for (ConfirmPayEntry entry : payEntries) {
                        if (entry.isSelect()) selectPay = entry;
                    }
                    if (selectPay == null) {
                        payEntries.get(0).select(true);
                        selectPay = payEntries.get(0);
                    }
                }
                // The new list replaces the stored one only after the selection has been resolved
                // against it.
                this.payEntries = payEntries;
                showView(payEntries);
            }
        }

    }

    public void setChangeListener(OnPayChannelChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Removes and recreates every item on each call rather than updating existing ones, so item
     * views keep no state between redraws.
     */
    private void showView(List<ConfirmPayEntry> payEntries) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (ConfirmPayEntry payEntry : payEntries) {
            PayItemView itemView = new PayItemView(getContext());
            itemView.setChannelChangeListener(channelChangeListener);
            itemView.setData(payEntry);
            addView(itemView);
        }
    }

    public interface OnPayChannelChangeListener {
        void channelChange(int id);
    }
}
