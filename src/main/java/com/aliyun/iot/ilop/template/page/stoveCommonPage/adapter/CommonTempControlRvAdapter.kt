/*
 * RecyclerView adapter that draws each TempControlCookListEntity from the inherited datas list as
 * a TempControlCookListItemView. It highlights only the row whose index equals selectPosition and
 * passes each row click, with its position, to the registered listener.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.template.views.TempControlCookListItemView
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter

class CommonTempControlRvAdapter(mContext: Context, datas: ArrayList<TempControlCookListEntity>)
    : SimpleAdapter<TempControlCookListEntity>(mContext, datas) {

    /**
     * -2 can never equal a bound position, so no row is highlighted until a caller sets this; the
     * adapter never updates it itself, so callers must change it and rebind.
     */
    var selectPosition = -2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When datas is null, binding leaves the recycled view showing its old content.
        datas?.let { list ->
            val entity = list[position]
            (holder.itemView as TempControlCookListItemView).apply {
                setData(entity, position)
                setItemSelected(position == selectPosition)
                // A new listener is made on every bind so it captures this bind's position.
                setClickListener(object :TempControlCookListItemView.OnItemClickListener{
                    override fun onClick(entity: TempControlCookListEntity?) {
                        mOnSelectItemPositionListener?.onClick(position, entity)
                    }
                })
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The item view is built in code, not inflated, and onBindViewHolder relies on itemView
        // being this type for its cast.
        val item = TempControlCookListItemView(parent.context)
        return SimpleHolder(item)
    }

    interface OnSelectItemPositionListener {
        fun onClick(position: Int, entity: TempControlCookListEntity?)
    }

    /**
     * While this is null, row clicks are silently dropped by the safe call in onBindViewHolder.
     */
    private var mOnSelectItemPositionListener: OnSelectItemPositionListener? = null

    fun setOnSelectItemPositionListener(mOnSelectItemPositionListener: OnSelectItemPositionListener?) {
        this.mOnSelectItemPositionListener = mOnSelectItemPositionListener
    }
}
