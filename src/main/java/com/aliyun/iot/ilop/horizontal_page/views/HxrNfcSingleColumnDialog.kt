/*
 * Shows a dialog with one scroll wheel, a title, a unit label and either a single confirm button
 * or a left/right button pair, and reports the chosen wheel position to a callback. Every instance
 * fills its wheel with the strings 0 to 29 as soon as it is constructed. A Builder then collects
 * texts, colors and listeners, and the private build step copies them onto the views, replacing
 * the wheel data when a non-empty list was given. Builder.build hides the system bars and returns
 * the configured dialog for the caller to show, while Builder.show configures the dialog and
 * displays it through showDialog. Showing and dismissing both set immersive full-screen flags on
 * the window's decor view.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.ISingleSelectDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnSingleSelectListener
import com.tortelin.mylibrary.util.UIUtils
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.ScreenUtils

/**
 * 单列滚轮控件弹框
 */
class HxrNfcSingleColumnDialog : Dialog,ISingleSelectDialog {

    /**
     * Root of the inflated layout; it gets the builder's background resource only when dialogBgRes
     * is non-zero.
     */
    private var mClLayout: ConstraintLayout? = null

    /**
     *中间标题
     */
    private var mTitle: TextView? = null

    /**
     *单位文字
     */
    private var mSingle_unit: TextView? = null

    /**
     *滚轮
     */
    private var mwvSingle: WheelView? = null

    /**
     *单显示确定的底部
     */
    private var mLLBottomEnsure: LinearLayout? = null

    /**
     *两个按钮的底部
     */
    private var mLLBottomBoth: LinearLayout? = null

    /**
     *确定
     */
    private var mTvEnsure: TextView? = null

    /**
     *取消
     */
    private var mLeft: TextView? = null

    /**
     *确定
     */
    private var mRight: TextView? = null

    /**
     *分割线
     */
    private var mLine: View? = null

    /**
     *滚轮数据适配器
     */
    private var mSingleAdapter: ArrayWheelAdapter<String>? = null

