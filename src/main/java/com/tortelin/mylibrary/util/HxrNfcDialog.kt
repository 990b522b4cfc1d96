/*
 * Builds and shows a centred, fixed-width popup dialog with a title, content, hint, optional top
 * image and either one confirm button or a left/right button pair. A caller fills a Builder with
 * chained setters and then calls Builder.show(), which creates the dialog. The dialog's
 * constructor inflates the layout, sizes the window and caches the child views before showDialog
 * reads the builder and applies its settings. The dialog also keeps the navigation bar hidden
 * while it is shown and re-applies immersive full-screen flags whenever the system UI visibility
 * changes.
 */
package com.tortelin.mylibrary.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.R
import com.renlano.huofen.util.ScreenUtils

class HxrNfcDialog : Dialog {
    /**
     * These view references are filled by initView and stay null until it runs. showDialog
     * dereferences them with !!, so each id looked up there must exist in the inflated layout.
     */
    private var mClLayout: ConstraintLayout? = null
    private var mContent: TextView? = null
    private var mHint: TextView? = null
    private var mLLBottomEnsure: LinearLayout? = null
    private var mLLBottomBoth: LinearLayout? = null
    private var mLeft: TextView? = null
    private var mLine: View? = null
    private var mRight: TextView? = null
    private var mTitle: TextView? = null
    private var mTopImage: ImageView? = null
    private var mTvEnsure: TextView? = null
    private var mLlHint: LinearLayout? = null
    private var mSingleHint: TextView? = null

