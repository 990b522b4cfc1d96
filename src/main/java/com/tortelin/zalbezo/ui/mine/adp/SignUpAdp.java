/*
 * Lists activities with an image, title, start time and status label, plus optional per-row
 * checkboxes for multi-select. Each item's isShow flag holds its own selection, while the
 * adapter's isShow field controls whether the checkboxes are visible. That field is switched by
 * RxBus messages of type 501 when the adapter is built with the two-argument constructor. The
 * optional select-all CheckBox and the rows keep each other in step, and getChecked and getPostion
 * read the selection back.
 */
package com.tortelin.zalbezo.ui.mine.adp;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.RxMessage;
import com.tortelin.mylibrary.bean.SignUpBean;
import com.tortelin.mylibrary.util.RxBusUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SignUpAdp extends BaseQuickAdapter<SignUpBean.ResBean, BaseViewHolder> {
    private boolean isShow;//是否显示选择框
    private CheckBox cb;//全选按钮

    public SignUpAdp(@Nullable List<SignUpBean.ResBean> data) {
        super(R.layout.view_home_action_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SignUpBean.ResBean item) {
        helper.getView(R.id.ll_content).setBackgroundResource(R.color.white);
        Glide.with(mContext).load(item.getImg()).error(R.mipmap.zw_news).placeholder(R.mipmap.zw_news).into((ImageView) helper.getView(R.id.iv_action_pic));
        helper.setText(R.id.tv_action_title, item.getTitle() + "");
        helper.setText(R.id.tv_action_time, item.getStart_time() + "");
        helper.setText(R.id.tv_action_status, item.getStatus() + "");
        if ("0".equals(item.getStatus())) {
            helper.setText(R.id.tv_action_status, "活动未开始");
            helper.getView(R.id.tv_action_status).setEnabled(false);
        } else if ("1".equals(item.getStatus())) {
            helper.setText(R.id.tv_action_status, "活动进行中");
            helper.getView(R.id.tv_action_status).setEnabled(true);
        } else {
            helper.setText(R.id.tv_action_status, "活动已结束");
            helper.getView(R.id.tv_action_status).setEnabled(false);
        }

        helper.setVisible(R.id.cb_select, isShow);
        // The listener is cleared before setChecked so that restoring this item's state on a
        // recycled view does not fire the previous item's listener and overwrite its selection.
        helper.setOnCheckedChangeListener(R.id.cb_select, null);
        helper.setChecked(R.id.cb_select, item.isShow());
        helper.setOnCheckedChangeListener(R.id.cb_select, (compoundButton, b) -> {
            item.setShow(b);
            if (cb != null) {
                cb.setChecked(isAllChecked());
            }
        });
        if (cb != null) {
            cb.setOnClickListener(view -> {
                setSelectedAll(cb.isChecked());
            });
        }

    }

    /**
     * 获取选中项的id，以逗号分隔
     */
    public String getChecked() {
        // For example, selected items with ids 3 and 8 build "3,8," and the trailing comma is cut
        // off to give "3,8". With nothing selected, the empty string is returned.
        String id = "";
        for (SignUpBean.ResBean resBean : getData()) {
            if (resBean.isShow()) {
                id = id + resBean.getId() + ",";
            }
        }
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        return id.substring(0, id.length() - 1);
    }

    /**
     * 获取选中项的下标
     */
    public ArrayList<Integer> getPostion() {
        ArrayList<Integer> index = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isShow()) {
                index.add(i);
            }
        }
        return index;
    }

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    public boolean isAllChecked() {
        for (SignUpBean.ResBean resBean : getData()) {
            if (!resBean.isShow()) {
                return false;
            }
        }
        return true;
    }

    /**
     * notifyDataSetChanged rebinds every row, and convert then sets each checkbox from the new
     * item flags while its listener is detached.
     */
    public void setSelectedAll(boolean isChecked) {
        for (SignUpBean.ResBean datum : getData()) {
            datum.setShow(isChecked);
        }
        notifyDataSetChanged();
    }

    public SignUpAdp(@Nullable List<SignUpBean.ResBean> data, CheckBox checkBox) {
        super(R.layout.view_home_action_item, data);
        this.cb = checkBox;
        // A type 501 message copies isEdit into isShow and rebinds, which shows or hides every
        // checkbox; other types are ignored. With the one-argument constructor there is no
        // subscription, so isShow stays false and the checkboxes stay hidden.
        RxBusUtil.getDefault()
                .toObserverable(RxMessage.class)
                .subscribe(rxMessage -> {
                    if (rxMessage.type == 501) {
                        isShow = rxMessage.isEdit;
                        notifyDataSetChanged();
                    }
                });
    }
}
