/*
 * Bottom-sheet dialog that shows the modes of a DisinModeBlackImpl as a row of buttons and starts
 * the tapped one on the device. setDisonData must be called before the content view is built;
 * otherwise the list is empty and no buttons appear. initContentView calls showData, which adds
 * one DevModeBtnBlackView per mode. Each button is tagged with its mode, and a tap sends that mode
 * through startDison. Success closes the dialog and failure shows the message as a toast. showData
 * also pins the window to the bottom at full width and 3/10 of the screen height.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed.DevModeBtnBlackView
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.NavigationBarUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

open class DisinModeBlackDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var mDisinModeBlackImpl: DisinModeBlackImpl? = null
    private var mLayoutLevels: LinearLayout? = null
    private var mTvEnsure: TextView? = null
    /**
     * Last tapped mode, read back from the button's tag.
     */
    var selectItemEntity: Int? = null

    private val selectClickListener: OnMultiClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            // The tag is entity.mode, set in createItem; the cast throws if a child carries a
            // non-Int tag.
            selectItemEntity = v?.tag as Int
            sendDisonMode(selectItemEntity?:0)
        }
    }

    override fun getContentLayoutId(): Int {
        return com.aliyun.iot.ilop.R.layout.dialog_device_dison_mode_black
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }


    override fun initContentView(view: View?) {
        mLayoutLevels = findViewById(com.aliyun.iot.ilop.R.id.layout_levels) as LinearLayout?
        mTvEnsure = findViewById(com.aliyun.iot.ilop.R.id.tv_ensure) as TextView?
        val modeList = mDisinModeBlackImpl?.modeList ?: arrayListOf<HxrCookModeEntity>()
        // A null implementation yields an empty list, so the row stays blank rather than failing.
        showData(modeList)
    }

    private fun showData(hxrCookModeEntities: ArrayList<HxrCookModeEntity>) {
        // Clears earlier buttons so that calling showData again does not duplicate them.
        if ((mLayoutLevels?.childCount ?: 0) > 0) {
            mLayoutLevels?.removeAllViews()
        }
        hxrCookModeEntities.forEachIndexed { index, hxrHoodRangeLevelEntity ->
            val view = createItem(hxrCookModeEntities.size, hxrHoodRangeLevelEntity)
            view?.let { mLayoutLevels?.addView(view) }
        }
        // Requires the dialog and its window to exist; the `!!` throws if this runs before the
        // dialog is created.
        val window = dialog!!.window!!
        val decorView = window.decorView
        val padding = 0
        decorView.setPadding(padding, padding, padding, padding) //内容完全填充dialog
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT//宽度满屏显示
        // For example, a 2400 px tall screen gives 2400 * 3 / 10 = 720 px.
        lp.height = setDefaultHeight()
        lp.gravity = Gravity.BOTTOM
        lp.windowAnimations = com.tortelin.mylibrary.R.style.BottomShootDialogAnimation
        window.attributes = lp
        // Always true in this class, so the navigation bar is hidden unless a subclass overrides
        // shouldHideNavigationBar.
        if (shouldHideNavigationBar()) {
            NavigationBarUtil.hideNavigationBar(window)
        }
    }

    private fun createItem( size: Int, entity: HxrCookModeEntity): DevModeBtnBlackView? {
        // Returns null when the fragment has no context, and showData then skips the item.
        context?.let {
            val view = DevModeBtnBlackView(it, entity)
            view.showDefault()
            // Splits the screen width, less a 42 dp margin, evenly among the items: on a 1080 px
            // display at density 3 with 3 modes, (1080 - 126) / 3 = 318 px each.
            val width = (PhoneUtils.displayWidth(context) - SizeUtils.dp2px(42f)) / size
            val itemParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setLayoutParams(itemParams)
            view.setTag(entity.mode)
            view.setOnClickListener(selectClickListener)
            return view
        }
        return null
    }

    fun setDefaultHeight(): Int {
        return ScreenUtils.getScreenHeight(context) * 3 / 10 //设置3/10屏幕高度
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun setDisonData(mTempDisinModeBlackImpl: DisinModeBlackImpl){
        this.mDisinModeBlackImpl = mTempDisinModeBlackImpl
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    private fun sendDisonMode(mode: Int){
        context?.run {
            // Nothing is sent when the fragment is detached, because context?.run skips the block.
            mDisinModeBlackImpl?.startDison(mode, object : OnDeviceActionListener{
                override fun onActionSuccess() {
                    dismiss()
                }

                override fun onActionFail(i: Int, msg: String) {
                    ToastHelper.toast(msg.toString())
                }
            })

        }



    }
    /**
     * Puts every button back into its default look; each child must be a DevModeBtnBlackView or
     * the cast throws.
     */
    fun refreshHoodState(mode: Int): Unit {
        mLayoutLevels?.run {
            val childCount = this.childCount
            for (i in 0 until childCount) {
                val view = getChildAt(i) as DevModeBtnBlackView
                val hoodMode = view.getData().mode
                hoodMode?.toInt()
                view.showDefault()
            }
        }

    }
    fun showRangeStateAndSmartState(devicePropertyMapResultBean: Int) {
        refreshHoodState(devicePropertyMapResultBean)
    }

    /**
     * Shows the dialog through commitShow on the given activity's fragment manager.
     */
    fun showDialog( activity: FragmentActivity) {
        commitShow(activity)
    }

    /**
     * Callback shape that receives the chosen mode entity, which may be null.
     */
    interface OnEnsureListener {
        fun onEnsure(level: HxrCookModeEntity?)
    }
}
