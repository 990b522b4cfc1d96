/*
 * Binds each DayUserBean.ResBean into item_dayuse, showing only its title in tv_text;
 * BaseQuickAdapter manages the list passed to the constructor.
 */
package com.tortelin.zalbezo.ui.mine.adp;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.DayUserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DayuserAdp extends BaseQuickAdapter<DayUserBean.ResBean, BaseViewHolder> {
    public DayuserAdp(@Nullable List<DayUserBean.ResBean> data) {
        super(R.layout.item_dayuse, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DayUserBean.ResBean item) {
        helper.setText(R.id.tv_text, item.getTitle());
    }
}
