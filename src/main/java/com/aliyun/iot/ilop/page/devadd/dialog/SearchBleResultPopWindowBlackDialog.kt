/*
 * Shows a bottom popup that lists Bluetooth search results in a three-column grid. Tapping an item
 * hands it to the listener's toConnect, and the close icon calls stop before dismissing. The
 * constructor builds the view once. setData installs the backing list and addItems appends to it.
 * After each append, every item's display model is resolved through HxrDeviceProductModelUtil:
 * first a direct lookup, then a callback lookup for items with no immediate name, whose result is
 * written into both the stored list and the adapter by matching mac and productId.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Locale

class SearchBleResultPopWindowBlackDialog(activity: Context) {
    private var rotateAnimation: RotateAnimation? = null
    private var mPopWindow: PopupWindow? = null
    /**
     * Null until setData is called. While it is null, addItems stores nothing and the name lookup
     * receives an empty list.
     */
    private var mdatas: ArrayList<SearchBleDeviceInfo>? = null
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<SearchBleDeviceInfo, BaseViewHolder>

    init {
        build(activity)
    }

    private fun stopAnim() {}

    interface OnSelectBleListener {
        /**
         * 连接设备
         */
        fun toConnect(data: SearchBleDeviceInfo)

        /**
         * 手动添加设备
         */
        fun addDeviceManually()

        /**
         * 停止扫描
         */
        fun stop()
    }

    var mSelectBleListener: OnSelectBleListener? = null
    /**
     * Items whose direct lookup returns a name get it at once. Only the items left without a name
     * are queried again with a callback. If none are left, the adapter is simply reset to the
     * given list.
     */
    private fun transBleProductModel(
        datalist: ArrayList<SearchBleDeviceInfo>?) {
        val datas: ArrayList<SearchBleDeviceInfo> = ArrayList()
        if (datalist != null) {
            for (b in datalist) {
                // The MAC goes to the lookup without separators and in lower case, via
                // transMacToString.
                val name = HxrDeviceProductModelUtil.getProductModel(b.productId, transMacToString(b.mac))
                if (TextUtils.isEmpty(name)) {
                    datas.add(b)
                } else {
                    b.bleShowModel = name ?: "";
                }
            }
        }
        if (!datas.isEmpty()) {
            for (b in datas) {
                HxrDeviceProductModelUtil.getProductModel(b.productId, transMacToString(b.mac), object :
                    HxrDeviceProductModelUtil.OnModelSearchCallBack {
                    override fun onResult(name: String) {
                        updateItem(b, name)
                    }

                    override fun onError() {
                        // If the callback lookup fails, the item's productModel is shown as its
                        // name.
                        updateItem(b, b.productModel)
                    }

                })
            }
        } else {
            //没有要查询的
            mAdapter.setNewData(datalist)
        }
    }

    private fun updateItem(
        info: SearchBleDeviceInfo,
        name: String?
    ) {
        // The whole list is scanned. If several entries share mac and productId, each gets the
        // name, but oldPosition ends at the last match.
        var oldPosition = -1
        if (mdatas != null) {
            for (i in mdatas!!.indices) {
                val item = mdatas!![i]
                if (item.mac == info.mac && item.productId == info.productId) {
                    item.bleShowModel = name ?: "";
                    oldPosition = i
                    //接着更新缓存的列表
                    info.bleShowModel = name ?: "";
                }
            }
        }
        if (oldPosition in 0 until (mdatas?.size ?: 0)) {//更新UI
            // The entry at that position in the adapter is replaced when it exists. Otherwise the
            // item is appended, for example position 5 with only 5 adapter rows.
            if (oldPosition + 1 <= mAdapter.data.size) {
                mAdapter.setData(oldPosition, info)
            } else {
                mAdapter.addData(info)
            }

        }
    }

    fun addItems(deviceInfos: ArrayList<SearchBleDeviceInfo>) {
        if (mdatas != null) {
            mdatas!!.addAll(deviceInfos)
            mAdapter.notifyDataSetChanged()
        }
        // The whole accumulated list is passed, so items added earlier are looked up again along
        // with the new ones.
        transBleProductModel(mdatas ?: arrayListOf())
    }

    /**
     * Sets the activity window's alpha. hideEnsureDialog passes 1f to return it to fully opaque.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * 构建控件
     *
     * @param activity
     */
    fun build(activity: Context) {
        val root = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_search_ble_result_pop_window_black, null)
        if (mPopWindow == null) {
            // Width matches the parent and height wraps the content. The focusable flag given here
            // is overridden by showDialog.
            mPopWindow = PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        }
        // A tap outside the content area only dismisses the popup; unlike the close icon, it does
        // not call stop.
        root.findViewById<View>(R.id.out_view).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (null != mPopWindow) {
                    mPopWindow!!.dismiss()
                }
            }
        })
        mRvList = root.findViewById(R.id.rv_list)
        // The adapter is created while mdatas is still null, so it starts empty until setData or a
        // lookup result fills it.
        mAdapter = object :
            BaseQuickAdapter<SearchBleDeviceInfo, BaseViewHolder>(R.layout.view_dialog_search_ble_result_item_black,
                mdatas) {
            override fun convert(helper: BaseViewHolder, item: SearchBleDeviceInfo?) {
                helper.setText(R.id.tv_device_name, item?.bleShowModel)
                ImageUtils.showImageWithDefault(activity,
                    helper.getView(R.id.iv_device_img), item?.productImg ?: "")
            }
        }
        // A click on an empty position is ignored because getItem returns null there.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            if (item != null) {
                mSelectBleListener?.toConnect(item)
            }
        }
        mRvList.layoutManager = GridLayoutManager(activity, 3)
        mRvList.adapter = mAdapter
        root.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mSelectBleListener?.stop()
                mPopWindow?.dismiss()
            }
        })
    }

    fun dismiss() {
        if (mPopWindow != null) {
            mPopWindow!!.dismiss()
        }
    }

    /**
     * 隐藏弹框
     */
    fun hideEnsureDialog(activity: Activity) {
        if (mPopWindow != null) {
            backgroundAlpha(activity, 1f)
            mPopWindow!!.dismiss()
        }
    }

    val isShowing: Boolean
        get() = mPopWindow?.isShowing ?: false

    /**
     * The adapter receives the same list reference, so later addItems calls append to the caller's
     * list.
     */
    fun setData(resultList: ArrayList<SearchBleDeviceInfo>) {
        mdatas = resultList
        if (resultList != null) {
            mAdapter.setNewData(mdatas)
        }
    }


    fun setListener(onEnsureListener: OnSelectBleListener) {
        mSelectBleListener = onEnsureListener
    }

    /**
     * 展示弹框（popwindow弹出方向的控制）
     *
     * @param parent
     */
    fun showDialog(parent: View?) {
        // The popup is made non-focusable and ignores outside touches before it is shown.
        mPopWindow!!.isFocusable = false
        mPopWindow!!.isOutsideTouchable = false
        mPopWindow!!.let {
            // Shows only when the popup is not already visible and a parent view was given. Any
            // exception from showing is logged and otherwise dropped.
            if (!it.isShowing && parent != null) {
                try {
                    mPopWindow!!.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
                } catch (e: Exception) {
                    Log.d("MarsChoiseDialog", " e = $e")
                }
            }
        }
    }

    /**
     * For example, "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
     */
    fun transMacToString(mac: String): String {
        var str = mac.replace(":", "")
        str = str.lowercase(Locale.ROOT)
        return str
    }

    companion object {
        //得到当前屏幕的密度
        private val density = Resources.getSystem().displayMetrics.density

        //把dp转为px
        fun dp2px(dpValue:Float):Int {
            //加0.5是为了四舍无入
            return (dpValue * density + 0.5f).toInt()
        }
    }
}
