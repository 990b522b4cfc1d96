/*
 * Backs a RecyclerView with a mutable list of run-info entries, each shown in a
 * DeviceRunInfoItemView sized to the screen width minus 28dp. Callers change content through
 * addData, removeItem, updateItem or setData, which edit the list and then notify the view. The
 * list passed to the constructor is the one being changed, so the caller's reference sees the same
 * edits.
 */
package com.aliyun.iot.ilop.homepage

import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.aliyun.iot.ilop.homepage.view.DeviceRunInfoItemView
import com.aliyun.iot.ilop.homepage.view.OnInfoItemClickListener
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.PhoneUtils
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

class InnerAdapter(val lists: ArrayList<DeviceMenuRunInfoEntity>, private val itemListener: OnInfoItemClickListener) : RecyclerView.Adapter<InnerHodler>() {
    override fun getItemCount(): Int {
        return lists.size
    }

    /**
     * 添加数据
     * @param data DeviceMenuRunInfoEntity
     */
    fun addData(data: DeviceMenuRunInfoEntity) {
        // The index is taken before adding, so for an empty list it is 0 and a full refresh
        // follows the insert notice.
        val index = lists.size
        lists.add(data)
        notifyItemInserted(index)
        if (index == 0) {
            notifyDataSetChanged()
        }
    }

    fun getIndex(itemData: DeviceMenuRunInfoEntity): Int {
        // Lookup uses the entry's equals; the result is -1 when the entry is absent.
        return lists.indexOf(itemData)
    }

    /**
     * 数据移除
     * @param itemData
     */
    fun removeItem(itemData: DeviceMenuRunInfoEntity) {
        // An entry that is not in the list gives -1, which the index overload ignores.
        val index = lists.indexOf(itemData)
        removeItem(index)
    }

    fun removeItem(index: Int) {
        if (index >= 0) {
            lists.removeAt(index)
            notifyItemRemoved(index)
            // After the removal notice the whole set is refreshed as well, so rows at later
            // positions are rebound.
            notifyDataSetChanged()
        }
    }

    /**
     * 更新item数据
     * @param data 要修改item 的新数据
     * @param position 数组的索引
     */
    fun updateItem(data: DeviceMenuRunInfoEntity, position: Int) {
        Logger.t("InnerAdapter").d("线程名=${Thread.currentThread()}")
        // position must lie within the current list, or this read throws before anything changes.
        Logger.t("InnerAdapter").d("更新item数据原始content=${lists[position].content}--现在content=${data.content}")
        lists[position] = data
        notifyDataSetChanged()
    }


    fun setData(data: ArrayList<DeviceMenuRunInfoEntity>) {
        lists.clear()
        lists.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(hodler: InnerHodler, position: Int) {
        val itemView = hodler.itemView as DeviceRunInfoItemView
        itemView.setData(lists[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a holder created for one position is only reused
        // for that same position.
        return position
    }

    override fun onCreateViewHolder(view: ViewGroup, viewType: Int): InnerHodler {
        val context = view.context
        val deviceRunInfoItemView = DeviceRunInfoItemView(context)
        val widthPixels = PhoneUtils.displayWidth(view.context)
        // Example: on a 1080px-wide screen at density 3, the width is 1080 - 84 = 996px.
        deviceRunInfoItemView.layoutParams = LinearLayout.LayoutParams(widthPixels - SizeUtils.dp2px(28f), LinearLayout.LayoutParams.WRAP_CONTENT)
        deviceRunInfoItemView.itemListener = itemListener
        return InnerHodler(deviceRunInfoItemView)
    }
}
