/*
 * Shows one entry with an image and a name, and turns a tap on it into a confirmation dialog. Once
 * the dialog is accepted, the view logs a tracking event and passes the stored link to
 * WechatOpenMiniappUtil.openJD. showInfo fills in the image and name and stores the link that the
 * click handler reads later, so a tap does nothing until showInfo has supplied a non-empty link.
 * All four constructors repeat the same inflate, lookup and click wiring, so any change to that
 * setup has to be made in every one of them.
 */
package com.torsavio.menu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R

class CookBookPreMenuView : ConstraintLayout {
    /**
     * Both views come from the inflated layout and are assigned in every constructor, because the
     * class has no primary constructor to do it once.
     */
    private val mImg: ImageView
    private val mTvName: TextView


    /**
     * Starts empty, which makes the click handler ignore taps. Each showInfo call replaces it, and
     * it is read when the tap happens, so the latest value wins.
     */
    private var link: String = ""

    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's views as children, so this must
        // come before the lookups below, which search this view's children.
        inflate(getContext(), R.layout.view_pre_menu_enter_info, this)
        mImg = findViewById(R.id.iv_img)
        mTvName = findViewById(R.id.tv_menu_name)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // TextUtils.isEmpty treats both null and "" as empty, so no dialog opens until a
                // link is set; a link made only of spaces still passes.
                if (!TextUtils.isEmpty(link)) {
                    HxrDialog.builder(getContext())
                        .setTitle("即将跳转到京东购买")
                        .setContent("若价格有波动，请以京东商城为准")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }.setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightText("确定")
                        .setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightClick { dialog, which ->
                            dialog.dismiss()
                            // Built inside the confirm callback, so the event records the link
                            // held when the user confirms, not the link held at construction.
                            val params = hashMapOf(
                                "link" to link
                            )
                            // The event is logged before the link is opened, so it is recorded
                            // even if opening the link fails afterwards.
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                context,
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_PREWORK_BUY_CLICK",
                                params
                            )
                            // The dialog is already dismissed here, and the same link value that
                            // was just logged is passed on.
                            WechatOpenMiniappUtil.openJD(getContext(), link)
                        }.show()

                }
            }
        })
    }

    /**
     * Call this after construction to fill in the entry. The image goes through
     * ImageUtils.showImageWithDefault and the name through UIUtils.setText, and the new link only
     * takes effect on the next tap.
     */
    fun showInfo(img: String, name: String, link: String) {
        this.link = link
        ImageUtils.showImageWithDefault(getContext(), mImg, img);
        UIUtils.setText(mTvName, name)
    }

    /**
     * Two-argument constructor, the one layout inflation uses for views declared in XML; its body
     * duplicates the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_pre_menu_enter_info, this)
        mImg = findViewById(R.id.iv_img)
        mTvName = findViewById(R.id.tv_menu_name)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (!TextUtils.isEmpty(link)) {
                    HxrDialog.builder(getContext())
                        .setTitle("即将跳转到京东购买")
                        .setContent("若价格有波动，请以京东商城为准")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }.setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightText("确定")
                        .setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightClick { dialog, which ->
                            dialog.dismiss()
                            val params = hashMapOf(
                                "link" to link
                            )
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                context,
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_PREWORK_BUY_CLICK",
                                params
                            )
                            WechatOpenMiniappUtil.openJD(getContext(), link)
                        }.show()

                }
            }
        })
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed through to
     * ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_pre_menu_enter_info, this)
        mImg = findViewById(R.id.iv_img)
        mTvName = findViewById(R.id.tv_menu_name)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (!TextUtils.isEmpty(link)) {
                    HxrDialog.builder(getContext())
                        .setTitle("即将跳转到京东购买")
                        .setContent("若价格有波动，请以京东商城为准")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }.setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightText("确定")
                        .setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightClick { dialog, which ->
                            dialog.dismiss()
                            val params = hashMapOf(
                                "link" to link
                            )
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                context,
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_PREWORK_BUY_CLICK",
                                params
                            )
                            WechatOpenMiniappUtil.openJD(getContext(), link)
                        }.show()

                }
            }
        })
    }

    /**
     * Same setup again, also forwarding a default style resource to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_pre_menu_enter_info, this)
        mImg = findViewById(R.id.iv_img)
        mTvName = findViewById(R.id.tv_menu_name)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (!TextUtils.isEmpty(link)) {
                    HxrDialog.builder(getContext())
                        .setTitle("即将跳转到京东购买")
                        .setContent("若价格有波动，请以京东商城为准")
                        .setLeftTxet("取消")
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }.setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightText("确定")
                        .setLeftColorRes(resources.getColor(R.color.hxr_font_color_primary))
                        .setRightClick { dialog, which ->
                            dialog.dismiss()
                            val params = hashMapOf(
                                "link" to link
                            )
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                                context,
                                "SMARTCOOK_LIST_DETAIL_ENTER_FROM_PREWORK_BUY_CLICK",
                                params
                            )
                            WechatOpenMiniappUtil.openJD(getContext(), link)
                        }.show()

                }
            }
        })
    }
}
