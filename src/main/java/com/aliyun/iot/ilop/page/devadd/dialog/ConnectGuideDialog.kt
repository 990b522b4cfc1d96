/*
 * Builds a centered guide dialog with an image, an instruction text containing inline icons, a
 * "don't show again" toggle and two buttons, and reports the user's choices to an
 * OnItemClickListener. Callers set mItemClickListener and mImg before the content is built,
 * because initContentView reads both once. prepareContent sizes the window to 80% of the screen
 * width. initContentView then wires the buttons, loads the image and formats the text. Both
 * buttons dismiss the dialog before calling back, and all three controls do nothing while no
 * listener is set.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renlano.huofen.util.SizeUtils
import java.util.regex.Pattern

class ConnectGuideDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    private lateinit var mTvNotTip: AppCompatTextView
    private lateinit var mPic: RatioImageView
    /**
     * Receives button and toggle events; while it is null, every control ignores taps.
     */
    var mItemClickListener: OnItemClickListener? = null
    /**
     * Current toggle state, starting unselected; it flips on each tap and is passed to onNotTip.
     */
    private var notShowTipSelect = false
    /**
     * Either a drawable resource id (Int) or an image string handed to ImageUtils; any other type
     * leaves the image view as laid out.
     */
    var mImg: Any? = null

    /**
     * Marks every ★ in the guide string with an ImageSpan of res, each span covering just that one
     * character; with no context the plain text is returned without spans.
     */
    private fun getSpannableStrBuilder(res: Int): SpannableStringBuilder {
        val str = App.getString(R.string.device_connect_dialog_guide_text)
        val strBuilder = SpannableStringBuilder(str)
        val matcher = Pattern.compile("★").matcher(str)
        context?.run {
            while (matcher.find()) {
                strBuilder.setSpan(
                    ImageSpan(this, res),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return strBuilder

    }

    /**
     * Callbacks for the left (dismiss) button, the right (next) button and the toggle.
     */
    interface OnItemClickListener {
        fun onDismiss()

        fun onNext()

        fun onNotTip(notShowTip: Boolean)
    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        // Requires the dialog and its window to exist already; both are asserted non-null.
        val window = dialog!!.window!!
        window.run {
            decorView.setPadding(0, 0, 0, 0)
            val lp: WindowManager.LayoutParams = attributes
            // Width is 80% of the display, multiplied before dividing so integer math keeps
            // precision: 1080 px gives 1080*8/10 = 864 px.
            lp.width = PhoneUtils.displayWidth(this@ConnectGuideDialog.context) * 8 / 10
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            lp.windowAnimations = R.style.dialog
            attributes = lp
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_connect_device_guide
    }

    override fun initContentView(view: View?) {
        findViewById<View>(R.id.tv_left).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mItemClickListener != null) {
                    // Dismisses before the callback, so the listener runs with the dialog already
                    // closing.
                    dismiss()
                    mItemClickListener?.onDismiss()
                }
            }
        })
        findViewById<View>(R.id.tv_right).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mItemClickListener != null) {
                    dismiss()
                    mItemClickListener?.onNext()
                }
            }
        })
        mTvNotTip = findViewById<AppCompatTextView>(R.id.ensure_tv)
        mPic = findViewById<RatioImageView>(R.id.iv_guide_img)
        mImg?.run {
            when (this) {
                is Int -> {
                    mPic.setImageResource(this)
                }
                is String -> {
                    // The bitmap is loaded first only to measure it; then the view's
                    // height-to-width ratio is set and the image is loaded again into the view,
                    // with the common placeholder as fallback.
                    ImageUtils.loadBitmap(context, mImg as String,
                            object : SimpleTarget<Bitmap>() {
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }

                                override fun onResourceReady(
                                        bitmap: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    val width: Int = bitmap.width
                                    val height: Int = bitmap.height
                                    // Ratio is height over width: a bitmap 600 wide and 400 high
                                    // gives 400/600 ≈ 0.667.
                                    mPic.setRatio(height * 1.0f / width)
                                    ImageUtils.showImageWithDefault(context, mPic, mImg as String)
                                }

                            }, R.drawable.hxr_img_placeholder_common)
                }
                else -> {
                }

            }

        }

        // Each ★ in the guide text is drawn as the icon_wifi_blue image.
        findViewById<AppCompatTextView>(R.id.tv_content).text =
                getSpannableStrBuilder(R.mipmap.icon_wifi_blue)
        mTvNotTip.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mItemClickListener != null) {
                    // Flips the state, reports the new value, then swaps the 12dp check icon;
                    // setCompoundDrawables draws only with explicit bounds, so setBounds comes
                    // before each call.
                    if (notShowTipSelect) {
                        notShowTipSelect = false
                        mItemClickListener?.onNotTip(notShowTipSelect)
                        context?.run {
                            var drawable =
                                ContextCompat.getDrawable(this, R.mipmap.icon_weixuanzhong)
                            drawable!!.setBounds(
                                0,
                                0,
                                SizeUtils.dp2px(12f),
                                SizeUtils.dp2px(12f)
                            )
                            mTvNotTip.setCompoundDrawables(drawable, null, null, null)
                        }
                    } else {
                        notShowTipSelect = true
                        mItemClickListener?.onNotTip(notShowTipSelect)
                        context?.run {
                            var drawable = ContextCompat.getDrawable(
                                this@run,
                                R.mipmap.icon_xuanzhong
                            )
                            drawable!!.setBounds(
                                0,
                                0,
                                SizeUtils.dp2px(12f),
                                SizeUtils.dp2px(12f)
                            )
                            mTvNotTip.setCompoundDrawables(drawable, null, null, null)
                        }
                    }
                }
            }
        })
        // Sets the starting 12dp icon, device_cycle_gray_6, before any tap; taps then switch
        // between the two other icons.
        context?.run {
            var drawable = ContextCompat.getDrawable(this, R.drawable.device_cycle_gray_6)
            drawable!!.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
            mTvNotTip.setCompoundDrawables(drawable, null, null, null)
        }

    }

    fun showDialog(activity: FragmentActivity) {
        // Unlike BlePermissionDialog.showDialog, there is no time check or isAdded test here; the
        // dialog is committed directly through commitShow.
        commitShow(activity)
    }
}
