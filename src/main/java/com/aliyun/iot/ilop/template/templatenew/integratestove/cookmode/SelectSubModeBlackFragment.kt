/*
 * Lets the user pick a gear for one cooking step from a wheel of sub-mode values. The wheel is
 * built from the presenter's SubModeLevelEntity. The confirm button writes the chosen gear into
 * the presenter's step entity, posts a ModifyMultiStepEvent over EventBus, then pops back.
 * selectItemEntity is the shared selection: showData and the wheel listener set it, and the
 * confirm handler reads it. Because showData reads presenter fields, the presenter must already
 * hold its arguments when onViewCreated runs.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.horizontal_page.event.ModifyMultiStepEvent
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper

import org.greenrobot.eventbus.EventBus

class SelectSubModeBlackFragment : BizViewExtraFragment<SelectSubModeBlackPresenter>(), SelectSubModeBlackContract.View {
    private var mIvBack: ImageView? = null

    var mTvTips: TextView? = null
    private var mTvEnsure: TextView? = null
    private var mFristWhell: WheelPickerNew? = null

    /**
     * Stays null until showData finds an item flagged isSelect or the wheel reports a selection.
     */
    var selectItemEntity: SubModeItemEntity? = null

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_submode_select_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mFristWhell = findViewById(R.id.frist_wheel)
        mIvBack = findViewById(R.id.iv_back)
        mTvTips = findViewById(R.id.tv_tips)
        mTvEnsure = findViewById(R.id.tv_ensure)
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // If nothing was preselected and the wheel was never moved, confirm only shows a
                // prompt toast and the screen stays open.
                if (selectItemEntity == null) {
                    ToastHelper.toast("请选择档位")
                } else {
                    if (presenter.mCurrentModifyEntity != null) {
                        // For an item with value 3 and showText "3", steamGear becomes 3 and
                        // showGear becomes "3" followed by a fixed text suffix.
                        presenter?.mCurrentModifyEntity?.steamGear = selectItemEntity?.value ?: 0
                        presenter?.mCurrentModifyEntity?.showGear = selectItemEntity?.showText + "蒸汽"
                    }
                    // The event carries mPosition, so the receiver knows which step the edited
                    // entity belongs to.
                    EventBus.getDefault().post(
                        ModifyMultiStepEvent(
                            true,
                            false,
                            presenter.mPosition,
                            presenter.mCurrentModifyEntity
                        )
                    )
                    // The pop happens after the post, so the event is sent before this screen
                    // leaves the back stack.
                    findNavController().popBackStack()
                }
            }
        })

        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                clickBack()
            }
        })
    }

    fun clickBack() {
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so the wheel fields found in initContentView are non-null
        // here.
        showData(presenter?.mSubModeLevelEntity)
    }

    fun showData(level_one: SubModeLevelEntity?) {
        // Defaults to 0, so the wheel starts on the first item when no value matches.
        var currentMTIndex = 0
        val list_one = mutableListOf<String>()
        level_one?.subItems?.forEachIndexed { index, textEntitySub1 ->
            if (textEntitySub1.isSelect) {
                selectItemEntity = textEntitySub1
            }
            // Checked after the isSelect update on the same item. With values 1, 2, 3 and 2
            // flagged, index 0 compares 0 with 1 and fails, and index 1 matches. While nothing is
            // selected yet, any item whose value is 0 sets the start index.
            if ((selectItemEntity?.value ?: 0) == textEntitySub1.value) {
                currentMTIndex = index
            }
            // The wheel shows each raw value, not showText, in the same order as subItems.
            list_one.add(textEntitySub1.value.toString())
        }

        mFristWhell?.adapter = CustomWheelAdapter(list_one.toList())
        mFristWhell?.selectedItemTextColor = resources.getColor(R.color.color_4397FD)
        mFristWhell?.textColor = resources.getColor(R.color.color_A5A5A5)
        mFristWhell?.selectedItemTextSize =
            resources.getDimensionPixelSize(R.dimen.text_size_30)
        mFristWhell?.textSize = resources.getDimensionPixelSize(R.dimen.text_size_21)
        mFristWhell?.isCyclic = false
        mFristWhell?.halfVisibleItemCount = 2
        mFristWhell?.isZoomInSelectedItem = true
        mFristWhell?.isShowCurtain = false
        // Starts the wheel on the index computed in the loop above.
        mFristWhell?.currentPosition = currentMTIndex
        mFristWhell?.curtainBorderColor = resources.getColor(R.color.color_1FFFFFFF)
        mFristWhell?.isShowCurtainBorder = true
        UIUtils.setText(mTvTips, selectItemEntity?.desc)
        mFristWhell?.onItemSelectedListener = object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(position: Int) {
                // Because wheel entries and subItems share one order, a position maps straight to
                // an item. The size check skips positions past the end of the list.
                if (position < (level_one?.subItems?.size ?: 0)) {
                    selectItemEntity = level_one?.subItems?.get(position)
                    UIUtils.setText(mTvTips, selectItemEntity?.desc)
                }
            }
        }
    }

    override fun createPresenter(): SelectSubModeBlackPresenter {
        return SelectSubModeBlackPresenter(this)
    }
}
