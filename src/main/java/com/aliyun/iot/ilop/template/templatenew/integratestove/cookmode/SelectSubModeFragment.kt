/*
 * Shows the sub-mode levels from the presenter as a grid of tappable text items, with one choice
 * at a time. The chosen level's description appears in the tips view. Confirming writes the chosen
 * gear onto the presenter's step entity, posts a ModifyMultiStepEvent and pops the page. The
 * presenter's onCreate must fill mSubModeLevelEntity before onViewCreated calls showData.
 * createItem and the click listener share selectItemEntity and lastSelectView so that only one
 * item stays highlighted.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.horizontal_page.event.ModifyMultiStepEvent
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import org.greenrobot.eventbus.EventBus

class SelectSubModeFragment : BizViewExtraFragment<SelectSubModePresenter>(), SelectSubModeContract.View {
    private var mFlowLayout: FlowLayout? = null
    private var mIvBack: ImageView? = null
    /**
     * The chosen level. createItem sets it for an item already flagged isSelect, and
     * selectClickListener sets it on a tap. While it is null, confirm refuses to proceed.
     */
    var selectItemEntity : SubModeItemEntity? = null
    private var mTvTips: TextView? = null
    private var mTvEnsure: TextView? = null

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_submode_select
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mFlowLayout = findViewById(R.id.layout_levels)
        mIvBack = findViewById(R.id.iv_back)
        mTvTips = findViewById(R.id.tv_tips)
        mTvEnsure = findViewById(R.id.tv_ensure)
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // With no level chosen, confirm shows a toast and returns, so no event is posted
                // and the page stays open.
                if (selectItemEntity == null) {
                    ToastHelper.toast("请选择档位")
                    return
                }
                if(presenter.mCurrentModifyEntity!=null){
                    // steamGear falls back to 0 when the item has no value. showGear becomes the
                    // item's showText followed by a fixed suffix.
                    presenter?.mCurrentModifyEntity?.steamGear= selectItemEntity?.value?:0
                    presenter?.mCurrentModifyEntity?.showGear= "${selectItemEntity?.showText}蒸汽"
                }
                // The event carries the list position and the same entity object the presenter
                // holds, so the receiver sees the gear just written.
                val event = ModifyMultiStepEvent(true,false,presenter.mPosition,presenter.mCurrentModifyEntity)
                EventBus.getDefault().post(event)
                clickBack()
            }
        })
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                clickBack()
            }
        })
    }

    override fun createPresenter(): SelectSubModePresenter {
        return SelectSubModePresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the presenter has no level entity, showData leaves the grid empty and the tips show
        // the current selection's desc or nothing.
        showData(presenter?.mSubModeLevelEntity)
    }

    fun showData(mSubModeLevelEntity: SubModeLevelEntity?) {
        // three items per row, separated and padded by 29dp
        val width : Int =
                ((PhoneUtils.displayWidth(context) - SizeUtils.dp2px(29f)*4))/3
        mFlowLayout?.setPadding(SizeUtils.dp2px(29f), 0, SizeUtils.dp2px(29f), 0)
        mFlowLayout?.setHorizontalSpacing(SizeUtils.dp2px(29f))
        mFlowLayout?.setVerticalSpacing(SizeUtils.dp2px(10f))
        // Clearing first stops repeated calls from stacking duplicate items.
        if ((mFlowLayout?.childCount?:0) > 0) {
            mFlowLayout?.removeAllViews()
        }

        if (mSubModeLevelEntity != null) {
            mSubModeLevelEntity.subItems?.forEach {
                val view = createItem(it,width)
                view?.let { mFlowLayout?.addView(it) }
            }
        }
        // This runs after the items are built, so a pre-selected item's description is already
        // shown when the page opens.
        UIUtils.setText(mTvTips,selectItemEntity?.desc)
    }




    /**
     * The item currently highlighted, kept so that the next tap can restore its normal look.
     */
    private var lastSelectView: View? = null
    private val selectClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            // Tapping the already selected item does nothing. Otherwise the highlight and text
            // colour move to the tapped view.
            if (v != null
                    && !v.isSelected) {
                lastSelectView?.isSelected = false
                (lastSelectView as? TextView)?.setTextColor(context!!.resources.getColor(R.color.hxr_color_primary))
                v.isSelected = true
                (v as TextView).setTextColor(context!!.resources.getColor(R.color.hxr_font_color_white))
                lastSelectView = v
                // The tag is the SubModeItemEntity that createItem attached, so this cast holds
                // only for views built there.
                selectItemEntity = v.tag as SubModeItemEntity
                UIUtils.setText(mTvTips,selectItemEntity?.desc)
            }
        }
    }

    private fun createItem(item: SubModeItemEntity,width : Int): TextView? {
        // This returns null when the fragment has no context, and showData then skips the item.
        return context?.let {
            return@let TextView(it).apply {
                layoutParams = ViewGroup.LayoutParams(width, SizeUtils.dp2px(37f))
                setBackgroundResource(R.drawable.base_selector_bg_primary_border_slide)
                textSize = 15f
                gravity = Gravity.CENTER
                text = item.showText
                isSelected = item.isSelect
                tag = item
                // An item flagged isSelect becomes the current selection as it is built. If
                // several are flagged, the last one built is kept in selectItemEntity.
                if (item.isSelect) {
                    selectItemEntity = item
                    lastSelectView = this
                    setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
                } else {
                    setTextColor(context.resources.getColor(R.color.hxr_color_primary))
                }
                setOnClickListener(selectClickListener)
            }
        }
    }


    fun clickBack() {
        findNavController().popBackStack()
    }

}
