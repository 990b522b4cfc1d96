/*
 * Binds each introduced person into item_introduce: name, phone in parentheses, introduction time,
 * region, and a review status coloured by outcome.
 */
package com.tortelin.zalbezo.ui.mine.adp;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.MyIntroduceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntroduceAdapter extends BaseQuickAdapter<MyIntroduceBean.ResBean, BaseViewHolder> {
    public IntroduceAdapter(@Nullable List<MyIntroduceBean.ResBean> data) {
        super(R.layout.item_introduce, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyIntroduceBean.ResBean item) {
        helper.setText(R.id.tv_name, item.getRealname());

        helper.setText(R.id.tv_num, "(" + item.getMphone() + ")");
        helper.setText(R.id.tv_time, "介绍时间：" + item.getCreated());
        // Province, city and area are joined with no separators, and string concatenation turns a
        // null part into the text null.
        helper.setText(R.id.tv_region, "所在地区：" + item.getProvince() + item.getCity() + item.getArea());
        // Audit codes map "0" to under review, "1" to approved, "2" to rejected and "3" to
        // completed, each with its own colour. Any other code leaves tv_status untouched, and a
        // null code throws NullPointerException.
        switch (item.getAudit()) {

            case "0":
                helper.setText(R.id.tv_status, "审核中");
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.checking));
                break;
            case "1":
                helper.setText(R.id.tv_status, "审核通过");
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.checked));
                break;
            case "2":
                helper.setText(R.id.tv_status, "审核不通过");
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.unchecked));
                break;
            case "3":
                helper.setText(R.id.tv_status, "已完成");
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.balck_title));
                break;
        }
    }
}
