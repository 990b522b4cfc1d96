/*
 * Shows a non-cancelable carousel dialog of cookbook pictures, each drawn with rounded corners and
 * stretched to fill its page. Tapping a picture routes to its link, and a close button dismisses
 * the dialog. show() stores the list before committing the dialog, so initContentView can size the
 * banner, attach the image loader and click handler, and then bind the stored list. refreshData
 * replaces the list only once the banner exists.
 */
package com.torsavio.menu.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookPicDialogEntry
import com.stx.xhb.xbanner.XBanner

class CookBookImageDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    private var banner: XBanner? = null
    /**
     * Holds the list passed to show(), which is bound at the end of initContentView; it stays null
     * if the dialog is committed some other way.
     */
    private var datas: List<CookBookPicDialogEntry>? = null
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun applyDialogStyle() {
        super.applyDialogStyle()
        // Back presses and outside taps don't close the dialog, so the iv_close button set up
        // below is this class's only way to dismiss it.
        this.setCancelable(false)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_cookbook_images
    }

    override fun initContentView(view: View) {
        banner = view.findViewById(R.id.banner_img)
        var params: ViewGroup.LayoutParams = banner!!.layoutParams
        // Multiplying before dividing keeps integer precision. For example, a 1440 px screen gives
        // a width of 1440*806/1080 = 1074 px, and the height becomes 1074*1089/806 = 1451 px plus
        // 35 dp converted to pixels.
        var width: Int = PhoneUtils.displayWidth(context) * 806 / 1080
        params.width = width
        params.height = width * 1089 / 806 + DensityUtil.dip2px(35f)
        banner!!.loadImage(XBanner.XBannerAdapter { banner: XBanner?, model: Any?, view: View?, position: Int ->
            var entry: CookBookPicDialogEntry = model as CookBookPicDialogEntry
            var imageView: ImageView = view as ImageView;
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            ImageUtils.showImageWithRound(context, imageView, entry.image, 10)
        })

        banner!!.setOnItemClickListener(XBanner.OnItemClickListener { banner: XBanner?, model: Any?, view: View?, position: Int ->
            var entry: CookBookPicDialogEntry = model as CookBookPicDialogEntry
            // Tapping a picture with a null link does nothing. The navigation callbacks are empty,
            // so the routing result is not acted on here.
            if (entry.link != null) {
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
        })

        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        datas?.let { banner?.setBannerData(it) }
    }

    fun refreshData(datas: List<CookBookPicDialogEntry>) {
        // Before initContentView runs, the banner is null, so the list is neither stored nor
        // shown.
        if (banner != null) {
            this.datas = datas
            banner!!.setBannerData(datas)
        }
    }

    fun show(activity: FragmentActivity, datas: List<CookBookPicDialogEntry>) {
        this.datas = datas
        commitShow(activity)
    }
}