    /**
     * Uses the library's background-less dialog theme by default. Both constructors run initView,
     * so every instance is ready for showDialog.
     */
    constructor(context: Context) : super(context, R.style.WithoutBackgroundDialog) {
        initView()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    private fun initParam() {
        val window = window
        val params = window!!.attributes
        // The width is 53.44% of the screen width, truncated. For example, 1920 px gives 1026.048,
        // which becomes 1026 px. The height follows the content.
        params.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    private fun initView() {
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.hxr_nfcdialog_common)
        initParam()
        mClLayout = findViewById(R.id.cl_layout)
        mTitle = findViewById(R.id.tv_title)
        mHint = findViewById(R.id.tv_hint)
        mLLBottomEnsure = findViewById(R.id.ll_bottom_ensure)
        mLLBottomBoth = findViewById(R.id.ll_bottom_both)
        mTvEnsure = findViewById(R.id.tv_ensure)
        mContent = findViewById(R.id.tv_content)
        mLeft = findViewById(R.id.tv_left)
        mRight = findViewById(R.id.tv_right)
        mLine = findViewById(R.id.view_line)
        mTopImage = findViewById(R.id.iv_top_img)
        mSingleHint = findViewById(R.id.tv_single_hint)
        mLlHint = findViewById(R.id.ll_hint)
    }

    /**
     * Settings are applied in order, and later steps can override the visibility set by earlier
     * ones. This runs once per dialog and ends by calling show().
     */
    private fun showDialog(builder: Builder) {
        if (!TextUtils.isEmpty(builder.title)) {
            mTitle!!.visibility = View.VISIBLE
            UIUtils.setText(mTitle, builder.title)
        }
        if (!TextUtils.isEmpty(builder.content)) {
            // Content is shown only when non-empty. The title style switches it to 17sp, the
            // library's secondary font colour and plain sans-serif.
            UIUtils.setText(mContent, builder.content)
            mContent!!.visibility = View.VISIBLE
            if (builder.isContentTitleStyle) {
                mContent!!.textSize = 17f
                mContent!!.setTextColor(context.resources.getColor(R.color.hxr_font_color_2))
                mContent!!.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
            }
        }
        // A value of -1 is the builder's "not set" value and keeps the layout's own gravity. Any
        // other value, such as Gravity.CENTER, replaces it.
        if (builder.contentGravity != -1) {
            mContent!!.gravity = builder.contentGravity
        }
        // Button labels are always applied, so unset labels keep the builder's default
        // cancel/confirm texts.
        UIUtils.setText(mLeft, builder.leftTxet)
        UIUtils.setText(mRight, builder.rightText)
        if (!TextUtils.isEmpty(builder.hint)) {
            mHint!!.visibility = View.VISIBLE
            mHint!!.text = builder.hint
        } else {
            mHint!!.visibility = View.GONE
        }
        /**
         * 显示单个确定按钮
         */
        if (!TextUtils.isEmpty(builder.ensureText)) {
            // A non-empty ensure text switches to the single-button bar. That button reports this
            // dialog with BUTTON_POSITIVE to ensureClick, if one was set. Otherwise the two-button
            // bar is shown.
            mTvEnsure!!.text = builder.ensureText
            mTvEnsure!!.setOnClickListener {
                builder.ensureClick?.onClick(this, DialogInterface.BUTTON_POSITIVE)
            }
            mLLBottomEnsure!!.visibility=View.VISIBLE
            mLLBottomBoth!!.visibility = View.GONE
        }else{
            mLLBottomBoth!!.visibility = View.VISIBLE
            mLLBottomEnsure!!.visibility=View.GONE
        }

        if (builder.titleColorRes != 0) {
            // The value is passed to setTextColor, so it is used as a colour value, not a resource
            // id. A value of 0 means "unset", which also means fully transparent black cannot be
            // chosen.
            mTitle!!.setTextColor(builder.titleColorRes)
        }


        /**
         * 设置 背景整体
         */
        if (builder.dialogBgRes != 0) {
            // Unlike the colour fields, this value is a drawable or colour resource id, passed to
            // setBackgroundResource.
            mClLayout!!.setBackgroundResource(builder.dialogBgRes)
        }


        /**
         * 设置左边按钮文字颜色
         */
        if (builder.leftColorRes != 0) {
            mLeft!!.setTextColor(builder.leftColorRes)
        }

        /**
         * 设置右边按钮文字颜色
         */
        if (builder.rightColorRes != 0) {
            mRight!!.setTextColor(builder.rightColorRes)
        }

        /**
         * 取消
         */
        if (builder.leftClick != null) {
            // If no listener is set, the left button gets no click handler here and only shows its
            // text.
            mLeft!!.setOnClickListener(View.OnClickListener { v: View? ->
                builder.leftClick!!.onCancel(this)
            })
        }
        /**
         * 确认
         */
        if (builder.rightClick != null) {
            // The right button also calls onCancel, so callers tell the two buttons apart by which
            // listener they passed.
            mRight!!.setOnClickListener(View.OnClickListener { view -> builder.rightClick!!.onCancel(this) })
        }
        // This check runs after the title, hint and content steps, so a single hint overrides them
        // by hiding all three and the hint row.
        if (!TextUtils.isEmpty(builder.singleHint)) {
            mTitle!!.visibility = View.GONE
            mHint!!.visibility = View.GONE
            mContent!!.visibility = View.GONE
            mSingleHint!!.visibility = View.VISIBLE
            mSingleHint!!.text = builder.singleHint
            mLlHint!!.visibility = View.GONE
        } else {
            mLlHint!!.visibility = View.VISIBLE
        }
        if (builder.topBitmap != null) {
            mTopImage!!.setImageBitmap(builder.topBitmap)
            mTopImage!!.visibility = View.VISIBLE
        }

        /**
         * 当右侧按钮被隐藏时，中间 竖直线也被隐藏
         */
        if (builder.rightText == null || builder.rightClick == null) {
            // rightText defaults to a non-null value and its setter takes a non-null String. In
            // practice, the right button and the divider disappear when rightClick is null.
            mRight!!.visibility = View.GONE
            mLine!!.visibility = View.GONE
        }
        // Touching outside does not close the dialog. Closing is left to the buttons' listeners or
        // dismissDialog.
        setCanceledOnTouchOutside(false)
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Whenever the system UI changes, the immersive full-screen flags are re-applied, the
        // decor padding is cleared and the window width is reset to the same 53.44% of screen
        // width used in initParam.
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            window!!.decorView.setPadding(0, 0, 0, 0)
            val attributes = window!!.attributes
            attributes.width = (ScreenUtils.getScreenWidth(context) * 0.5344).toInt()
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.attributes = attributes
        }
        show()
    }

