/*
 * A bottom dialog where the user picks one refund reason for an order. Callers first call
 * setOrderId, then call show with a listener. initContentView builds the list and asks the
 * presenter for reasons, which come back through showReasons. Tapping a row makes it the only
 * selected entry. Submit passes that reason's text to the listener and closes the dialog.
 */
package com.zalbezo.component_mall.ui.aftersale.dialog;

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
import com.zalbezo.component_mall.entry.RefundReasonEntry;

import java.util.ArrayList;

public class RefundReasonDialog extends BottomDialog<RefundReasonPresenter>
        implements RefundReasonContract.View {

    private TextView mSubmit;
    private RecyclerView mRv;
    private BaseQuickAdapter<RefundReasonEntry,BaseViewHolder> baseQuickAdapter;
    private OnselectReasonListener onselectReasonListener;
    private TextView mTvTitle;
    private String orderId;


    /**
     * Scans every entry and keeps the text of the last selected one. It returns null when nothing
     * is selected or the list is empty. The click handler keeps at most one entry selected, so
     * this is the single choice.
     */
    private String getSelectReason(){
        String reason =null;
        for(RefundReasonEntry entry:baseQuickAdapter.getData()){
            if(entry.isSelect()){
                reason = entry.getReason();
            }
        }
        return reason;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_dialog_cancle_reason;
    }

    @Override
    public void initContentView(View view) {
        mSubmit = findViewById(R.id.tv_submit);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("退款原因");
        mRv = findViewById(R.id.rv_list);
        // Each row's tick comes from the entry's select flag, so changing the flags and rebinding
        // redraws the ticks.
        baseQuickAdapter = new BaseQuickAdapter<RefundReasonEntry, BaseViewHolder>(R.layout.mall_recycleview_select_item) {
            @Override
            public void convert(BaseViewHolder helper, RefundReasonEntry item) {
                helper.setText(R.id.tv_reason,item.getReason());
                helper.getView(R.id.iv_select).setSelected(item.isSelect());
            }
        };
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<RefundReasonEntry> list = (ArrayList<RefundReasonEntry>) adapter.getData();
                RefundReasonEntry entry = list.get(position);
                // Tapping the already-selected row does nothing, so a choice can be changed but
                // not cleared. For example, with A selected, tapping C clears A and sets C.
                if (!entry.isSelect()) {
                    for (RefundReasonEntry reasonEntry : list) {
                        reasonEntry.setSelect(false);
                    }
                    entry.setSelect(true);
                    // Rebinding with the same list redraws every row, which removes the old tick.
                    baseQuickAdapter.setNewData(list);
                }
            }
        });
        mRv.setAdapter(baseQuickAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new DividerItemWidthDecoration(getContext(),
                RecyclerView.VERTICAL, 1, R.color.mall_default_line_color));

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                String reason = getSelectReason();
                // A missing listener and a missing selection give the same toast, and the dialog
                // stays open.
                if(onselectReasonListener==null||reason == null){
                    ToastHelper.toast("未选择原因");
                }else{
                    // The dialog is dismissed before the listener runs, so the callback sees it
                    // already closing.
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
        // The request reads orderId at this point, so setOrderId must be called before the content
        // view is built. Otherwise null is sent.
        getPresenter().getCancelReasons(orderId);
    }

    @Override
    public RefundReasonPresenter createPresenter() {
        return new RefundReasonPresenter(this);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The listener is stored before commitShow so that the submit handler can reach it.
     */
    public void show(FragmentActivity activity, OnselectReasonListener onselectReasonListener) {
        this.onselectReasonListener = onselectReasonListener;
        commitShow(activity);
    }

    @Override
    public void showReasons(ArrayList<RefundReasonEntry> reasons) {
        // addData appends, so each response adds rows rather than replacing the ones already
        // shown.
        baseQuickAdapter.addData(reasons);
    }

    public interface OnselectReasonListener{
        void onSelect(String reason);
    }
}