    /**
     * Applies the WithoutBackgroundDialog style; this is the constructor that both Builder.build
     * and Builder.show call.
     */
    constructor(context: Context) : super(context, R.style.WithoutBackgroundDialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * Runs after the super call of whichever secondary constructor is used, so every instance has
     * its views looked up and a default wheel before the Builder configures it.
     */
    init {
        initView()
    }

    companion object {
        /**
         * A null context fails here with a NullPointerException, because the Builder needs a
         * non-null context to create the dialog.
         */
        fun builder(context: Context?): Builder {
            return Builder(context!!)
        }
    }

    /**
     * Inflates the layout and caches its views. The later steps dereference most of these with !!,
     * so the layout must contain each id.
     */
    private fun initView() {
        setContentView(R.layout.hxr_nfc_singlecolumn_dialog_common)
        mClLayout = findViewById(R.id.cl_layout)
        mTitle = findViewById(R.id.tv_title)
        mSingle_unit = findViewById(R.id.single_unit)
        mwvSingle = findViewById(R.id.single_wheel)
        mLLBottomEnsure = findViewById(R.id.ll_bottom_ensure)
        mLLBottomBoth = findViewById(R.id.ll_bottom_both)
        mTvEnsure = findViewById(R.id.tv_ensure)
        mLeft = findViewById(R.id.tv_left)
        mRight = findViewById(R.id.tv_right)
        mLine = findViewById(R.id.view_line)
        initWheel()
    }

    /**
     * Gives the wheel 30 default entries, "0" through "29". A dialog built without firstDatas
     * therefore still shows numbers, and the right button then reports an index from 0 to 29.
     */
    private fun initWheel() {
        val numbers: MutableList<String> = ArrayList()
        for (i in 0..29) {
            numbers.add(i.toString())
        }
        mSingleAdapter = ArrayWheelAdapter(context, numbers.toTypedArray())
        mwvSingle!!.setViewAdapter(mSingleAdapter)
        // getColor resolves the resource to a color value before it is handed to the wheel.
        mwvSingle!!.setBackgroundres(context.resources!!.getColor(R.color.transparent));
        mwvSingle!!.setAiConfig()
    }

    /**
     * Receives the wheel's current item index, not its text, so callers map the index back into
     * the list they supplied.
     */
    fun interface  OnSelectListener {
        fun onClick(position: Int, dialog: HxrNfcSingleColumnDialog?)
    }

    interface OnCheckClickListener {
        fun onClick(isChecked: Boolean)
    }

    /**
     * Gets the dialog itself, so the handler can dismiss it; tapping the left button does not
     * close the dialog on its own.
     */
    fun interface OnCancelListener {
        fun onCancel(dialog: HxrNfcSingleColumnDialog?)
    }

    /**
     * Only holds settings. Nothing reaches the views until build or show passes this Builder to
     * the dialog's private build step.
     */
    class Builder(private val context: Context) {

        companion object {
            private const val DEFAULT_LEFT_TEXT = "取消"
            private const val DEFAULT_RIGHT_TEXT = "确定"
        }
        var title: String? = null
            private set
        var topBitmap: Bitmap? = null
            private set
        /**
         * Zero means the layout's own background is kept.
         */
        var dialogBgRes = 0
            private set
        /**
         * Always copied onto the left button, so it shows "取消" unless it is replaced.
         */
        var leftTxet: String = DEFAULT_LEFT_TEXT
            private set
        var rightText: String = DEFAULT_RIGHT_TEXT
            private set
        /**
         * These color fields are skipped when 0. Any other value goes straight to setTextColor, so
         * it is used as a color value and not looked up as a resource id.
         */
        var leftColorRes = 0
            private set
        var rightColorRes = 0
            private set
        var titleColorRes = 0
            private set

        /**
         * 内容标题风格
         */
        var isContentTitleStyle = false
            private set
        var content: CharSequence? = null
            private set
        var hint: String? = null
            private set
        private var contentGravity = -1


        /**
         * Called with this dialog and BUTTON_POSITIVE, and wired up only when ensureText is
         * non-empty.
         */
        var ensureClick: DialogInterface.OnClickListener? = null
            private set
        /**
         * A non-empty value switches the footer to the single confirm button and hides the
         * left/right pair.
         */
        var ensureText: String? = null
            private set

        /**
         * Replaces the default 0–29 entries when it is non-null and non-empty; an empty list keeps
         * the defaults.
         */
        var firstDatas: ArrayList<String>? = null
           private set
        /**
         * Initial wheel selection, applied only together with firstDatas. A value at or beyond the
         * list size falls back to 0.
         */
        var firstIndex = 0
           private set

        var secondIndex = 0
           private set

        var firstUnit: String? = null
           private set
        var secondUnit: String? = null
           private set
        var lastLabel: String? = null
            private set

        var isCheck = false
            private set

        var checkHintClick: OnCheckClickListener? = null
            private set

        //目前只提供左右两个按钮
        var leftClick: OnCancelListener? = null
            private set
        /**
         * When this is null, the right button and its divider are hidden.
         */
        var rightClick: OnSelectListener? = null
            private set

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setTopBitmap(topBitmap: Bitmap?): Builder {
            this.topBitmap = topBitmap
            return this
        }

        fun setDialogBgRes(dialogBgRes: Int): Builder {
            this.dialogBgRes = dialogBgRes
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

        fun setLeftColorRes(leftColorRes: Int): Builder {
            this.leftColorRes = leftColorRes
            return this
        }

        fun setRightColorRes(rightColorRes: Int): Builder {
            this.rightColorRes = rightColorRes
            return this
        }

        fun setTitleColorRes(titleColorRes: Int): Builder {
            this.titleColorRes = titleColorRes
            return this
        }

        fun setContentTitleStyle(contentTitleStyle: Boolean): Builder {
            isContentTitleStyle = contentTitleStyle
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

        fun setHint(hint: String?): Builder {
            this.hint = hint
            return this
        }

        fun setContentGravity(contentGravity: Int): Builder {
            this.contentGravity = contentGravity
            return this
        }

        fun setEnsureClick(ensureClick: DialogInterface.OnClickListener?): Builder {
            this.ensureClick = ensureClick
            return this
        }

        fun setEnsureText(ensureText: String?): Builder {
            this.ensureText = ensureText
            return this
        }

        /**
         * Stores the same field as setFirstDatas_2 but returns nothing, so it cannot be chained;
         * setFirstDatas_2 returns the Builder.
         */
        fun setFirstDatas(firstDatas: ArrayList<String>?){
            this.firstDatas = firstDatas
        }

        fun setFirstDatas_2(firstDatas: ArrayList<String>?): Builder {
            this.firstDatas = firstDatas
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

        fun setFirstIndex(firstIndex: Int): Builder {
            this.firstIndex = firstIndex
            return this
        }

        fun setSecondIndex(secondIndex: Int): Builder {
            this.secondIndex = secondIndex
            return this
        }

        fun setLastLabel(lastLabel: String?): Builder {
            this.lastLabel = lastLabel
            return this
        }

        fun setCheck(check: Boolean): Builder {
            isCheck = check
            return this
        }

        fun setCheckHintClick(checkHintClick: OnCheckClickListener?) : Builder {
            this.checkHintClick = checkHintClick
            return this
        }

        fun setLeftClick(leftClick: OnCancelListener?): Builder {
            this.leftClick = leftClick
            return this
        }

        fun setRightClick(rightClick: OnSelectListener?) : Builder{
            this.rightClick = rightClick
            return this
        }

        /**
         * Hides the system bars before copying the settings and does not show the dialog; the
         * caller still has to call showDialog or show.
         */
        fun build(): HxrNfcSingleColumnDialog {
            val dialog = HxrNfcSingleColumnDialog(context)
            // Android 11 and later have a platform insets controller on the window; older versions
            // go through ViewCompat on the decor view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialog.getWindow()?.getInsetsController()?.hide(android.view.WindowInsets.Type.systemBars())
            } else {
                ViewCompat.getWindowInsetsController(
                    dialog.getWindow()!!.getDecorView()
                )?.hide(WindowInsetsCompat.Type.systemBars())
            }
            dialog.build(this)
            return dialog
        }

        private fun hideStatusBar() {
        }

        /**
         * Unlike build, this does not call the insets controller. It relies on the flags that
         * showDialog sets.
         */
        fun show() : HxrNfcSingleColumnDialog{
            val dialog = HxrNfcSingleColumnDialog(context)
            dialog.build(this)
            dialog.showDialog()
            return dialog
        }
    }

    /**
     * Copies the Builder's settings onto the views that initView cached. Settings that are empty,
     * null or 0 leave the layout defaults in place.
     */
    private fun build(builder: Builder) {
        // 第一项数据
        if (builder.firstDatas != null && !builder.firstDatas!!.isEmpty()) {
            mwvSingle!!.setViewAdapter(
                ArrayWheelAdapter<String>(
                    context, builder.firstDatas!!.toTypedArray()
                )
            )
            // For example, with five entries a firstIndex of 3 selects the fourth entry, while a
            // firstIndex of 7 selects the first.
            if (builder.firstIndex < builder.firstDatas!!.size) {
                mwvSingle!!.setCurrentItem(builder.firstIndex)
            } else {
                mwvSingle!!.setCurrentItem(0)
            }
            // Reapplies the transparent background and wheel configuration from initWheel after
            // the adapter has been swapped.
            mwvSingle?.setBackgroundres(context.resources!!.getColor(R.color.transparent));
            mwvSingle?.setAiConfig()
        }
        // The unit text changes only when firstUnit is non-empty; otherwise the label keeps the
        // layout's text.
        if (!TextUtils.isEmpty(builder.firstUnit)) {
            if (mSingle_unit != null) {
                mSingle_unit!!.setText(builder.firstUnit)
            }
        }

        // The title is made visible only when it has text; otherwise its visibility stays as the
        // layout defines it.
        if (!TextUtils.isEmpty(builder.title)) {
            mTitle!!.visibility = View.VISIBLE
            UIUtils.setText(
                mTitle, builder.title
            )
        }
        UIUtils.setText(
            mLeft, builder.leftTxet
        )
        UIUtils.setText(
            mRight, builder.rightText
        )
        // Chooses exactly one footer. The confirm-only row is shown when ensureText is set, and
        // the two-button row is shown otherwise.
        if (!TextUtils.isEmpty(builder.ensureText)) {
            if (mTvEnsure != null) {
                mTvEnsure!!.text = builder.ensureText
                mTvEnsure!!.setOnClickListener {
                    builder.ensureClick?.onClick(this@HxrNfcSingleColumnDialog, DialogInterface.BUTTON_POSITIVE)
                }
            }
            mLLBottomBoth!!.visibility = View.GONE
            mLLBottomEnsure!!.visibility = View.VISIBLE
        } else {
            mLLBottomBoth!!.visibility = View.VISIBLE
            mLLBottomEnsure!!.visibility = View.GONE
        }
        // 设置标题颜色
        if (builder.titleColorRes != 0 && mTitle != null) {
            mTitle!!.setTextColor(builder.titleColorRes)
        }
        // 设置主题背景
        if (builder.dialogBgRes != 0) {
            mClLayout!!.setBackgroundResource(builder.dialogBgRes)
        }
        if (builder.leftColorRes != 0 && mLeft != null) {
            mLeft!!.setTextColor(builder.leftColorRes)
        }
        if (builder.rightColorRes != 0 && mRight != null) {
            mRight!!.setTextColor(builder.rightColorRes)
        }
        // Without a leftClick the left button gets no listener, so tapping it does nothing.
        if (builder.leftClick != null) {
            mLeft!!.setOnClickListener { builder.leftClick?.onCancel(this@HxrNfcSingleColumnDialog) }
        }
        if (builder.rightClick != null) {
            // currentItem is read at tap time, so it reflects the user's scrolling and not only
            // the initial firstIndex.
            mRight!!.setOnClickListener {
                builder.rightClick?.onClick(
                    mwvSingle!!.currentItem,
                    this@HxrNfcSingleColumnDialog
                )
            }
        }
        // Hiding the right button and divider leaves the left button as the only action in the
        // two-button row.
        if (builder.rightClick == null) {
            mRight!!.visibility = View.GONE
            mLine!!.visibility = View.GONE
        }
        // Only taps outside the dialog are blocked; back-key cancelling is not changed here.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Sets the same system UI handling as showDialog before dismissing, so later visibility
     * changes on the decor view still restore immersive mode.
     */
    override fun dismissDialog() {

        this.window!!.decorView.let {
            it.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // The listener fires on later system UI visibility changes and reapplies the full
            // immersive flag set, so bars that the user swipes in are hidden again.
            it.setOnSystemUiVisibilityChangeListener { visibility ->
                it.systemUiVisibility = ((View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)//系统的顶端状态栏不占View的位置
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏虚拟按键(导航栏)
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)//全屏

                it.setPadding(0,0,0,0)

                val layoutParams = window!!.attributes
                // For example, a screen 1920 pixels wide gives 1920 × 0.5344 = 1026.048, which
                // truncates to a window width of 1026.
                layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window!!.attributes = layoutParams
            }
        }

        // dismiss runs right after the listener is registered; the listener itself runs only when
        // the system reports a visibility change.
        dismiss()
    }

    /**
     * Sets the flags before show so the dialog opens without the navigation bar.
     */
    override fun showDialog() {
        this.window!!.decorView.let {
            it.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // The window width and padding are set only inside this listener, so they take effect
            // when a system UI visibility change is reported after the dialog has been shown.
            it.setOnSystemUiVisibilityChangeListener { visibility ->
                it.systemUiVisibility = ((View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)//系统的顶端状态栏不占View的位置
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏虚拟按键(导航栏)
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)//全屏

                it.setPadding(0,0,0,0)

                val layoutParams = window!!.attributes
                layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window!!.attributes = layoutParams
            }
        }
       // Dialog.show attaches the window, so the decor view and flags set above apply from the
       // first frame.
       show()
    }

    override fun setSelectListener(listener: OnSingleSelectListener) {
    }
}
