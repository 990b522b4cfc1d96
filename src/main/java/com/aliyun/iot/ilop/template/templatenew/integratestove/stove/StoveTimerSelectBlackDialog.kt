/*
 * A bottom-anchored dialog that lets the user pick a stove timer from two wheels, filled from hour
 * and minute string lists that the caller supplies. showStoveDialog stores every setting in fields
 * and then adds the fragment. During creation, onCreate sets the style, onCreateView sizes the
 * window, and onViewCreated binds the views and runs initView, which reads those fields. So the
 * fields must be set before the view is created. The select and ensure buttons both dismiss and
 * then report the entries under the two wheels through OnTimerSelectListener. While the dialog is
 * shown, updateStoveState enables or disables the select button.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.libra.Color

/**
 * 描述: 灶具定时选择dialog
 */
class StoveTimerSelectBlackDialog: DialogFragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * 小时
     */
    private var fristDatas: ArrayList<String>? = null
    /**
     * 分钟
     */
    private var secondDatas: ArrayList<String>? = null

    // 默认选中时间
    private var defaultHour: Int = 0
    /**
     * These are wheel positions, not time values; a defaultHour of 3 selects the fourth entry of
     * the hour list.
     */
    private var defaultMin: Int = 0

    /**
     * 灶名
     */
    private var stoveName = ""

    /**
     * When true, the single select button is enabled and reads "确定"; when false, it is disabled
     * and reads the stove name plus "未开启".
     */
    private var stoveState = false

    /**
     * Chooses the layout: true shows the cancel/ensure pair, false shows only the single select
     * button.
     */
    private var isModify = false

    private var mSelectListener: OnTimerSelectListener? = null

    // 小时
    private var mFristWhell: WheelPickerNew? = null
    // 分钟
    private var mSecondWhell: WheelPickerNew? = null
    // 取消
    private lateinit var mTvCancel: AppCompatTextView
    // 确定
    private lateinit var mTvEnsure: AppCompatTextView
    // 选择灶具
    private lateinit var mTvSelect: AppCompatTextView
    // 标题
    private lateinit var mTvTitle: AppCompatTextView

    // 按钮布局
    private lateinit var mLayoutModify: LinearLayoutCompat

    fun getMSelectListener(): OnTimerSelectListener? {
        return mSelectListener
    }

    fun setMSelectListener(mSelectListener: OnTimerSelectListener?) {
        this.mSelectListener = mSelectListener
    }

    fun getStoveName(): String {
        return stoveName
    }

    fun setStoveName(stoveName: String) {
        this.stoveName = stoveName
    }

    /**
     * Wheels are configured first; then the layout is chosen from isModify; then updateState sets
     * the select button's text and enabled state from stoveState and stoveName.
     */
    private fun initView() {
        initWheel()

        if(isModify) {
            mTvSelect.visibility = View.GONE
            mLayoutModify.visibility = View.VISIBLE
        } else {
            mTvSelect.visibility = View.VISIBLE
            mLayoutModify.visibility = View.GONE
        }

        updateState(stoveState)

        UIUtils.setText(mTvTitle, stoveName + "定时")

        mTvEnsure.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Closes the dialog first, then reports the entries under the wheels, e.g. hour
                // wheel at position 5 gives fristDatas[5]; a missing list or wheel falls back to
                // "0".
                dismiss()
                mSelectListener?.onSelect(fristDatas?.get(mFristWhell?.currentPosition ?: 0)?:"0",
                    secondDatas?.get(mSecondWhell?.currentPosition ?: 0) ?:"0")
            }
        })

        mTvCancel.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                dismiss()
                mSelectListener?.onCancel()
            }
        })

        // Does the same as ensure, but it can only be clicked when updateState has enabled it,
        // that is while stoveState is true.
        mTvSelect.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                dismiss()
                mSelectListener?.onSelect(fristDatas?.get(mFristWhell?.currentPosition ?: 0)?:"0",
                    secondDatas?.get(mSecondWhell?.currentPosition ?: 0) ?:"0")
            }
        })
    }

    /**
     * Both wheels get the same look; cyclic scrolling is off, so scrolling stops at the first and
     * last entries.
     */
    private fun initWheel() {
        mFristWhell?.adapter = CustomWheelAdapter(fristDatas?.toList() ?: arrayListOf())
        mFristWhell?.selectedItemTextColor = resources.getColor(R.color.color_4397FD)
        mFristWhell?.textColor = resources.getColor(R.color.color_A5A5A5)
        mFristWhell?.selectedItemTextSize = resources.getDimensionPixelSize(R.dimen.text_size_30)
        mFristWhell?.textSize = resources.getDimensionPixelSize(R.dimen.text_size_21)
        mFristWhell?.isCyclic = false
        mFristWhell?.setHalfVisibleItemCount(2)
        mFristWhell?.setZoomInSelectedItem(true)
        mFristWhell?.setShowCurtain(false)
        // Set after the adapter so the index refers to the list just installed.
        mFristWhell?.currentPosition = defaultHour
        mFristWhell?.curtainBorderColor = resources.getColor(R.color.color_1FFFFFFF)
        mFristWhell?.isShowCurtainBorder = true

        mSecondWhell?.adapter = CustomWheelAdapter(secondDatas?.toList() ?: arrayListOf())
        mSecondWhell?.selectedItemTextColor = resources.getColor(R.color.color_4397FD)
        mSecondWhell?.textColor = resources.getColor(R.color.color_A5A5A5)
        mSecondWhell?.selectedItemTextSize = resources.getDimensionPixelSize(R.dimen.text_size_30)
        mSecondWhell?.textSize = resources.getDimensionPixelSize(R.dimen.text_size_21)
        mSecondWhell?.isCyclic = false
        mSecondWhell?.setHalfVisibleItemCount(2)
        mSecondWhell?.setZoomInSelectedItem(true)
        mSecondWhell?.setShowCurtain(false)
        mSecondWhell?.currentPosition = defaultMin
        mSecondWhell?.curtainBorderColor = resources.getColor(R.color.color_1FFFFFFF)
        mSecondWhell?.isShowCurtainBorder = true
    }


    private fun setFristList(fristDatas: ArrayList<String>?) {
        this.fristDatas = fristDatas;
    }

    private fun setSecondList(secondDatas: ArrayList<String>?) {
        this.secondDatas = secondDatas;
    }

    /**
     * setStyle only takes effect if called before the dialog is built, which is why onCreate calls
     * it.
     */
    fun applyDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PickerWithoutBackgroundDialog)
    }

    /**
     * Requires the dialog and its window to exist; it stretches the window to full width at the
     * bottom with content height, removes the decor padding and sets the slide animation.
     */
    fun applyBottomWindowLayout() {
        val dialog = dialog!!
        val whelwindow = dialog!!.window!!
        val decorView = whelwindow!!.decorView
        decorView.setPadding(0, 0, 0, 0)
        val windowParams = whelwindow!!.attributes
        windowParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        windowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.PickerBottomShootDialogAnimation
        whelwindow!!.attributes = windowParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is created, so the no-title picker style applies to it.
        applyDialogStyle()
        // Recreated by the system (rotation, process restore) without the lists and listener, which
        // live only in fields: close it, and the user opens it again from the page.
        if (savedInstanceState != null && fristDatas == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // By onCreateView the dialog already exists, so its window can be adjusted here.
        applyBottomWindowLayout()
        var view = inflater.inflate(R.layout.dialog_common_stove_timer_select_black, container, false)
        return view
    }

    /**
     * Fires for every way the dialog closes (ensure, cancel, select, back or outside touch), after
     * any onSelect or onCancel from a button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mSelectListener?.onDismiss()
    }

    /**
     * The lateinit views are only usable after these lookups; initView and any later
     * updateStoveState depend on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mFristWhell = view.findViewById(R.id.frist_wheel)
        mSecondWhell = view.findViewById(R.id.second_wheel)
        mLayoutModify = view.findViewById(R.id.layout_modify)
        mTvCancel = view.findViewById(R.id.tv_cancel)
        mTvEnsure = view.findViewById(R.id.tv_ensure)
        mTvSelect = view.findViewById(R.id.tv_set_stove)
        mTvTitle = view.findViewById(R.id.tv_title)

        initView()
    }


    /**
     * Shows the dialog with whatever fields are already set; it does nothing if the activity is
     * finishing or the fragment is already added. commitAllowingStateLoss lets the commit go ahead
     * even after the activity state is saved.
     */
    fun commitShow(activity: FragmentActivity) {
        if (activity.isFinishing || isAdded) {
            return
        }
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        fragmentTransaction.add(this, StoveTimerSelectBlackDialog::class.java.simpleName)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * The fields are assigned before the isAdded check. Calling this again while the dialog is
     * shown changes the fields, but the wheels and buttons keep what initView drew.
     */
    fun showStoveDialog(activity: FragmentActivity, first: ArrayList<String>, second: ArrayList<String>,isModify: Boolean, stoveState: Boolean, defaultHour: Int, defaultMin: Int, stoveName: String) {
        this.isModify = isModify
        this.fristDatas = first
        this.secondDatas = second
        this.stoveState = stoveState
        this.defaultHour = defaultHour
        this.defaultMin = defaultMin
        this.stoveName = stoveName

        if (activity.isFinishing || isAdded) {
            return
        }
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        fragmentTransaction.add(this, StoveTimerSelectBlackDialog::class.java.simpleName)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Reads stoveName for the disabled text, so the name must be set first; touches mTvSelect, so
     * it needs the view to be created.
     */
    fun updateState(state: Boolean) {
        stoveState = state
        if(stoveState) {
            mTvSelect.isEnabled = true
            mTvSelect.setTextColor(Color.parseColor("#ffffff"))
            mTvSelect.text = "确定"
        } else {
            mTvSelect.isEnabled = false
            mTvSelect.setTextColor(Color.parseColor("#98999b"))
            mTvSelect.text = stoveName + "未开启"
        }
    }

    /**
     * Acts only when the state really changes. Turning off switches back to the single disabled
     * button even in modify mode; turning on does not restore the cancel/ensure layout.
     */
    fun updateStoveState(stoveState: Boolean) {
        if(stoveState != this.stoveState) {
            this.stoveState = stoveState
            updateState(this.stoveState)
            if(!this.stoveState) {
                mTvSelect.visibility = View.VISIBLE
                mLayoutModify.visibility = View.GONE
            }
        }
    }

    /**
     * Only onSelect must be implemented; it receives the chosen hour and minute list entries as
     * strings. onCancel and onDismiss are empty by default.
     */
    interface OnTimerSelectListener {
        fun onSelect(frist: String, second: String)
        fun onCancel() {}
        fun onDismiss() {}
    }
}
