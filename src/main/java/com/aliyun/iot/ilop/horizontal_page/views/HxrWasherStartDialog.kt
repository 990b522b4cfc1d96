/*
 * Shows a washer-start dialog: a main-mode label, three wheel pickers for drying time, super
 * degerming and half cleaning, and a summary line of the extras with the total minutes. setData
 * stores a WashDataDialogBean, shows or hides each wheel by what the mode supports, then binds the
 * wheels. Each wheel change writes its index and derived value back into that same bean and
 * rebuilds the summary. The confirm button passes the edited bean to the listener. setData and
 * setSelectListener must run before any tap, because both fields are lateinit.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.IWashStartDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnWashStartSelectListener
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataDialogBean
import com.tortelin.mylibrary.util.UIUtils
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.OnWheelChangedListener
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.ScreenUtils

class HxrWasherStartDialog : Dialog, IWashStartDialog {

    /**
     * Every constructor calls initView, so all views are bound right after construction. This one
     * uses the dialog style without a background.
     */
    constructor(context: Context) : super(context, R.style.WithoutBackgroundDialog) {
        initView()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    constructor(context: Context, cancelable: Boolean, listener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        listener
    ) {
        initView()
    }

    /**
     * The bean is shared and changed in place by the wheel listeners, so the caller sees every
     * change. Reading it before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: WashDataDialogBean
    /**
     * If the confirm button is tapped before setSelectListener, reading this field throws.
     */
    private lateinit var mListener: OnWashStartSelectListener
    private lateinit var wheel3: WheelView
    private lateinit var wheel4: WheelView
    private lateinit var wheel5: WheelView


    private lateinit var tv_left: TextView
    private lateinit var tv_right: TextView


    private lateinit var tv_wheel3_disable: TextView
    private lateinit var tv_wheel4_disable: TextView
    private lateinit var tv_wheel5_disable: TextView

    private lateinit var cl_layout: ConstraintLayout

    /**
     * The adapters stay null until initWheel, and one is created only when its data list is
     * non-empty.
     */
    private var mWheel3Adapter: ArrayWheelAdapter<String>? = null
    private var mWheel4Adapter: ArrayWheelAdapter<String>? = null
    private var mWheel5Adapter: ArrayWheelAdapter<String>? = null

    private lateinit var ll_bottom: LinearLayout

    private lateinit var tv_main_mode: TextView
    private lateinit var tv_attach_mode: TextView
    private lateinit var ll_attach_mode: FrameLayout
    private lateinit var fl_jqhg: FrameLayout
    private lateinit var  tv_last_label: AppCompatTextView
    private lateinit var first_unit: TextView
    private lateinit var second_unit: TextView
    private lateinit var ll_bottom_select_attachmode: LinearLayout
    private lateinit var fl_slcj: FrameLayout
    private lateinit var fl_jqcj: FrameLayout

    private val TAG = HxrWasherStartDialog::class.java.simpleName

    private fun initListener() {

        // Only the cancel button is wired here; the confirm button is wired in initWheel, once
        // mData exists.
        tv_left.setOnClickListener {
            dismissDialog()
        }
    }

    private fun initView() {
        // The layout must be inflated before the findViewById calls below, or they find nothing.
        setContentView(R.layout.hxr_washer_start_dialog_common)

        wheel3 = findViewById(R.id.wheel3)
        wheel4 = findViewById(R.id.wheel4)
        wheel5 = findViewById(R.id.wheel5)


        tv_wheel3_disable = findViewById(R.id.tv_wheel3_disable)
        tv_wheel4_disable = findViewById(R.id.tv_wheel4_disable)
        tv_wheel5_disable = findViewById(R.id.tv_wheel5_disable)

        tv_left = findViewById(R.id.tv_left)
        tv_right = findViewById(R.id.tv_right)
        cl_layout = findViewById(R.id.cl_layout)

        ll_bottom = findViewById(R.id.ll_bottom)
        tv_main_mode = findViewById(R.id.tv_main_mode)
        tv_attach_mode = findViewById(R.id.tv_attach_mode)
        ll_attach_mode = findViewById(R.id.ll_attach_mode)
        fl_jqhg = findViewById(R.id.fl_jqhg)
        fl_slcj = findViewById(R.id.fl_slcj)
        ll_bottom_select_attachmode = findViewById(R.id.ll_bottom_select_attachmode)
        fl_jqcj = findViewById(R.id.fl_jqcj)

        initListener()
    }

    private fun initWheel() {
        // An empty list leaves this wheel with no adapter and no listener, so it shows nothing and
        // never updates the bean.
        if (mData.wheel3Datas.size != 0) {
            mWheel3Adapter = ArrayWheelAdapter(context, mData.wheel3Datas.toTypedArray())

            wheel3.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                    mData.wheel3Index = wheel.currentItem
                    // Each wheel3 label must be an integer string (minutes), or toInt throws. The
                    // new index newValue picks the label.
                    mData.dryTime = mData.wheel3Datas[newValue].toInt()
                    refreshAttachMode()
                }
            })
            wheel3.isCyclic = false
            wheel3.viewAdapter = mWheel3Adapter
            wheel3.setBackgroundres(context.resources.getColor(R.color.transparent))
            wheel3.setAiConfig()
            // Restores the stored index after the adapter is set, so the index points into the
            // loaded labels.
            wheel3.currentItem = mData.wheel3Index
        }
        if (mData.wheel4Datas.size != 0) {
            mWheel4Adapter = ArrayWheelAdapter(context, mData.wheel4Datas.toTypedArray())

            wheel4.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                    mData.wheel4Index = wheel.currentItem
                    // Only a label exactly equal to "开启" turns degerming on; any other label turns
                    // it off.
                    mData.isSuperDegerming = mData.wheel4Datas[newValue] == "开启"
                    refreshAttachMode()
                }
            })
            wheel4.isCyclic = false

            wheel4.viewAdapter = mWheel4Adapter

            wheel4.setBackgroundres(context.resources.getColor(R.color.transparent))
            wheel4.setAiConfig()
            wheel4.currentItem = mData.wheel4Index
        }
        if (mData.wheel5Datas.size != 0) {
            mWheel5Adapter = ArrayWheelAdapter(context, mData.wheel5Datas.toTypedArray())

            wheel5.addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                    mData.wheel5Index = wheel.currentItem
                    // Uses the same "开启" rule as wheel4, applied to half cleaning.
                    mData.isHalfCleaning = mData.wheel5Datas[newValue] == "开启"
                    refreshAttachMode()
                }
            })
            wheel5.isCyclic = false
            wheel5.viewAdapter = mWheel5Adapter
            wheel5.setBackgroundres(context.resources.getColor(R.color.transparent))
            wheel5.setAiConfig()
            wheel5.currentItem = mData.wheel5Index
        }


        tv_right.setOnClickListener {
            mListener.onSelect(mData)
        }

        // The dialog can only be closed by its buttons, not by tapping outside it.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Rebuilds the summary text from the bean's flags. In self-drying mode it shows only the
     * drying minutes. Otherwise it joins the active extras with "+", then adds "|" and the total
     * minutes.
     */
    private fun refreshAttachMode() {
        val list = arrayListOf<String>()
        if (mData.isSelfDrying) { //是自烘干模式
            if (mData.dryTime == 0) {
                // A zero drying time becomes 60 and is written back into the bean, so the confirm
                // callback receives 60.
                mData.dryTime = 60
            }
            tv_attach_mode.text = "${mData.dryTime}分钟"
        } else {
            if (mData.dryTime != 0) {
                list.add("加强烘干时长")
            }
            if (mData.isSuperDegerming) {
                list.add("加强除菌")
            }
            if (mData.isHalfCleaning) {
                list.add("少量餐具")
            }
            var stringDes: String = ""
            // Joins the labels with "+" between them and none in front. With all three active the
            // text is "加强烘干时长+加强除菌+少量餐具".
            for (i in list.indices) {
                val item = list[i]
                if (i == 0) {
                    stringDes = item
                } else {
                    stringDes += "+${item}"
                }
            }
            val time =
                if (mData.isHalfCleaning) mData.washerModeEntity.halfTime else mData.washerModeEntity.time
            var allTime = time + mData.dryTime
            // Example: time 120, dryTime 30, degerming on, half cleaning off gives 120 + 30 + 15 =
            // 165, shown as "加强烘干时长+加强除菌|165分钟".
            allTime += if (mData.isSuperDegerming) 15 else 0
            // With no extras active, only the total minutes are shown.
            if (stringDes != "") {
                tv_attach_mode.text = "$stringDes|${allTime}分钟"
            } else {
                tv_attach_mode.text = "${allTime}分钟"
            }

        }


    }

    /**
     * Runs before initWheel in setData, so the first summary uses the bean's initial values, not
     * wheel positions.
     */
    private fun refreshModeUI() {
        UIUtils.setText(tv_main_mode, mData.washerModeEntity.desc ?: "")
        // The drying wheel is shown in self-drying mode even when the mode does not support super
        // drying.
        if (mData.isSelfDrying || mData.washerModeEntity.isSuperDryingSupport) {
            wheel3.visibility = View.VISIBLE
            tv_wheel3_disable.visibility = View.GONE
        } else {
            wheel3.visibility = View.GONE
            tv_wheel3_disable.visibility = View.VISIBLE
        }

        if (mData.washerModeEntity.isSuperDegermingSupport) {
            wheel4.visibility = View.VISIBLE
            tv_wheel4_disable.visibility = View.GONE
        } else {
            wheel4.visibility = View.GONE
            tv_wheel4_disable.visibility = View.VISIBLE
        }

        if (mData.washerModeEntity.isHalfCleaningSupport) {
            wheel5.visibility = View.VISIBLE
            tv_wheel5_disable.visibility = View.GONE
        } else {
            wheel5.visibility = View.GONE
            tv_wheel5_disable.visibility = View.VISIBLE
        }
        refreshAttachMode()
    }

    /**
     * Hides the navigation bar and installs a listener that re-applies the immersive flags
     * whenever system UI visibility changes. Then it closes the dialog.
     */
    override fun dismissDialog() {
        //隐藏虚拟按键
        val uiOptoins = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView.systemUiVisibility = uiOptoins

        //监听虚拟按键的显示
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        dismiss()
    }

    /**
     * Pads to two digits: 5 gives "05", 12 gives "12".
     */
    fun getTime(hour: Int): String {
        return if (hour < 10) "0$hour" else "$hour"
    }

    /**
     * Order matters: refreshModeUI sets visibility and the summary, then initWheel attaches
     * adapters and listeners.
     */
    override fun setData(data: WashDataDialogBean) {
        mData = data
        refreshModeUI()
        initWheel()
    }

    override fun setSelectListener(listener: OnWashStartSelectListener) {
        mListener = listener
    }

    /**
     * Hides the navigation bar before showing, as dismissDialog does.
     */
    override fun showDialog() {
        //隐藏虚拟按键
        val uiOptoins = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView.systemUiVisibility = uiOptoins

        //监听虚拟按键的显示
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            // The width is set inside the visibility listener, so it is applied only when system
            // UI visibility changes.
            window!!.decorView.setPadding(0, 0, 0, 0)
            val attributes = window!!.attributes
            // The width is 53.44% of the screen. For example, a 1920 px wide screen gives (1920 ×
            // 0.5344).toInt() = 1026 px.
            attributes.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = attributes
        }
        // show() runs after the window flags and listener are set, so the dialog appears with the
        // navigation bar already hidden.
        show()
    }
}