    /**
     * Hides the navigation bar and swaps in a listener that only re-applies the flags, without
     * resizing, before dismissing.
     */
    fun dismissDialog() {
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window!!.decorView.setOnSystemUiVisibilityChangeListener {
            window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
        dismiss()
    }

    interface OnEnsureListener {
        fun onClick(dialog: HxrNfcDialog?)
    }

    interface OnCheckClickListener {
        fun onClick(isCheck: Boolean)
    }

    interface OnCancelListener {
        /**
         * Used for both the left and right buttons and receives the dialog whose button was
         * clicked.
         */
        fun onCancel(dialog: HxrNfcDialog?)
    }

    /**
     * Holds every display option until show(). The setters are private, so showDialog can read the
     * values but they change only through the setter methods.
     */
    class Builder(private val context: Context) {
        var isContentTitleStyle = false
            private set
        var contentGravity = -1
            private set
        var isCheck = false
            private set
        var title: String? = null
            private set
        var content: CharSequence? = null
            private set
        /**
         * The left and right labels default to cancel and confirm texts, so buttons have labels
         * even when their setters are never called.
         */
        var leftTxet = DEFAULT_LEFT_TEXT
            private set
        var rightText = DEFAULT_RIGHT_TEXT
            private set
        var hint: String? = null
            private set
        var ensureText: String? = null
            private set
        var singleHint: String? = null
            private set
        var titleColorRes = 0
            private set
        var leftColorRes = 0
            private set
        var rightColorRes = 0
            private set
        var dialogBgRes = 0
            private set
        var topBitmap: Bitmap? = null
            private set
        var leftClick: OnCancelListener? = null
            private set
        var rightClick: OnCancelListener? = null
            private set
        var checkHintClick: OnCheckClickListener? = null
            private set
        var ensureClick: DialogInterface.OnClickListener? = null
            private set


        fun setCheck(check: Boolean): Builder {
            isCheck = check
            return this
        }

        fun setCheckHintClick(checkHintClick: OnCheckClickListener?): Builder {
            this.checkHintClick = checkHintClick
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContentTitleStyle(contentTitleStyle: Boolean): Builder {
            isContentTitleStyle = contentTitleStyle
            return this
        }

        /**
         * Sets the same field as setContentGravity but returns the builder, so it can be used in a
         * chain.
         */
        fun setContentGravity_2(contentGravity: Int): Builder {
            this.contentGravity = contentGravity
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

        /**
         * Returns nothing, so it cannot be chained and has to be called as a separate statement.
         */
        fun setContentGravity(contentGravity: Int) {
            this.contentGravity = contentGravity
        }

        fun setLeftTxet(leftTxet: String): Builder {
            this.leftTxet = leftTxet
            return this
        }

        fun setRightText(rightText: String): Builder {
            this.rightText = rightText
            return this
        }

        fun setHint(hint: String?): Builder {
            this.hint = hint
            return this
        }

        fun setEnsureText(ensureText: String?): Builder {
            this.ensureText = ensureText
            return this
        }

        fun setSingleHint(singleHint: String): Builder {
            this.singleHint = singleHint
            return this
        }

        fun setTitleColorRes(titleColorRes: Int): Builder {
            this.titleColorRes = titleColorRes
            return this
        }

        /**
         * 设置右按钮 文字颜色
         */
        fun setRightColorRes(rightColorRes: Int): Builder {
            this.rightColorRes = rightColorRes
            return this
        }

        /**
         * 设置左按钮 文字颜色
         */
        fun setLeftColorRes(leftColorRes: Int): Builder {
            this.leftColorRes = leftColorRes
            return this
        }

        /**
         * 设置对话框背景
         */
        fun setDialogBgRes(dialogBgRes: Int): Builder {
            this.dialogBgRes = dialogBgRes
            return this
        }

        fun setTopBitmap(topBitmap: Bitmap?): Builder {
            this.topBitmap = topBitmap
            return this
        }

        fun setLeftClick(leftClick: OnCancelListener?): Builder {
            this.leftClick = leftClick
            return this
        }

        fun setRightClick(rightClick: OnCancelListener?): Builder {
            this.rightClick = rightClick
            return this
        }

        fun setEnsureClick(ensureClick: DialogInterface.OnClickListener?): Builder {
            this.ensureClick = ensureClick
            return this
        }

        /**
         * 创建并显示对话框
         */
        fun show(): HxrNfcDialog {
            // Each call creates and shows a new dialog from the builder's current values, so one
            // builder can show several identical dialogs.
            val hxrDialog = HxrNfcDialog(context)
            hxrDialog.showDialog(this)
            return hxrDialog
        }

        companion object {
            private const val DEFAULT_LEFT_TEXT = "取消"
            private const val DEFAULT_RIGHT_TEXT = "确定"
        }
    }

    companion object {
        /**
         * Entry point that starts a new Builder for the given context.
         */
        fun builder(context: Context): Builder {
            return Builder(context)
        }
    }
}
