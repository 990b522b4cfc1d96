/*
 * Binds each complaint into item_complain: its content as the title, its creation time, and a
 * status label taken from the audit code.
 */
package com.tortelin.zalbezo.ui.mine.adp;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.ComplainListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ComplainListAdp extends BaseQuickAdapter<ComplainListBean.ResBean, BaseViewHolder> {
    public ComplainListAdp(@Nullable List<ComplainListBean.ResBean> data) {
        super(R.layout.item_complain, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ComplainListBean.ResBean item) {
        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.tv_time, item.getCreated());
        // "0" shows unanswered in the unchecked colour and "1" shows answered in the checked
        // colour. Any other code leaves the status view as the layout or an earlier binding set
        // it, and a null code throws NullPointerException from the String switch.
        switch (item.getAudit()) {
            case "0":
                helper.setText(R.id.tv_status, "未回复");
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.unchecked));
                break;
            case "1":
                helper.setText(R.id.tv_status, "已回复");
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.checked));
                break;
        }
    }
}
