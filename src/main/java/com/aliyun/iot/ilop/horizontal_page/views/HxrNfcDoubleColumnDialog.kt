/*
 * Shows a dialog with two side-by-side scrolling wheels, each with an optional unit label, a
 * title, and a bottom bar that has either one confirm button or a left/right pair. Every
 * constructor inflates the layout and sets up both wheels with empty lists. A Builder then
 * collects the lists, start indexes, texts, colors and listeners. Builder.build or Builder.show
 * creates the dialog and passes itself to the private build method, which fills the views. The
 * right-button listener receives the two wheel positions selected when it is clicked, and
 * showDialog/dismissDialog keep the window in immersive full-screen mode.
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
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelView
import com.tortelin.mylibrary.util.UIUtils

import java.util.ArrayList

class HxrNfcDoubleColumnDialog : Dialog, IDoubleSelectDialog {
    private var mClLayout: ConstraintLayout? = null
    private var mTitle: TextView? = null
    private var mFirst_unit: TextView? = null
    private var mSecond_unit: TextView? = null
    private var mwvFirst: WheelView? = null
    private var mwvSecond: WheelView? = null
    private var mTvEnsure: TextView? = null
    private var mLeft: TextView? = null
    private var mRight: TextView? = null
    private var mLine: View? = null
    /**
     * Only one of this bar and mLLBottomBoth is visible after build: this bar holds the single
     * confirm button, and the other holds the left and right buttons with mLine between them.
     */
    private var mLLBottomEnsure: LinearLayout? = null
    private var mLLBottomBoth: LinearLayout? = null

    /**
     * Each constructor calls initView, so the views and wheels are ready before any Builder
     * configures them.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    constructor(context: Context, cancelable: Boolean, listener: DialogInterface.OnCancelListener?) : super(
        context, cancelable, listener
    ) {
        initView()
    }

    /**
     * Uses the WithoutBackgroundDialog style; Builder.build and Builder.show create the dialog
     * through this constructor.
     */
    constructor(context: Context) : super(context, R.style.WithoutBackgroundDialog) {
        initView()
    }


    /**
     * Separate from DialogInterface.OnCancelListener, which the second constructor takes. This one
     * is called only by the left button and receives this dialog, so the listener can close it.
     */
    interface OnCancelListener {
        fun onCancel(dialog: HxrNfcDoubleColumnDialog?)
    }


    /**
     * Must run after setContentView, because every findViewById here searches the inflated
     * hxr_nfc_doublecolumn_dialog_common layout. initWheel then uses the wheel references, so both
     * wheel ids must exist in that layout or the !! calls throw.
     */
    private fun initView() {
        setContentView(R.layout.hxr_nfc_doublecolumn_dialog_common)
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
     * Both wheels get the same look: 18f text, white center text, no wrap-around, three visible
     * rows, no divider, and double line spacing. Each starts with an empty adapter at item 0, so
     * it has a valid adapter until build replaces it.
     */
    private fun initWheel() {
        mwvFirst!!.setTextSize(18f);
        mwvFirst!!.setTextColorCenter(context.getColor(R.color.hxr_font_color_white));
        mwvFirst!!.setCyclic(false);
        mwvFirst!!.setItemsVisibleCount(3);
        mwvFirst!!.setDividerColor(0);
        mwvFirst!!.setLineSpacingMultiplier(2.0f);
        mwvFirst!!.setDividerType(WheelView.DividerType.NULL);
        mwvFirst!!.setAdapter(CustomWheelAdapter(arrayListOf<String>()))
        mwvFirst!!.setCurrentItem(0)

        mwvSecond!!.setTextSize(18f);
        mwvSecond!!.setTextColorCenter(context.getColor(R.color.hxr_font_color_white));
        mwvSecond!!.setCyclic(false);
        mwvSecond!!.setItemsVisibleCount(3);
        mwvSecond!!.setDividerColor(0);
        mwvSecond!!.setLineSpacingMultiplier(2.0f);
        mwvSecond!!.setDividerType(WheelView.DividerType.NULL);
        mwvSecond!!.setAdapter(CustomWheelAdapter(arrayListOf<String>()))
        mwvSecond!!.setCurrentItem(0)
    }

    /**
     * Copies the Builder's settings into the views. A null or empty list leaves that wheel on its
     * empty adapter. A start index that is not below the list size falls back to 0; for example, 5
     * items with index 7 selects item 0, while index 3 selects item 3.
     */
    private fun build(builder: Builder) {
        if (builder.firstDatas != null && (!builder.firstDatas.isNullOrEmpty())) {
            mwvFirst!!.adapter = CustomWheelAdapter(builder.firstDatas!!)
            mwvFirst!!.currentItem = if (builder.getFirstIndex() < builder.firstDatas!!.size) {
                builder.getFirstIndex()
            } else {
                0
            }
        }

        if (builder.secondDatas != null && (!builder.secondDatas.isNullOrEmpty())) {
            mwvSecond!!.adapter = CustomWheelAdapter(builder.secondDatas!!)
            mwvSecond!!.currentItem = if (builder.getSecondIndex() < builder.secondDatas!!.size) {
                builder.getSecondIndex()
            } else {
                0
            }
        }

        // An empty or null unit keeps whatever text the layout already gives the label.
        if (!TextUtils.isEmpty(builder.getFirstUnit())) {
            mFirst_unit?.text = builder.getFirstUnit()
        }
        if (!TextUtils.isEmpty(builder.getSecondUnit())) {
            mSecond_unit?.text = builder.getSecondUnit()
        }

        // The title is made visible and filled only when the Builder's title is non-empty.
        if (!TextUtils.isEmpty(builder.getTitle())) {
            mTitle!!.visibility = View.VISIBLE
            UIUtils.setText(mTitle, builder.getTitle())
        }

        // Left and right texts are always applied; unless they were replaced, they are the
        // Builder's default constants.
        UIUtils.setText(mLeft, builder.getLeftTxet())
        UIUtils.setText(mRight, builder.getRightText())
        // A non-empty confirm text switches to the single-button bar, and its click passes this
        // dialog with BUTTON_POSITIVE. Otherwise the two-button bar is shown and the confirm
        // button gets no listener.
        if (!TextUtils.isEmpty(builder.getEnsureText())) {
            mTvEnsure?.text = builder.getEnsureText()
            mTvEnsure?.setOnClickListener {
                builder.getEnsureClick()?.onClick(this, DialogInterface.BUTTON_POSITIVE)
            }
            mLLBottomBoth!!.visibility = View.GONE
            mLLBottomEnsure!!.visibility = View.VISIBLE
        } else {
            mLLBottomBoth!!.visibility = View.VISIBLE
            mLLBottomEnsure!!.visibility = View.GONE
        }

        // For each color or background value here, 0 means "keep the layout's value". Any other
        // color is passed straight to setTextColor, and the background is passed to
        // setBackgroundResource.
        if (builder.getTitleColorRes() != 0) {
            mTitle?.setTextColor(builder.getTitleColorRes())
        }

        if (builder.getDialogBgRes() != 0) {
            mClLayout!!.setBackgroundResource(builder.getDialogBgRes())
        }

        if (builder.getLeftColorRes() != 0) {
            mLeft?.setTextColor(builder.getLeftColorRes())
        }

        if (builder.getRightColorRes() != 0) {
            mRight?.setTextColor(builder.getRightColorRes())
        }

        // The left button does not dismiss the dialog itself; closing is left to the listener,
        // which receives this dialog.
        if (builder.getLeftClick() != null) {
            mLeft!!.setOnClickListener {
                builder.getLeftClick()?.onCancel(this)
            }
        }


        // Reads the wheels' current positions at click time. These are zero-based indexes into
        // firstDatas and secondDatas, not the strings, so a caller that changes those lists
        // afterward gets positions that no longer match.
        if (builder.rightClick != null) {
            mRight!!.setOnClickListener {
                builder.rightClick?.onClick(mwvFirst!!.currentItem, mwvSecond!!.currentItem, this)
            }
        }

        // Without a right listener, the right button and its divider line are removed, leaving
        // only the left button in the two-button bar.
        if (builder.rightClick == null) {
            mRight!!.visibility = View.GONE
            mLine!!.visibility = View.GONE
        }

        // Touching outside does not close the dialog; it closes only through the buttons'
        // listeners or dismissDialog.
        this.setCanceledOnTouchOutside(false)
    }

    /**
     * First hides the navigation bar, then registers a listener that sets the full
     * immersive-sticky, full-screen flag set again on every system UI visibility change. This
     * keeps the bars hidden when the user swipes them in, and it happens before show so the first
     * layout already uses these flags.
     */
    override fun showDialog() {
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        show()
    }

    /**
     * Sets the same hide-navigation flag and listener as showDialog before dismissing, so the
     * window's flags stay in immersive mode while the dialog closes.
     */
    override fun dismissDialog() {
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        dismiss()
    }

    /**
     * Collects settings only; no view is touched until build or show passes this Builder to the
     * dialog's private build. Each setter returns the same Builder so calls can be chained.
     */
    class Builder(private val context: Context) {
        private var isContentTitleStyle = false

        private var isCheck = false
        private var dialogBgRes: Int = 0
        private var lastLabel: String? = null
        private var contentGravity = -1
        private var content: CharSequence? = null
        private var title: String? = null
        private var ensureText: String? = null


        private var leftClick: OnCancelListener? = null
        /**
         * Public because the dialog's build reads it directly. A null value removes the right
         * button and divider line.
         */
        var rightClick: OnSelectListener? = null
        private var leftColorRes: Int = 0       //左边text文字颜色
        private var rightColorRes: Int = 0       //右边text文字颜色
        private var titleColorRes: Int = 0       //标题文字颜色

        private var firstUnit: String? = null
        private var secondUnit: String? = null

        private var firstIndex: Int = 0
        private var secondIndex: Int = 0

        /**
         * The wheels wrap these lists in CustomWheelAdapter. The right listener reports positions
         * within these lists.
         */
        var firstDatas: ArrayList<String>? = null
        var secondDatas: ArrayList<String>? = null

        var checkHintClick: OnCheckClickListener? = null


        private var topBitmap: Bitmap? = null
        private var hint: String? = null
        /**
         * Defaults come from the companion constants, so both buttons have a label even if the
         * setters are never called.
         */
        private var leftTxet: String = DEFAULT_LEFT_TEXT
        private var rightText: String = DEFAULT_RIGHT_TEXT
        private var ensureClick: DialogInterface.OnClickListener? = null


        fun getDialogBgRes(): Int {
            return dialogBgRes
        }

        fun getLastLabel(): String? {
            return lastLabel
        }

        fun getLeftColorRes(): Int {
            return leftColorRes
        }

        fun getRightColorRes(): Int {
            return rightColorRes
        }

        fun getTitleColorRes(): Int {
            return titleColorRes
        }

        fun getContent(): CharSequence? {
            return content
        }

        fun getTitle(): String? {
            return title
        }

        fun getFirstUnit(): String? {
            return firstUnit
        }

        fun getFirstIndex(): Int {
            return firstIndex
        }

        fun getSecondIndex(): Int {
            return secondIndex
        }

        fun getSecondUnit(): String? {
            return secondUnit
        }

        fun getEnsureText(): String? {
            return ensureText
        }

        fun getTopBitmap(): Bitmap? {
            return topBitmap
        }

        fun getHint(): String? {
            return hint
        }

        fun getLeftTxet(): String {
            return leftTxet
        }

        fun getRightText(): String {
            return rightText
        }

        fun getLeftClick(): OnCancelListener? {
            return leftClick
        }

        fun getEnsureClick(): DialogInterface.OnClickListener? {
            return ensureClick
        }

        fun isCheck(): Boolean {
            return isCheck
        }

        fun isContentTitleStyle(): Boolean {
            return isContentTitleStyle
        }

        fun setDialogBgRes(dialogBgRes: Int): Builder {
            this.dialogBgRes = dialogBgRes
            return this
        }

        fun setCheck(check: Boolean): Builder {
            isCheck = check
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

        fun setContentGravity(gravity: Int): Builder {
            contentGravity = gravity
            return this
        }

        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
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

        fun setFirstUnit(firstUnit: String?): Builder {
            this.firstUnit = firstUnit
            return this
        }

        fun setSecondUnit(secondUnit: String?): Builder {
            this.secondUnit = secondUnit
            return this
        }

        fun setContentTitleStyle(contentTitleStyle: Boolean): Builder {
            isContentTitleStyle = contentTitleStyle
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setLastLabel(lastLabel: String?): Builder {
            this.lastLabel = lastLabel
            return this
        }

        fun setEnsureText(ensureText: String?): Builder {
            this.ensureText = ensureText
            return this
        }

        fun setLeftClick(leftClick: OnCancelListener?): Builder {
            this.leftClick = leftClick
            return this
        }

        fun setRightClick(rightClick: OnSelectListener?): Builder {
            this.rightClick = rightClick
            return this
        }

        fun setEnsureClick(ensureClick: DialogInterface.OnClickListener?): Builder {
            this.ensureClick = ensureClick
            return this
        }

        fun setCheckHintClick(checkHintClick: OnCheckClickListener?): Builder {
            this.checkHintClick = checkHintClick
            return this
        }

        fun setTopBitmap(bitmap: Bitmap?): Builder {
            topBitmap = bitmap
            return this
        }

        fun setHint(hint: String?): Builder {
            this.hint = hint
            return this
        }

        fun setLeftTxet(text: String): Builder {
            leftTxet = text
            return this
        }

        fun setRightText(text: String): Builder {
            rightText = text
            return this
        }

        /**
         * Creates the dialog and hides the system bars through the insets controller: the platform
         * one on API 30 and above, and the ViewCompat one below that. It then fills the views. The
         * dialog is not shown; the caller must call showDialog.
         */
        fun build(): HxrNfcDoubleColumnDialog {
            val dialog = HxrNfcDoubleColumnDialog(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 获取WindowInsetsController对象
                val windowInsetsController = dialog.window?.insetsController
                windowInsetsController?.hide(WindowInsets.Type.systemBars())
            } else {
                // 兼容低于API级别30的隐藏系统状态栏方法
                val windowInsetsController = ViewCompat.getWindowInsetsController(dialog.window!!.decorView)
                windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
            }
            dialog.build(this)
            return dialog
        }

        /**
         * Unlike build, this skips the insets-controller step and relies on showDialog's
         * visibility flags to hide the bars. It returns the dialog already showing.
         */
        fun show(): HxrNfcDoubleColumnDialog {
            val dialog = HxrNfcDoubleColumnDialog(context)
            dialog.build(this)
            dialog.showDialog()
            return dialog
        }

        fun setFirstDatas(firstDatas: ArrayList<String>?): Builder {
            this.firstDatas = firstDatas
            return this
        }

        fun setSecondDatas(secondDatas: ArrayList<String>?): Builder {
            this.secondDatas = secondDatas
            return this
        }

        private fun hideStatusBar() {
        }

        companion object {
            private const val DEFAULT_LEFT_TEXT = "取消"
            private const val DEFAULT_RIGHT_TEXT = "确定"
        }
    }

    /**
     * Called by the right button with the zero-based selected positions of the first and second
     * wheels, plus this dialog.
     */
    interface OnSelectListener {
        fun onClick(first: Int, second: Int, dialog: HxrNfcDoubleColumnDialog?)
    }

    interface OnCheckClickListener {
        fun onClick(checked: Boolean)
    }

    override fun setSelectListener(listener: OnDoubleSelectListener) {
    }

    companion object {

        /**
         * The context must not be null; a null value makes the !! throw a NullPointerException
         * before any Builder exists.
         */
        fun builder(context: Context?): Builder {
            return Builder(context!!)
        }
    }
}
