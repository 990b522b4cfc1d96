/*
 * Binds temperature-control cook entries to TempControlCookListItemNewView rows. The row whose
 * position equals selectPosition is marked selected, and each row's click is passed to an optional
 * listener along with its position. selectPosition starts at -2, so no row is selected until
 * setSelectPosition is called. setSelectPosition does not notify the adapter, so the caller must
 * refresh the rows for the change to appear.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.template.views.TempControlCookListItemNewView
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter

import java.util.ArrayList

class TempControlRvAdapter(mContext: Context, datas: ArrayList<TempControlCookListEntity>) : SimpleAdapter<TempControlCookListEntity>(mContext, datas) {

    private var selectPosition = -2
    private var mOnSelectItemPositionListener: OnSelectItemPositionListener? = null

    fun getSelectPosition(): Int {
        return selectPosition;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no data list the holder is left as it was.
        if (datas == null) return
        val newItem = datas!![position]
        // This cast holds because onCreateViewHolder only ever creates this view type.
        val itemView = holder.itemView as TempControlCookListItemNewView
        itemView.setData(newItem, position)
        itemView.setItemSelected(position == selectPosition);
        itemView.setClickListener(object : TempControlCookListItemNewView.OnItemClickListener {
            override fun onClick(item: TempControlCookListEntity?) {
                // The position is the one captured at bind time, and the item is whatever the view
                // passes back, which may be null.
                mOnSelectItemPositionListener?.onClick(position, item);
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TempControlCookListItemNewView(parent.context)
        return SimpleHolder(view)
    }

    fun setOnSelectItemPositionListener(mOnSelectItemPositionListener: OnSelectItemPositionListener?) {
        this.mOnSelectItemPositionListener = mOnSelectItemPositionListener
    }

    fun setSelectPosition(selectPosition: Int) {
        // Only the field is stored; rows already bound keep their old selected state until they
        // are rebound.
        this.selectPosition = selectPosition;
    }
}
