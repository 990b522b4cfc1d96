/*
 * Shows two notification switches and keeps them in step with the server. MessageSettingPresenter
 * fetches the saved state when the view is created and passes it to showMessageSwitchState. A user
 * tap sends a CreateMessageSwitchWebDTO through the presenter, and updateSwitchState applies the
 * state only after the server accepts that change. Switch 1 pairs with module 1 and switch 2 with
 * module 2, both in the list index and in the DTO.
 */
package com.torsavio.component_mine.ui.message

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Switch
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.CreateMessageSwitchWebDTO

class MessageSettingAct : BizViewExtraActivity<MessageSettingPresenter>(), MessageSettingContract.View {
    /**
     * Nullable because they are only found in initContentView, and every access goes through ?.
     */
    var mSwitch1: Switch? = null
    var mSwitch2: Switch? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_mine_message_setting
    }

    override fun createPresenter(): MessageSettingPresenter {
        return MessageSettingPresenter(this)
    }

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        ImmersionBar.with(this)
            .statusBarColor(R.color.mine_color_FAFAFC)
            .statusBarDarkFont(true, 1.0f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true).init()
        viewExtras.titleBar.setDefaultTitleBarStyle("通知设置")
        viewExtras.titleBar.setTitleBarBgColor(R.color.mine_color_FAFAFC)
        viewExtras.titleBar.hideTitleBarBottomLine()

        mSwitch1 = findViewById(R.id.switch_btn)
        mSwitch2 = findViewById(R.id.switch_btn2)
        // The click has already flipped isChecked. Turning a switch on is undone at once and
        // reapplied only by updateSwitchState after the server accepts it, while turning it off
        // stays shown straight away.
        mSwitch1?.setOnClickListener {
            if (mSwitch1?.isChecked() == true) {
                mSwitch1?.setChecked(false)
                openSwitch1()
            } else {
                closeSwitch1()
            }
        }
        mSwitch2?.setOnClickListener {
            if (mSwitch2?.isChecked() == true) {
                mSwitch2?.setChecked(false)
                openSwitch2()
            } else {
                closeSwitch2()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each of the four helpers sends a DTO for one module. The open and close pair for a switch
     * differ only in the first constructor value.
     */
    fun closeSwitch1() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(1, 1))
    }

    fun closeSwitch2() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(1, 2))
    }

    fun openSwitch2() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(0, 2))
    }

    fun openSwitch1() {
        presenter.setMessageSwitchState(CreateMessageSwitchWebDTO(0, 1))
    }

    /**
     * Index 0 drives switch 1 and index 1 drives switch 2; a shorter or null list leaves the
     * missing switches as they are. A switch is checked only when isClose is 0.
     */
    override fun showMessageSwitchState(data: ArrayList<CreateMessageSwitchWebDTO>?) {
        if ((data?.size ?: 0) > 0) {
            mSwitch1?.isChecked = data?.get(0)?.isClose == 0
        }
        if ((data?.size ?: 0) > 1) {
            mSwitch2?.isChecked = data?.get(1)?.isClose == 0
        }

    }

    /**
     * Any module other than 1 or 2 is ignored, and a DTO whose isClose is not 0 unchecks the
     * switch.
     */
    override fun updateSwitchState(dto: CreateMessageSwitchWebDTO) {
        when (dto.module) {
            1 -> {
                mSwitch1?.isChecked = dto.isClose == 0
            }
            2 -> {
                mSwitch2?.isChecked = dto.isClose == 0
            }
        }

    }


}
