/*
 * Lists point records: each row shows the source type, the time, and the signed point amount,
 * coloured by direction.
 */
package com.tortelin.zalbezo.ui.mine.adp;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.IntegralBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 个人积分页面--来源 适配器
 */
public class IntegralAdp extends BaseQuickAdapter<IntegralBean.BalanceDetailBean, BaseViewHolder> {

    public IntegralAdp(@Nullable List<IntegralBean.BalanceDetailBean> data) {
        super(R.layout.item_integral, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, IntegralBean.BalanceDetailBean item) {
        helper.setText(R.id.tv_integral_from, item.getType());
        helper.setText(R.id.tv_integral_time, item.getTimeline());
        // Type ids "5", "7" and "18" are shown as deductions, with a minus sign in red. Every
        // other id, including null (which TextUtils.equals treats as unequal), gets a plus sign in
        // green_back. For example, type_id "7" with jifen 20 shows -20.
        if (TextUtils.equals(item.getType_id(), "5")
                || TextUtils.equals(item.getType_id(), "7")
                || TextUtils.equals(item.getType_id(), "18")
        ) {
            helper.setText(R.id.tv_integral_no, "-" + item.getJifen());
            helper.setTextColor(R.id.tv_integral_no, mContext.getResources().getColor(R.color.red));
        } else {
            helper.setText(R.id.tv_integral_no, "+" + item.getJifen());
            helper.setTextColor(R.id.tv_integral_no, mContext.getResources().getColor(R.color.green_back));
        }


    }
}
