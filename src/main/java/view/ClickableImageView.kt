/*
 * Shows one image from the server inside a Tangram cell and opens the cell's link when the image
 * is tapped. Each constructor builds a single ImageView that fills this FrameLayout with FIT_XY
 * scaling. Tangram calls postBindView with the cell, which reads imgUrl and url from cell.extras,
 * starts an asynchronous Glide bitmap load from the server host plus imgUrl, logs that address and
 * installs the click handler. When the bitmap arrives, the callback resizes the ImageView to half
 * the display width minus 15dp, with a height that keeps the bitmap's aspect ratio. cellInited and
 * postUnBindView have empty bodies.
 */
package view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renlano.huofen.util.SizeUtils
import com.torsavio.component_service.R
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 描述: 可点击图片资源
 */
class ClickableImageView : FrameLayout, ITangramViewLifeCycle {
    /**
     * The only child view, created in every constructor and later resized and rebound by
     * postBindView.
     */
    private val imageView: ImageView

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView = ImageView(context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // FIT_XY stretches the bitmap to the view's bounds. Because onResourceReady sets those
        // bounds to the bitmap's own aspect ratio, the loaded image is not distorted.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        addView(imageView)
    }

    constructor(context: Context) : super(context) {

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView = ImageView(context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        addView(imageView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView = ImageView(context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        addView(imageView)
    }

    /**
     * cell!! throws if Tangram passes null. A missing extras key becomes an empty string, so the
     * image request goes to the host alone and the router receives an empty url.
     */
    override fun postBindView(cell: BaseCell?) {
        val imgUrl = cell!!.extras.getString("imgUrl") ?: ""
        val url = cell.extras.getString("url") ?: ""
        // If the load fails, the common placeholder drawable is shown. The disk cache keeps the
        // decoded resource rather than the original data.
        val options = RequestOptions()
            .fitCenter()
            .error(R.drawable.hxr_img_placeholder_common)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The request is asynchronous. The view keeps its previous size and bitmap until
        // onResourceReady runs.
        Glide.with(this.context)
            .asBitmap()
            .load(ServerUrlManager.getHost() + imgUrl)
            .apply(options)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) { //回调ui
                    val params = imageView.layoutParams
                    //获取屏幕宽度和控件宽度比，计算高度
                    params.width = PhoneUtils.displayWidth(context) / 2 - SizeUtils.dp2px(15f)
                    // Multiplying before dividing keeps integer precision. For example, a 1080px
                    // display with 15dp = 45px gives width 540 - 45 = 495, and a 600x400 bitmap
                    // then gives height 400 * 495 / 600 = 330.
                    params.height = resource.height * params.width / resource.width
                    imageView.layoutParams = params
                    imageView.setImageBitmap(resource)
                }
            })
        Logger.t("ClickableImageView").d("imgUrl=${ServerUrlManager.getHost() + imgUrl}")
        // Each bind replaces the handler, so a reused view always follows the url of the cell it
        // was bound to most recently.
        imageView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Exact string match. The customer service link opens the chat screen and logs
                // ONLINE_SERVICE_CLICK with fromId "2". Any other value, including empty, goes to
                // RouterUtil.excuter.
                if ("huofen://customerService" == url) {

                    KefuHelper.enterCommonKefu(context, "火星人客服")
                    val maps = HashMap<String, String>()
                    maps["fromId"] = "2"
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(context, "ONLINE_SERVICE_CLICK", maps)
                } else {
                    RouterUtil.excuter(url, context)
                }
            }
        })
    }

    /**
     * Nothing to prepare before binding; all setup happens in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {

    }


    /**
     * Leaves the image and the click handler in place until the next postBindView overwrites them.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }
}
