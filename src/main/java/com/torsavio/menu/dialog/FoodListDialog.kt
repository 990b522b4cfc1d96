/*
 * Shows a dialog that lists a cookbook's ingredient groups and lets the user share the shopping
 * list to WeChat. show() stores the entity and its ingredient groups before committing the
 * fragment, so initContentView can read them when it builds the views. Each group becomes a bold
 * title row followed by one FoodItemInfoView per ingredient. The share button first asks for
 * confirmation. It then decodes a bundled logo and passes it, with the entity's link and text, to
 * WXShare, which reports the result by toast and logs an event on success.
 */
package com.torsavio.menu.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.IngredientGroupEntity
import com.torsavio.menu.view.FoodItemInfoView
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

class FoodListDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Assigned in initContentView, so showContent can only run after the content view exists.
     */
    private lateinit var mContent: LinearLayoutCompat
    private var mTvCount: TextView? = null
    /**
     * Set by show() before the fragment is committed; the count text, the share handler and the
     * event logging read it later.
     */
    private var cookbookInfo: CookBookDetailMenuEntity? = null
    private var datas: ArrayList<IngredientGroupEntity>? = null


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {

        return R.layout.dialog_foodlist
    }


    override fun initContentView(view: View?) {
        // The container that showContent fills with title rows and ingredient rows.
        mContent = findViewById(R.id.layout_food_list)
        mTvCount = findViewById(R.id.tv_user_count)
        UIUtils.setText(mTvCount, "适合人数:${cookbookInfo?.copies}人份")

        // Rows are built here, once each time the content view is created, from the list stored by
        // show().
        datas?.let { showContent(it) }

        findViewById<View>(R.id.layout_send_wechat)
                .setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // The left button only dismisses. The right button shares only when
                        // cookbookInfo is set, and dismisses the dialog in both cases.
                        HxrDialog.builder(context)
                                .setContent("即将打开第三方链接，使用完整服务")
                                .setLeftClick { dialog, _ -> dialog.dismiss() }
                                .setLeftTxet("取消")
                                .setRightClick { dialog, _ ->
                                    if (cookbookInfo != null) {
                                        // decodeResource can return null; shareSession turns that
                                        // case into a failure toast instead of a share call.
                                        val mBitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.cookbook_foodlist_share_logo);
                                        shareUrlSession(mBitmap)
                                    }
                                    dialog.dismiss()
                                }
                                .setRightText("前往")
                                .show()
                    }
                })


    }

    private fun shareUrlSession(mBitmap: Bitmap?) {
        shareSession(mBitmap);
    }

    private fun shareSession(shareBitmap: Bitmap?) {
        if (shareBitmap != null) {

            // A missing foodText is replaced with an empty string, while foodLink is passed on as
            // it is.
            WXShare.getInstance().shareUrlSession(
                cookbookInfo?.foodLink,
                "食材购买清单",
                cookbookInfo?.foodText ?: "",
                shareBitmap,
                object : OnShareResultListener {
                    override fun onCancel() {
                        ToastHelper.toast("分享取消");
                    }

                    override fun onFail(code: Int, msg: String?) {
                        ToastHelper.toast("分享失败");
                    }

                    override fun onSuccess() {
                        ToastHelper.toast("分享成功");
                        // The event is logged only while the fragment still has a host activity,
                        // since the callback may arrive after it is detached.
                        val hostActivity = activity
                        if (hostActivity != null) {
                            MarsBuriedUtil.getInstance().onEventObjectMenu(
                                hostActivity,
                                "MENU_DETAIL_FOODLIST_SHARE_FRIEND_SUCCESS",
                                cookbookInfo?.id?.toString() ?: "",
                                cookbookInfo?.name ?: ""
                            )

                        }
                    }
                })
        } else {
            ToastHelper.toast("商品图片获取失败");
        }

    }


    private fun showContent(list: ArrayList<IngredientGroupEntity>) {
        // Clearing first keeps a rebuild from appending a second copy of every row.
        mContent.removeAllViews()
        list.forEach {
            mContent.addView(createTitle(it.groups))
            it.menuIngredientDTOS.forEach {
                // When context is null, the group's ingredient rows are left out, but its title
                // row has already been added.
                context?.let { c ->
                    mContent.addView(FoodItemInfoView(c).apply {
                        setData(it)
                    })
                }
            }
        }
    }

    private fun createTitle(title: String): TextView {
        return TextView(context).apply {
            // A width of -1 is MATCH_PARENT; the height is a fixed 38dp.
            layoutParams = ConstraintLayout.LayoutParams(-1, SizeUtils.dp2px(38f))
            // The group name is appended to a fixed prefix, so group "A" shows as "原料A".
            text = "原料$title"
            gravity = Gravity.CENTER_VERTICAL
            paint.isFakeBoldText = true
            setPadding(SizeUtils.dp2px(12f), 0, 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setTextColor(requireContext().resources.getColor(R.color.hxr_font_color_3))
            setBackgroundResource(R.drawable.cookbookk_bg_radius_f4f4f4_4dp)
        }
    }


    fun show(activity: FragmentActivity, entity: CookBookDetailMenuEntity) {
        this.cookbookInfo = entity
        // The ingredient groups are taken from the entity here, when show() is called.
        this.datas = entity.menuIngredientRespDTOs
        commitShow(activity)
    }
}
