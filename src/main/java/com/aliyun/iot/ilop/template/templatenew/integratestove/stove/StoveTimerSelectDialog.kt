/*
 * A bottom-anchored dialog fragment shows two wheel pickers filled from caller-supplied string
 * lists and passes the chosen pair of entries to a listener. A caller stores the lists, default
 * indices, mode flag, stove flag and name through showStoveDialog, which then adds the fragment.
 * onCreate applies the window style and restores those same fields from a saved bundle.
 * onCreateView sizes the window, and onViewCreated binds the views and calls initView, which
 * builds the adapters, preselects the defaults and wires the buttons. The stove flag decides
 * whether the single select button is enabled, and updateStoveState can change it while the dialog
 * is shown.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.WheelView

class StoveTimerSelectDialog : DialogFragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Chooses the button row: true shows mLayoutModify and hides mTvSelect, false does the
     * reverse.
     */
    private var isModify = false

    /**
     * Every callback is invoked with ?., so a null listener just means results are dropped; it is
     * not saved in the bundle, so after recreation it stays null until set again.
     */
    var mSelectListener: OnTimerSelectListener? = null

    /**
     * These must be non-null before the view is created, because initView dereferences them with
     * !!.
     */
    private var fristDatas: ArrayList<String>? = null
    private var secondDatas: ArrayList<String>? = null
    private var fristAdapter: ArrayWheelAdapter<String>? = null
    private var secondAdapter: ArrayWheelAdapter<String>? = null
    /**
     * These are positions in the lists rather than time values; defaultHour = 2 preselects the
     * third entry of the first list.
     */
    private var defaultHour = 0
    private var defaultMin = 0

    private var mFristWhell: WheelView? = null
    private var mSecondWhell: WheelView? = null

    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mTvCancel: AppCompatTextView
    private lateinit var mTvEnsure: AppCompatTextView
    private lateinit var mTvSelect: AppCompatTextView
    private lateinit var mLayoutModify: LinearLayoutCompat

    private var stoveState = false
    private var stoveName = ""

    /**
     * This must run only after onViewCreated has bound the wheels and lateinit views, or the !!
     * and lateinit accesses throw.
     */
    private fun initView() {
        fristAdapter = ArrayWheelAdapter<String>(
            this.context,
            fristDatas!!.toTypedArray()
        )
        secondAdapter = ArrayWheelAdapter<String>(
            this.context,
            secondDatas!!.toTypedArray()
        )
        mFristWhell!!.viewAdapter = fristAdapter
        mFristWhell!!.currentItem = defaultHour

        mSecondWhell!!.viewAdapter = secondAdapter
        mSecondWhell!!.currentItem = defaultMin

        if (isModify) {
            mTvSelect.visibility = View.GONE
            mLayoutModify.visibility = View.VISIBLE
        } else {
            mTvSelect.visibility = View.VISIBLE
            mLayoutModify.visibility = View.GONE
        }

        // The stove flag is applied here, once the views exist, so a state stored before showing
        // takes effect on first display.
        updateState(stoveState)
        UIUtils.setText(mTvTitle, stoveName + "定时")

        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                // The entries are read at each wheel's current position; with lists "0".."23" and
                // "0".."59" and wheels at 1 and 30, the listener gets "1" and "30". A null wheel
                // falls back to index 0, and a null list yields "0".
                mSelectListener?.onSelect(
                    fristDatas?.let { it[mFristWhell?.currentItem ?: 0] } ?: "0",
                    secondDatas?.let { it[mSecondWhell?.currentItem ?: 0] } ?: "0"
                )
            }
        })

        mTvCancel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                mSelectListener?.onCancel()
            }
        })

        // This does the same as the ensure button, but updateState disables it while the stove
        // flag is false.
        mTvSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
                mSelectListener?.onSelect(
                    fristDatas?.let { it[mFristWhell?.currentItem ?: 0] } ?: "0",
                    secondDatas?.let { it[mSecondWhell?.currentItem ?: 0] } ?: "0"
                )
            }
        })
    }


    private fun setFristList (list: ArrayList<String>) {
        fristDatas = list
    }

    private fun setSecondList (list: ArrayList<String>) {
        secondDatas = list
    }

    /**
     * When the flag is false, the button is disabled and shows the stove name plus a fixed suffix.
     * It touches the lateinit mTvSelect, so it throws if called before onViewCreated.
     */
    private fun updateState(state: Boolean) {
        stoveState = state
        if (stoveState) {
            mTvSelect.setEnabled(true)
            mTvSelect.setText("确定")
        } else {
            mTvSelect.setEnabled(false)
            mTvSelect.setText("$stoveName" + "未开启")
        }
    }

    /**
     * This is called from onCreate, before the dialog is built, so the style and theme take
     * effect.
     */
    fun initDialogStyle() {
        setStyle(STYLE_NO_TITLE, com.aliyun.iot.ilop.R.style.PickerWithoutBackgroundDialog)
    }

    // Full-width dialog anchored to the bottom of the screen
    fun setupBottomWindowLayout() {

        // The dialog exists here because DialogFragment builds it before onCreateView. Zeroing the
        // decor padding lets MATCH_PARENT span the full screen width.
        val window = getDialog()!!.getWindow()

        val decorView = window!!.getDecorView()
        decorView.setPadding(0, 0, 0, 0)

        val lp = window!!.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM

        lp.windowAnimations = com.aliyun.iot.ilop.R.style.PickerBottomShootDialogAnimation
        window.setAttributes(lp)

    }

    /**
     * This adds the fragment without touching the stored fields. It skips finishing activities and
     * already-added instances, and commitAllowingStateLoss avoids an exception after state has
     * been saved.
     */
    public fun commitShow(activity: FragmentActivity) {

        if (!activity.isFinishing()) {
            if (!isAdded()) {
                val ft = activity.supportFragmentManager.beginTransaction()
                ft.add(this, StoveTimerSelectDialog::class.java.simpleName)
                ft.commitAllowingStateLoss()
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initDialogStyle()

        // The fields are restored under the same keys written in onSaveInstanceState, so
        // recreation rebuilds the wheels with the same data and selection defaults.
        savedInstanceState?.let {
            isModify = it.getBoolean("is_modify")
            fristDatas = it.getStringArrayList("frist_datas")
            secondDatas = it.getStringArrayList("second_datas")
            stoveState = it.getBoolean("stove_state")
            defaultHour = it.getInt("default_hour")
            defaultMin = it.getInt("default_min")
            stoveName = it.getString("stove_name") ?: ""
        }
    }

    /**
     * The keys here must match those read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_modify", isModify)
        outState.putStringArrayList("frist_datas", fristDatas)
        outState.putStringArrayList("second_datas", secondDatas)
        outState.putBoolean("stove_state", stoveState)
        outState.putInt("default_hour", defaultHour)
        outState.putInt("default_min", defaultMin)
        outState.putString("stove_name", stoveName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        setupBottomWindowLayout()

        return inflater.inflate(
            com.aliyun.iot.ilop.R.layout.dialog_common_stove_timer_select,
            container,
            false
        )
    }

    /**
     * This runs for every dismissal, including those triggered by the buttons, so the listener
     * gets onDismiss in addition to onSelect or onCancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mSelectListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mFristWhell = view.findViewById<WheelView>(R.id.frist_wheel)
        mFristWhell = view.findViewById<WheelView>(R.id.frist_wheel)
        mSecondWhell = view.findViewById<WheelView>(R.id.second_wheel)
        mLayoutModify = view.findViewById<LinearLayoutCompat>(R.id.layout_modify)
        mTvCancel = view.findViewById<AppCompatTextView>(R.id.tv_cancel)
        mTvEnsure = view.findViewById<AppCompatTextView>(R.id.tv_ensure)
        mTvSelect = view.findViewById<AppCompatTextView>(R.id.tv_set_stove)
        mTvTitle = view.findViewById<AppCompatTextView>(R.id.tv_title)

        // initView comes last because it needs every view looked up above.
        initView()
    }

    /**
     * The fields are assigned before the transaction, so they are in place when onCreate and
     * onViewCreated later run.
     */
    fun showStoveDialog(
        activity: FragmentActivity,
        first: ArrayList<String>,
        second: ArrayList<String>,
        isModify: Boolean,
        stoveState: Boolean,
        defaultHour: Int,
        defaultMin: Int,
        stoveName: String
    ) {

        this.isModify = isModify
        setFristList(first)
        setSecondList(second)
        this.stoveState = stoveState
        this.defaultHour = defaultHour
        this.defaultMin = defaultMin
        this.stoveName = stoveName

        if (!activity.isFinishing()) {
            if (!isAdded()) {
                val ft = activity.supportFragmentManager.beginTransaction()
                ft.add(this, StoveTimerSelectDialog::class.java.simpleName)
                ft.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Nothing happens unless the flag actually changes. Turning the stove off forces the single
     * disabled button into view and hides the modify row, while turning it on keeps the current
     * layout. Like updateState, it needs the view to exist.
     */
    fun updateStoveState(stoveState: Boolean) {
        if (stoveState != this.stoveState) {
            this.stoveState = stoveState
            updateState(this.stoveState)
            if (!this.stoveState) {
                mTvSelect.visibility = View.VISIBLE
                mLayoutModify.visibility = View.GONE
            }
        }
    }

    /**
     * onSelect receives the list entries themselves, not their indices.
     */
    interface OnTimerSelectListener {
        fun onSelect(frist: String, second: String)
        fun onCancel()
        fun onDismiss()
    }
}
