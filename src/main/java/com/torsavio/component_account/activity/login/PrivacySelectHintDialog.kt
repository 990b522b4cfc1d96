/*
 * Shows a bottom consent dialog whose text holds tappable links to the user agreement and privacy
 * policy pages, and reports the user's choice through OnAccessListener. show() stores the listener
 * and then displays the dialog. initContentView builds the styled text and wires the two buttons.
 * Each button dismisses the dialog first and then calls the listener. The listener stays null
 * until show() sets it, so nothing is notified before then.
 */
package com.torsavio.component_account.activity.login

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_account.R
import com.renlano.huofen.util.ScreenUtils

/**
 * 底部用户协议与隐私政策确认弹框
 */
class PrivacySelectHintDialog :
    BottomDialog<PrivacySelectHintPresenter>(),
    PrivacySelectHintContract.View {

    /**
     * These views are looked up in initContentView and stay null until it runs.
     */
    private var mTvContent: AppCompatTextView? = null
    private var mTvCancel: AppCompatTextView? = null
    private var mTvEnsure: AppCompatTextView? = null

    /**
     * show() sets this, and both button handlers read it after dismissing.
     */
    private var accessListener: OnAccessListener? = null

    //用户协议
    val USER_PRIVACY_PATH = "https://docs.example/assets/html/user.html"

    // 隐私协议
    val PRIVACY_PATH = "https://docs.example/assets/html/privacy.html"

    /**
     * The height is 30% of the screen height, truncated; for example, 2400 px gives 720.
     */
    override fun getDialogHeight(): Int {
        return (ScreenUtils.getScreenHeight(context)*0.3).toInt()
    }

    override fun getContentLayoutId() = R.layout.dialog_bottom_privacy_select

    override fun createPresenter() = PrivacySelectHintPresenter(this)

    override fun initContentView(contentView: View?) {

        contentView?.let {

            mTvContent = contentView.findViewById(R.id.tv_content)
            mTvCancel = contentView.findViewById(R.id.tv_cancel)
            mTvEnsure = contentView.findViewById(R.id.tv_ensure)

            //设置可点击
            mTvContent?.movementMethod = LinkMovementMethod.getInstance()
            // content1 comes before the two links and content2 after them; their lengths drive
            // every span offset below. The LinkMovementMethod set just above is what lets the
            // ClickableSpans respond to taps.
            val content1 = resources.getString(R.string.mine_privacy_dialog_content1)
            val content2 = resources.getString(R.string.mine_privacy_dialog_content2)

            //设置点击相关协议
            val spannableString = SpannableString("$content1《用户协议》和《隐私政策》$content2")
            // The offsets assume the text content1 + 《用户协议》 (6 chars) + 和 (1 char) + 《隐私政策》 (6
            // chars) + content2. With a 10-char content1, the user link covers 10–16, 和 covers
            // 16–17, the privacy link covers 17–23, and content2 starts at 23. Any change to the
            // literal text must be matched in these offsets.
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_646464)), 0, content1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            //用户协议点击
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Routes to the H5 page with a title and the user agreement URL.
                    RouterUtil.excuter("huofen://mine/H5?title=用户协议&url=$USER_PRIVACY_PATH")
                }

                // Replaces the default link style with this color and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.hxr_font_color_1955FF)
                    ds.isUnderlineText = false
                }

            }, content1.length, content1.length+"《用户协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


            //“和”字的颜色
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_646464)), content1.length+"《用户协议》".length, content1.length+"《用户协议》".length+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


            //隐私政策点击
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Unlike the user agreement route, this one passes only the url parameter.
                    RouterUtil.excuter("huofen://mine/H5?url=$PRIVACY_PATH")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.hxr_font_color_1955FF)
                    ds.isUnderlineText = false
                }

            }, content1.length+"《用户协议》".length+1, content1.length+"《用户协议》".length+1+"《隐私政策》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Colors content2, running from the end of the privacy link to the end of the string.
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.hxr_font_color_646464)),
                content1.length+"《用户协议》".length+1+"《隐私政策》".length,
                content1.length+"《用户协议》".length+1+"《隐私政策》".length+content2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //设置点击部分不出现背景
            mTvContent?.highlightColor = resources.getColor(R.color.transparent)

            UIUtils.setText(mTvContent, spannableString)

            //确定
            mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View) {
                    // The dialog is dismissed before the listener is notified, and the cancel
                    // handler below uses the same order.
                    dismiss()
                    accessListener?.onAccess()
                }
            })

            //取消
            mTvCancel?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View) {
                    dismiss()
                    accessListener?.onDisagree()
                }
            })

            //设置不可取消
            setCancelable(false)
        }
    }

    /**
     * The listener is stored before commitShow, so it is in place by the time either button can be
     * tapped.
     */
    fun show(activity: FragmentActivity?, accessListener: OnAccessListener) {
        this.accessListener = accessListener
        commitShow(activity)
    }

    interface OnAccessListener {
        fun onAccess()
        fun onDisagree()
    }

}
