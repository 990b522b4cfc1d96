/*
 * Non-cancelable dialog that shows a list of AppPopupEntry images in an XBanner and routes to an
 * entry's link when its image is tapped. Data can arrive before the view exists. show() stores the
 * list in datas and commits the dialog, and initContentView passes the stored list to the banner
 * once it has been found. After that, refreshData replaces the list on the live banner.
 */
package com.tortelin.zalbezo.ui.home.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.entry.AppPopupEntry
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.stx.xhb.xbanner.XBanner

class HomeImagesDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_home_images
    }

    private lateinit var banner: XBanner

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun applyDialogStyle() {
        super.applyDialogStyle()
        // With cancelling off, back presses and outside taps do not close it, so in this class the
        // iv_close button is the only way to dismiss it.
        isCancelable = false
    }

    private var datas: List<AppPopupEntry>? = null

    override fun initContentView(view: View) {
        banner = view.findViewById(R.id.banner_img)

        banner.let {
            var layoutParams = it.layoutParams
            // Eight ninths of the display width, multiplied before the integer division; a 1080 px
            // display gives 960 px.
            var appScreenWidth = PhoneUtils.displayWidth(context) * 8 / 9
            layoutParams.width = appScreenWidth

            // The height keeps a 3:4 image area plus 40 dp of extra space, so 960 px wide gives
            // 1280 px plus dip2px(40).
            layoutParams.height = (appScreenWidth * 4) / 3 + DensityUtil.dip2px(40f)

            it.loadImage(object : XBanner.XBannerAdapter {
                override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                    // This cast holds because this class only ever gives the banner lists of
                    // AppPopupEntry.
                    var entry = model as AppPopupEntry
                    var imageView = view as ImageView
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    ImageUtils.showImageWithRound(context, imageView, entry.image, 10)
                }

            })

            it.setOnItemClickListener(object : XBanner.OnItemClickListener {
                override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
                    var entry = model as AppPopupEntry
                    // Entries without a link do nothing on tap; the navigation callbacks are
                    // empty, so routing results are not acted on.
                    entry.link?.let {
                        RouterUtil.excuter(entry.link, context, object : NavigationCallback {
                            override fun onFound(postcard: Postcard?) {

                            }

                            override fun onLost(postcard: Postcard?) {

                            }

                            override fun onArrival(postcard: Postcard?) {
                            }

                            override fun onInterrupt(postcard: Postcard?) {

                            }
                        })
                    }
                }
            })
            view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
            datas?.let { datas ->
                it.setBannerData(datas)
            }
        }
    }

    fun refreshData(datas: List<AppPopupEntry>) {
        // Before initContentView has run, the banner is not set and the whole call is skipped, the
        // datas field included, so the first list must come through show().
        if (::banner.isInitialized){
            this.datas = datas
            banner.setBannerData(datas)
        }

    }

    fun show(activity: FragmentActivity, datas: List<AppPopupEntry>) {
        this.datas = datas
        commitShow(activity)
    }
}
