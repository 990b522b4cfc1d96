/*
 * Binds category items in a filter list and highlights the one whose id matches the current
 * selection. Each row gets green border and white text when selected, and gray border and black
 * text otherwise. Changing the selection rebinds every row.
 */
package com.tortelin.zalbezo.ui.act.adp;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.bean.ProTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class FilterAdp extends BaseQuickAdapter<ProTypeBean, BaseViewHolder> {
    /**
     * Starts as "0", and setSelectItem falls back to "0" for a null or empty id, so this field is
     * never null.
     */
    private String mSelectId = "0";
    public FilterAdp() {
        super(R.layout.item_filter_category, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, ProTypeBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ProTypeBean item) {
        TextView tv = helper.getView(R.id.tv);
        helper.setText(R.id.tv, item.getTitle());
        // TextUtils.equals compares by value and accepts nulls; an item with a null id never
        // matches, since the selected id is never null.
        if (TextUtils.equals(item.getId(),mSelectId)) {
            tv.setBackgroundResource(R.drawable.shape_green_border);
            tv.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else {
            tv.setBackgroundResource(R.drawable.shape_gray_border);
            tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }
    }

    public void  setSelectItem(String  id){
        mSelectId = TextUtils.isEmpty(id)?"0":id;
        // A full rebind is needed so the old highlighted row is reset to the gray style as well as
        // the new row being set to green.
        this.notifyDataSetChanged();
    }
}
