/*
 * Shows a list of equipment records as rows of the item_equipment layout in a RecyclerView. The
 * base adapter inflates that layout for each row and calls convert for each position shown.
 * convert passes the holder and record to bindItem, which fills four text fields, loads the
 * picture with Glide, and sets the status text and color from the audit code.
 */
package com.tortelin.zalbezo.ui.mine.adp;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.MyEquipmentBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyEquipmentAdp extends BaseQuickAdapter<MyEquipmentBean.ResBean, BaseViewHolder> {

    public MyEquipmentAdp(@Nullable List<MyEquipmentBean.ResBean> data) {
        super(R.layout.item_equipment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyEquipmentBean.ResBean item) {
        // bindItem is protected, so a subclass can replace the row binding while convert stays the
        // entry point.
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, MyEquipmentBean.ResBean data) {

        // Joins type and model with a hyphen, so "A" and "X1" give "A-X1"; a null part shows up as
        // the text null.
        helper.setText(R.id.tv_name, data.getPtype() + "-" + data.getPmodel());
        helper.setText(R.id.tv_produce_code, "生产编码:" + data.getC_code());
        helper.setText(R.id.tv_anzhaung_time, "安装时间:" + data.getS_time());
        helper.setText(R.id.tv_fix_time, "保修时间:" + data.getExpire_time());

        // The placeholder and the error image use the same drawable, so a recycled row shows it
        // while its new picture loads instead of the picture of its previous record.
        Glide.with(mContext)
                .load(data.getImg())
                .error(R.mipmap.zw_pro).placeholder(R.mipmap.zw_pro)

                .into((ImageView) helper.getView(R.id.iv_icon));

        // 审核状态  0 审核中  1 审核通过  2 审核不通过  3 已完成
        switch (data.getAudit()) {
            // A null audit value makes this string switch throw NullPointerException; a code other
            // than 0 to 3 matches no case, so tv_status keeps its current text and color.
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
