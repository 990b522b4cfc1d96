/*
 * Shows a list of Wi-Fi entries in a RecyclerView and reports the user's choice through two
 * listener interfaces. The list constructor builds datas with a fixed first entry ahead of the
 * given networks and then calls initView, which binds the adapter to datas. The other constructors
 * leave datas null, so their list starts with no items. A tap on the first row calls
 * onWifiSetting, any other row calls onItemSelect, and every tap ends by calling
 * onDismissListener.
 */
package com.aliyun.iot.ilop.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.bean.WifiBean
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

class RemindWifiPopupView : LinearLayout {

    lateinit var mRvList:RecyclerView
    lateinit var mAdapter:BaseQuickAdapter<WifiBean,BaseViewHolder>
    var onDismissListener:OnDismissListener?=null
    var onItemSelectListener:OnItemSelectListener?=null
    var datas: ArrayList<WifiBean>? =null
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView(){
        inflate(context, R.layout.view_popup_remide_wifi,this);
        mRvList =findViewById(R.id.rv_list)
        // The adapter receives datas as it is at this moment, so datas must be filled before
        // initView runs, as the list constructor does.
        mAdapter =object : BaseQuickAdapter<WifiBean,BaseViewHolder>(R.layout.view_item_text,datas) {
            override fun convert(holder: BaseViewHolder, item: WifiBean?) {
                holder.setText(R.id.tv_text,item?.name)
                // The colour is chosen by position: row 0, the fixed entry, gets color_4178F5 and
                // every other row gets color_333333.
                if (holder.adapterPosition==0){
                    //第一条点击进入wifi登陆地方
                    holder.setTextColor(R.id.tv_text,resources.getColor(R.color.color_4178F5))
                }else {
                    holder.setTextColor(R.id.tv_text,resources.getColor(R.color.color_333333))
                }

            }

        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            datas?.get(position)?.let {
                if (position==0){
                    onItemSelectListener?.onWifiSetting()
                }else {
                    onItemSelectListener?.onItemSelect(it)
                }
            }
            // Called on every tap, even when datas is null and neither select callback ran.
            onDismissListener?.dismiss()
        }
        mRvList.layoutManager =LinearLayoutManager(context)
        mRvList.addItemDecoration(DividerItemWidthDecoration(context,LinearLayoutManager.VERTICAL,1,R.color.hxr_color_line_alpha8))
        mRvList.adapter=mAdapter
    }

    constructor(context: Context?, list: ArrayList<WifiBean>?) : super(context){
        var data = ArrayList<WifiBean>()
        // Inserted at index 0 with an empty second field, so the networks from list start at
        // position 1; a null list leaves only this entry.
        data.add(WifiBean("更换其他Wi-Fi",""))
        data.addAll(list?: ArrayList())
        datas = data
        initView()
    }

    interface OnDismissListener{
        fun dismiss()
    }

    interface OnItemSelectListener{
        fun onItemSelect(bean:WifiBean)
        fun onWifiSetting()
    }
}
