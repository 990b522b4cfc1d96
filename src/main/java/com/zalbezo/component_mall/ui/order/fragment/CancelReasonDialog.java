/*
 * Bottom dialog where the user picks one cancellation reason for an order, and the chosen text is
 * passed to a listener the caller supplies. A show overload stores the listener (and, in one form,
 * the order id), then commitShow displays the dialog. initContentView wires the list and the
 * buttons, then asks the presenter for reasons, which arrive later through showReasons. Tapping an
 * unselected row clears every flag and selects that row. Submit reads the selection back from the
 * adapter data, then either dismisses the dialog and calls the listener or shows a toast.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.CancelReasonEntry;

import java.util.ArrayList;

public class CancelReasonDialog extends BottomDialog<CancleReasonPresenter> implements CancleReasonContract.View {

    private TextView mSubmit;
    private RecyclerView mRv;
    /**
     * Set by either show overload; while it is null, submit only shows the toast.
     */
    private OnselectReasonListener onselectReasonListener;
    /**
     * Only the three-argument show sets this, so otherwise it keeps its earlier value (0 on a new
     * instance), and initContentView sends that value to the presenter.
     */
    private int orderId;

    private BaseQuickAdapter<CancelReasonEntry, BaseViewHolder> baseQuickAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_dialog_cancle_reason;
    }

    /**
     * Scans every entry and keeps the reason of the last selected one, so if several are flagged
     * the later one wins; returns null when nothing is selected or the list is empty.
     */
    private String getSelectReason() {
        String reason = null;
        ArrayList<CancelReasonEntry> data = (ArrayList<CancelReasonEntry>) baseQuickAdapter.getData();
        for (CancelReasonEntry entry : data) {
            if (entry.isSelect()) {
                reason = entry.getReason();
            }
        }
        return reason;
    }

    @Override
    public void initContentView(View v) {
        mSubmit = (TextView) findViewById(R.id.tv_submit);
        mRv = (RecyclerView) findViewById(R.id.rv_list);
        baseQuickAdapter = new BaseQuickAdapter<CancelReasonEntry, BaseViewHolder>(R.layout.mall_recycleview_select_item) {
            @Override
            public void convert(BaseViewHolder helper, CancelReasonEntry item) {
                helper.setText(R.id.tv_reason, item.getReason());
                // The row indicator reflects the entry's select flag through the view's selected
                // state.
                helper.getView(R.id.iv_select).setSelected(item.isSelect());
            }
        };
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<CancelReasonEntry> data = (ArrayList<CancelReasonEntry>) adapter.getData();
                CancelReasonEntry clickEntry = data.get(position);
                // Tapping the row that is already selected does nothing, so a choice can be
                // changed but not cleared.
                if (!clickEntry.isSelect()) {
                    for (CancelReasonEntry entry : data) {
                        entry.setSelect(false);
                    }
                    clickEntry.setSelect(true);
                    // Passing the same list back to setNewData rebinds every row, so both the old
                    // and the new indicator update.
                    baseQuickAdapter.setNewData(data);

                }
            }
        });
        mRv.setAdapter(baseQuickAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new DividerItemWidthDecoration(getContext(), 1, 1, R.color.mall_default_line_color));
        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                String reason = getSelectReason();
                // A missing listener gets the same toast as a missing selection.
                if (onselectReasonListener == null || reason == null) {
                    ToastHelper.toast("未选择原因");
                } else {
                    dismiss();
                    onselectReasonListener.onSelect(reason);

                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                dismiss();
            }
        });
        // Runs while the view is set up, so orderId must already be stored by show; the list
        // arrives asynchronously in showReasons.
        getPresenter().getCancelReasons(orderId);
    }

    @Override
    public CancleReasonPresenter createPresenter() {
        return new CancleReasonPresenter(this);
    }

    /**
     * The id is stored before commitShow so that initContentView has it when it requests reasons
     * for this order.
     */
    public void show(FragmentActivity fragmentActivity, int orderId, OnselectReasonListener onselectReasonListener) {
        this.onselectReasonListener = onselectReasonListener;
        this.orderId = orderId;
        commitShow(fragmentActivity);
    }

    @Override
    public void showReasons(ArrayList<CancelReasonEntry> res) {
        // addData appends rather than replaces, so each call adds to any rows already shown.
        baseQuickAdapter.addData(res);
    }

    /**
     * Leaves orderId as it was, so the reason request uses 0 on a new dialog.
     */
    public void show(FragmentActivity fragmentActivity, OnselectReasonListener onselectReasonListener) {
        this.onselectReasonListener = onselectReasonListener;
        commitShow(fragmentActivity);
    }


    public interface OnselectReasonListener {
        /**
         * Called only after submit has checked that reasonText is not null.
         */
        void onSelect(String reasonText);
    }
}
