/*
 * Binds a list of consult menu items into item_menu rows, each showing a remote image and a title.
 */
package com.tortelin.zalbezo.ui.consult.adpter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.ConsultItemBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MenuAdp extends BaseQuickAdapter<ConsultItemBean.ResBean, BaseViewHolder> {
    public MenuAdp(@Nullable List<ConsultItemBean.ResBean> data) {
        super(R.layout.item_menu, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ConsultItemBean.ResBean item) {
        // zw_act serves as both placeholder and error image, so the icon slot is filled while the
        // image loads and after a failed load.
        Glide.with(mContext)
                .load(item.getImg())
                .error(R.mipmap.zw_act)
                .placeholder(R.mipmap.zw_act)
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_title,item.getTitle());
    }
}
