/*
 * Shows a bottom-anchored, undimmed dialog that confirms which folders a menu item was saved into,
 * with a "more" row that hands the item back to CollectionHelper for folder editing. Callers go
 * through showDialog, which stores the menu id, callback and folder names before committing.
 * initContentView then binds the views and renders the stored names, and later setData calls
 * re-render in place. hideToastDialog is the contract entry for closing it. Dismissal posts an
 * OnCloseEvent on the default EventBus unless the more row was used.
 */
package com.torsavio.menu.collection

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.event.OnCloseEvent
import com.torsavio.menu.utils.CommonUtils
import com.renlano.huofen.util.SizeUtils

import org.greenrobot.eventbus.EventBus

class CollectionToastDialog : BizViewDialogFragment<CollectionToastPresenter>(), CollectionToastContract.View {

    private lateinit var mContext: FragmentActivity
    private var mTv_result: TextView? = null
    private var mTv_detail: TextView? = null
    private var mRl_more: RelativeLayout? = null
    /**
     * Set once the more row starts folder editing, and nothing here clears it, so every later
     * dismissal of this instance skips OnCloseEvent.
     */
    private var isShowMore = false

    override fun getContentLayoutId() = com.torsavio.menu.R.layout.dialog_collect_toast

    override fun createPresenter(): CollectionToastPresenter {
        return CollectionToastPresenter(this)
    }

    var menuId: Int? = null

    var callBack: CollectionOutCallback? = null

    /**
     * Starts as the single default folder name, which setData renders as the plain success case;
     * showDialog and setData replace it.
     */
    private var collectFileList = arrayListOf("我的收藏夹")
    override fun initContentView(rootView: View?) {
        if (rootView == null) return
        mTv_result = rootView.findViewById(com.torsavio.menu.R.id.tv_result)
        mTv_detail = rootView.findViewById(com.torsavio.menu.R.id.tv_detail)
        mRl_more = rootView.findViewById(com.torsavio.menu.R.id.rl_more)
        mRl_more?.setOnClickListener {
            // Copied into locals so the null checks smart-cast. The click does nothing during a
            // fast repeat or while any of the three is null.
            val menuId = menuId
            val context = context
            val callBack = callBack
            if (CommonUtils.isFastClick()) return@setOnClickListener
            if (menuId != null && context != null && callBack != null) {
                isShowMore = true
                CollectionHelper.modifyCollectOnlyCopy(menuId, context, callBack)
            }
        }
        // showDialog only stores the list before the views exist; this call applies the stored
        // list once they are bound.
        setData(collectFileList)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isShowMore) {
            EventBus.getDefault()
                .post(OnCloseEvent())
        }
    }

    /**
     * With an empty list it shows the cancel toast and returns before touching the views, so the
     * previous texts stay. The views are null-safe, so a call before binding only stores the list.
     */
    fun setData(checkedFileNames: ArrayList<String>) {
        collectFileList = checkedFileNames
        if (collectFileList.size == 0) {
            ToastHelper.toast("收藏已取消")
            return
        }

        mTv_result?.apply {
            text = if (collectFileList.size == 1 && "我的收藏夹" == collectFileList[0]) {
                "收藏成功"
            } else {
                "已收藏至"
            }
        }
        mTv_detail?.apply {
            var detailStr = ""
            if (collectFileList.size == 1 && "我的收藏夹" == collectFileList[0]) {
                detailStr = "已收藏至 我的收藏夹"
            } else {
                if (collectFileList.size > 0) {
                    // Joins the names with 、 and adds none after the last, e.g. [A, B, C] gives
                    // A、B、C.
                    var i = 0
                    collectFileList.forEach {
                        detailStr = if (i == collectFileList.size - 1) {
                            "$detailStr$it"
                        } else {
                            "$detailStr$it、"
                        }
                        i++
                    }
                }
            }
            text = detailStr
        }
    }

    fun showDialog(
        activity: FragmentActivity,
        menuId: Int,
        checkedFileNames: ArrayList<String>,
        callBack: CollectionOutCallback
    ) {
        // These fields are set before commitShow so initContentView and the click handler find
        // them once the views are built.
        mContext = activity
        this.menuId = menuId
        this.callBack = callBack

        collectFileList = checkedFileNames
        commitShow(activity)
    }

    /**
     * Pins the window full-width at the bottom, with 15 dp side padding, 30 dp bottom padding and
     * no dim. Writing the edited params back to the window is what applies them.
     */
    override fun prepareContent() {
        dialog!!.run {
            window!!.run {
                decorView.setPadding(
                    SizeUtils.dp2px(15F),
                    0,
                    SizeUtils.dp2px(15F), SizeUtils.dp2px(30F)
                )
                //去除背景暗色遮罩
                setDimAmount(0f)
                attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.BOTTOM
                    windowAnimations = R.style.BottomShootDialogAnimation
                    window?.attributes = this
                }
            }
        }
    }

    /**
     * Dismissing is skipped once the fragment is detached or its state is saved, where dismiss
     * would throw. An IllegalStateException that still occurs is caught and printed.
     */
    override fun hideToastDialog() {
        try {
            if (!isDetached && !isStateSaved) {
                dismiss()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
