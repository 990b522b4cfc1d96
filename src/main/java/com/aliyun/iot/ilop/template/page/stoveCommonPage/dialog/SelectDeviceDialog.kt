/*
 * Shows a bottom sheet listing SelectDeviceInfoBean entries and returns the one the user picks.
 * showDialog stores the list and then shows the dialog, and initContentView hands that same list
 * to the adapter, so the list must be set before the dialog is shown. Tapping a row marks only
 * that row as selected and redraws the list. The ensure button passes the selected bean to
 * onEnsureListener and closes the dialog. The adapter, the row click handler and getSelectDevice
 * all share this one list, and the selection lives in each bean's isSelected flag.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.ScreenUtils

class SelectDeviceDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mAdapter: BaseQuickAdapter<SelectDeviceInfoBean, BaseViewHolder>
    private lateinit var mRvList: RecyclerView
    private var mTvEnsure: TextView? = null
    /**
     * Starts empty so the adapter always has a list, even if the dialog is shown without
     * showDialog; showDialog replaces this reference with the caller's list.
     */
    private var dataList: ArrayList<SelectDeviceInfoBean>? = ArrayList()
    /**
     * Receives the chosen bean when the ensure button is tapped; when it is null, the tap only
     * closes the dialog.
     */
    var onEnsureListener: OnEnsureListener? = null

    override fun initContentView(view: View?) {
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mTvEnsure = findViewById<TextView>(R.id.tv_ensure)
        // The selection is read from the beans' isSelected flags at the moment of the tap, and the
        // dialog is dismissed whether or not a listener is set.
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onEnsureListener?.onEnsure(getSelectDevice())
                dismiss()
            }
        })
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.addItemDecoration(
            DividerItemWidthDecoration(
                context, 1, 1,
                R.color.hxr_color_line_alpha8
            )
        )
        // Each row is filled according to its bean's categoryId: the values 2 and 1 each get their
        // own icon, name and type text, and any other value updates only the checkbox.
        mAdapter = object :
            BaseQuickAdapter<SelectDeviceInfoBean, BaseViewHolder>(R.layout.view_onekeyrun_select_device) {
            override fun convert(helper: BaseViewHolder, item: SelectDeviceInfoBean?) {
                val ivJcz = helper.getView<ImageView>(R.id.iv_jcz)
                val tvJczName = helper.getView<TextView>(R.id.tv_jcz_devname)
                val tvDeviceType = helper.getView<TextView>(R.id.tv_dev_type)
                val checkBox = helper.getView<CheckBox>(R.id.checkbox)

                if (item?.categoryId == 2) {
                    ImageUtils.showImageWithDefault(context, ivJcz, R.mipmap.icon_product_jcz)
                    if (tvJczName != null) {
                        // A null or empty nickName falls back to a fixed label followed by
                        // productModel; otherwise the nickName is shown as it is.
                        tvJczName.text = if (TextUtils.isEmpty(item?.deviceInfoBean?.nickName)) {
                            "集成灶${item?.deviceInfoBean?.productModel}"
                        } else {
                            item!!.deviceInfoBean.nickName
                        }
                    }
                    tvDeviceType?.let {
                        // cabinetType goes through getDevType, with null treated as 0.
                        it.text = "集成灶 | ${getDevType(item?.cabinetType ?: 0)}"
                    }
                } else if (item?.categoryId == 1) {
                    ImageUtils.showImageWithDefault(context, ivJcz, R.mipmap.icon_product_xwj)
                    tvJczName?.let {
                        it.text = if (TextUtils.isEmpty(item?.deviceInfoBean?.nickName)) {
                            "洗碗机${item?.deviceInfoBean?.productModel}"
                        } else {
                            item!!.deviceInfoBean.nickName
                        }
                    }
                    tvDeviceType?.let {
                        it.text = "洗碗机"
                    }
                }
                // The checkbox mirrors isSelected, so redrawing the list after a tap moves the
                // tick to the tapped row.
                checkBox.isChecked = item?.isSelected ?: false
            }

        }
        mAdapter.setNewData(dataList)
        // changeSelectDevice only edits the beans, so notifyDataSetChanged is needed to rebind
        // every row and clear the old tick.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            changeSelectDevice(position)
            mAdapter.notifyDataSetChanged()
        }
        mRvList.adapter = mAdapter
    }

    /**
     * Maps the cabinet type codes 0 to 6 to fixed labels. Any other code, such as 7, returns an
     * empty string, so the type line ends right after the separator.
     */
    private fun getDevType(type: Int): String {
        when (type) {
            0 -> return "其他"
            1 -> return "蒸烤一体"
            2 -> return "蒸烤两体"
            3 -> return "微蒸烤一体"
            4 -> return "冰蒸两体"
            5 -> return "蒸烤料理两体"
            6 -> return "消毒柜"
        }
        return ""
    }

    /**
     * Keeps a single selection: each bean's isSelected becomes true only when its index equals
     * selectPos. For example, selectPos 1 in a list of three gives false, true, false, and a
     * position outside the list clears them all.
     */
    fun changeSelectDevice(selectPos: Int) {
        dataList?.forEachIndexed { index, selectDeviceInfoBean ->
            selectDeviceInfoBean.isSelected = index == selectPos
            dataList?.set(index, selectDeviceInfoBean)
        }
    }

    /**
     * Scans the whole list and keeps the last bean whose isSelected is set. When nothing is
     * selected, it returns a new default SelectDeviceInfoBean rather than null.
     */
    fun getSelectDevice(): SelectDeviceInfoBean {
        var selectBean = SelectDeviceInfoBean()
        dataList?.forEach {
            if (it.isSelected) {
                selectBean = it
            }
        }
        return selectBean
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_select
    }

    fun setListener(onEnsureListener: OnEnsureListener) {
        this.onEnsureListener = onEnsureListener
    }

    /**
     * Fixes the sheet at 70% of the screen height, truncated by toInt; for example, a 2000 px
     * screen gives 1400 px.
     */
    override fun getDialogHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.7).toInt()
    }

    interface OnEnsureListener {

        fun onEnsure(selectDeviceInfo: SelectDeviceInfoBean)

    }

    /**
     * Stores the list before commitShow so that initContentView can give it to the adapter; rows
     * appear in list order.
     */
    fun showDialog(
        activity: FragmentActivity,
        selectDeviceInfoBeanList: ArrayList<SelectDeviceInfoBean>
    ) {
        dataList = selectDeviceInfoBeanList
        commitShow(activity)
    }

}
