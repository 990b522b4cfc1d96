/*
 * Builds a landscape dialog with two linked wheel pickers, optional unit labels, a title, and
 * either one confirm button or a left/right button pair. Callers fill a Builder, and its show() or
 * build() creates the dialog. The dialog's constructor inflates the layout and looks up every
 * view, then the private build(Builder) copies the Builder's values onto those views and wires
 * their clicks. The right button reports both wheels' currentItem values to an OnSelectListener.
 * showDialog() and dismissDialog() install a system-UI listener that puts the window back into
 * immersive full screen; the one in showDialog() also resizes the window.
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.IDoubleSelectDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnDoubleSelectListener
import com.aliyun.iot.ilop.utils.CommonDoubleSelectHelper
import com.tortelin.mylibrary.util.UIUtils
import com.jzxiang.pickerview.wheel.WheelView
import com.renlano.huofen.util.ScreenUtils

/**
 * Implements IDoubleSelectDialog through showDialog() and dismissDialog(), which wrap the platform
 * show() and dismiss() with the system-bar handling below.
 */
class HxrNfcConnectDoubleColumnDialog : Dialog, IDoubleSelectDialog {
    /**
     * These view references stay null until initView() runs from a constructor, so build(Builder)
     * must only run after construction.
     */
    private var mClLayout: ConstraintLayout? = null
    private var mTitle: TextView? = null
    /**
     * Stays null unless both firstDatas and secondDatas were given to the Builder, in which case
     * no wheel data is set up here.
     */
    private var commonDoubleSelectHelper: CommonDoubleSelectHelper? = null
    private var mFirst_unit: TextView? = null
    private var mSecond_unit: TextView? = null
    /**
     * lateinit because initView() assigns both wheels in every constructor; reading them earlier
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var mwvFirst: WheelView
    private lateinit var mwvSecond: WheelView
    private var mLLBottomEnsure: LinearLayout? = null
    private var mLLBottomBoth: LinearLayout? = null
    private var mTvEnsure: TextView? = null
    private var mLeft: TextView? = null
    private var mRight: TextView? = null
    private var mLine: View? = null

    /**
     * Applies the WithoutBackgroundDialog theme; Builder.show() and Builder.build() both create
     * the dialog through this constructor.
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
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(
        context,
        cancelable,
        cancelListener
    ) {
        initView()
    }

    /**
     * Copies a filled Builder onto the views that initView() has already looked up. It is called
     * once, from Builder.show() or Builder.build(), before the dialog is shown.
     */
    private fun build(builder: Builder) {
        // Both lists must be non-null for the helper to be created; the `?: arrayListOf()`
        // fallbacks below only satisfy the non-null parameter types.
        if (builder.firstDatas != null && builder.secondDatas != null) {
            commonDoubleSelectHelper = CommonDoubleSelectHelper(context,mwvFirst,mwvSecond,
                builder.firstDatas ?: arrayListOf(),
                builder.secondDatas ?: arrayListOf(),
                0, 0
            )
            commonDoubleSelectHelper?.initConfig()
        }

        // TextUtils.isEmpty is true for both null and "", so an unset or blank unit leaves the
        // layout's own label text in place.
        if (!TextUtils.isEmpty(builder.firstUnit)) {
            mFirst_unit?.text=builder.firstUnit
        }
        if (!TextUtils.isEmpty(builder.secondUnit)) {
            mSecond_unit?.text=builder.secondUnit
        }
        // The title is only switched to VISIBLE here; without a non-empty title it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(builder.title)) {
            mTitle!!.visibility = View.VISIBLE
            UIUtils.setText(mTitle, builder.title)
        }
        UIUtils.setText(mLeft, builder.leftTxet)
        UIUtils.setText(mRight, builder.rightText)
        // A non-empty ensureText switches the bottom bar to the single-button row and hides the
        // left/right pair; otherwise the pair is shown and the single button stays hidden.
        if (!TextUtils.isEmpty(builder.ensureText)) {
            mTvEnsure?.text=builder.ensureText
            mTvEnsure?.setOnClickListener {
                // onClick returns Unit, which is non-null, so the elvis branch runs only when no
                // ensureClick was set. A supplied listener therefore has to dismiss the dialog
                // itself.
                builder.ensureClick?.onClick(this, DialogInterface.BUTTON_POSITIVE) ?: dismissDialog()
            }
            mLLBottomBoth!!.visibility = View.GONE
            mLLBottomEnsure!!.visibility = View.VISIBLE
        } else {
            mLLBottomBoth!!.visibility = View.VISIBLE
            mLLBottomEnsure!!.visibility = View.GONE
        }
        if (builder.titleColorRes != 0) {
            mTitle?.setTextColor(builder.titleColorRes)
        }
        // 0 means "not set" here, so the layout's own background is kept unless a drawable
        // resource id was supplied.
        if (builder.dialogBgRes != 0) {
            mClLayout!!.setBackgroundResource(builder.dialogBgRes)
        }
        if (builder.leftColorRes != 0) {
            mLeft?.setTextColor(builder.leftColorRes)
        }
        if (builder.rightColorRes != 0) {
            mRight?.setTextColor(builder.rightColorRes)
        }
        // Without a leftClick the left button gets no listener, so tapping it does nothing and
        // does not close the dialog.
        if (builder.leftClick != null) {
            mLeft!!.setOnClickListener { builder.leftClick?.onCancel(this) }
        }
        if (builder.rightClick != null) {
            // Reads the two wheels at tap time, so the listener gets the current selection, e.g.
            // (2, 0) after the first wheel is scrolled to its third item.
            mRight!!.setOnClickListener {
                builder.rightClick?.onClick(
                    mwvFirst.currentItem, mwvSecond.currentItem, this
                )
            }
        }
        // With no rightClick, the right button and its separator line are removed, leaving only
        // the left button in the pair row.
        if (builder.rightClick == null) {
            mRight!!.visibility= View.GONE
            mLine!!.visibility= View.GONE
        }
        // Taps outside the dialog no longer cancel it; the dialog stays cancelable otherwise.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Runs from every constructor. setContentView must come first, because each findViewById below
     * searches the view tree it installs.
     */
    private fun initView() {
        setContentView(R.layout.hxr_nfc_connect_doublecolumn_dialog_common)
        mClLayout = findViewById(R.id.cl_layout)
        mTitle = findViewById(R.id.tv_title)
        mFirst_unit = findViewById(R.id.first_unit)
        mSecond_unit = findViewById(R.id.second_unit)
        mwvFirst = findViewById(R.id.first_wheel)
        mwvSecond = findViewById(R.id.second_wheel)
        mLLBottomEnsure = findViewById(R.id.ll_bottom_ensure)
        mLLBottomBoth = findViewById(R.id.ll_bottom_both)
        mTvEnsure = findViewById(R.id.tv_ensure)
        mLeft = findViewById(R.id.tv_left)
        mRight = findViewById(R.id.tv_right)
        mLine = findViewById(R.id.view_line)
        initWheel()
    }
         /**
          * Hides the navigation bar and registers a listener that re-enters sticky immersive mode
          * whenever system UI visibility changes, then dismisses the dialog.
          */
         override fun dismissDialog(){
             val window = window!!
             window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
             // Replaces any visibility listener that showDialog() installed earlier, since a View
             // keeps only one such listener.
             window.decorView.setOnSystemUiVisibilityChangeListener {
                 val window = window!!
                 // 系统栏可见性变化时重新进入沉浸式全屏
                 window.decorView.systemUiVisibility = (
                         View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                 or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                 or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                 or View.SYSTEM_UI_FLAG_FULLSCREEN
                                 or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                 or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
             }
            dismiss()
         }
    /**
     * Hides the navigation bar and shows the dialog. Whenever system UI visibility later changes,
     * it restores immersive full screen and resizes the window.
     */
    override fun showDialog() {
        val window = window!!
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // The size change happens inside this listener, so the window takes these proportions only
        // once a visibility change has fired after showDialog().
        window.decorView.setOnSystemUiVisibilityChangeListener {
            val window = window!!
            // 系统栏可见性变化时重新进入沉浸式全屏
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // Clears decor padding so the size set below is not shrunk by default window insets.
            window.decorView.setPadding(0, 0, 0, 0)
            val params = window.attributes
            // Width is 53.5% and height 75.68% of the screen: on a 1920×1080 screen that gives
            // (1920 * 0.535).toInt() = 1027 and (1080 * 0.7568).toInt() = 817.
            params.width = (ScreenUtils.getScreenWidth(context) * 0.535).toInt()
            params.height = (ScreenUtils.getScreenHeight(context) * 0.7568).toInt()
            window.attributes = params
        }
        // The listener is registered before show(), so visibility changes from the window's first
        // appearance are already handled.
        show()

    }

    private fun initWheel() {


    }

    override fun setSelectListener(listener: OnDoubleSelectListener) {
    }

    /**
     * Callback type taking a boolean; the Builder stores one as checkHintClick.
     */
    interface OnCheckClickListener {
        fun onClick(isChecked: Boolean)
    }

    /**
     * Receives the two wheels' currentItem values and the dialog when the right button is tapped.
     */
    interface OnSelectListener {
        fun onClick(first: Int, second: Int, dialog: HxrNfcConnectDoubleColumnDialog?)
    }

    /**
     * Receives the dialog when the left button is tapped.
     */
    interface OnCancelListener {
        fun onCancel(dialog: HxrNfcConnectDoubleColumnDialog?)
    }


    /**
     * Collects the dialog's settings. Each value sits in a private backing field behind a
     * read-only getter, and the dialog's build(Builder) reads those getters. Most setters return
     * this for chaining.
     */
    class Builder(
        private val context: Context
    ) {
        /**
         * Items for the first wheel; used only when secondDatas is also set.
         */
        private var _firstDatas: ArrayList<String>? = null
        val firstDatas: ArrayList<String>?
            get() = _firstDatas

        /**
         * A list of string lists for the second wheel, handed to CommonDoubleSelectHelper together
         * with firstDatas.
         */
        private var _secondDatas: ArrayList<ArrayList<String>>? = null
        val secondDatas: ArrayList<ArrayList<String>>?
            get() = _secondDatas

        private var _firstIndex = 0
        val firstIndex: Int
            get() = _firstIndex

        private var _secondIndex = 0
        val secondIndex: Int
            get() = _secondIndex

        private var _firstUnit: String? = null
        val firstUnit: String?
            get() = _firstUnit

        private var _secondUnit: String? = null
        val secondUnit: String?
            get() = _secondUnit



        /**
         * 内容
         */
        private var _content: CharSequence? = null
        val content: CharSequence?
            get() = _content

        /**
         * 内容居左展示
         */
        private var _isContentTitleStyle = false
        val isContentTitleStyle: Boolean
            get() = _isContentTitleStyle

        /**
         * 是否需要选中框
         */
        private var _isCheck = false
        val isCheck: Boolean
            get() = _isCheck

        /**
         * 末尾文字
         */
        private var _lastLabel: String? = null
        val lastLabel: String?
            get() = _lastLabel

        /**
         * 标题
         */
        private var _title: String? = null
        val title: String?
            get() = _title

        // 标题文字颜色
        private var _titleColorRes = 0
        val titleColorRes: Int
            get() = _titleColorRes

        /**
         * 左边按钮
         */
        private var _leftColorRes = 0
        val leftColorRes: Int
            get() = _leftColorRes

        /**
         * 左边文字
         */
        private var _leftTxet: String = DEFAULT_LEFT_TEXT
        /**
         * Defaults to DEFAULT_LEFT_TEXT, so the left button always gets a non-null label.
         */
        val leftTxet: String
            get() = _leftTxet

        /**
         * 右边按钮
         */
        private var _rightColorRes = 0
        val rightColorRes: Int
            get() = _rightColorRes

        /**
         * 右边文字
         */
        private var _rightText: String = DEFAULT_RIGHT_TEXT
        /**
         * Defaults to DEFAULT_RIGHT_TEXT; the button is still hidden when no rightClick is set.
         */
        val rightText: String
            get() = _rightText

        /**
         * 背景颜色
         */
        private var _dialogBgRes = 0
        val dialogBgRes: Int
            get() = _dialogBgRes

        /**
         * 左边点击
         */
        private var _leftClick: OnCancelListener? = null
        val leftClick: OnCancelListener?
            get() = _leftClick

        /**
         * 右边点击
         */
        private var _rightClick: OnSelectListener? = null
        val rightClick: OnSelectListener?
            get() = _rightClick

        /**
         * 图片顶部
         */
        private var _topBitmap: Bitmap? = null
        val topBitmap: Bitmap?
            get() = _topBitmap

        /**
         * 检查是否点击
         */
        private var _checkHintClick: OnCheckClickListener? = null
        val checkHintClick: OnCheckClickListener?
            get() = _checkHintClick

        /**
         * 确定按钮
         */
        private var _ensureText: String? = null
        /**
         * When non-empty, only the single confirm row is shown and leftTxet/rightText are not
         * visible.
         */
        val ensureText: String?
            get() = _ensureText

        /**
         * 确定按钮
         */
        private var _ensureClick: DialogInterface.OnClickListener? = null
        /**
         * When null, tapping the confirm button calls dismissDialog() instead.
         */
        val ensureClick: DialogInterface.OnClickListener?
            get() = _ensureClick
        /**
         * 输入框提示
         */
        private var _hint: String? = null
        val hint: String?
            get() = _hint
        private var contentGravity = -1

        /**
         * The _2 setters return the Builder for chaining, while the unsuffixed versions return
         * Unit and cannot be chained.
         */
        fun setCheckHintClick_2(checkHintClick: OnCheckClickListener?): Builder {
            _checkHintClick = checkHintClick
            return this
        }

        fun setCheckHintClick(checkHintClick: OnCheckClickListener?) {
            _checkHintClick = checkHintClick;
        }

        fun setContent(content: String?): Builder {
            _content = content
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            _content = content
            return this
        }

        fun setContentGravity(contentGravity: Int): Builder {
            this.contentGravity = contentGravity
            return this
        }

        fun setFirstDatas_2(firstDatas: ArrayList<String>?): Builder {
            _firstDatas = firstDatas
            return this
        }

        /**
         * Same assignment as setFirstDatas_2 but without a return value, for use as a plain
         * statement.
         */
        fun setFirstDatas(firstDatas: ArrayList<String>?): Unit {
            this._firstDatas = firstDatas
        }

        fun setRightClick_2(rightClick: OnSelectListener?): Builder {
            _rightClick = rightClick
            return this
        }

        fun setRightClick(rightClick: OnSelectListener?): Unit {
            this._rightClick = rightClick
        }

        fun setSecondDatas_2(secondDatas: ArrayList<ArrayList<String>>?): Builder {
            _secondDatas = secondDatas
            return this
        }

        fun setSecondDatas(secondDatas: ArrayList<ArrayList<String>>?): Unit {
            this._secondDatas = secondDatas
        }

        fun setFirstIndex(firstIndex: Int): Builder {
            _firstIndex = firstIndex
            return this
        }

        fun setSecondIndex(secondIndex: Int): Builder {
            _secondIndex = secondIndex
            return this
        }

        fun setFirstUnit(firstUnit: String?): Builder {
            _firstUnit = firstUnit
            return this
        }

        fun setSecondUnit(secondUnit: String?): Builder {
            _secondUnit = secondUnit
            return this
        }

        fun setContentTitleStyle(isContentTitleStyle: Boolean): Builder {
            _isContentTitleStyle = isContentTitleStyle
            return this
        }

        fun setCheck(isCheck: Boolean): Builder {
            _isCheck = isCheck
            return this
        }

        fun setLastLabel(lastLabel: String?): Builder {
            _lastLabel = lastLabel
            return this
        }

        fun setTitle(title: String?): Builder {
            _title = title
            return this
        }

        fun setTitleColorRes(titleColorRes: Int): Builder {
            _titleColorRes = titleColorRes
            return this
        }

        fun setLeftColorRes(leftColorRes: Int): Builder {
            _leftColorRes = leftColorRes
            return this
        }

        fun setLeftTxet(leftTxet: String): Builder {
            _leftTxet = leftTxet
            return this
        }

        fun setRightColorRes(rightColorRes: Int): Builder {
            _rightColorRes = rightColorRes
            return this
        }

        fun setRightText(rightText: String): Builder {
            _rightText = rightText
            return this
        }

        fun setDialogBgRes(dialogBgRes: Int): Builder {
            _dialogBgRes = dialogBgRes
            return this
        }

        fun setLeftClick(leftClick: OnCancelListener?): Builder {
            _leftClick = leftClick
            return this
        }



        fun setTopBitmap(topBitmap: Bitmap?): Builder {
            _topBitmap = topBitmap
            return this
        }

        /**
         * 非空时只显示确定按钮
         */
        fun setEnsureText(ensureText: String?): Builder {
            _ensureText = ensureText
            return this
        }


        fun setEnsureClick(ensureClick: DialogInterface.OnClickListener?): Builder {
            _ensureClick = ensureClick
            return this
        }

        fun setHint(hint: String?): Builder {
            _hint = hint
            return this
        }

        /**
         * 根据参数生成dialog
         */
        fun show(): HxrNfcConnectDoubleColumnDialog {
            val dialog = HxrNfcConnectDoubleColumnDialog(
                context
            )
            dialog.build(this)
            dialog.showDialog()
            return dialog
        }
        /**
         * 根据参数生成dialog
         */
        fun build(): HxrNfcConnectDoubleColumnDialog {
            val dialog = HxrNfcConnectDoubleColumnDialog(
                context
            )
            //隐藏状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val window = dialog.window
                window?.insetsController?.hide(WindowInsets.Type.systemBars())
            } else {
                // Non-null assertion: a dialog created with a Context has a window, and this
                // branch needs it to reach the decor view.
                val window = dialog.window!!
                val windowInsetsController =
                    ViewCompat.getWindowInsetsController(window.decorView)
                windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
            }
            // Configuration runs after the bars are hidden, and the result is not shown until the
            // caller shows it.
            dialog.build(this)
            return dialog
        }

        @Suppress("deprecation")
        private fun hideStatusBar() {

        }
        companion object {
            /**
             * Default button labels, meaning "Cancel" and "OK", used unless setLeftTxet or
             * setRightText overrides them.
             */
            private const val DEFAULT_LEFT_TEXT = "取消"
            private const val DEFAULT_RIGHT_TEXT = "确定"
        }
    }

    companion object {
        /**
         * Entry point for callers; a null context throws NullPointerException through the !!
         * before any Builder exists.
         */
        fun builder(context: Context?): Builder {
            return Builder(context!!)
        }
    }
}
