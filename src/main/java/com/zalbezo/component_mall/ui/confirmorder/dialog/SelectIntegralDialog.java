/*
 * A bottom-sheet dialog that lists credit-deduction options for an order, lets the user tick one,
 * and reports the chosen credit amount to a listener when submit is pressed. The adapter is built
 * from whatever list setEntries stored when initContentView runs, so setEntries needs to be called
 * before the dialog is shown. setEntries also seeds selectIntegral from whichever entry arrives
 * already checked. Tapping a row's check icon runs changeDatas, which rewrites every entry's
 * checked flag and rebinds the list, and submit closes the dialog and hands selectIntegral to the
 * listener.
 */
package com.zalbezo.component_mall.ui.confirmorder.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderCreditEntry;
import com.zalbezo.component_mall.entry.UserCreditEntry;

import java.util.List;

// 选择使用的积分

public class SelectIntegralDialog extends BottomDialog<ViewPresenter> {

    private RecyclerView mrv;
    private TextView mContent;
    private TextView mSubmit;
    private List<OrderCreditEntry> entries;
    private UserCreditEntry userCreditEntry;
    private BaseQuickAdapter<OrderCreditEntry, BaseViewHolder> adapter;
    private OnSelectListener selectListener;
    /**
     * Credit amount of the currently checked entry; stays 0 until an entry is found checked.
     */
    private int selectIntegral;

    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_dialog_order_selectintegral;
    }

    @Override
    public void initContentView(View parentView) {
        mrv = findViewById(R.id.rv_content);
        mContent = findViewById(R.id.sub_title);
        mSubmit = findViewById(R.id.tv_submit);
        mrv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same list object as entries, so the checked flags changeDatas sets
        // in place appear once notifyDataSetChanged rebinds the rows.
        adapter = new BaseQuickAdapter<OrderCreditEntry, BaseViewHolder>(R.layout.mall_recycle_select_integral, entries) {
            @Override
            public void convert(BaseViewHolder holder, OrderCreditEntry entry) {
                TextView tv_label = holder.getView(R.id.tv_label);
                TextView mCcontent = holder.getView(R.id.tv_content);

                // A credit rate of zero marks the option for using no credits, which shows no
                // deduction amount.
                if (entry.getCreditRate() == 0){
                    holder.setText(R.id.tv_label,"不使用积分");
                    holder.setText(R.id.tv_content,"");
                }else {
                    holder.setText(R.id.tv_label, entry.getCredit() + "积分");
                    try {
                        // The fee is parsed as an integer and run through changeF2Y before
                        // formatting; any exception from parsing or formatting is only printed,
                        // and the row still finishes binding.
                        holder.setText(R.id.tv_content, "可抵扣¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(entry.getCreditFee()))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ImageView iv_check = holder.getView(R.id.iv_check);
                iv_check.setSelected(entry.isCheck());
                iv_check.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Selection is keyed by credit rate, so every entry sharing the tapped
                        // entry's rate becomes checked.
                        changeDatas(entry.getCreditRate());
                    }
                });

                // Valid entries use one font colour and invalid ones are greyed out.
                if (entry.isValid()) {
                    tv_label.setTextColor(getContext().getResources().getColor(R.color.hxr_font_color_3));
                    mCcontent.setTextColor(getContext().getResources().getColor(R.color.hxr_font_color_3));
                } else {
                    tv_label.setTextColor(getContext().getResources().getColor(R.color.hxr_font_color_9));
                    mCcontent.setTextColor(getContext().getResources().getColor(R.color.hxr_font_color_9));
                }

                // Disabling the check icon on invalid entries keeps them from being selected.
                iv_check.setEnabled(entry.isValid());
            }
        };
        mrv.setAdapter(adapter);
        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (selectListener != null) {
                    // The dialog closes only when a listener is set; with no listener, submit does
                    // nothing.
                    dismiss();
                    selectListener.onSelect(selectIntegral);
                }
            }
        });

        if (userCreditEntry != null){
            UIUtils.setText(mContent,"我的可用积分:" + userCreditEntry.getBalance());
        }
    }

    public void setEntries(@NonNull List<OrderCreditEntry> entries,UserCreditEntry creditEntry) {
        this.entries = entries;
        this.userCreditEntry = creditEntry;
        // If more than one entry arrives checked, the last one in list order sets selectIntegral.
        for (OrderCreditEntry creditEntry1:entries){
            if (creditEntry1.isCheck() == true){
                selectIntegral = creditEntry1.getCredit();
            }
        }
    }

    private void changeDatas(int rate) {
        for (OrderCreditEntry orderCreditEntry : entries) {
            // Entries whose rate equals the given rate are checked and all others are cleared;
            // selectIntegral takes the credit of the last checked entry in list order.
            orderCreditEntry.setChecked(orderCreditEntry.getCreditRate() == rate);
            if (orderCreditEntry.isCheck()) {
                selectIntegral = orderCreditEntry.getCredit();
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void show(FragmentActivity activity) {
        commitShow(activity);
    }

    public interface OnSelectListener {
        /**
         * Receives the credit amount of the checked entry, or 0 if no entry was ever checked.
         */
        public void onSelect(Integer credit);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
