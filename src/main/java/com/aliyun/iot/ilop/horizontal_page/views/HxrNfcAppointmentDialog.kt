/*
 * Shows a time-picking dialog with two wheel columns that start as hours 0–23 and minutes 0–59,
 * configured through the nested Builder. Each constructor inflates the layout, binds the views and
 * fills the wheels with their default data. Builder.build() or Builder.show() then calls the
 * private build(Builder), which copies the builder's values onto those views and can swap in
 * custom column data. Both right-button callbacks, rightClick and then the ITimeSelectDialog
 * listener, receive the two wheel indexes. showDialog and dismissDialog set system UI flags on the
 * window before calling show or dismiss.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.ITimeSelectDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnTimeSelectListener
import com.tortelin.mylibrary.util.UIUtils
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.ScreenUtils

/**
 * Implements ITimeSelectDialog, so callers can show, dismiss and listen for a selection without
 * knowing this class.
 */
class HxrNfcAppointmentDialog : Dialog, ITimeSelectDialog {
    private var mTitle: TextView? = null
    private var mSecond_unit: TextView? = null
    private var mFirst_unit: TextView? = null
    private var mLeft: TextView? = null
    private  var mRight: TextView? = null
    private var mLine: View? = null
    private var mTvLastLabel: TextView? = null
    private var mLLBottomEnsure: LinearLayout? = null
    private var mTvEnsure: TextView? = null
    private var mLLBottomBoth: LinearLayout? = null
    private var mTopImage: ImageView? = null
    private var mClLayout: ConstraintLayout? = null

    //时间滚轮
    private var mwvHour: WheelView? = null   //hour
    private var mwvMinute: WheelView? = null //minute
    private var mHourAdapter: ArrayWheelAdapter<String>? = null
    private var mMinuteAdapter: ArrayWheelAdapter<String>? = null
    /**
     * Called only from the right button's click handler, after the builder's rightClick, so it
     * never fires unless rightClick was set.
     */
    private var timeSelectListener: OnTimeSelectListener? = null

    companion object {

        fun builder(context: Context): Builder {
            return Builder(context)
        }
    }

    /**
     * Every constructor calls initView, so all view fields are bound before build(Builder)
     * dereferences them with !!.
     */
    constructor(context: Context) : super(context, R.style.WithoutBackgroundDialog) {
        initView()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        listener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, listener) {
        initView()
    }

    /**
     * Fields left at their defaults in the builder (null or empty text, 0 colors, null lists)
     * leave the layout's own values in place, so a dialog built from an empty Builder still shows
     * the hour and minute wheels from initWheel.
     */
    private fun build(konkaDialogBuilder: Builder) {
        // A column's data is replaced only when the list is non-null and non-empty; otherwise the
        // default 0–23 or 0–59 strings stay.
        if (null != konkaDialogBuilder.firstDatas && !konkaDialogBuilder.firstDatas!!.isEmpty()) {
            mwvHour!!.setViewAdapter(
                ArrayWheelAdapter<String>(
                    context
                    , konkaDialogBuilder.firstDatas!!.toTypedArray()
                )
            )
            // An index past the end falls back to the first item: with firstDatas of size 3 and
            // firstIndex 5, 5 < 3 is false, so the wheel starts at 0.
            if (konkaDialogBuilder.firstIndex < konkaDialogBuilder.firstDatas!!.size) {
                mwvHour!!.currentItem = konkaDialogBuilder.firstIndex
            } else {
                mwvHour!!.currentItem = 0
            }
            // Repeats the same styling calls initWheel makes, this time after the new adapter is
            // installed.
            mwvHour!!.setBackgroundres(context.resources.getColor(R.color.transparent))
            mwvHour!!.setAiConfig()
        }
        if (null != konkaDialogBuilder.secondDatas && !konkaDialogBuilder.secondDatas!!.isEmpty()) {
            mwvMinute!!.setViewAdapter(
                ArrayWheelAdapter<String>(
                    context
                    , konkaDialogBuilder.secondDatas!!.toTypedArray()
                )
            )
            if (konkaDialogBuilder.secondIndex < konkaDialogBuilder.secondDatas!!.size) {
                mwvMinute!!.currentItem = konkaDialogBuilder.secondIndex
            } else {
                mwvMinute!!.currentItem = 0
            }
            mwvMinute!!.setBackgroundres(context.resources.getColor(R.color.transparent))
            mwvMinute!!.setAiConfig()
        }

        // The unit labels are overwritten only when text was given, so an empty string keeps the
        // layout's text.
        if (!TextUtils.isEmpty(konkaDialogBuilder.firstUnit)) {
            mFirst_unit!!.text = konkaDialogBuilder.firstUnit
        }

        if (!TextUtils.isEmpty(konkaDialogBuilder.secondUnit)) {
            mSecond_unit!!.text = konkaDialogBuilder.secondUnit
        }

        // This is the only place the title view is made visible, and only for non-empty text.
        if (!TextUtils.isEmpty(konkaDialogBuilder.title)) {
            mTitle!!.visibility = View.VISIBLE
            UIUtils.setText(mTitle, konkaDialogBuilder.title)
        }

        if (konkaDialogBuilder.topBitmap != null) {
            mTopImage!!.setImageBitmap(konkaDialogBuilder.topBitmap)
        }

        if (!TextUtils.isEmpty(konkaDialogBuilder.lastLabel)) {
            UIUtils.setText(mTvLastLabel, konkaDialogBuilder.lastLabel)
        }

        // Both button texts are set unconditionally; without setLeftTxet or setRightText they hold
        // the builder's companion defaults.
        UIUtils.setText(mLeft, konkaDialogBuilder.leftTxet)
        UIUtils.setText(mRight, konkaDialogBuilder.rightText)

        // 如果ensureText不为null，则采用另一种样式
        if (!TextUtils.isEmpty(konkaDialogBuilder.ensureText)) {
            // In this mode the positive callback gets the dialog and BUTTON_POSITIVE; with no
            // ensureClick the button has no listener.
            mTvEnsure!!.text = konkaDialogBuilder.ensureText
            if (konkaDialogBuilder.ensureClick != null) {
                mTvEnsure!!.setOnClickListener {
                    konkaDialogBuilder.ensureClick!!.onClick(this, DialogInterface.BUTTON_POSITIVE)
                }
            }
            mLLBottomBoth!!.visibility = View.GONE
            mLLBottomEnsure!!.visibility = View.VISIBLE
        } else {
            mLLBottomBoth!!.visibility = View.VISIBLE
            mLLBottomEnsure!!.visibility = View.GONE
        }

        // Zero means "not set" for these four fields; the non-zero value is handed to setTextColor
        // as a color value, not looked up as a resource.
        if (konkaDialogBuilder.titleColorRes != 0) {
            mTitle!!.setTextColor(konkaDialogBuilder.titleColorRes)
        }
        // Unlike the colors, dialogBgRes is passed to setBackgroundResource as a resource id.
        if (konkaDialogBuilder.dialogBgRes != 0) {
            mClLayout!!.setBackgroundResource(konkaDialogBuilder.dialogBgRes)
        }
        if (konkaDialogBuilder.leftColorRes != 0) {
            mLeft!!.setTextColor(konkaDialogBuilder.leftColorRes)
        }
        if (konkaDialogBuilder.rightColorRes != 0) {
            mRight!!.setTextColor(konkaDialogBuilder.rightColorRes)
        }
        if (konkaDialogBuilder.leftClick != null) {
            // The handler only forwards to onCancel and does not dismiss, so the listener is
            // responsible for closing the dialog.
            mLeft!!.setOnClickListener {

                konkaDialogBuilder.leftClick!!.onCancel(this)

            }
        }
        if (konkaDialogBuilder.rightClick != null) {
            mRight!!.setOnClickListener {

                // Reports the wheels' current item indexes, not the strings shown; with the
                // default data index 14 is the string "14", but with custom data the caller maps
                // the index back to its own list.
                konkaDialogBuilder.rightClick!!.onClick(
                    mwvHour!!.getCurrentItem(),
                    mwvMinute!!.getCurrentItem(),
                    this
                )
                timeSelectListener?.onSelect(mwvHour!!.getCurrentItem(), mwvMinute!!.currentItem)
            }
        }
        // 如果没有RighText或右侧点击回调，则没有确认取消二选一
        if (null == konkaDialogBuilder.rightText || konkaDialogBuilder.rightClick == null) {
            mRight!!.visibility = View.GONE
            mLine!!.visibility = View.GONE
        }
        // Touching outside the dialog does not close it; only the button listeners or code calling
        // dismiss can.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Must run before build(Builder), since that method uses every view bound here.
     */
    private fun initView() {
        setContentView(R.layout.hxr_nfc_appointment_dialog_common)
        mClLayout = findViewById(R.id.cl_layout)
        mTitle =
            findViewById(R.id.tv_title)
        mFirst_unit = findViewById(R.id.first_unit)
        mSecond_unit = findViewById(R.id.second_unit)
        mwvHour = findViewById(R.id.first_wheel)
        mwvMinute = findViewById(R.id.second_wheel)
        mTvLastLabel =
            findViewById(R.id.tv_last_label)
        mLLBottomEnsure = findViewById(R.id.ll_bottom_ensure)
        mLLBottomBoth = findViewById(R.id.ll_bottom_both)
        mTvEnsure =
            findViewById(R.id.tv_ensure)
        mLeft = findViewById(R.id.tv_left)
        mRight = findViewById(R.id.tv_right)
        mLine = findViewById(R.id.view_line)
        mTopImage = findViewById(R.id.iv_top_img)
        initWheel()
    }

    /**
     * The default labels are unpadded decimal strings, so each index equals the number shown:
     * index 7 shows "7".
     */
    private fun initWheel() {
        val timehours = ArrayList<String>()
        val timeminutes = ArrayList<String>()
        for (i in 0..23) {
            timehours.add(i.toString())
        }
        for (j in 0..59) {
            timeminutes.add(j.toString())
        }
        //时
        mHourAdapter = ArrayWheelAdapter(context, timehours.toTypedArray())
        mwvHour!!.viewAdapter = mHourAdapter //first
        mwvHour!!.setBackgroundres(context.resources.getColor(R.color.transparent))
        mwvHour!!.setAiConfig()
        //分
        mMinuteAdapter = ArrayWheelAdapter(context, timeminutes.toTypedArray())
        //second
        mwvMinute!!.viewAdapter = mMinuteAdapter
        mwvMinute!!.setBackgroundres(context.resources.getColor(R.color.transparent))
        mwvMinute!!.setAiConfig()
    }


    /**
     * Hides the navigation bar, then installs a listener that reapplies the immersive full-screen
     * flags whenever system UI visibility changes, and only then dismisses.
     */
    override fun dismissDialog() {
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
        dismiss()
    }

    override fun setTimeSelectListener(listener: OnTimeSelectListener) {
        timeSelectListener = listener
    }

    /**
     * Sets the same flags as dismissDialog, but its listener also clears the decor padding and
     * sizes the window. Because this runs inside the visibility-change listener, the size is
     * applied only when that callback fires, not directly before show.
     */
    override fun showDialog() {
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            val window = window
            //设置DecorView距离屏幕四边的距离,单位为px
            window!!.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            // Example: a 1920 px wide screen gives (1920 × 0.5344).toInt() = 1026 px; the height
            // wraps the content.
            layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt() //设置窗口的宽度为屏幕宽度的0.5344倍
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
        show()
    }

    /**
     * Builder
     */
    class Builder(private val context: Context) {
        /**
         * All builder fields are read by HxrNfcAppointmentDialog.build(Builder) at build time;
         * later changes to the builder do not reach a dialog that is already built.
         */
        var topBitmap: Bitmap? = null
            private set
        /**
         * Receives the left button tap; the dialog is passed so the listener can close it.
         */
        var leftClick: OnAppointmentCancelListener? = null
            private set
        var rightClick: OnAppointmentListener? = null
            private set
        var title: String? = null
            private set
        var titleColorRes = 0
            private set
        var content: CharSequence? = null
            private set
        var isContentTitleStyle = false
            private set
        private var contentGravity = -1
        /**
         * Defaults to the companion's left label; the dialog always writes this text to the left
         * button.
         */
        var leftTxet = DEFAULT_LEFT_TEXT
            private set
        var rightText = DEFAULT_RIGHT_TEXT
            private set
        var leftColorRes = 0
            private set
        var rightColorRes = 0
            private set
        var dialogBgRes = 0
            private set

        /**
         * Unlike most fields this one has a public setter, so it can be assigned directly as well
         * as through setFirstDatas_2; null or an empty list keeps the default hours.
         */
        var firstDatas:ArrayList<String>? = null
        /**
         * Same rule as firstDatas, applied to the second wheel, whose default is minutes 0–59.
         */
        var secondDatas: ArrayList<String>? = null
        //单位
        var firstUnit: String? = null
            private set
        var secondUnit: String? = null
            private set
        // 第一列默认位置
        var firstIndex = 0
            private set
        // 第二列默认位置
        var secondIndex = 0
            private set

        var hint: String? = null
            private set
        var lastLabel: String? = null
            private set
        var isCheck = false
            private set
        /**
         * Any non-empty value switches the bottom area to the single ensure button and hides the
         * two-button row.
         */
        var ensureText: String? = null
            private set
        var ensureClick: DialogInterface.OnClickListener? = null
            private set
        var checkHintClick: OnCheckClickListener? = null
            private set

        /**
         * 设置第一列数据
         *
         * @param firstDatas
         */
        fun setFirstDatas_2(firstDatas: ArrayList<String>?): Builder {
            this.firstDatas = firstDatas
            return this
        }

        /**
         * 设置第二列数据
         *
         * @param secondDatas
         */
        fun setSecondDatas_2(secondDatas: ArrayList<String>?): Builder {
            this.secondDatas = secondDatas
            return this
        }

        fun setTopBitmap(topBitmap: Bitmap?): Builder {
            this.topBitmap = topBitmap
            return this
        }

        fun setCheckHintClick(checkHintClick: OnCheckClickListener?): Builder {
            this.checkHintClick = checkHintClick
            return this
        }

        fun setEnsureText(ensureText: String?): Builder {
            this.ensureText = ensureText
            return this
        }

        fun setTitleColorRes(titleColorRes: Int): Builder {
            this.titleColorRes = titleColorRes
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setFirstUnit(firstUnit: String?): Builder {
            this.firstUnit = firstUnit
            return this
        }

        fun setSecondUnit(secondUnit: String?): Builder {
            this.secondUnit = secondUnit
            return this
        }

        fun setFirstIndex(index: Int): Builder {
            this.firstIndex = index
            return this
        }

        fun setSecondIndex(index: Int): Builder {
            this.secondIndex = index
            return this
        }

        fun setHint(hint: String?): Builder {
            this.hint = hint
            return this
        }

        fun setContentTitleStyle(contentTitleStyle: Boolean): Builder {
            isContentTitleStyle = contentTitleStyle
            return this
        }

        fun setContentGravity(contentGravity: Int): Builder {
            this.contentGravity = contentGravity
            return this
        }

        fun setCheck(check: Boolean): Builder {
            isCheck = check
            return this
        }

        fun setLeftTxet(leftTxet: String): Builder {
            this.leftTxet = leftTxet
            return this
        }
        fun setRightText(rightText: String): Builder {
            this.rightText = rightText
            return this
        }

        fun setLastLabel(lastLabel: String?): Builder {
            this.lastLabel = lastLabel
            return this
        }

        fun setLeftClick(leftClick: OnAppointmentCancelListener?): Builder {
            this.leftClick = leftClick
            return this
        }

        fun setRightClick(rightClick: OnAppointmentListener?): Builder {
            this.rightClick = rightClick
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setLeftColorRes(leftColorRes: Int): Builder {
            this.leftColorRes = leftColorRes
            return this
        }

        fun setRightColorRes(rightColorRes: Int): Builder {
            this.rightColorRes = rightColorRes
            return this
        }

        fun setDialogBgRes(dialogBgRes: Int): Builder {
            this.dialogBgRes = dialogBgRes
            return this
        }

        fun setEnsureClick(ensureClick: DialogInterface.OnClickListener?): Builder {
            this.ensureClick = ensureClick
            return this
        }

        /**
         * Hides the system bars through the platform insets controller on Android R and above, or
         * through the compat controller below it, then applies this builder. It does not show the
         * dialog; the caller still calls showDialog or show.
         */
        fun build(): HxrNfcAppointmentDialog? {
            val dialog = HxrNfcAppointmentDialog(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow()!!.getInsetsController()!!
                    .hide(WindowInsets.Type.systemBars());
            } else {
                val windowInsetsController: WindowInsetsControllerCompat? =
                    ViewCompat.getWindowInsetsController(dialog.getWindow()!!.decorView)
                windowInsetsController!!.hide(WindowInsetsCompat.Type.systemBars())
            }
            dialog.build(this)
            return dialog
        }

        private fun hideStatusBar() {

        }


        /**
         * Unlike build(), this skips the system-bar hiding step and shows the dialog straight away
         * through showDialog.
         */
        fun show(): HxrNfcAppointmentDialog? {
            val dialog = HxrNfcAppointmentDialog(context)
            dialog.build(this)
            dialog.showDialog()
            return dialog
        }

        companion object {
            private const val DEFAULT_LEFT_TEXT = "取消"
            private const val DEFAULT_RIGHT_TEXT = "确定"
        }
    }

    interface OnCheckClickListener {
        fun onClick(isChecked: Boolean)
    }

    /**
     * hour and minute are wheel indexes, equal to the displayed numbers only while the default
     * column data is in use.
     */
    interface OnAppointmentListener {
        fun onClick(hour: Int, minute: Int, dialog: HxrNfcAppointmentDialog?)
    }

    /**
     * Invoked from the left button; the dialog argument is the one that was tapped.
     */
    interface OnAppointmentCancelListener {
        fun onCancel(dialog: HxrNfcAppointmentDialog?)
    }
}
